package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Base of the create commands: places the new model in the container frm; undo takes it out.
 */
public abstract class OspAbstractCreateCommand extends Command {

	protected FrameNode frm;
	protected FrameNode model;

	/** Only containers (form, popup, panels) hold controls; other parents are left to subclasses. */
	public void setFrame(Object frm) {
		if (frm instanceof FrameNode && ((FrameNode) frm).isContainer())
			this.frm = (FrameNode) frm;
	}

	/** The dropped bounds, in both modes, as far as the model accepts them (getSuitableLayout). */
	public void setSuitableLayout(Rectangle r) {
		if (model == null)
			return;
		for (int mode = 0; mode < FrameConst.cszFrmMode.length; mode++)
			model.setLayout(new Layout(mode, r));
		showStatus(model.getLayout());
	}

	/** The dropped location with the model's own size. */
	public void setNonResizeLayout(Rectangle r) {
		if (model == null)
			return;
		for (int mode = 0; mode < FrameConst.cszFrmMode.length; mode++) {
			Layout layout = new Layout(model.getLayout(mode));
			layout.x = r.x;
			layout.y = r.y;
			model.setLayout(layout);
		}
		showStatus(model.getLayout());
	}

	private void showStatus(Layout l) {
		Activator.setStatusMessage(FrameConst.cszTag[model.getType()] + "(" + model.getName() + ") -   X:" + l.x
				+ "  Y:" + (l.y - model.minY) + "  W:" + l.width + "  H:" + l.height);
	}

	@Override
	public boolean canExecute() {
		return frm != null && model != null;
	}

	@Override
	public void execute() {
		frm.addChild(model, true);
	}

	/** Takes out the child holding the new record (a header or footer rebuilds its item nodes). */
	@Override
	public void undo() {
		for (FrameNode child : new ArrayList<FrameNode>(frm.getChildrenArray()))
			if (child == model || child.getItem() == model.getItem()) {
				frm.removeChild(child);
				return;
			}
	}
}
