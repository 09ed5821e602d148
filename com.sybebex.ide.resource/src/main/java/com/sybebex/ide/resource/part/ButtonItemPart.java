/*
 * Renders a ButtonItem model as a ButtonItemFigure. createFigure sets the normal icon and
 * background bitmaps once. refreshVisuals resolves the text through the string table, takes colors
 * and opacity from a HeaderFooter parent, applies the layout bounds, and rebuilds the image when
 * any setter reports a change. propertyChange refreshes on layout and text changes, and pushes a
 * new bitmap to the figure before refreshing when a bitmap path changes.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.ButtonItemFigure;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class ButtonItemPart extends OspAbstractEditPart {
	@Override
	protected IFigure createFigure() {
		ButtonItem model = (ButtonItem) getModel();
		ButtonItemFigure figure = new ButtonItemFigure(model.getTagKey());
		this.figure = figure;
		// The bitmaps are applied only here and on their own property events, not in
		// refreshVisuals.
		figure.setNormalBitmap(model.getNormalIconPath(), false);
		figure.setNormalBGBitmap(model.getNormalBGBitmapPath(), false);
		
		return figure;
	}
	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}
	
	@Override
	protected void refreshVisuals() {
		ButtonItemFigure figure = (ButtonItemFigure) getFigure();
		ButtonItem model = (ButtonItem) getModel();
		boolean isRepaint = false;
		
		// Get OspUIString
		OspUIString string = getString(model);
		String text = model.getText();
		// Text containing "::" names a string-table key: "::IDS_OK" looks up "IDS_OK". If there is
		// no table, or the lookup gives null or an empty string, the raw text, "::" included, is
		// shown.
		if (string != null && text != null && text.indexOf("::") >= 0) {
			String tableText = string.getText(text.replace("::", ""));
			if (tableText != null && !tableText.isEmpty()) text = tableText;
		}
		isRepaint |= figure.setText(text, false);
		
		FrameNode parent = model.getParent();
		if (parent instanceof HeaderFooter) {
			String color = ((HeaderFooter)parent).getNormalButtonTextColor();
			// A "Default" text color means white; otherwise formatRGB parses the stored value.
			if (color.equals("Default")) isRepaint |= figure.setForegroundColor(new Color(null, 255, 255, 255), false);
			else isRepaint |= figure.setForegroundColor(OspResourceManager.formatRGB(color), false);
			color = ((HeaderFooter)parent).getNormalButtonColor();
			isRepaint |= figure.setBackColor(OspResourceManager.formatRGB(color), false);
			isRepaint |= figure.setOpacity(((HeaderFooter)parent).getNormalButtonColorOpacity(), false);
		}
		
		Layout layout = model.getLayout();
		Rectangle rect = new Rectangle(layout.x, layout.y, layout.width , layout.height);
		isRepaint |= figure.setLayout(rect, false);
		
		// The image is rebuilt once, and only when a setter returned true.
		if (isRepaint) figure.fireCreateImage();
	}
	
	@Override
	public List<FrameNode> getModelChildren() {
		return new ArrayList<>();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Unlike BackButtonPart, this override does not call super, so only the four names below
		// have any effect and all other events are ignored.
		ButtonItem model = (ButtonItem)getModel();
		ButtonItemFigure figure = (ButtonItemFigure)this.figure;

		if (evt.getPropertyName().equals("Layout")) refreshVisuals();
		else if (evt.getPropertyName().equals("Text")) refreshVisuals();
		else if (evt.getPropertyName().equals("normalIconPath")) {
			// The bitmap setters used here take no flag argument and are followed by
			// refreshVisuals to redraw with the new image.
			figure.setNormalBitmap(model.getNormalIconPath());
			refreshVisuals();
		} else if (evt.getPropertyName().equals("NormalBGBitmapPath")) {
			figure.setNormalBGBitmap(model.getNormalBGBitmapPath());
			refreshVisuals();
		}
	}
}
