/*
 * Binds an ExpandableEditArea model to an ExpandableEditAreaFigure in the GEF editor. createFigure
 * copies the model's colors, opacity, text size, background bitmap, title style and margins into a
 * new figure. refreshVisuals then pushes the text, guide text, title text and bounds, resolving
 * "::" string references through the model's OspUIString table. propertyChange forwards each event
 * to the superclass first. For a style property it then re-applies the one changed value before
 * calling refreshVisuals; for a text property it only calls refreshVisuals. The part reports no
 * model children.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspDirectEditPolicy;
import com.sybebex.ide.resource.figure.ExpandableEditAreaFigure;
import com.sybebex.ide.resource.model.ExpandableEditArea;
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

public class ExpandableEditAreaPart extends OspAbstractEditPart {

	/**
	 * Each style is set with false as the second argument, and the figure is returned without text
	 * or bounds, which refreshVisuals supplies afterwards.
	 */
	protected IFigure createFigure() {

		ExpandableEditAreaFigure figure;
		ExpandableEditArea model = (ExpandableEditArea) this.getModel( );
		
		figure = new ExpandableEditAreaFigure (model.getTagKey());
		this.figure = figure;
		
		figure.setGuideTextColor(OspResourceManager.formatRGB(model.getGuideTextColor()), false);
		figure.setTextColor(OspResourceManager.formatRGB(model.getNormalTextColor()), false);
		figure.setBackColor(OspResourceManager.formatRGB(model.getNormalColor()), false);
		figure.setOpacity(model.getNormalColorTransparency(), false);	
		figure.setTextSize(model.getTextSize(), false);
		// A title text color of "Default" maps to the fixed RGB value 119,186,221 instead of being
		// parsed by formatRGB; propertyChange repeats the same rule for "Normal Title Text Color".
		if (model.getNormalTitleTextColor().equals("Default"))
			figure.setTitleTextColor( new Color(null, 119, 186, 221), false);
		else
			figure.setTitleTextColor(OspResourceManager.formatRGB(model.getNormalTitleTextColor()), false);
			
		figure.setBGBitmap(model.getNormalBGBitmapPath(),false);		
		figure.setTitleStyle(model.getTitleStyle(), false);
		figure.setHMargin(model.getHorizontalMargin(), false);
		figure.setVMargin(model.getVerticalMargin(), false);
		
		
		return figure;
	}

	@Override
	protected void createEditPolicies() {

		installEditPolicy( EditPolicy.COMPONENT_ROLE, new OspDeletePolicy() );
		installEditPolicy( EditPolicy.DIRECT_EDIT_ROLE, new OspDirectEditPolicy() );
	}

	/**
	 * Each figure setter gets false and returns a boolean. The results are OR-ed into isRepaint,
	 * so fireCreateImage runs once, at the end, and only if some setter returned true.
	 */
	protected void refreshVisuals( ) {

		Rectangle rect;
		Layout layout;

		ExpandableEditAreaFigure figure = (ExpandableEditAreaFigure) this.getFigure();
		ExpandableEditArea model = (ExpandableEditArea) this.getModel( );

		boolean isRepaint = false;
		String text;
		String strID;
		OspUIString string = getString(model);

		text = model.getText( );
		// A value containing "::" is treated as a string ID: every "::" is removed, so
		// "::IDS_NAME" looks up "IDS_NAME". A null or empty lookup falls back to the raw model
		// text, and without a string table the raw text is used as is. The guide and title text
		// below follow the same steps.
		if ( string != null && text != null && text.indexOf("::") >= 0 ) {
			strID = text.replace("::", "");
			text = string.getText(strID);
			if (text == null || text.isEmpty()) text = model.getText( );
		}
		// Lowercasing applies only to the main text, and only when the mode value is 0 on versions
		// above 2.0; the guide and title text keep their case.
		if (model.getLowercaseMode() == 0 && Activator.isVersion_Above_2_0()) {					// Lowercase Mode 지원		2.0
			text = text.toLowerCase();
		}
		isRepaint |= figure.setText( text, false );

		text = model.getGuideText( );
		if ( string != null && text != null && text.indexOf("::") >= 0 ) {
			strID = text.replace("::", "");
			text = string.getText(strID);
			if (text == null || text.isEmpty()) text = model.getGuideText( );
		}
		isRepaint |= figure.setGuideText( text, false );

		text = model.getTitleText( );
		if ( string != null && text != null && text.indexOf("::") >= 0 ) {
			strID = text.replace("::", "");
			text = string.getText(strID);
			if (text == null || text.isEmpty()) text = model.getTitleText( );
		}
		isRepaint |= figure.setTitleText( text, false );
		
		layout = model.getLayout( );
		// The model Layout is copied field by field into a draw2d Rectangle for the figure.
		rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		
		isRepaint |= figure.setLayout( rect, false );
		
		if ( isRepaint ) {
			figure.fireCreateImage( );
		}
	}

	@Override
	public List<FrameNode> getModelChildren( ) {

		return new ArrayList<FrameNode>( );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		// Figure and model are read before the superclass handles the event. A property name that
		// matches no branch gets only the superclass handling.
		ExpandableEditAreaFigure figure = (ExpandableEditAreaFigure) this.getFigure();
		ExpandableEditArea model = (ExpandableEditArea) this.getModel( );
		
		super.propertyChange( evt );

		if ( evt.getPropertyName( ).equals( "Text" ) ) {

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "GuideText" ) ) {

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "TitleText" ) ) {

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "TextSize" ) ) {

			// Style branches call the one-argument setters and then refreshVisuals, so the text
			// and bounds are re-applied as well.
			figure.setTextSize( model.getTextSize( ) );
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Title Style" ) ) {

			figure.setTitleStyle( model.getTitleStyle( ) );
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Title Text Color" ) ) {
			if (model.getNormalTitleTextColor().equals("Default"))
				figure.setTitleTextColor( new Color(null, 119, 186, 221) );
			else
				figure.setTitleTextColor(OspResourceManager.formatRGB(model.getNormalTitleTextColor()));				

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Lowercase Mode" ) ) {										// Lowercase Mode 지원		2.0
			
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Guide Text Color" ) ) {
			
			figure.setGuideTextColor(OspResourceManager.formatRGB(model.getGuideTextColor()));	
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Text Color" ) ) {
			
			figure.setTextColor(OspResourceManager.formatRGB(model.getNormalTextColor()));	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Normal Color" ) ) {

			figure.setBackColor(OspResourceManager.formatRGB(model.getNormalColor()));	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Normal Color Opacity" ) ) {

			figure.setOpacity(model.getNormalColorTransparency());	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "NormalBGBitmapPath" ) ) {
			
			figure.setBGBitmap(model.getNormalBGBitmapPath());	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Horizontal Margin" ) ) {

			figure.setHMargin(model.getHorizontalMargin());	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Vertical Margin" ) ) {
			
			figure.setVMargin(model.getVerticalMargin());	
			this.refreshVisuals( );
		}
	}
}
