/*
 * Shows a Popup model as an outline tree node labelled with its name and icon. Its child nodes
 * come from the popup's children, and the node accepts delete requests.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Popup;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * PopupFrame EditPart
 */
public class PopupFrameTreeEditPart extends OspAbstractTreeEditPart {

    @Override
    protected List<FrameNode> getModelChildren() {
        return ((Popup) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        // The image is built once here into the inherited image field, which refreshVisuals then
        // reuses on every refresh.
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/popup_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {

        Popup model = (Popup) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
