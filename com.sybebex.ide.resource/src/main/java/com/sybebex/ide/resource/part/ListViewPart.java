/*
 * Edit part that shows a ListView model as a ListViewFigure. createFigure sets the empty-list text
 * color, background color, opacity and background bitmap once. refreshVisuals pushes only the
 * empty-list text and the bounds, and rebuilds the figure's image when a setter reports a change.
 * propertyChange lets the superclass handle the event, then copies the one named property into the
 * figure and calls refreshVisuals.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.ListViewFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.ListView;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class ListViewPart extends OspAbstractEditPart {
	
	@Override
	protected IFigure createFigure() {
		ListView cList = (ListView)this.getModel();
		ListViewFigure figure = new ListViewFigure(cList.getTagKey());
		this.figure = figure;
	
		// An empty-list text color of "Default" takes the tag info's temp1 color, or white when
		// the figure has no tag info.
		if(cList.getTextColorOfEmptyList().equals("Default")){
			Tag_info tagInfo = figure.getTagInfo();
			if(tagInfo!=null){
				figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1), false);	
			} else {
				figure.setTextColor(new Color(null, 0xFF, 0xFF, 0xFF),false);
			}
		} else {
			figure.setTextColor(OspResourceManager.formatRGB(cList.getTextColorOfEmptyList()),false);
		}
		figure.setBackgroundColor(OspResourceManager.formatRGB(cList.getBGColor()), false);
		figure.setOpacity(cList.getBGColorTransparency(), false);
		figure.setBGBitmap(cList.getBitmapPathOfEmptyList(), false);
		
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}

	@Override
	protected void refreshVisuals() {
		ListViewFigure figure = (ListViewFigure)getFigure();
		ListView cList = (ListView)getModel();
		
		// Setter results are ORed so fireCreateImage runs once at most, and only if the text or
		// bounds setter returned true; opacity is not pushed in this method.
		boolean isRepaint = false;
		
		OspUIString uiString = getString(cList);
		
		// Texts containing "::" are looked up in the string table
		String text = cList.getTextOfEmptyList();
		if ( (uiString != null) && (text != null) && (text.indexOf("::") >= 0) ) {
			// Removing every "::" gives the lookup key, e.g. "IDS_NO_ITEMS::" becomes
			// "IDS_NO_ITEMS"; a null or empty lookup result keeps the original text.
			String uiText = uiString.getText(text.replace("::", ""));
			if ( (uiText != null) && (!uiText.isEmpty()) )
				text = uiText;
		}
		
		isRepaint |= figure.setText(text, false);
		
		Layout layout = cList.getLayout();
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);

		isRepaint |= figure.setLayout(r, false);
		
		if (isRepaint)
			figure.fireCreateImage();
	}
	
	@Override
	public List<FrameNode> getModelChildren() {
		// Returned fresh on each call, so GEF builds no child edit parts for this control.
		return new ArrayList<FrameNode>();	// No children
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		ListViewFigure figure = (ListViewFigure)getFigure();
		ListView cList = (ListView)getModel();
		// Superclass handling runs first. "CustomClass" and "TextOfEmptyList" need only the
		// refresh, since refreshVisuals reads the text from the model; the other branches copy one
		// value into the figure before refreshing.
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("CustomClass")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("TextOfEmptyList")) {
			refreshVisuals();
		}else if (evt.getPropertyName().equals("colorOfEmptyListText")) {
			if(cList.getTextColorOfEmptyList().equals("Default")){
				Tag_info tagInfo = figure.getTagInfo();
				if(tagInfo!=null){
					figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1));	
				} else {
					figure.setTextColor(new Color(null, 0xFF, 0xFF, 0xFF));
				}
			} else {
				figure.setTextColor(OspResourceManager.formatRGB(cList.getTextColorOfEmptyList()));
			}
			refreshVisuals();
		} else if (evt.getPropertyName().equals("BackgroundColor")) {
			figure.setBackgroundColor(OspResourceManager.formatRGB(cList.getBGColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("BackgroundOpacity")) {
			// Opacity is set here explicitly because refreshVisuals in this class does not read
			// it.
			figure.setOpacity(cList.getBGColorTransparency());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Bitmap Path Of Empty List")) {
			figure.setBGBitmap(cList.getBitmapPathOfEmptyList());
			refreshVisuals();
		}	
	}
}
