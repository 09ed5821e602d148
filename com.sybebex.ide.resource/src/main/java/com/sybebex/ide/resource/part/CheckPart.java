/*
 * Renders a Check model as a CheckFigure and keeps it in step with model changes. createFigure
 * copies alignment, direction, styles, title visibility and colors into the figure. Back color and
 * opacity are copied only when Activator.isVersion_Above_2_0() is true. refreshVisuals resolves
 * the text and title text through the string table, applies the show-title flag and the layout
 * bounds, and rebuilds the image once when anything changed. propertyChange runs the superclass
 * first and then dispatches by property name. Some names only refresh, others push a style or
 * color to the figure before refreshing, and alignment and direction go through the String helper,
 * which does not refresh.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspDirectEditPolicy;
import com.sybebex.ide.resource.figure.CheckFigure;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class CheckPart extends OspAbstractEditPart {
	@Override
	protected IFigure createFigure() {
		Check check = (Check) getModel();
		CheckFigure figure = new CheckFigure(check.getTagKey());
		this.figure = figure;
		figure.setTextDirection(check.getTextDirection(), false);
		figure.setHAlign(check.getHAlign(), false);
		figure.setVAlign(check.getVAlign(), false);
		figure.setStyle(check.getStyle(), false);
		figure.setBgStyle(check.getBgStyleIndex(), false);
		figure.setShowTitle(check.getShowTitleText(), false);
		
		// These are set at creation only for versions above 2.0, but the "Normal Color" and
		// "Normal Color Opacity" events update them whatever the version.
		if (Activator.isVersion_Above_2_0()) {
			figure.setBackColor(OspResourceManager.formatRGB(check.getNormalColor()), false);
			figure.setOpacity(check.getNormalColorTransparency(), false);
		}
		
		// A "Default" normal text color means black; other values are parsed by formatRGB.
		if (check.getNormalTextColor().equals("Default")) figure.setNormalTextColor(new Color(null, 0, 0, 0), false);
		else figure.setNormalTextColor(OspResourceManager.formatRGB(check.getNormalTextColor()), false);
		
		// A "Default" title color depends on isScotia, at creation and on a later change alike.
		if (check.getNormalTitleTextColor().equals("Default")) {
			// isScotia picks between two fixed RGB triples; the same pair is used again in
			// propertyChange.
			if (figure.isScotia()) figure.setNormalTitleTextColor(new Color(null, 8, 72, 128), false);
			else figure.setNormalTitleTextColor(new Color(null, 119, 186, 221), false);
		}
		else figure.setNormalTitleTextColor(OspResourceManager.formatRGB(check.getNormalTitleTextColor()), false);
		
		figure.setGroupStyle(check.getGroupStyleIndex(), false);
		return figure;
	}
	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		// Besides deletion, this part installs a direct-edit policy, which the button parts in
		// this package do not.
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new OspDirectEditPolicy());
	}
	
	@Override
	protected void refreshVisuals() {
		CheckFigure figure = (CheckFigure) getFigure();
		Check model = (Check) getModel();
		boolean isRepaint = false;
		
		OspUIString string = getString(model);
		String text = model.getText();
		// A "::" prefix marks a string-table key; if the lookup gives null or empty, the raw text
		// is kept.
		if (string != null && text != null && text.indexOf("::") >= 0) {
			String tableText = string.getText(text.replace("::", ""));
			if (tableText != null && !tableText.isEmpty()) text = tableText;
		}
		isRepaint |= figure.setText(text, false);
		
		text = model.getTitleText();
		// The title text goes through the same lookup, reusing the string table fetched for the
		// main text.
		if (string != null && text != null && text.indexOf("::") >= 0) {
			String tableText = string.getText(text.replace("::", ""));
			if (tableText != null && !tableText.isEmpty()) text = tableText;
		}
		// The show-title flag is applied before the title text, and both results join the repaint
		// flag.
		isRepaint |= figure.setShowTitle(model.getShowTitleText(), false);
		isRepaint |= figure.setTitleText(text, false);
		
		Layout layout = model.getLayout();
		Rectangle rect = new Rectangle(layout.x, layout.y, layout.width , layout.height);
		isRepaint |= figure.setLayout(rect, false);
		
		if(isRepaint) {
			figure.fireCreateImage();
		}
	}
	
	@Override
	public List<FrameNode> getModelChildren() {
		return new ArrayList<>();
	}

	/**
	 * This overload applies one alignment or direction value through the flagless setter and does
	 * not call refreshVisuals.
	 */
	protected void propertyChange(String key) {
		CheckFigure figure = (CheckFigure) getFigure();
		Check model = (Check) getModel();
		
		if(key.equals("HAlign")) figure.setHAlign(model.getHAlign());
		else if(key.equals("VAlign")) figure.setVAlign(model.getVAlign());
		else if(key.equals("TextDirection")) figure.setTextDirection(model.getTextDirection());
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Check model = (Check) getModel();
		CheckFigure figure = (CheckFigure) getFigure();
		
		// The model and figure are fetched first; super always runs, and names not listed below
		// get only the superclass handling.
		super.propertyChange(evt);
			
		if (evt.getPropertyName().equals("Text")) refreshVisuals();
		else if (evt.getPropertyName().equals("Normal Text Color")) {
			// The flagless setters below update the figure, and refreshVisuals then recomputes
			// text, title and bounds.
			if (model.getNormalTextColor().equals("Default")) figure.setNormalTextColor(new Color(null, 0, 0, 0));
			else figure.setNormalTextColor(OspResourceManager.formatRGB(model.getNormalTextColor()));
			refreshVisuals();
		}
		else if (evt.getPropertyName().equals("TitleText")) refreshVisuals();
		else if (evt.getPropertyName().equals("Normal Title Text Color")) {
			if (model.getNormalTitleTextColor().equals("Default")) {
				if(figure.isScotia()) figure.setNormalTitleTextColor(new Color(null, 8, 72, 128));
				else  figure.setNormalTitleTextColor(new Color(null, 119, 186, 221));
			}
			else figure.setNormalTitleTextColor(OspResourceManager.formatRGB(model.getNormalTitleTextColor()));
			refreshVisuals();
		}
		else if (evt.getPropertyName().equals("ShowtitleText")) refreshVisuals();
		else if (evt.getPropertyName().equals("TextDirection")) propertyChange("TextDirection");
		else if (evt.getPropertyName().equals("GroupID")) refreshVisuals();
		else if (evt.getPropertyName().equals("HAlign")) propertyChange("HAlign");
		else if (evt.getPropertyName().equals("VAlign")) propertyChange("VAlign");
		else if (evt.getPropertyName().equals("Style")) {
			// Style, background style and group style are pushed as indexes from the model before
			// the refresh.
			figure.setStyle(model.getStyle());
			refreshVisuals();
		}
		else if (evt.getPropertyName().equals("BackgroundStyle")) {
			figure.setBgStyle(model.getBgStyleIndex());
			refreshVisuals();
		}
		else if (evt.getPropertyName().equals("GroupStyle")) {
			figure.setGroupStyle(model.getGroupStyleIndex());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Normal Color")) {
			figure.setBackColor(OspResourceManager.formatRGB(model.getNormalColor()));
			refreshVisuals();
		} else if (evt.getPropertyName().equals("Normal Color Opacity")) {
			figure.setOpacity(model.getNormalColorTransparency());
			refreshVisuals();
		}
	}
}
