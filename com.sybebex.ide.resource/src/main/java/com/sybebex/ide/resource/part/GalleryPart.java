/*
 * Links a Gallery model to a GalleryFigure in the GEF editor and keeps the figure in step with
 * model property changes. createFigure sets the background colour, opacity and empty-gallery
 * bitmap once, passing false to each setter. refreshVisuals resolves the empty-gallery text,
 * pushes it with the layout bounds, and rebuilds the image only when a setter returns true.
 * propertyChange sends each named property to the matching setter and then calls refreshVisuals.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.GalleryFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Gallery;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;

/**
 * Gallery Part class
 * 
 */
public class GalleryPart extends OspAbstractEditPart
{
	@Override
	protected IFigure createFigure()
	{
		// The model must be a Gallery; any other model type fails this cast.
		Gallery gallery = (Gallery)getModel();
		GalleryFigure figure = new GalleryFigure( gallery.getTagKey() );
		this.figure = figure;
		
		figure.setBackgroundColor( OspResourceManager.formatRGB( gallery.getBGColor() ), false );
		figure.setOpacity( gallery.getBGColorTransparency(), false );
		figure.setEmptyBitmap( gallery.getBitmapPathOfEmptyGallery(), false );
		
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
		GalleryFigure figure = (GalleryFigure)getFigure();
		Gallery gallery = (Gallery)getModel();
		OspUIString strTable = getString( gallery );
		boolean isRepaint = false;
		
		String strText = gallery.getTextOfEmptyGallery();
		
		// Text that contains "::" is used as a string-table key. Every "::" is removed before the
		// lookup, so "::EmptyMsg" looks up "EmptyMsg". If the table has no entry, or an empty one,
		// the raw text is shown with its colons.
		if( strTable != null && strText != null && strText.indexOf( "::" ) >= 0 )
		{
			String strInfo = strTable.getText( strText.replace( "::", "" ) );
			
			if( strInfo != null && !strInfo.isEmpty() )
				strText = strInfo;
		}

		// The boolean results are OR-ed, so fireCreateImage runs at most once, and only if the
		// text or the layout setter returned true.
		isRepaint |= figure.setText( strText, false );
		Layout layout = gallery.getLayout();
		Rectangle rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		isRepaint |= figure.setLayout( rect, false );
		
		if( isRepaint )	figure.fireCreateImage();
	}

	@Override
	public List<FrameNode> getModelChildren()
	{
		// Returns a new empty list on every call, so a gallery never gets child edit parts.
		return new ArrayList<FrameNode>();
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		GalleryFigure figure = (GalleryFigure)getFigure();
		Gallery gallery = (Gallery)getModel();

		// The superclass sees every event first; names not matched below get no extra handling
		// here.
		super.propertyChange( evt );
		
		if( evt.getPropertyName().equals( "CustomClass" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Text Of Empty Gallery" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BackgroundColor" ) )
		{
			// Colour and bitmap are pushed directly because refreshVisuals only updates text and
			// layout.
			figure.setBackgroundColor( OspResourceManager.formatRGB( gallery.getBGColor() ) );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Bitmap Path Of Empty List" ) )
		{
			figure.setEmptyBitmap( gallery.getBitmapPathOfEmptyGallery() );
			refreshVisuals();
		}
	}
}
