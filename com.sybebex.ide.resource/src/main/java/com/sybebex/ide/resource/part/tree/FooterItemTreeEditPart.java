package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.FooterItem;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * FooterItem EditPart
 */
public class FooterItemTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((FooterItem) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/footeritem_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        FooterItem model = (FooterItem) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);
    }
}
