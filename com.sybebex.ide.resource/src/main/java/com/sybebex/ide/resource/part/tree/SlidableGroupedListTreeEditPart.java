/*
 * Shows a SlidableGroupedList model as one outline tree node with its name and icon, turns the
 * model's children into child nodes, and installs a delete policy for the node.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SlidableGroupedList;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * SlidableGroupedList EditPart
 */
public class SlidableGroupedListTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((SlidableGroupedList) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/slidablegroupedlist_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        // The label is read from the model on each refresh, so a rename shows up once
        // refreshVisuals runs again.
        SlidableGroupedList model = (SlidableGroupedList) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
