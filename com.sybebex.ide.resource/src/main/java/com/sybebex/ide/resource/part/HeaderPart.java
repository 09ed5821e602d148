/*
 * Edit part for a Form's Header: it builds a HeaderFigure, keeps it in step with the model, and
 * owns the header's child item parts. createFigure sets the icon, translucency, colours, opacity
 * and background bitmap, reading translucency from the parent Form. refreshVisuals resolves the
 * title and description text through the string table, applies bounds, and reapplies the button
 * and item colours on every call. propertyChange dispatches on property names; adding or removing
 * a child rebuilds the image and the child parts. getCommand sends move and resize requests up to
 * the parent unless every part in the request is an item-type part.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspHighlightEditPolicy;
import com.sybebex.ide.resource.editpolicies.OspItemSetLayoutPolicy;
import com.sybebex.ide.resource.figure.HeaderFigure;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Color;

/**
 * Header Part class
 * 
 */
public class HeaderPart extends OspAbstractEditPart
{
	@Override
	protected void createEditPolicies()
	{
		installEditPolicy( EditPolicy.COMPONENT_ROLE, new OspDeletePolicy() );
		// The layout policy handles requests aimed at child items; the container policy is
		// installed in the container role.
		installEditPolicy( EditPolicy.LAYOUT_ROLE, new OspItemSetLayoutPolicy() );
		installEditPolicy( EditPolicy.CONTAINER_ROLE, new OspHighlightEditPolicy() );
	}

	@Override
	protected IFigure createFigure()
	{
		Header header = (Header)getModel();
		// The header's parent must be a Form; its translucency value is used as an index into
		// FrameConst.BOOL.
		Form form = (Form)header.getParent();
		HeaderFigure figure = new HeaderFigure( header.getTagKey() );
		this.figure = figure;
		
		figure.setTitleIcon( header.getTitleIconPath(), false );
		figure.setTranslucent( FrameConst.BOOL[form.getTranslucentHeader()], false );

		// A title colour of "Default" means white; any other value is parsed by formatRGB.
		if( header.getTitleTextColor().equals( "Default" ) )
			figure.setForegroundColor( new Color( null, 255, 255, 255 ), false );
		else
			figure.setForegroundColor( OspResourceManager.formatRGB( header.getTitleTextColor() ), false );
		
		figure.setDescriptionTextColor( OspResourceManager.formatRGB( header.getButtonDescriptionTextColor() ), false );
		figure.setBackColor( OspResourceManager.formatRGB( header.getHeaderColor() ), false );
		figure.setOpacity( header.getHeaderColorOpacity(), false );
		figure.setBGBitmap( header.getNormalBGBitmapPath(), false );
		
		return figure;
	}
	
	@Override
	protected void refreshVisuals()
	{
		HeaderFigure figure = (HeaderFigure)getFigure();
		Header header = (Header)getModel();
		boolean isRepaint = false;
		
		OspUIString strTable = getString( header );
		String strText = header.getHeaderTitleText();
		
		// Title and description are resolved separately with the same rule: when the text contains
		// "::", every "::" is removed and the result is looked up. A missing or empty entry keeps
		// the raw text.
		if( strTable != null && strText != null && strText.indexOf( "::" ) >= 0 )
		{
			String strInfo = strTable.getText( strText.replace( "::", "" ) );
			
			if( strInfo != null && !strInfo.isEmpty() )
				strText = strInfo;
		}

		isRepaint |= figure.setTitleText( strText, false );

		strText = header.getDescriptionText();
		
		if( strTable != null && strText != null && strText.indexOf( "::" ) >= 0 )
		{
			String strInfo = strTable.getText( strText.replace( "::", "" ) );
			
			if( strInfo != null && !strInfo.isEmpty() )
				strText = strInfo;
		}
		
		isRepaint |= figure.setDescription( strText, false );

		Layout layout = header.getLayout();
		// Only the title, description and layout results feed isRepaint.
		isRepaint |= figure.setLayout( new Rectangle( layout.x, layout.y, layout.width, layout.height ), false );
		
		String strColor;
		
		// These button and item colour setters run on every refresh without the false argument.
		// Their results are not OR-ed into isRepaint, so they never trigger fireCreateImage
		// themselves.
		strColor = header.getNormalButtonTextColor();
		
		if( strColor.equals( "Default" ) )
			figure.setButtonTextColor( new Color( null, 255, 255, 255 ) );
		else
			figure.setButtonTextColor( OspResourceManager.formatRGB( strColor ) );
		
		strColor = header.getNormalButtonColor();
		figure.setButtonColor( OspResourceManager.formatRGB( strColor ) );
		
		figure.setButtonOpacity( header.getNormalButtonColorOpacity() );
		
		strColor = header.getNormalItemTextColor();
		
		if( strColor.equals( "Default" ) )
			figure.setItemTextColor( new Color( null, 255, 255, 255 ) );
		else
			figure.setItemTextColor( OspResourceManager.formatRGB( strColor ) );
		
		strColor = header.getNormalItemColor();
		figure.setItemColor( OspResourceManager.formatRGB( strColor ) );
		
		figure.setItemOpacity( header.getNormalItemColorOpacity() );
		
		if( isRepaint )	figure.fireCreateImage();
	}
	
