/*
 * Shows a TabBar model as an outline tree node with its name and icon, lists the model's children
 * beneath it, and supports deleting the node.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.TabBar;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Tabbar EditPart
 */

public class TabBarTreeEditPart extends OspAbstractTreeEditPart {

    /**
     * Each FrameNode returned here becomes a child node made by the factory, so the list order
     * sets the order of the tab bar's children in the tree.
     */
    protected List<FrameNode> getModelChildren() {
        return ((TabBar) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/tabbar_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        TabBar model = (TabBar) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);

    }
}
