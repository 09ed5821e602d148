/*
 * Edit part for a Form's Footer, whose children are header/footer item parts. createFigure sets
 * the footer style, the translucency taken from the parent Form, and the background color, opacity
 * and bitmap. refreshVisuals applies the bounds and the button and item colors and opacities.
 * propertyChange rebuilds the child parts on add, remove and style events, and re-applies single
 * values for background, opacity, bitmap and translucency. getCommand sends bounds changes
 * involving controls other than items up to the parent part.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.editpolicies.OspHighlightEditPolicy;
import com.sybebex.ide.resource.editpolicies.OspItemSetLayoutPolicy;
import com.sybebex.ide.resource.figure.FooterFigure;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Color;

public class FooterPart extends OspAbstractEditPart {

	protected IFigure createFigure() {

		FooterFigure figure;
		Footer model = (Footer) this.getModel( );
		// The model's parent must be a Form; its translucent-footer setting is read below.
		Form parent =  (Form) model.getParent();

	
		figure = new FooterFigure (model.getTagKey());
		this.figure = figure; 
		
		// getFooterStyle() indexes FrameConst.cszFooterStyle and getTranslucentFooter() indexes
		// FrameConst.BOOL, so both must be valid positions in those arrays.
		figure.setFooterStyle(FrameConst.cszFooterStyle[model.getFooterStyle()]);
		figure.setTranslucent(FrameConst.BOOL[parent.getTranslucentFooter()], false);

		figure.setBackColor(OspResourceManager.formatRGB(model.getHeaderColor()), false);
		figure.setOpacity(model.getHeaderColorOpacity(), false);
		figure.setBGBitmap(model.getNormalBGBitmapPath(),false);

		return figure;
	}

	@Override
	protected void createEditPolicies() {

		installEditPolicy( EditPolicy.COMPONENT_ROLE, new OspDeletePolicy() );
		// Besides delete, the part takes layout and container roles, since it holds child item
		// parts.
		installEditPolicy( EditPolicy.LAYOUT_ROLE, new OspItemSetLayoutPolicy() );
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new OspHighlightEditPolicy());
	}

	protected void refreshVisuals( ) {

		Rectangle rect;
		Layout layout;

		FooterFigure figure = (FooterFigure) this.getFigure();
		Footer model = (Footer) this.getModel( );

		boolean isRepaint = false;
		
		layout = model.getLayout( );
		rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		
		// Only the bounds result feeds isRepaint. The button and item color setters below are not
		// tracked, so a color-only refresh does not call fireCreateImage from here.
		isRepaint |= figure.setLayout( rect, false );		
	
		String color = model.getNormalButtonTextColor();
		// "Default" means white, for both button and item text; any other value is parsed by
		// formatRGB.
		if (color.equals("Default"))
			figure.setButtonTextColor(ColorConstants.white);
		else
			figure.setButtonTextColor(OspResourceManager.formatRGB(color));

		color = model.getNormalButtonColor();		
		figure.setButtonColor(OspResourceManager.formatRGB(color));

		figure.setButtonOpacity(model.getNormalButtonColorOpacity());
	
		color = model.getNormalItemTextColor();
		if (color.equals("Default"))
			figure.setItemTextColor(ColorConstants.white);
		else
			figure.setItemTextColor(OspResourceManager.formatRGB(color));

		color = model.getNormalItemColor();		
		figure.setItemColor(OspResourceManager.formatRGB(color));

		figure.setItemOpacity(model.getNormalItemColorOpacity());
		
		if ( isRepaint ) {
			figure.fireCreateImage( );
		}
	}

	@Override
	public List<FrameNode> getModelChildren( ) {

		// Children come from the model's child array, so refreshChildren after "AddChild" or
		// "RemoveChild" brings the child parts in line with that array.
		return (( Footer )getModel( )).getChildrenArray( );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		FooterFigure figure = (FooterFigure) this.getFigure();
		Footer model = (Footer) this.getModel( );

		if ( evt.getPropertyName( ).equals( "AddChild" )
				|| evt.getPropertyName( ).equals( "RemoveChild" ) ) {

			this.refreshChildren( );
		}
		else if (evt.getPropertyName( ).equals( "Footer Style" )) {
			// The event's new value goes to the figure unchanged, and the children are refreshed
			// after the style switch.
			figure.setFooterStyle(evt.getNewValue( ));
			this.refreshChildren( );
		}
		else if ( evt.getPropertyName( ).equals( "Rename" )
				|| evt.getPropertyName( ).equals( "Layout" ) ) {
	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "BGBitmapPath" ) ) {
			
			figure.setBGBitmap(model.getNormalBGBitmapPath());	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "HeaderColor" ) ) {
			
			figure.setBackColor(OspResourceManager.formatRGB(model.getHeaderColor()));	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "HeaderColorOpacity" ) ) {
			
			figure.setOpacity(model.getHeaderColorOpacity());	
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "translucentFooter" ) ) {
			
			// Translucency is applied from the event value without calling refreshVisuals.
			figure.setTranslucent(evt.getNewValue( ));	
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Button Text Color" ) ) {
			
			// The button and item branches only refresh, because refreshVisuals re-reads all six
			// of those values from the model on every call.
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Button Color" ) ) {
			
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Button Color Opacity" ) ) {
			
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Item Text Color" ) ) {
			
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Item Color" ) ) {
			
			this.refreshVisuals( );
		}		
		else if ( evt.getPropertyName( ).equals( "Normal Item Color Opacity" ) ) {
			
			this.refreshVisuals( );
		}		
	}
		
	@Override
	public Command getCommand( Request request ) {

		// For a ChangeBoundsRequest that moves any non-item control, the parent part's command is
		// returned instead of this part's; all other requests go to the superclass.
		if ( request instanceof ChangeBoundsRequest ) {
			List<?> parts = ( (ChangeBoundsRequest) request ).getEditParts( );
			if ( this.isFrameRequest(parts) ) {
				return this.getParent( ).getCommand( request );
			}

		}
		return super.getCommand( request );
	}
		
	// True if any moved part is a control other than a header/footer item
	private boolean isFrameRequest(List<?> parts) {
		// A null or empty list gives false. Entries that are not OspAbstractEditPart are skipped,
		// as are the five item part types; for example, two FooterItemParts plus one other control
		// part return true on reaching the control.
		if ( parts == null ) return false;
		Iterator<?> iterator = parts.iterator( );
		while ( iterator.hasNext( ) ) {
			Object part = iterator.next( );
			if ( part instanceof OspAbstractEditPart ) {
				if ( part instanceof HeaderItemPart
						|| part instanceof BackButtonPart
						|| part instanceof ButtonItemPart
						|| part instanceof FooterItemPart
						|| part instanceof FooterMoreButtonPart)
					continue;
				
				return true;
			}
		}
		return false;
	}
}
