/*
 * Drop target listener that turns a palette template dragged onto the editor viewer into a GEF
 * CreateRequest whose factory builds the new model object from that template.
 */
package com.sybebex.ide.resource.part;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.dnd.DropTargetEvent;

public class OspTemplateTransferDragTargetListener extends TemplateTransferDropTargetListener {

	public OspTemplateTransferDragTargetListener(EditPartViewer viewer) {
		super(viewer);
		
		// With this set, a drop is enabled only when the target edit part answers the create
		// request with an executable command.
		setEnablementDeterminedByCommand(true);
	}
	
	@Override
	protected CreationFactory getFactory(Object template) {
		// The template must be a Class; any other object fails this cast.
		return new OspNodeCreationFactory((Class<?>)template);
	}
	
	@Override
	protected Request createTargetRequest() {
		CreateRequest createRequest = new CreateRequest();
		Object newObject = TemplateTransfer.getInstance().getTemplate();
		createRequest.setFactory(getFactory(newObject));
		return createRequest;
	}

	@Override
	public boolean isEnabled(DropTargetEvent event) {
		return super.isEnabled(event);
	}
	
}
