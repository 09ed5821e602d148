package com.sybebex.ide.resource.editpolicies;

import com.sybebex.ide.resource.commands.OspDeleteCommand;
import com.sybebex.ide.resource.model.DrawCanvas;
import com.sybebex.ide.resource.model.FrameNode;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Delete of a control; the frame itself (a child of the canvas) is not deleted.
 */
public class OspDeletePolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		Object model = getHost().getModel();
		if (!(model instanceof FrameNode))
			return null;
		FrameNode parent = ((FrameNode) model).getParent();
		if (parent == null || parent instanceof DrawCanvas)
			return null;
		return new OspDeleteCommand(parent, (FrameNode) model);
	}
}
