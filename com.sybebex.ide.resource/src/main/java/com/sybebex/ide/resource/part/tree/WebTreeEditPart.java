/*
 * Shows a Web model as an outline tree node with its name and icon, lists its children from the
 * model, and installs a delete policy.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Web;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * WebOSP EditPart
 */
public class WebTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((Web) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/web_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        // The cast assumes the factory gave this part a Web model, which holds because only the
        // Web branch creates this part.
        Web model = (Web) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
