package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.IconListView;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * IconListView EditPart
 */
public class IconListViewTreeEditPart extends OspAbstractTreeEditPart {

    protected List<FrameNode> getModelChildren() {
        return ((IconListView) getModel()).getChildrenArray();
    }

    @Override
    protected void createEditPolicies() {
        image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/iconlistview_outline.png").createImage();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

    @Override
    public void refreshVisuals() {
        IconListView model = (IconListView) getModel();
        setWidgetText(model.getName());
        setWidgetImage(image);
    }
}
