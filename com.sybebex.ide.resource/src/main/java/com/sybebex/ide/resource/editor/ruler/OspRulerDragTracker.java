/*
 * Ruler drag tracker that marks the save location after running its command when the command stack
 * was clean beforehand.
 */
package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.internal.ui.rulers.RulerDragTracker;
import org.eclipse.gef.internal.ui.rulers.RulerEditPart;

public class OspRulerDragTracker extends RulerDragTracker implements DragTracker {
	
	public OspRulerDragTracker(RulerEditPart source) {
		super(source);
	}
	@Override
	protected void executeCommand(Command command) {
		// Dirtiness is read before execution, because afterwards the stack is always dirty and the
		// earlier state would be lost.
		boolean oldDirty = getDomain().getCommandStack().isDirty();
		super.executeCommand(command);
		if(oldDirty == false){
			getDomain().getCommandStack()
			.markSaveLocation();
		}
	}
}
