package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.CommandStack;

/**
 * Remove Guide of the ruler menu; like the other guide edits it leaves a clean editor clean.
 */
public class OspRemoveGuideAction extends com.sybebex.ide.resource.actions.OspRemoveGuideAction {

	public OspRemoveGuideAction(EditPartViewer viewer) {
		super(viewer);
	}

	@Override
	public void run() {
		CommandStack stack = viewer.getEditDomain().getCommandStack();
		boolean oldDirty = stack.isDirty();
		super.run();
		if (oldDirty == false)
			stack.markSaveLocation();
	}
}
