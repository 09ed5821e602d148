package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.ExpandableEditArea;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * ExpandableEditArea EditPart
 */
public class ExpandableEditAreaTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((ExpandableEditArea) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/expandableeditarea_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        ExpandableEditArea model = (ExpandableEditArea) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);
    }
}
