/*
 * Edit part that shows a SearchBar model as a SearchBarFigure and, unlike the list parts, also
 * installs a direct-edit policy. createFigure copies the background bitmap, ellipsis position,
 * text size, colors and opacity once. refreshVisuals pushes the opacity, the main text, the guide
 * text and the bounds, and rebuilds the figure's image only when a setter reports a change.
 * propertyChange runs the superclass first, then updates the named property and calls
 * refreshVisuals.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspDirectEditPolicy;
import com.sybebex.ide.resource.figure.SearchBarFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;

public class SearchBarPart extends OspAbstractEditPart {

	@Override
	protected IFigure createFigure() {
		SearchBar sBar = (SearchBar)this.getModel();
		SearchBarFigure figure = new SearchBarFigure(sBar.getTagKey());
		this.figure = figure;
		
		File bitmapPath = sBar.getBackgroundBitmapPath();
		figure.setBGBitmap(bitmapPath, false);
		
		figure.setEllipsisPosition(sBar.getEllipsisPosition(), false);
		figure.setTextSize(sBar.getSearchFieldTextSize(), false);
		figure.setGuideTextColor(OspResourceManager.formatRGB(sBar.getGuideTextColor()), false);
		figure.setSearchFieldColor(OspResourceManager.formatRGB(sBar.getNormalSearchFieldColor()), false);
		figure.setTextColor(OspResourceManager.formatRGB(sBar.getNormalSearchFieldTextColor()), false);
		// The bar's own color goes to setBackColor, separate from the search field color set just
		// above.
		figure.setBackColor(OspResourceManager.formatRGB(sBar.getColor()), false);
		figure.setOpacity(sBar.getColorTransparency(), false);
		
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		// Registers OspDirectEditPolicy under GEF's direct-edit role, so direct-edit requests on
		// this part are routed to it.
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new OspDirectEditPolicy());
	}

	@Override
	protected void refreshVisuals() {
		SearchBarFigure figure = (SearchBarFigure)getFigure();
		SearchBar sBar = (SearchBar)getModel();
		// Results of the false-flagged setters are ORed so fireCreateImage runs once at most, and
		// only if one of them returned true.
		boolean isRepaint = false;
		OspUIString uiString = getString(sBar);
		
		isRepaint |= figure.setOpacity(sBar.getColorTransparency(), false);
		
		// Texts containing "::" are looked up in the string table
		String text = sBar.getText();
		if ( (uiString != null) && (text != null) && (text.indexOf("::") >= 0) ) {
			// The key is the text with every "::" removed, e.g. "::IDS_SEARCH" gives "IDS_SEARCH";
			// a null or empty result leaves the text as written.
			String uiText = uiString.getText(text.replace("::", ""));
			if ( (uiText != null) && (!uiText.isEmpty()) )
				text = uiText;
		}
		// A lowercase mode of 0 lowercases the main text after the lookup, e.g. "Search" is drawn
		// as "search"; the guide text below is not lowercased.
		if ( (text != null) && (sBar.getLowercaseMode() == 0) )
			text = text.toLowerCase();
		isRepaint |= figure.setText(text, false);
		
		// The guide text goes through the same "::" lookup, reusing the text variable once the
		// main text has been handed to the figure.
		text = sBar.getGuideText();
		if ( (uiString != null) && (text != null) && (text.indexOf("::") >= 0) ) {
			String uiText = uiString.getText(text.replace("::", ""));
			if ( (uiText != null) && (!uiText.isEmpty()) )
				text = uiText;
		}
		isRepaint |= figure.setGuideText(text, false);
		
		Layout layout = sBar.getLayout();
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);
		isRepaint |= figure.setLayout(r, false);
		
		if (isRepaint)
			figure.fireCreateImage();
	}

	@Override
	public List<FrameNode> getModelChildren() {
		return new ArrayList<FrameNode>();	// No children
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		SearchBarFigure figure = (SearchBarFigure)getFigure();
		SearchBar sBar = (SearchBar)getModel();
		// Superclass handling runs first. "Color Opacity", "Lowercase Mode", "GuideText" and
		// "Text" need only refreshVisuals, since it reads those values from the model itself; the
		// other branches copy one value into the figure first.
		super.propertyChange(evt);
		
		if (evt.getPropertyName().equals("Color")) {
			figure.setBackColor(OspResourceManager.formatRGB(sBar.getColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Color Opacity")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Guide Text Color")) {
			figure.setGuideTextColor(OspResourceManager.formatRGB(sBar.getGuideTextColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Normal SearchField Text Color")) {
			figure.setTextColor(OspResourceManager.formatRGB(sBar.getNormalSearchFieldTextColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Normal SearchField Color")) {
			figure.setSearchFieldColor(OspResourceManager.formatRGB(sBar.getNormalSearchFieldColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Lowercase Mode")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("SearchField Text Size")) {
			figure.setTextSize(sBar.getSearchFieldTextSize());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Ellipsis Position")) {
			figure.setEllipsisPosition(sBar.getEllipsisPosition());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("GuideText")) {
			refreshVisuals();
		}  else if (evt.getPropertyName().equals("Text")) {
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Background Bitmap Path")) {
			figure.setBGBitmap(sBar.getBackgroundBitmapPath());
			refreshVisuals();
		}
	}
}
