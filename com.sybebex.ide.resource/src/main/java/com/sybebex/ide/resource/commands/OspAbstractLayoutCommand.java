package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Base of the move/resize commands: a subclass takes the model and the new bounds into a copy of
 * the layout, execute applies it and undo puts the old one back.
 */
public abstract class OspAbstractLayoutCommand extends Command {

	protected FrameNode model;
	protected Layout layout;
	protected Layout oldLayout;

	public abstract void setConstraint(Rectangle r);

	public abstract void setModel(Object model);

	@Override
	public void execute() {
		model.setLayout(layout);
	}

	@Override
	public void undo() {
		model.setLayout(oldLayout);
	}
}
