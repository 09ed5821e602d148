/*
 * Builds the ruler's context menu in the standard GEF groups. It puts a create-guide action and an
 * OspRemoveGuideAction into the add group.
 */
package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.internal.ui.rulers.RulerContextMenuProvider;
import org.eclipse.gef.ui.actions.CreateGuideAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;

public class OspRulerContextMenuProvider extends RulerContextMenuProvider {

	public OspRulerContextMenuProvider(EditPartViewer viewer) {
		super(viewer);
	}

	@Override
	public void buildContextMenu(final IMenuManager menu) {
		GEFActionConstants.addStandardActionGroups(menu);
		menu.appendToGroup(GEFActionConstants.GROUP_ADD, new CreateGuideAction(
				getViewer()) {

			@Override
			public void run() {
				// A stack that was clean before the guide is created gets its save location marked
				// afterwards, so adding a guide does not by itself make the editor dirty.
				boolean oldDirty = getViewer().getEditDomain().getCommandStack()
						.isDirty();
				super.run();
				if(oldDirty == false){
					getViewer().getEditDomain().getCommandStack()
					.markSaveLocation();
				}
			}
		});
		menu.appendToGroup(GEFActionConstants.GROUP_ADD,
				new OspRemoveGuideAction(getViewer()));
	}

}
