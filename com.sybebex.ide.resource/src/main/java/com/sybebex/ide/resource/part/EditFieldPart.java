/*
 * Controller that keeps an EditField figure in step with its model. setParent takes a background
 * color from the parent. createFigure copies style, title and group settings, and only when
 * Activator reports a version above 2.0 also the background image, alignment, fonts, colors,
 * margins, opacity and clear-button state. refreshVisuals pushes the layout, the style and the
 * guide, title and main texts after language-table lookup, truncation, password masking and
 * lowercasing, and calls fireCreateImage only when a setter reports a change. propertyChange
 * passes each event to super and pushes the properties that refreshVisuals does not read before
 * refreshing.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspDirectEditPolicy;
import com.sybebex.ide.resource.figure.EditFieldFigure;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.model.PanelFrame;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 *  EditField 객체의 controller 이다.
 */
public class EditFieldPart extends OspAbstractEditPart
{
	@Override
	public void setParent(EditPart parent)
	{
		// super.setParent runs first so the parent link is in place; GEF's getFigure then creates
		// the figure through createFigure if it does not exist yet.
		super.setParent(parent);

		EditFieldFigure figure = (EditFieldFigure)getFigure();
		// Form, Panel and PanelFrame parents supply their model's background color, which is
		// tested before the generic branch. Any other OspAbstractEditPart parent lends its
		// figure's current background, and for any other parent type the background is left as it
		// is.
		if ( parent instanceof FormFramePart)
		{
			Form form = (Form)((FormFramePart)parent).getModel();
			figure.setBackgroundColor(OspResourceManager.formatRGB(form.getBgColor()));
		}
		else if ( parent instanceof PanelPart)
		{
			Panel panel = (Panel)((PanelPart)parent).getModel();
			figure.setBackgroundColor(OspResourceManager.formatRGB(panel.getBGColor()));			
		}
		else if ( parent instanceof PanelFramePart)
		{
			PanelFrame panel = (PanelFrame)((PanelFramePart)parent).getModel();
			figure.setBackgroundColor(OspResourceManager.formatRGB(panel.getBGColor()));		
		}
		else if ( parent instanceof OspAbstractEditPart )
		{
			figure.setBackgroundColor(((OspAbstractEditPart)parent).getFigure().getBackgroundColor());
		}
	}

	/**
	 * figure를 생성한다.
	 */
	@Override
	protected IFigure createFigure() 
	{
		EditField model = (EditField)getModel();
		EditFieldFigure figure = new EditFieldFigure(model.getTagKey());

		//- Style
		figure.setStyle(model.getStyle(), false);
		figure.setShowTitle(model.getShowTitleText(), false);
		figure.setGroupStyle(model.getGroupStyleIndex(), false);
		if ( Activator.isVersion_Above_2_0() )
		{
			//--- Background
			File image = model.getNormalBGBitmapPath();
			figure.setBGBitmapPath(image, false);
			figure.setHAlign(model.getTextHorizontalAlignment(), false);
			//--- Fonts
			figure.setVAlign(1, false);
			figure.setEllipsisPosition(model.getEllipsisPosition(), false);
			figure.setTextSize(model.getTextSize(), false);
			figure.setGuideTextColor(OspResourceManager.formatRGB(model.getGuideTextColor()), false);
	
			figure.setTextColor(OspResourceManager.formatRGB(model.getNormalTextColor()), false);
			// A "Default" title color selects a fixed RGB value instead of parsing through
			// formatRGB; the "ColorOfTitleText" event repeats this rule.
			if ( model.getTitleTextColor().equals("Default"))
				figure.setTitleTextColor(new Color(null, 0x77, 0xBA, 0xDD), false);
			else
				figure.setTitleTextColor(OspResourceManager.formatRGB(model.getTitleTextColor()), false);
			figure.setBackColor(OspResourceManager.formatRGB(model.getNormalColor()), false);
			
			//--- Layout
			figure.setHMargin(model.getHorizontalMargin(), false);
			figure.setVMargin(model.getVerticalMargin(), false);
			
			figure.setOpacity(model.getNormalColorTransparency(), false);
				
			figure.setTitleStyle(model.getTitleStyle(), false);
			
			// The clear button is shown when the model value is 0 and hidden for any other value;
			// the "Show Clear Button" event uses the same test.
			figure.setShowButton(model.getShowClearButton() == 0, false);
		}
						
		this.figure = figure;
		return figure;
	}

