/*
 * Labels monitors both in a table and as plain items. Table column 0 shows the category, column 3
 * the description, and columns 1, 2 and any other index the id. Plain labels use the id with the
 * workbench's shared folder image.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.Monitor;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class MonitorsLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		// Table elements must be BaseMonitor instances, while getText casts to Monitor.
		BaseMonitor monitor = (BaseMonitor) element;

		switch (columnIndex) {
		case 0:
			return monitor.getCategory();
		case 1:
		case 2:
			return monitor.getId();
		case 3:
			return monitor.getDescription();
		default:
			return monitor.getId();
		}
	}

	public Image getImage(Object element) {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	public String getText(Object element) {
		return ((Monitor) element).getId();
	}
}
