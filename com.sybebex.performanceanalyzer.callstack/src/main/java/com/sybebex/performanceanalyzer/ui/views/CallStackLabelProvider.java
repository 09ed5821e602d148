/*
 * Turns each call-stack table row, whose element is a Long address, into two columns of text:
 * column 0 shows the address in hex, and column 1 shows the name that the manager's address table
 * maps it to.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.utils.Formatter;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CallStackLabelProvider extends LabelProvider implements ITableLabelProvider {
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements must be Long, so any other element type throws ClassCastException.
		Long addr = (Long)element;
		if(columnIndex == 0) {
			return Formatter.toHexString(addr.toString());
		}
		else if(columnIndex == 1) {
			return CallStackManager.getAddressTable().get(addr);
		}
		return null;
	}
}
