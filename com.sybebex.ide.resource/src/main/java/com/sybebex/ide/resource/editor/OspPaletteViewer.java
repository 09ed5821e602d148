/*
 * Palette viewer whose edit part factory builds a tool entry part for each entry it is given and
 * disables the figure of each DisabledToolEntry, so those entries are drawn greyed out.
 */
package com.sybebex.ide.resource.editor;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.internal.ui.palette.editparts.ToolEntryEditPart;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.ui.palette.PaletteEditPartFactory;
import org.eclipse.gef.ui.palette.PaletteViewer;

/**
 * A palette viewer that shows disabled tool entries as disabled. 
 */
public class OspPaletteViewer extends PaletteViewer {
	public OspPaletteViewer() {
		super();
		setEditPartFactory(new PaletteEditPartFactory() {
			protected EditPart createEntryEditPart(EditPart parentEditPart, Object model) {

				// The model is cast to PaletteEntry, so every entry routed here gets a tool entry
				// part.
				ToolEntryEditPart editPart = new ToolEntryEditPart((PaletteEntry)model);
				if ( model instanceof DisabledToolEntry ) {
					editPart.getFigure().setEnabled(false);
				}
				return editPart;		
			}
		});
	}
}
