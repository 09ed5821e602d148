/*
 * Adds an OspRemoveGuideAction for the same viewer to the inherited ruler context menu.
 */
package com.sybebex.ide.resource.actions;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.internal.ui.rulers.RulerContextMenuProvider;
import org.eclipse.jface.action.IMenuManager;

public class OspRulerContextMenuProvider extends RulerContextMenuProvider 
{

	public OspRulerContextMenuProvider(EditPartViewer viewer) 
	{
		super(viewer);
	}
	
	@Override
	public void buildContextMenu(IMenuManager menu) {
		super.buildContextMenu(menu);
		// Goes into the "group.add" group, so it appears alongside the base provider's entries.
		menu.appendToGroup("group.add", new OspRemoveGuideAction(getViewer()));
	}
}