	@Override
	public List<FrameNode> getModelChildren()
	{
		// Children come from the model, so refreshChildren creates or removes edit parts to match
		// getChildrenArray.
		return ((Header)getModel()).getChildrenArray();
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		HeaderFigure figure = (HeaderFigure)getFigure();
		Header header = (Header)getModel();
		
		// The image is rebuilt and repainted before refreshChildren brings the child parts in line
		// with the model.
		if( evt.getPropertyName().equals( "AddChild" ) || evt.getPropertyName().equals( "RemoveChild" ) )
		{
			figure.createImage();
			figure.repaint();
			refreshChildren();
		}
		else if( evt.getPropertyName().equals( "Layout" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "RemoveChild" ) )
		{
			figure.createImage();
			figure.repaint();
			refreshChildren();
		}
		else if( evt.getPropertyName().equals( "CustomClass" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "HeaderTitleText" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "HeaderTitleTextColor" ) )
		{
			if( header.getTitleTextColor().equals( "Default" ) )
				figure.setForegroundColor( new Color( null, 255, 255, 255 ) );
			else
				figure.setForegroundColor( OspResourceManager.formatRGB( header.getTitleTextColor() ) );
			
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "TitleIconPath" ) )
		{
			figure.setTitleIcon( header.getTitleIconPath() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "DescriptionText" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "DescriptionTextColor" ) )
		{
			figure.setDescriptionTextColor( OspResourceManager.formatRGB( header.getButtonDescriptionTextColor() ) );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "BGBitmapPath" ) )
		{
			figure.setBGBitmap( header.getNormalBGBitmapPath() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "HeaderColor" ) )
		{
			figure.setBackColor( OspResourceManager.formatRGB( header.getHeaderColor() ) );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "HeaderColorOpacity" ) )
		{
			figure.setOpacity( header.getHeaderColorOpacity() );
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "translucentHeader" ) )
		{
			// The event's new value goes straight to the figure, with no refreshVisuals call.
			figure.setTranslucent( evt.getNewValue() );
		}
		else if( evt.getPropertyName().equals( "Normal Button Text Color" ) )
		{
			// Button and item colour changes need no setter here because refreshVisuals reapplies
			// all six of those settings.
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Normal Button Color" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Normal Button Color Opacity" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Normal Item Text Color" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Normal Item Color" ) )
		{
			refreshVisuals();
		}
		else if( evt.getPropertyName().equals( "Normal Item Color Opacity" ) )
		{
			refreshVisuals();
		}
	}
	
	@Override
	public Command getCommand( Request request )
	{
		// Only ChangeBoundsRequests (moves and resizes) are checked; every other request type uses
		// the default handling.
		if( request instanceof ChangeBoundsRequest )
		{
			List<?> parts = ((ChangeBoundsRequest)request).getEditParts();

			// Example: dragging the header itself puts a HeaderPart in the list, so the parent
			// Form part builds the command. Dragging only a HeaderItemPart keeps it here.
			if( isFrameRequest( parts ) )
				return getParent().getCommand( request );
		}

		return super.getCommand( request );
	}
	
	private boolean isFrameRequest( List<?> parts )
	{
		// A null list counts as no frame request. Elements that are not OspAbstractEditPart are
		// skipped.
		if( parts == null )
			return false;

		Iterator<?> iter = parts.iterator();
		
		while ( iter.hasNext() ) 
		{
			Object part = iter.next();
			
			if( part instanceof OspAbstractEditPart )
			{
				// Returns true as soon as one part is not an item-type part; a list made only of
				// item parts returns false.
				if( !(part instanceof HeaderItemPart) &&
						!(part instanceof BackButtonPart) &&
						!(part instanceof ButtonItemPart) &&
						!(part instanceof FooterItemPart) &&
						!(part instanceof FooterMoreButtonPart) )
				return true;
			}
		}

		return false;
	}
}
