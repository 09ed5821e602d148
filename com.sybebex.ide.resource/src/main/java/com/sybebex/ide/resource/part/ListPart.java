/*
 * Edit part that shows a ListControl model in the resource editor as a ListFigure. createFigure
 * copies the model's line heights, column widths, item format, style, colors and opacity into a
 * new figure once. refreshVisuals pushes the opacity, the empty-list text and the bounds, and asks
 * the figure to rebuild its image only when a setter reports a change. propertyChange lets the
 * superclass handle the event first, then copies the one named property into the figure and ends
 * with refreshVisuals; setSelected also ends in a refreshVisuals pass.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.ListFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.ListControl;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class ListPart extends OspAbstractEditPart {


	@Override
	protected IFigure createFigure() {
		ListControl lControl = (ListControl)this.getModel();
		ListFigure figure = new ListFigure(lControl.getTagKey());
		// Stored in the inherited figure field at once; propertyChange later reads the figure from
		// this same field.
		this.figure = figure;
		int nValue;
		
		// A line height of 0 falls back to 80
		nValue = lControl.getLine1Height();
		if (nValue == 0)
			nValue = 80;
		figure.setLine1Height(nValue, false);
		
		nValue = lControl.getLine2Height();
		if (nValue == 0)
			nValue = 80;
		figure.setLine2Height(nValue, false);
		
		figure.setCol1Width(lControl.getColume1Width(), false);
		figure.setCol2Width(lControl.getColume2Width(), false);
		// The model's item format is converted by the static ListControl.getListFormatIndex before
		// it reaches the figure.
		figure.setListItemFormat(ListControl.getListFormatIndex(lControl.getListItemFormat()), false);
		figure.setStyle(lControl.getStyle(), false);
		figure.setBackgroundColor(OspResourceManager.formatRGB(lControl.getBGColor()), false);
		figure.setOpacity(lControl.getBGColorTransparency(), false);
		
	
		
		// When the model's text color is the string "Default", the tag info's temp1 value is
		// formatted as the color, and white (0xFF, 0xFF, 0xFF) is used when the figure has no tag
		// info.
		if(lControl.getTextColor().equals("Default")){
			Tag_info tagInfo = figure.getTagInfo();
			if(tagInfo!=null){
				figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1), false);	
			} else {
				figure.setTextColor(new Color(null, 0xFF, 0xFF, 0xFF),false);
			}
		} else {
			figure.setTextColor(OspResourceManager.formatRGB(lControl.getTextColor()),false);
		}
		
		
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}
	
	@Override
	public void setSelected(int value) {
		super.setSelected(value);
		// Runs after the superclass records the selection, so a selection change goes through the
		// same repaint decision as a property change.
		refreshVisuals();
	}

	@Override
	protected void refreshVisuals() {
		ListFigure figure = (ListFigure)getFigure();
		ListControl lControl = (ListControl)getModel();
		// With no model the method returns before touching the figure.
		if(lControl == null){
			return;
		}
		
		// Each setter below is called with false and returns a boolean; the results are ORed so
		// fireCreateImage runs once at most, and only if at least one setter returned true.
		boolean isRepaint = false;
		
		OspUIString uiString = getString(lControl);
		
		isRepaint |= figure.setOpacity(lControl.getBGColorTransparency(), false);
		
		// Texts containing "::" are looked up in the string table
		String text = lControl.getTextOfEmptyList();
		if ( (uiString != null) && (text != null) && (text.indexOf("::") >= 0) ) {
			// Every "::" is removed to form the key, e.g. "::IDS_EMPTY" becomes "IDS_EMPTY"; a
			// null or empty lookup result keeps the text as written, "::" included.
			String uiText = uiString.getText(text.replace("::", ""));
			if ( (uiText != null) && (!uiText.isEmpty()) )
				text = uiText;
		}
		
		isRepaint |= figure.setText(text, false);
		
		Layout layout = lControl.getLayout();
		// The model's Layout fields are copied one to one into a draw2d Rectangle for the figure's
		// bounds.
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);

		isRepaint |= figure.setLayout(r, false);
		
		if (isRepaint)
			figure.fireCreateImage();
		
	}
	
	@Override
	public List<FrameNode> getModelChildren() {
		// A fresh empty list on each call, so GEF builds no child edit parts under this control.
		return new ArrayList<FrameNode>();	// No children
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		ListFigure figure = (ListFigure) this.figure;
		ListControl lControl = (ListControl)this.getModel();
		// The superclass sees the event first; each branch below copies only the named property
		// into the figure through the setter without the false flag, then calls refreshVisuals.
		// Names not listed get only the superclass handling.
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("Style")) {
			figure.setStyle(lControl.getStyle());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("TextOfEmptyList")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("colorOfEmptyListText")) {
			// Same "Default" rule as in createFigure: tag info temp1 when present, otherwise
			// white.
			if(lControl.getTextColor().equals("Default")){
				Tag_info tagInfo = figure.getTagInfo();
				if(tagInfo!=null){
					figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1));	
				} else {
					figure.setTextColor(new Color(null, 0xFF, 0xFF, 0xFF));
				}
			} else {
				figure.setTextColor(OspResourceManager.formatRGB(lControl.getTextColor()));
			}
			refreshVisuals();
		} else if (evt.getPropertyName().equals("ItemText")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Line1Height")) {
			figure.setLine1Height(lControl.getLine1Height());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Line2Height")) {
			figure.setLine2Height(lControl.getLine2Height());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("colume1Width")) {
			figure.setCol1Width(lControl.getColume1Width());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("colume2Width")) {
			figure.setCol2Width(lControl.getColume2Width());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("ListItemFormat")) {
			figure.setListItemFormat(ListControl.getListFormatIndex(lControl.getListItemFormat()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("NormalBGColor")) {
			figure.setBackgroundColor(OspResourceManager.formatRGB(lControl.getBGColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("BackgroundOpacity")) {
			// No figure call is needed here, because refreshVisuals reads the opacity from the
			// model itself.
			refreshVisuals();
		}
	}

}
