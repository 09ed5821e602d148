/*
 * An SWT listener whose handleEvent does nothing.
 */
package com.sybebex.performanceanalyzer;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TreeSetDataListener implements Listener
{
	public void handleEvent(Event event) 
	{
	}
}
