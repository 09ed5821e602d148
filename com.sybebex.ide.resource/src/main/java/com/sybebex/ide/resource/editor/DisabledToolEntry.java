package com.sybebex.ide.resource.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.gef.palette.ToolEntry;

/**
 * A palette entry of a control the current SDK version does not offer: OspPaletteViewer draws it
 * disabled and it creates no tool.
 */
public class DisabledToolEntry extends ToolEntry {

	public DisabledToolEntry(String label, String shortDesc, ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
		super(label, shortDesc, iconSmall, iconLarge, null);
	}
}
