/*
 * Shows a Progress model as an outline tree node with its name and a progress icon, lists the
 * model's children under it, and handles deletion through a component policy.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Progress;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Progress EditPart
 */
public class ProgressTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((Progress) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        // The icon must exist in this bundle, because imageDescriptorFromPlugin gives null for a
        // missing file and createImage would then fail.
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/progress_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        Progress model = (Progress) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
