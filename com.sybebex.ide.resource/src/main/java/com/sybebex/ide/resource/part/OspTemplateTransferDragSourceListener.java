/*
 * Drop-target listener for a GEF viewer that turns a dropped template into a creation factory for
 * a new node.
 */
package com.sybebex.ide.resource.part;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

public class OspTemplateTransferDragSourceListener extends TemplateTransferDropTargetListener {
	
	public OspTemplateTransferDragSourceListener(EditPartViewer viewer) {
        super(viewer);
    }

    protected CreationFactory getFactory(Object template) {
        // The template must be a Class; any other object makes this cast throw ClassCastException.
        return new OspNodeCreationFactory((Class<?>)template);
    }
}
