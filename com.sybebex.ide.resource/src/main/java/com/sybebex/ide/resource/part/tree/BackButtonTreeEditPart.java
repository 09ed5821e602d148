package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.BackButton;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * BackButton EditPart
 */
public class BackButtonTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((BackButton) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/backbutton_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        BackButton model = (BackButton) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);
    }
}
