/*
 * Orders BaseMonitor elements in a JFace viewer by id, ignoring case. Any other element type
 * causes a ClassCastException.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.model.BaseMonitor;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class MonitorsSorter extends ViewerSorter {

    @Override
    public int compare(Viewer viewer, Object object1, Object object2) {
        return ((BaseMonitor) object1).getId().compareToIgnoreCase(((BaseMonitor) object2).getId());
    }
}
