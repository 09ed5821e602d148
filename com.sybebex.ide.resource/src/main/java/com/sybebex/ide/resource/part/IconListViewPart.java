/*
 * Links an IconListView model to an IconListViewFigure and keeps it in step with the model's
 * properties. createFigure sets item size, style, colours, opacity, checkbox position and both
 * bitmaps. refreshVisuals resolves the empty-list text and bounds and rebuilds the image once if
 * either setter returns true. propertyChange lets the superclass handle the event first, then
 * pushes the one changed attribute and calls refreshVisuals.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.IconListViewFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.IconListView;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;

/**
 * IconListView Part class
 * 
 */
public class IconListViewPart extends OspAbstractEditPart
{
	@Override
	protected IFigure createFigure()
	{
		// The model must be an IconListView for this cast to succeed.
		IconListView view = (IconListView)getModel();
		IconListViewFigure figure = new IconListViewFigure( view.getTagKey() );
		this.figure = figure;
		
		// Every setter here gets false; the first image is built later, when refreshVisuals calls
		// fireCreateImage.
		figure.setItemHeight( view.getItemBitmapHeight(), false );
		figure.setItemWidth( view.getItemBitmapWidth(), false );
		figure.setStyle( view.getStyle(), false );
		figure.setBackgroundColor( OspResourceManager.formatRGB( view.getBGColor() ), false );
		// The empty-list text colour is parsed directly by formatRGB; this class has no "Default"
		// branch.
		figure.setTextColor( OspResourceManager.formatRGB( view.getTextColorOfEmptyList() ), false );
		figure.setOpacity( view.getBGColorTransparency(), false );
		figure.setCheckBoxPosition( view.getCheckBoxPosition(), false );
		figure.setBGImage( view.getBGBitmapPath(), false );
		figure.setEmptyImage( view.getBitmapPathOfEmptyList(), false );
		
		return figure;
	}

	@Override
	protected void createEditPolicies()
	{
		installEditPolicy( EditPolicy.COMPONENT_ROLE, new OspDeletePolicy() );
	}

	@Override
	protected void refreshVisuals()
	{
		IconListViewFigure figure = (IconListViewFigure)getFigure();
		IconListView view = (IconListView)getModel();
		boolean isRepaint = false;
		OspUIString strTable = getString( view );
		
		String strText = view.getTextOfEmptyList();
		
		// Empty-list text that contains "::" is looked up with every "::" removed, so "::NoItems"
		// uses key "NoItems". A missing or empty entry keeps the original text.
		if( strTable != null && strText != null && strText.indexOf( "::" ) >= 0 )
		{
			String strInfo = strTable.getText( strText.replace( "::", "" ) );
			
			if( strInfo != null && !strInfo.isEmpty() )
				strText = strInfo;
		}
		
		// setText and setLayout results are OR-ed, so fireCreateImage runs at most once per
		// refresh.
		isRepaint |= figure.setText( strText, false );
		Layout layout = view.getLayout();
		Rectangle rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		isRepaint |= figure.setLayout( rect, false );
		
		if( isRepaint ) figure.fireCreateImage();
	}

	@Override
	public List<FrameNode> getModelChildren()
	{
		// A new empty list on every call, so this view has no child edit parts.
		return new ArrayList<FrameNode>();
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		IconListViewFigure figure = (IconListViewFigure)getFigure();
		IconListView view = (IconListView)getModel();
		
		super.propertyChange( evt );
		
		// Each branch pushes the changed attribute first, because refreshVisuals applies only text
		// and bounds.
		if( evt.getPropertyName().equals( "Style" ) )
		{
			figure.setStyle( view.getStyle() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Item Bitmap Height" ) )
		{
			// Height and width are separate properties with separate setters; changing one leaves
			// the other as it is.
			figure.setItemHeight( view.getItemBitmapHeight() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Item Bitmap Width" ) )
		{
			figure.setItemWidth( view.getItemBitmapWidth() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "TextOfEmptyList" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BackgroundColor" ) )
		{
			figure.setBackgroundColor( OspResourceManager.formatRGB( view.getBGColor() ) );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BackgroundOpacity" ) )
		{
			figure.setOpacity( view.getBGColorTransparency() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "CheckBox Position" ) )
		{
			figure.setCheckBoxPosition( view.getCheckBoxPosition() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BGBitmapPath" ) )
		{
			figure.setBGImage( view.getBGBitmapPath() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Bitmap Path Of Empty List" ) )
		{
			figure.setEmptyImage( view.getBitmapPathOfEmptyList() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "colorOfEmptyListText" ) )
		{
			// The colour is set with false, and refreshVisuals rebuilds only if text or bounds
			// returned true. The explicit fireCreateImage call that follows makes sure the new
			// colour is drawn even when they did not.
			figure.setTextColor( OspResourceManager.formatRGB( view.getTextColorOfEmptyList() ), false );
			refreshVisuals();
			figure.fireCreateImage();
		}
	}
}
