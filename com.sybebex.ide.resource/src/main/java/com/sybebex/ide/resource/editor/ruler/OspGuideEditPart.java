/*
 * Guide edit part that draws guides with OspGuideLineFigure and drags them with a tracker. The
 * tracker shows the part's current cursor, treats every drag as a move, and leaves a clean command
 * stack still clean.
 */
package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.internal.ui.rulers.GuideEditPart;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.swt.graphics.Cursor;

public class OspGuideEditPart extends GuideEditPart implements EditPart {
	public OspGuideEditPart(Object model) {
		super(model);
	}
	@Override
	protected GuideLineFigure createGuideLineFigure() {
		return new OspGuideLineFigure();
	}
	
	@Override
	public DragTracker getDragTracker(Request request) {
		return new DragEditPartsTracker(this) {
			@Override
			protected Cursor calculateCursor() {
				// An invalid drag shows the no-entry cursor instead of the part's own cursor.
				if (isInState(STATE_INVALID))
					return Cursors.NO;
				return OspGuideEditPart.this.getCurrentCursor();
			}
			@Override
			protected boolean isMove() {
				return true;
			}
			@Override
			protected void executeCommand(Command command) {
				// If the stack was clean before the move, the save location is marked afterwards,
				// so moving a guide alone does not make the editor dirty.
				boolean oldDirty = getDomain().getCommandStack().isDirty();
				super.executeCommand(command);
				if(oldDirty == false){
					getDomain().getCommandStack().markSaveLocation();
				}
			}
		};
	}
}
