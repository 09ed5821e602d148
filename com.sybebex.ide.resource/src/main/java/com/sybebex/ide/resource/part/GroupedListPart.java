/*
 * Connects a GroupedList model to a GroupedListFigure as a GEF edit part. createFigure builds the
 * figure and copies text colour, background colour and opacity from the model. refreshVisuals
 * pushes opacity, the empty-list text and the layout bounds to the figure. propertyChange picks a
 * branch by the event's property name, updates the figure where needed and then calls
 * refreshVisuals. The part has no child edit parts and installs only a delete policy.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.GroupedListFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.GroupedList;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class GroupedListPart extends OspAbstractEditPart
{
	@Override
	protected IFigure createFigure()
	{
		GroupedList model = (GroupedList) getModel();
		GroupedListFigure fig = new GroupedListFigure(model.getTagKey());
		figure = fig;

		// set TextColor (ok)
		if(model.getTextColor().equals("Default") == true) {
			// A "Default" text colour takes the RGB string in the figure's tag info temp1 field,
			// or white when the figure has no tag info; any other value is parsed as the colour
			// itself.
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
		GroupedListFigure fig = (GroupedListFigure) getFigure();
		GroupedList model = (GroupedList) getModel();
		// Each setter's boolean result is OR-ed in, so the figure image is rebuilt once, and only
		// when at least one setter returned true.
		boolean isRepaint = false;

		OspUIString strTable = getString(model);
		isRepaint |= fig.setOpacity(model.getBGColorTransparency(), false);

		// text
		String OspString = model.getTextOfEmptyList();
		if(strTable != null && OspString != null) {
			// Text containing "::" is treated as a string-table key. Every "::" is stripped, so
			// "::IDS_EMPTY" is looked up as "IDS_EMPTY". The looked-up text replaces it only when
			// it is non-null and non-empty; otherwise the raw text is shown with its markers.
			if(OspString.indexOf("::") >= 0) {
				String strTemp = OspString.replace("::", "");
				strTemp = strTable.getText(strTemp);
				if(strTemp != null) {
					if(strTemp.isEmpty() != true) {
						OspString = strTemp;
					}
				}
			}
		}
		isRepaint |= fig.setText(OspString, false);

		// panel size
		Layout panelSize = model.getLayout();
		Rectangle rc =new Rectangle(panelSize.x, panelSize.y, panelSize.width, panelSize.height);
		isRepaint |= fig.setLayout(rc, false);

		if(isRepaint == true) {
			// create draw image and set it.
			fig.fireCreateImage();
		}
	}

	@Override
    public List<FrameNode> getModelChildren(){
		// Returns a fresh empty list on each call, so no child edit parts are created for this
		// part.
		return new ArrayList<FrameNode>();
    }

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		GroupedList model = (GroupedList)getModel();
		GroupedListFigure fig = (GroupedListFigure)figure;

        // The superclass handler runs first. Property names not matched below get only that
        // handling, and each matched branch ends by calling refreshVisuals.
        super.propertyChange(evt);

		if(evt.getPropertyName().equals("CustomClass")){
			refreshVisuals();

		} else if(evt.getPropertyName().equals("TextOfEmptyList")) {
            super.propertyChange(evt);
			refreshVisuals();

		} else if(evt.getPropertyName().equals("colorOfEmptyListText")) {
            super.propertyChange(evt);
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
