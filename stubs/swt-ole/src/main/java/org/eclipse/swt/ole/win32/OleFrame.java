package org.eclipse.swt.ole.win32;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for SWT's Windows-only OleFrame, the composite that holds OLE control sites: a plain
 * composite here.
 */
public class OleFrame extends Composite {
	public OleFrame(Composite parent, int style) {
		super(parent, style);
	}
}
