package com.sybebex.performanceanalyzer.ui.views;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * The frames of the selected event's call stack: the input is the List of addresses of a
 * CallStackData2 (null shows nothing).
 */
public class CallStackContentProvider extends ArrayContentProvider {
}
