package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.FrameNode;

import org.eclipse.gef.commands.Command;

/**
 * Takes a control out of its parent; undo puts it back.
 */
public class OspDeleteCommand extends Command {

	private final FrameNode parent;
	private final FrameNode model;

	public OspDeleteCommand(FrameNode parent, FrameNode model) {
		this.parent = parent;
		this.model = model;
	}

	@Override
	public void execute() {
		parent.removeChild(model);
	}

	@Override
	public void undo() {
		parent.addChild(model, true);
	}
}
