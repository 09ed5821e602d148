/*
 * Shows a TextBox model as an outline tree node labelled with its name and icon, with child nodes
 * from the model and delete handling.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.TextBox;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * TextBox EditPart
 */
public class TextBoxTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((TextBox) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        // refreshVisuals reuses the image stored here, so that method depends on this one having
        // set the inherited field first.
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/textbox_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        TextBox model = (TextBox) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
