/*
 * Ruler edit part factory that builds OspRulerEditPart for rulers and OspGuideEditPart for guides;
 * the parent edit part is not used by either method.
 */
package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.internal.ui.rulers.RulerEditPartFactory;

public class OspRulerEditPartFactory extends RulerEditPartFactory {

	public OspRulerEditPartFactory(GraphicalViewer primaryViewer) {
		super(primaryViewer);

	}
	@Override
	protected EditPart createRulerEditPart(EditPart parentEditPart,
			Object model) {
		return new OspRulerEditPart(model);
	}
	@Override
	protected EditPart createGuideEditPart(EditPart parentEditPart,
			Object model) {
		return new OspGuideEditPart (model);
	}

}
