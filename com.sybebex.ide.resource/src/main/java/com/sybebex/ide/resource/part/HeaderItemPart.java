/*
 * Links a HeaderItem model to a HeaderItemFigure built from the item's parent Header. createFigure
 * sets size, index, background bitmap and icon. refreshVisuals resolves the item text and, when
 * the parent is a HeaderFooter, takes the text colour, item colour and opacity from it. It then
 * applies the layout bounds and rebuilds the image once if any setter returned true.
 * propertyChange reacts to four property names only.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.HeaderItemFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.model.HeaderItem;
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
 * Header Item Part class
 * 
 */
public class HeaderItemPart extends OspAbstractEditPart
{	
	@Override
	protected IFigure createFigure()
	{
		HeaderItem headerItem = (HeaderItem)getModel();
		// The item's parent must be a Header, or this cast fails.
		HeaderItemFigure figure = new HeaderItemFigure( (Header)headerItem.getParent() );
		this.figure = figure;

		// Size and index are taken from the model once here and are not updated again in this
		// class.
		figure.setSizeIndex( headerItem.getSize(), headerItem.getIndex() );
		figure.setNormalBGBitmap( headerItem.getNormalBGBitmapPath(), false );
		figure.setTitleIcon( headerItem.getNormalItemIconPath(), false );
		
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
		HeaderItemFigure figure = (HeaderItemFigure)getFigure();
		HeaderItem headerItem = (HeaderItem)getModel();
		boolean isRepaint = false;
		
		OspUIString strTable = getString( headerItem );
		String strText = headerItem.getText();
		
		// An item text that contains "::" is looked up with every "::" removed. The original text
		// is kept if the lookup gives null or "".
		if( strTable != null && strText != null && strText.indexOf( "::" ) >= 0 )
		{
			String strInfo = strTable.getText( strText.replace( "::", "" ) );
			
			if( strInfo != null && !strInfo.isEmpty() )
				strText = strInfo;
		}

		isRepaint |= figure.setText( strText, false );
		
		// Colour settings live on the parent, so an item under a parent that is not a HeaderFooter
		// keeps whatever colours its figure already has.
		Object obj = headerItem.getParent();
		
		if( obj instanceof HeaderFooter )
		{
			HeaderFooter headerFooter = (HeaderFooter)obj;
			String strColor = headerFooter.getNormalItemTextColor();
			
			// "Default" maps to white (255, 255, 255); any other value is parsed by formatRGB.
			if( strColor.equals( "Default" ) )
				isRepaint |= figure.setForegroundColor( new Color( null, 255, 255, 255 ), false );
			else
				isRepaint |= figure.setForegroundColor( OspResourceManager.formatRGB( strColor ), false );
			
			strColor = headerFooter.getNormalItemColor();
			isRepaint |= figure.setBackColor( OspResourceManager.formatRGB( strColor ), false );
			// Colour, opacity, text and layout results are all OR-ed into isRepaint, so one change
			// is enough to rebuild the image.
			isRepaint |= figure.setOpacity( headerFooter.getNormalItemColorOpacity(), false );
		}

		Layout layout = headerItem.getLayout();
		Rectangle rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		isRepaint |= figure.setLayout( rect, false );
		
		if( isRepaint ) figure.fireCreateImage();
	}

	@Override
	public List<FrameNode> getModelChildren()
	{
		// A new empty list on every call, so the item has no child parts.
		return new ArrayList<FrameNode>();
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		HeaderItemFigure figure = (HeaderItemFigure)getFigure();
		HeaderItem headerItem = (HeaderItem)getModel();
		
		// Only these four names are handled. Any other event, including parent colour changes, is
		// ignored here.
		if( evt.getPropertyName().equals( "Layout" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Text" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "NormalBGBitmapPath" ) )
		{
			// The bitmap and the icon are pushed directly because refreshVisuals does not set
			// them.
			figure.setNormalBGBitmap( headerItem.getNormalBGBitmapPath() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Normal Item IconPath" ) )
		{
			figure.setTitleIcon( headerItem.getNormalItemIconPath() );
			refreshVisuals();
		}
	}	
}
