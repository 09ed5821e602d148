package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.ColumnElement;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Column 0 shows the category ("" when there is none) and column 1 the column name. Elements must
 * be ColumnElement.
 */
public class ColumnsLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		ColumnElement column = (ColumnElement) element;

		if (columnIndex == 0) {
			return column.getCategory() == null ? "" : column.getCategory();
		}
		return column.getColumnName();
	}
}
