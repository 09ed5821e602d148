package org.eclipse.swt.ole.win32;

/**
 * Stand-in for SWT's Windows-only Variant, an OLE argument: a string here.
 */
public class Variant {
	private final String string;

	public Variant(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	/** Releases the argument; a string holds nothing to release. */
	public void dispose() {
	}
}
