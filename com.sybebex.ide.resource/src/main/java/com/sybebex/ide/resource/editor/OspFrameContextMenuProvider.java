package com.sybebex.ide.resource.editor;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Context menu for frame editors, filled from a shared action registry.
 */
public class OspFrameContextMenuProvider extends ContextMenuProvider {

	private String editorId;

	/**
	 * Instantiates a new context menu for GEF intergration with RCP actionBars.
	 *
	 * @param viewer
	 *            the viewer that's producing the selection events
	 * @param theRegistry
	 *            the registry of actions used to get the appropriate actions
	 * @param editorId
	 *            the id of the editor using this menu
	 */
	public OspFrameContextMenuProvider(EditPartViewer viewer,
			ActionRegistry theRegistry, String editorId) {
		super(viewer);
		setActionRegistry(theRegistry);
		this.editorId = editorId;
	}

	/**
	 * Adds the undo/redo and edit actions, and for the form editor the
	 * add-class and add-event-listener actions.
	 */
	public void buildContextMenu(IMenuManager menu) {
		IAction undoAction,redoAction;
		
		// The standard groups must exist before appendToGroup can place actions into them.
		GEFActionConstants.addStandardActionGroups(menu);
		
		// Actions are looked up by their workbench ids; cut, copy and paste only when the registry holds them.
		undoAction = getActionRegistry().getAction(ActionFactory.UNDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, undoAction);
	    redoAction = getActionRegistry().getAction(ActionFactory.REDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, redoAction);
		
	    IAction cutAction = actionRegistry.getAction(ActionFactory.CUT.getId());
		if (cutAction != null)
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, cutAction);

		IAction copyAction = actionRegistry.getAction(ActionFactory.COPY.getId());
		if (copyAction != null)
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, copyAction);
		
		IAction pasteAction = actionRegistry.getAction(ActionFactory.PASTE.getId());
		if (pasteAction != null)
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, pasteAction);
		
		IAction deleteAction = getActionRegistry().getAction(ActionFactory.DELETE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, deleteAction);
		
		// The add-class and add-event-listener actions are added only for the form editor's id. A
		// null id, or any other id, gets undo/redo and the edit actions only.
		if((editorId!=null)&&(editorId.equals("com.sybebex.ide.resource.editor.frame.OspFormEditor"))){
			IAction addClassAction = getActionRegistry().getAction("com.sybebex.ide.resource.editor.frame.OspAddClassAction");
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, addClassAction);
			
			IAction addEventListenerAction = getActionRegistry().getAction("com.sybebex.ide.resource.editor.frame.addEventListenerAction");
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, addEventListenerAction);
		}

	}

	/**
	 * Convinience method for retrieving the ActionRegistry.
	 *
	 * @return the ActionRegistry
	 */
	private ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	/**
	 * Sets the ActionRegistry for this context menu
	 *
	 * @param theRegistry
	 *            the ActionRegistry
	 */
	private void setActionRegistry(ActionRegistry theRegistry) {
		actionRegistry = theRegistry;
	}

	/**
	 * This field is set once in the constructor.
	 */
	private ActionRegistry actionRegistry;

}
