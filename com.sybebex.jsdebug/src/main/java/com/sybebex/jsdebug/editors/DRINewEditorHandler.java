package com.sybebex.jsdebug.editors;

import com.sybebex.jsdebug.actions.DRIAgentAdaptor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler of the workbench's "New Editor" command while JavaScript debuggers are open
 * (DRIAgentAdaptor puts it there, DRIEditor.dispose puts the workbench's own back). A debugger
 * editor belongs to one agent and one web control id, so it is not opened a second time; any other
 * editor is handed to the workbench's own handler.
 */
public class DRINewEditorHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (HandlerUtil.getActiveEditor(event) instanceof DRIEditor || DRIAgentAdaptor.basicHandler == null) {
			return null;
		}
		return DRIAgentAdaptor.basicHandler.execute(event);
	}
}
