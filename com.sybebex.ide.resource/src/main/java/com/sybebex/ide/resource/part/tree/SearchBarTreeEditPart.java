/*
 * Shows a SearchBar model as an outline tree node labelled with its name and icon, whose children
 * come from the model and which can be deleted from the tree.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SearchBar;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * SearchBar EditPart
 */
public class SearchBarTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((SearchBar) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/searchbar_outline.png").createImage();
        // Installing OspDeletePolicy under COMPONENT_ROLE lets delete requests on this tree node
        // be handled by that policy.
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        SearchBar model = (SearchBar) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);
    }
}
