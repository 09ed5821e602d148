/*
 * Renders a BackButton model as a BackButtonFigure inside a GEF editor. createFigure sets the tag
 * key and footer style once. refreshVisuals copies text color, button color and opacity from a
 * parent HeaderFooter and bounds from the model's Layout, then rebuilds the figure image only if
 * something changed. The part has no child parts and only a delete policy.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.BackButtonFigure;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class BackButtonPart extends OspAbstractEditPart {
	@Override
	protected IFigure createFigure() {
		BackButton model = (BackButton) getModel();
		BackButtonFigure figure = new BackButtonFigure(model.getTagKey());
		this.figure = figure;
		figure.setFooterStyle(model.getFooterStyle());
		
		return figure;
	}
	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}
	
	@Override
	protected void refreshVisuals() {
		BackButtonFigure figure = (BackButtonFigure) getFigure();
		BackButton model = (BackButton) getModel();
		// Each figure setter is passed false and returns a flag; OR-ing the flags lets
		// fireCreateImage run once per refresh, and not at all when nothing reported a change.
		boolean isRepaint = false;
		
		FrameNode parent = model.getParent();
		// Colors and opacity are taken only from a HeaderFooter parent; under any other parent
		// only the bounds are updated.
		if (parent instanceof HeaderFooter) {
			String color = ((HeaderFooter)parent).getNormalButtonTextColor();
			// A stored "Default" text color means white; any other value is parsed by formatRGB.
			if (color.equals("Default")) isRepaint |= figure.setForegroundColor(new Color(null, 255, 255, 255), false);
			else isRepaint |= figure.setForegroundColor(OspResourceManager.formatRGB(color), false);
			color = ((HeaderFooter)parent).getNormalButtonColor();
			isRepaint |= figure.setBackColor(OspResourceManager.formatRGB(color), false);
			isRepaint |= figure.setOpacity(((HeaderFooter)parent).getNormalButtonColorOpacity(), false);
		}
		
		Layout layout = model.getLayout();
		Rectangle rect = new Rectangle(layout.x, layout.y, layout.width , layout.height);
		isRepaint |= figure.setLayout(rect, false);
		
		if(isRepaint) {
			figure.fireCreateImage();
		}
	}
	
	@Override
	public List<FrameNode> getModelChildren() {
		// A fresh empty list means no child edit parts are ever created.
		return new ArrayList<>();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// The superclass handles the event first; a "Text" change additionally triggers a refresh
		// here.
		if (evt.getPropertyName().equals("Text")) refreshVisuals();
	}
}
