/*
 * Sorts ColumnElement rows by where their column name appears in a display order that maps
 * positions to indices into the columns list.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.model.ColumnElement;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class TableColumnNameSorter extends ViewerSorter {
    private int[] order;
    private List<String> columns;

    public TableColumnNameSorter(int[] orderIn, List<String> columnsIn) {
        order = orderIn;
        columns = columnsIn;
    }

    /**
     * Each element's rank is the position i where columns.get(order[i]) equals its name. With
     * columns [A,B,C] and order [2,0,1], the rows sort C, A, B. An unknown name ranks 0, like the
     * first position, and for a duplicate name the last match wins. order needs at least
     * columns.size() valid entries.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        int e1Order = 0;
        int e2Order = 0;

        ColumnElement e1tc = (ColumnElement)e1;
        ColumnElement e2tc = (ColumnElement)e2;

        int cnt = columns.size();

        for (int i = 0; i < cnt; i++) {
            if (columns.get(order[i]).equals(e1tc.getColumnName())) {
                e1Order = i;
            }

            if (columns.get(order[i]).equals(e2tc.getColumnName())) {
                e2Order = i;
            }
        }

        return e1Order - e2Order;
    }
}
