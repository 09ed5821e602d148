/*
 * Selection tool that asks the target edit part for the current request's command, and gives null
 * when there is no target part.
 */
package com.sybebex.ide.resource.editor;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.tools.SelectionTool;

public class BadaSelectionTool extends SelectionTool {
	
	protected Command getCommand() {
		EditPart part = getTargetEditPart();
		if (part == null)
			return null;
		return part.getCommand(getTargetRequest());	
	}
}
