/*
 * Ruler edit part that hands out an OspRulerDragTracker for every request except a selection made
 * with a button other than button 1.
 */
package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.internal.ui.rulers.RulerEditPart;
import org.eclipse.gef.requests.SelectionRequest;

public class OspRulerEditPart extends RulerEditPart implements EditPart{
	public OspRulerEditPart(Object model) {
		super(model);
	}
	@Override
	public DragTracker getDragTracker(Request request) {
		// For example, a selection request from a button-3 press gets null and so no drag;
		// requests of other types always receive a tracker.
		if (request.getType().equals(RequestConstants.REQ_SELECTION) &&
				request instanceof SelectionRequest && 
				(((SelectionRequest)request).getLastButtonPressed() 
						!= 1 )) 
			return null;
		return new OspRulerDragTracker(this);
	}

}
