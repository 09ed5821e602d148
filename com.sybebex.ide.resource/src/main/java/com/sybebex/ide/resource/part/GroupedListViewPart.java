/*
 * Links a GroupedListView model to its figure and keeps the empty-list text, text colour,
 * background colour, opacity and background bitmap in step with the model. createFigure sets
 * everything except text and layout. refreshVisuals resolves the empty-list text and bounds and
 * rebuilds the image only when one of those setters returns true. propertyChange updates the one
 * figure attribute that changed and then calls refreshVisuals. The text colour string "Default" is
 * not parsed: it is replaced by the figure's tag-info colour, or white if there is no tag info.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.GroupedListViewFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.GroupedListView;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 * GroupedListView Part class
 * 
 */
public class GroupedListViewPart extends OspAbstractEditPart
{
	@Override
	protected IFigure createFigure()
	{
		GroupedListView view = (GroupedListView)getModel();
		GroupedListViewFigure figure = new GroupedListViewFigure( view.getTagKey() );
		this.figure = figure;
		
		// "Default" means the tag info's temp1 colour string, run through formatRGB. If getTagInfo
		// returns null, the colour falls back to white (255, 255, 255).
		if( view.getTextColorOfEmptyList().equals( "Default" ) )
		{
			Tag_info ti = figure.getTagInfo();
			
			if( ti != null )
				figure.setTextColor( OspResourceManager.formatRGB( figure.getTagInfo().temp1 ), false );
			else
				figure.setTextColor( new Color( null, 255, 255, 255 ), false );
		}
		else
		{
			// Any value other than "Default" is treated as a colour string for formatRGB.
			figure.setTextColor( OspResourceManager.formatRGB( view.getTextColorOfEmptyList() ), false );
		}
		
		figure.setBackgroundColor( OspResourceManager.formatRGB( view.getBGColor() ), false );
		figure.setOpacity( view.getBGColorTransparency(), false );
		figure.setBGBitmap( view.getBitmapPathOfEmptyList(), false );
		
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
		GroupedListViewFigure figure = (GroupedListViewFigure)getFigure();
		GroupedListView view = (GroupedListView)getModel();
		OspUIString strTable = getString( view );
		boolean isRepaint = false;
		
		String strText = view.getTextOfEmptyList();
		
		// Text that contains "::" is a string-table key with every "::" removed. A missing or
		// empty entry leaves the original text in place.
		if( strTable != null && strText != null && strText.indexOf( "::" ) >= 0 )
		{
			String strInfo = strTable.getText( strText.replace( "::", "" ) );
			
			if( strInfo != null && !strInfo.isEmpty() )
				strText = strInfo;
		}

		// fireCreateImage runs once, and only when setText or setLayout returns true.
		isRepaint |= figure.setText( strText, false );
		Layout layout = view.getLayout();
		Rectangle rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		isRepaint |= figure.setLayout( rect, false );
		
		if( isRepaint )	figure.fireCreateImage();
	}

	@Override
	public List<FrameNode> getModelChildren()
	{
		// A new empty list on every call, so this part has no children.
		return new ArrayList<FrameNode>();
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		GroupedListViewFigure figure = (GroupedListViewFigure)getFigure();
		GroupedListView view = (GroupedListView)getModel();

		// The superclass gets every event before the branches below.
		super.propertyChange( evt );
		
		if( evt.getPropertyName().equals( "CustomClass" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "TextOfEmptyList" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "colorOfEmptyListText" ) )
		{
			// Repeats the colour choice from createFigure but calls the setter without the false
			// argument.
			if( view.getTextColorOfEmptyList().equals( "Default" ) )
			{
				Tag_info ti = figure.getTagInfo();
				
				if( ti != null )
					figure.setTextColor( OspResourceManager.formatRGB( figure.getTagInfo().temp1 ) );
				else
					figure.setTextColor( new Color( null, 255, 255, 255 ) );
			}
			else
			{
				figure.setTextColor( OspResourceManager.formatRGB( view.getTextColorOfEmptyList() ) );
			}
			
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BackgroundColor" ) )
		{
			figure.setBackgroundColor( OspResourceManager.formatRGB( view.getBGColor() ) );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BackgroundOpacity" ) )
		{
			// Opacity is pushed here because refreshVisuals does not touch it.
			figure.setOpacity( view.getBGColorTransparency() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Bitmap Path Of Empty List" ) )
		{
			// The bitmap is applied directly for the same reason; refreshVisuals then reapplies
			// text and bounds.
			figure.setBGBitmap( view.getBitmapPathOfEmptyList() );
			refreshVisuals();
		}
	}
}
