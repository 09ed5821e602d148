package com.sybebex.ide.internal.ui;

import com.sybebex.ide.core.MimeType;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * MIME type table rows: column 0 the MIME type, column 1 its extension.
 */
public class MimeTypeLabelProvider extends LabelProvider implements ITableLabelProvider {
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		MimeType mime = (MimeType) element;
		return columnIndex == 0 ? mime.getMimeType() : mime.getExtension();
	}
}
