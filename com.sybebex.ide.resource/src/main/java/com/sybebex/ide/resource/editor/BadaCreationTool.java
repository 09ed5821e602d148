/*
 * Creation tool that hands a drop aimed at a header or footer part to that part's parent, so the
 * parent is the edit part asked for the create command.
 */
package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.HeaderPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.tools.CreationTool;

public class BadaCreationTool extends CreationTool {
	@Override
	protected EditPart getTargetEditPart() {
		EditPart part = super.getTargetEditPart();
		if ( part instanceof HeaderPart || part instanceof FooterPart)
			part = part.getParent();

		return part;
	}

	@Override
	protected Request getTargetRequest() {
		return super.getTargetRequest();
	}
}
