/*
 * Binds an IconList model to an IconListFigure as a GEF edit part. createFigure copies item
 * height, item width, style, text colour, background colour and opacity into a new figure.
 * refreshVisuals later pushes only opacity and layout bounds, rebuilding the figure image when
 * either setter returns true. propertyChange lets the superclass handle the event first, then
 * copies the property named by the event into the figure and refreshes. No child edit parts are
 * produced and only a delete policy is installed.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.IconListFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.IconList;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class IconListPart extends OspAbstractEditPart
{
	@Override
	protected IFigure createFigure()
	{
		IconList model = (IconList) getModel();
		IconListFigure fig = new IconListFigure(model.getTagKey());

		fig.setItemHeight(model.getItemHeight(), false);
		fig.setItemWidth(model.getItemWidth(), false);
		fig.setStyle(model.getStyle(), false);

		// set TextColor (ok)
		if(model.getTextColor().equals("Default") == true) {
			// A "Default" text colour uses the RGB string in the tag info temp1 field, falling
			// back to white when the figure has no tag info.
			Tag_info tagInfo = fig.getTagInfo();
			if(tagInfo != null) {
				fig.setTextColor(OspResourceManager.formatRGB(fig.getTagInfo().temp1), false);
			}else {
				fig.setTextColor(new Color(null, 255, 255, 255), false);
			}
		}else {
			fig.setTextColor(OspResourceManager.formatRGB(model.getTextColor()), false);
		}

		// set Background Color (ok)
		fig.setBackgroundColor(OspResourceManager.formatRGB(model.getBGColor()), false);

		// set opacity
		fig.setOpacity(model.getBGColorTransparency(), false);

		return fig;
	}

	@Override
	protected void createEditPolicies()
    {
		// Here is Delete menu item
	    installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
    }

	@Override
	protected void refreshVisuals()
	{
		IconListFigure fig = (IconListFigure) getFigure();
		IconList model = (IconList) getModel();
		boolean isRepaint = false;

		// Only opacity and bounds are compared here; empty-list text is not applied by this
		// method.
		isRepaint |= fig.setOpacity(model.getBGColorTransparency(), false);

		// panel size
		Layout panelSize = model.getLayout();
		// The model layout maps field for field onto a draw2d Rectangle, so x=10, y=20, width=300,
		// height=400 gives Rectangle(10, 20, 300, 400).
		Rectangle rc =new Rectangle(panelSize.x, panelSize.y, panelSize.width, panelSize.height);
		isRepaint |= fig.setLayout(rc, false);

		if(isRepaint == true) {
			// create draw image and set it.
			fig.fireCreateImage();
		}
	}

	@Override
    public List<FrameNode> getModelChildren(){
		// Returns a new empty list each time, so the icon list has no child edit parts.
		return new ArrayList<FrameNode>();
    }

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		IconListFigure fig = (IconListFigure)getFigure();
		IconList model = (IconList)getModel();

		super.propertyChange(evt);

		// Style and item size changes are copied to the figure with the one-argument setters
		// before refreshing. BackgroundOpacity needs no copy because refreshVisuals re-reads
		// opacity from the model.
		if(evt.getPropertyName().equals("Style")){
			fig.setStyle(model.getStyle());
			refreshVisuals();

		} else if(evt.getPropertyName().equals("ItemHeight")) {
			fig.setItemHeight(model.getItemHeight());
			refreshVisuals();

		} else if(evt.getPropertyName().equals("ItemWidth")) {
			fig.setItemWidth(model.getItemWidth());
			refreshVisuals();

		} else if(evt.getPropertyName().equals("TextOfEmptyList")) {
			refreshVisuals();

		} else if(evt.getPropertyName().equals("colorOfEmptyListText")) {
    		// text color
    		if(model.getTextColor().equals("Default") == true) {
    			Tag_info tagInfo = fig.getTagInfo();
    			if(tagInfo != null) {
    				fig.setTextColor(OspResourceManager.formatRGB(fig.getTagInfo().temp1));
    			}else {
    				fig.setTextColor(new Color(null, 255, 255, 255));
    			}
    		}else {
    			fig.setTextColor(OspResourceManager.formatRGB(model.getTextColor()));
    		}

			refreshVisuals();

		} else if(evt.getPropertyName().equals("NormalBGColor")){
			// set Background Color
			fig.setBackgroundColor(OspResourceManager.formatRGB(model.getBGColor()));
			refreshVisuals();

		} else if(evt.getPropertyName().equals("BackgroundOpacity")){
			refreshVisuals();
		}
	}
}
