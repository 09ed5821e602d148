/*
 * Edit part that shows a SlidableList model as a SlidableListFigure. createFigure sets the text
 * color, background color and opacity once. refreshVisuals pushes the opacity, the empty-list text
 * and the bounds, and rebuilds the figure's image only when a setter reports a change.
 * propertyChange runs the superclass first, then updates the named property and calls
 * refreshVisuals.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.SlidableListFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SlidableList;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class SlidableListPart extends OspAbstractEditPart{

	@Override
	protected IFigure createFigure() {
		SlidableList cList = (SlidableList)this.getModel();
		SlidableListFigure figure = new SlidableListFigure(cList.getTagKey());
		this.figure = figure;
	
		// A text color of "Default" takes the tag info's temp1 color, or white when the figure has
		// no tag info.
		if(cList.getTextColor().equals("Default")){
			Tag_info tagInfo = figure.getTagInfo();
			if(tagInfo!=null){
				figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1), false);	
			} else {
				figure.setTextColor(new Color(null, 0xFF, 0xFF, 0xFF));
			}
		} else {
			figure.setTextColor(OspResourceManager.formatRGB(cList.getTextColor()), false);
		}
		
		figure.setBackgroundColor(OspResourceManager.formatRGB(cList.getBGColor()), false);
		figure.setOpacity(cList.getBGColorTransparency(), false);
		
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}

	@Override
	protected void refreshVisuals() {
		SlidableListFigure figure = (SlidableListFigure)getFigure();
		SlidableList sList = (SlidableList)getModel();

		// The setter results are ORed so fireCreateImage runs once at most, and only if one of the
		// setters returned true.
		boolean isRepaint = false;
		OspUIString uiString = getString(sList);
		
		isRepaint |= figure.setOpacity(sList.getBGColorTransparency(), false);
		
		// Texts containing "::" are looked up in the string table
		String text = sList.getTextOfEmptyList();
		if ( (uiString != null) && (text != null) && (text.indexOf("::") >= 0) ) {
			// The lookup key drops every "::", e.g. "::IDS_NONE" gives "IDS_NONE"; when the lookup
			// returns null or an empty string, the text stays as written.
			String uiText = uiString.getText(text.replace("::", ""));
			if ( (uiText != null) && (!uiText.isEmpty()) )
				text = uiText;
		}
		
		isRepaint |= figure.setText(text, false);
		
		Layout layout = sList.getLayout();
		// The model's Layout x, y, width and height become the figure's bounds rectangle.
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);
		isRepaint |= figure.setLayout(r, false);
		
		if (isRepaint)
			figure.fireCreateImage();
		
	}

	@Override
	public List<FrameNode> getModelChildren() {
		// A fresh empty list on each call, so GEF creates no child edit parts here.
		return new ArrayList<FrameNode>();	// No children
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		SlidableListFigure figure = (SlidableListFigure)getFigure();
		SlidableList sList = (SlidableList)getModel();
		// The superclass handles the event first. "CustomClass", "TextOfEmptyList" and
		// "BackgroundOpacity" only need refreshVisuals, which reads the text and opacity itself;
		// the color branches push their value into the figure before refreshing.
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("CustomClass")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("TextOfEmptyList")) {
			refreshVisuals();
		}else if (evt.getPropertyName().equals("colorOfEmptyListText")) {
			if(sList.getTextColor().equals("Default")){
				Tag_info tagInfo = figure.getTagInfo();
				if(tagInfo!=null){
					figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1));	
				} else {
					figure.setTextColor(new Color(null, 0xFF, 0xFF, 0xFF));
				}
			} else {
				figure.setTextColor(OspResourceManager.formatRGB(sList.getTextColor()));
			}
			refreshVisuals();
		} else if (evt.getPropertyName().equals("NormalBGColor")) {
			figure.setBackgroundColor(OspResourceManager.formatRGB(sList.getBGColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("BackgroundOpacity")) {
			refreshVisuals();
		}
	}

}