	/**
	 * Edit policy를 등록한다.
	 */
	@Override
	protected void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new OspDirectEditPolicy());
	}

	/**
	 * 그림을 갱신한다.
	 */
	@Override
	protected void refreshVisuals() 
	{
		EditFieldFigure figure = (EditFieldFigure)getFigure();
		EditField model = (EditField)getModel();
		// ORs together the boolean results of the setters, so the image is rebuilt once at the end
		// and only if something changed.
		boolean isRepaint = false;

		OspUIString string = getString(model);

		// Layout
		Layout layout = model.getLayout();
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);
		isRepaint |= figure.setLayout(r, false);

		// Style
		isRepaint |= figure.setStyle(model.getStyle(), false);

		// Guide Text
		String text = model.getGuideText();
		int limitLength = model.getLimitLength();
		// Guide, title and main text each go through the same lookup: every "::" is removed and
		// the rest is the language-table key, so "::IDS_NAME" looks up "IDS_NAME". A null or empty
		// result keeps the raw text, and no lookup happens when getString returns null.
		if ( string != null && text != null && text.indexOf("::") >= 0 )
		{
			String tableText = string.getText(text.replace("::", ""));
			if ( tableText != null && !tableText.isEmpty() )
				text = tableText;
		}

		isRepaint |= figure.setGuideText(text, false);

		// Title Text
		text = model.getTitleText();
		if ( string != null && text != null && text.indexOf("::") >= 0 )
		{
			String tableText = string.getText(text.replace("::", ""));
			if ( tableText != null && !tableText.isEmpty() )
				text = tableText;
		}

		isRepaint |= figure.setTitleText(text, false);

		// Text
		text = model.getText();
		if ( string != null && text != null && text.indexOf("::") >= 0 )
		{
			String tableText = string.getText(text.replace("::", ""));
			if ( tableText != null && !tableText.isEmpty() )
				text = tableText;
		}

		// Truncation comes before masking, so a password never shows more stars than LimitLength.
		// For example, a limit of 4 turns "secret" into "secr", which becomes "****".
		if ( text != null )
		{
			if ( limitLength < text.length() )
			{
				text = text.substring(0, limitLength);
			}
		}

		String Style = model.getStyle();
		if(Style != null)
		{
			// Any style containing "PASSWORD" replaces the text with one '*' per character, so
			// "abc" becomes "***". Empty text stays empty and null stays null, because the loop
			// then runs zero times.
			if(Style.indexOf("PASSWORD") >= 0)
			{
				limitLength = 0;
				if ( text!= null )
					limitLength = text.length();
	
				for ( int i = 0; i < limitLength; i++)
				{
					if ( i == 0)
						text = "*";
					else
					{
						StringBuilder s = new StringBuilder(text);
						s.append('*');
						text = s.toString();
					}
	
				}
			}
		}

		// Lowercasing applies only when LowercaseMode is 0 and the version is above 2.0; it comes
		// after masking, so stars are unaffected.
		if ( text != null && model.getLowercaseMode() == 0 && Activator.isVersion_Above_2_0() )
			text = text.toLowerCase();

		isRepaint |= figure.setText(text, false);

		if ( Activator.isVersion_Above_2_0() )
			isRepaint |= figure.setOpacity(model.getNormalColorTransparency(), false);
		
		if ( isRepaint )
			figure.fireCreateImage();
	}

	/**
	 *  자식 모델을 얻어온다.
	 */
	public List<FrameNode> getModelChildren()
	{
		// Returns a new empty list on every call, so the field has no child edit parts.
		return new ArrayList<FrameNode>();
	}
	
	/**
	 * Helper for the alignment event: it sets the alignment through the one-argument setter
	 * without calling refreshVisuals.
	 */
	protected void propertyChange(String propName)
	{
		EditFieldFigure figure = (EditFieldFigure)getFigure();
		EditField model = (EditField)getModel();
		
		if ( propName.equals("Text Horizontal Alignment") )
			figure.setHAlign(model.getTextHorizontalAlignment());
	}


	/**
	 * 이벤트를 받고 처리한다.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		EditFieldFigure figure = (EditFieldFigure)getFigure();
		EditField model = (EditField)getModel();
		
		// Figure and model are fetched before super.propertyChange runs; the branches below handle
		// field-specific names, and any other name is left to super alone.
		super.propertyChange(evt);
		if ( evt.getPropertyName().equals( "Style" ) )
		{
			// A style change passes the model's own layout back through setLayout before
			// refreshing, so whatever that setter does runs again under the new style.
			model.setLayout( model.getLayout() );
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals( "GuideText" ) )
			refreshVisuals();
		else if ( evt.getPropertyName().equals( "Text" ) )
			refreshVisuals();
		else if ( evt.getPropertyName().equals( "TitleText" ) )
			refreshVisuals();
		else if ( evt.getPropertyName().equals( "ShowtitleText" ) )
		{
			// Title visibility, title style, group style, bitmap, text size, ellipsis, colors,
			// margins and the clear button are not read by refreshVisuals, so each is pushed into
			// the figure first. Text, limit, lowercase and opacity changes need only the refresh.
			figure.setShowTitle(model.getShowTitleText());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals( "Title Style" ) )
		{
			figure.setTitleStyle(model.getTitleStyle());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals( "LimitLength" ) )
			refreshVisuals();
		else if ( evt.getPropertyName().equals( "GroupStyle" ) )
		{
			figure.setGroupStyle(model.getGroupStyleIndex());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("NormalBGBitmapPath"))
		{
			figure.setBGBitmapPath(model.getNormalBGBitmapPath());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Text Horizontal Alignment") )
			propertyChange("Text Horizontal Alignment");
		else if ( evt.getPropertyName().equals("Lowercase Mode") )
			refreshVisuals();
		else if ( evt.getPropertyName().equals("TextSize") )
		{
			figure.setTextSize(model.getTextSize());
			refreshVisuals();
		}
		else if ( evt.getPropertyName().equals("Ellipsis Position"))
		{
			figure.setEllipsisPosition(model.getEllipsisPosition());
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals("Normal Text Color") )
		{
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
		else if( evt.getPropertyName().equals("ColorOfTitleText") )
		{
			if ( model.getTitleTextColor().equals("Default") )
				figure.setTitleTextColor(new Color(null, 0x77, 0xBA, 0xDD));
			else
				figure.setTitleTextColor(OspResourceManager.formatRGB(model.getTitleTextColor()));
			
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
		else if ( evt.getPropertyName().equals("Show Clear Button"))
		{
			figure.setShowButton(model.getShowClearButton() == 0);
			refreshVisuals();
		}
	}
}
