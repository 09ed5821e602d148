package com.dalrinex.pa.finch.views;

import com.dalrinex.pa.finch.model.MovingBox;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Rows of the summary table: a rule box's name, then its number of alarms.
 */
public class SummaryTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		MovingBox box = (MovingBox) element;
		return columnIndex == 0 ? box.getText() : String.valueOf(box.getBugCount());
	}
}
