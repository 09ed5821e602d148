package com.sybebex.ide.resource.actions;

import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.internal.ui.rulers.GuideEditPart;
import org.eclipse.jface.action.Action;

/**
 * Ruler context menu action that deletes the selected guide through its ruler provider.
 */
public class OspRemoveGuideAction extends Action {

	protected EditPartViewer viewer;

	public OspRemoveGuideAction(EditPartViewer viewer) {
		super("Remove Guide");
		this.viewer = viewer;
		setEnabled(getGuide() != null);
	}

	protected GuideEditPart getGuide() {
		List<?> selection = viewer.getSelectedEditParts();
		if (selection.size() == 1 && selection.get(0) instanceof GuideEditPart)
			return (GuideEditPart) selection.get(0);
		return null;
	}

	@Override
	public void run() {
		GuideEditPart guide = getGuide();
		if (guide == null)
			return;
		Command command = guide.getRulerProvider().getDeleteGuideCommand(guide.getModel());
		if (command != null)
			viewer.getEditDomain().getCommandStack().execute(command);
	}
}
