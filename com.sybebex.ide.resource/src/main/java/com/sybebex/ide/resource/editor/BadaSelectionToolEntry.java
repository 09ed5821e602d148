package com.sybebex.ide.resource.editor;

import org.eclipse.gef.SharedImages;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.palette.ToolEntry;

/**
 * Palette entry for BadaSelectionTool, using GEF's selection tool icons.
 */
public class BadaSelectionToolEntry extends ToolEntry {

	public BadaSelectionToolEntry() {
		this(null);
	}

	/**
	 * Creates a new <code>SelectionToolEntry</code> with the given label.
	 */
	public BadaSelectionToolEntry(String label) {
		this(label, null);
	}

	/**
	 * Creates a new <code>SelectionToolEntry</code>.
	 *
	 * @param label
	 *            The value to use for the label; If null, default is used
	 * @param shortDesc
	 *            The value to use for the short description
	 */
	public BadaSelectionToolEntry(String label, String shortDesc) {
		super(label, shortDesc, SharedImages.DESC_SELECTION_TOOL_16,
                                SharedImages.DESC_SELECTION_TOOL_24, BadaSelectionTool.class);
		// A null or empty label falls back to GEF's standard selection tool label.
		if (label == null || label.length() == 0)
			setLabel(GEFMessages.SelectionTool_Label);
		// Users cannot change this entry through palette customization.
		setUserModificationPermission(PERMISSION_NO_MODIFICATION);
	}

}
