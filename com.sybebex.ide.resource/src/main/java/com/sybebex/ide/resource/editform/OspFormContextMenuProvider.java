package com.sybebex.ide.resource.editform;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The context menu provider class of Form Editor.
 * <p>
 * This class handles creating and filling all actions which have been
 * registered in Form Editor.
 * </p>
 */

public class OspFormContextMenuProvider extends ContextMenuProvider {

	private ActionRegistry actionRegistry;

	/**
	 * The registry is kept and queried on every menu build, so the lookups reflect its contents at
	 * that time.
	 */
	public OspFormContextMenuProvider(EditPartViewer viewer,
			ActionRegistry registry) {
		super(viewer);
		setActionRegistry(registry);
	}

	/*
	 * gives actions to menu.(non-Javadoc)
	 *
	 * @see
	 * org.eclipse.gef.ContextMenuProvider#buildContextMenu(org.eclipse.jface
	 * .action.IMenuManager)
	 */
	public void buildContextMenu(IMenuManager menu) {
		// add standard actions to the menu
		GEFActionConstants.addStandardActionGroups(menu);

		IAction action;

		// add "undo" menu
		action = getActionRegistry().getAction(ActionFactory.UNDO.getId());
		// Appending needs the standard groups added above to exist. Undo and redo share
		// GROUP_UNDO.
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		// add "redo" menu
		action = getActionRegistry().getAction(ActionFactory.REDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		// add "Cut" menu
		action = getActionRegistry().getAction(ActionFactory.CUT.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		// add "Copy" menu
		action = getActionRegistry().getAction(ActionFactory.COPY.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		// add "Paste" menu
		action = getActionRegistry().getAction(ActionFactory.PASTE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		// add "Delete" menu
		action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		// add "AddClass" menu
		action = getActionRegistry().getAction("com.sybebex.ide.resource.editor.frame.OspAddClassAction");
		// These two IDs are plain strings and must match the IDs the actions were registered
		// under. Both go in GROUP_EDIT after the standard edit actions.
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		// add "AddEventListener" menu
		action = getActionRegistry().getAction("com.sybebex.ide.resource.editor.frame.addEventListenerAction");
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
	}

	/**
	 * @return Returns the actionRegistry.
	 */
	private ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	/**
	 * @param actionRegistry
	 *            The actionRegistry to set.
	 */
	private void setActionRegistry(ActionRegistry actionRegistry) {
		this.actionRegistry = actionRegistry;
	}
}
