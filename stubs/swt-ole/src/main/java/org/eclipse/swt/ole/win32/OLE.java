package org.eclipse.swt.ole.win32;

/**
 * Stand-in for SWT's Windows-only OLE constants: the verb that shows an embedded control.
 */
public class OLE {
	public static final int OLEIVERB_SHOW = -1;
}
