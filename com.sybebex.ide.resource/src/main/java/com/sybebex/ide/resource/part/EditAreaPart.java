/*
 * Controller that keeps an EditArea figure in step with its model. createFigure builds the figure
 * and, only when Activator reports a version above 2.0, copies the background image, text size,
 * alignment, colors, margins and opacity into it. refreshVisuals then pushes the layout, the
 * localized guide text and the truncated main text, and rebuilds the image through fireCreateImage
 * only when some setter reported a change. propertyChange always passes the event to super first,
 * then pushes the properties that refreshVisuals does not read into the figure and refreshes.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspDirectEditPolicy;
import com.sybebex.ide.resource.figure.EditAreaFigure;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 *  EditArea 객체의 controller 이다.
 */
public class EditAreaPart extends OspAbstractEditPart
{
	@Override
	protected IFigure createFigure() 
	{
		EditArea model = (EditArea)getModel();
		EditAreaFigure figure = new EditAreaFigure(model.getTagKey());

		if ( Activator.isVersion_Above_2_0() )
		{
			//--- Background
			File image = model.getNormalBGBitmapPath();
			figure.setNoramlBGBitmapPath(image, false);
			//--- Fonts
			figure.setTextSize(model.getTextSize(), false);
			figure.setHAlign(model.getTextHorizontalAlignment(), false);
			figure.setGuideTextColor(OspResourceManager.formatRGB(model.getGuideTextColor()), false);

			// The literal "Default" selects black (RGB 0,0,0) instead of parsing the stored string
			// through formatRGB; the "Normal Text Color" event in propertyChange repeats this
			// rule.
			if ( model.getNormalTextColor().equals("Default") )
				figure.setTextColor(new Color(null, 0, 0 ,0), false);
			else
				figure.setTextColor(OspResourceManager.formatRGB(model.getNormalTextColor()), false);
			figure.setBackColor(OspResourceManager.formatRGB(model.getNormalColor()), false);
			//--- Layout
			figure.setHMargin(model.getHorizontalMargin(), false);
			figure.setVMargin(model.getVerticalMargin(), false);
			
			figure.setOpacity(model.getNormalColorTransparency(), false);
		}
					
		this.figure = figure;
		return figure;
	}

	@Override
	protected void createEditPolicies()
	{
		// Only the component (delete) and direct-edit roles are installed.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new OspDirectEditPolicy());
	}

	@Override
	protected void refreshVisuals()
	{
		EditAreaFigure figure = (EditAreaFigure)getFigure();
		EditArea model = (EditArea)getModel();
		// Collects the boolean results of the two-argument setters, so fireCreateImage runs once
		// at the end and only if at least one setter returned true.
		boolean isRepaint = false;

		// Language Table
		OspUIString string = getString(model);
		
		// Layout
		Layout layout = model.getLayout();
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);
		isRepaint |= figure.setLayout(r, false);

		// Guide Text
		String text = model.getGuideText();
		int limitLength = model.getLimitLength();
		// A text containing "::" is a language-table reference: every "::" is removed and the rest
		// is used as the key, so "::IDS_HINT" looks up "IDS_HINT". A null or empty lookup keeps
		// the raw text with its markers, and the lookup is skipped when getString returns null.
		if ( string != null && text != null && text.indexOf("::") >= 0 )
		{
			String tableText = string.getText(text.replace("::", ""));
			if ( tableText != null && !tableText.isEmpty() )
				text = tableText;
		}

		isRepaint |= figure.setGuideText(text, false);

		// Text
		text = model.getText();
		if ( string != null && text != null && text.indexOf("::") >= 0 )
		{
			String tableText = string.getText(text.replace("::", ""));
			if ( tableText != null && !tableText.isEmpty() )
				text = tableText;
		}

		// Only the main text is cut to LimitLength, not the guide text; for example, a limit of 5
		// turns "HelloWorld" into "Hello". Shorter or null text passes unchanged.
		if ( text != null )
		{
			if ( limitLength < text.length() )
			{
				text = text.substring(0, limitLength);
			}
		}

		isRepaint |= figure.setText(text, false);

		// Opacity is re-read on every refresh, so a "Normal Color Opacity" event, which only calls
		// refreshVisuals, still reaches the figure.
		if ( Activator.isVersion_Above_2_0() )
			isRepaint |= figure.setOpacity(model.getNormalColorTransparency(), false);
		
		if ( isRepaint )
			figure.fireCreateImage();
	}

	/**
	 * Returns a new empty list on every call, so no child edit parts are created.
	 */
	public List<FrameNode> getModelChildren()
	{
		return new ArrayList<FrameNode>();
	}

	/**
	 * Helper for the alignment event: it sets the alignment through the one-argument setter and
	 * does not call refreshVisuals.
	 */
	protected void propertyChange(String propName)
	{
		EditAreaFigure figure = (EditAreaFigure)getFigure();
		EditArea model = (EditArea)getModel();

		if ( propName.equals("Text Horizontal Alignment") )
			figure.setHAlign(model.getTextHorizontalAlignment());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		super.propertyChange(evt);
		EditAreaFigure figure = (EditAreaFigure)getFigure();
		EditArea model = (EditArea)getModel();

		// Text, GuideText and LimitLength are read by refreshVisuals, so a refresh is enough for
		// them. The bitmap, text size, colors and margins are not read there, so they are pushed
		// into the figure before the refresh. Other property names are left to super.
		if ( evt.getPropertyName().equals("Text") )
			refreshVisuals();
		else if ( evt.getPropertyName().equals("NormalBGBitmapPath"))
		{
			figure.setNoramlBGBitmapPath(model.getNormalBGBitmapPath());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("GuideText") )
			refreshVisuals();
		else if ( evt.getPropertyName().equals("LimitLength") )
			refreshVisuals();
		else if ( evt.getPropertyName().equals("Text Horizontal Alignment") )
			propertyChange("Text Horizontal Alignment");
		else if ( evt.getPropertyName().equals("Lowercase Mode") )
			refreshVisuals();
		else if ( evt.getPropertyName().equals("TextSize") )
		{
			((EditAreaFigure)getFigure()).setTextSize(((EditArea)getModel()).getTextSize());
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals("Normal Text Color") )
		{
			if ( model.getNormalTextColor().equals("Default"))
				figure.setTextColor(new Color(null, 0,0,0));
			else
				figure.setTextColor(OspResourceManager.formatRGB(model.getNormalTextColor()));
			
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Guide Text Color") )
		{
			figure.setGuideTextColor(OspResourceManager.formatRGB(model.getGuideTextColor()));
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Normal Color") )
		{
			figure.setBackColor(OspResourceManager.formatRGB(model.getNormalColor()));
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Horizontal Margin") )
		{
			figure.setHMargin(model.getHorizontalMargin());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Vertical Margin"))
		{
			figure.setVMargin(model.getVerticalMargin());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Normal Color Opacity"))
			refreshVisuals();
	}
}
