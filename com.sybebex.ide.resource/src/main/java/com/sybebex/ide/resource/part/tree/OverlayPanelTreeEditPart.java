/*
 * Shows an OverlayPanel model as one node of the outline tree, labelled with its name and an icon,
 * with the model's children as child nodes and with delete support.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.OverlayPanel;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Overlay panel EditPart
 */
public class OverlayPanelTreeEditPart extends OspAbstractTreeEditPart {

    /**
     * GEF builds child parts from this list through the factory, so each FrameNode here needs a
     * matching branch there.
     */
    protected List<FrameNode> getModelChildren() {
        return ((OverlayPanel) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/overlaypanel_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        OverlayPanel model = (OverlayPanel) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
