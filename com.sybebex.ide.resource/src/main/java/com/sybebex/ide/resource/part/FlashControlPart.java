/*
 * Binds a Flash model to a FlashControlFigure. createFigure sets the background color and opacity
 * once. refreshVisuals re-applies the opacity and the model bounds, and asks the figure to rebuild
 * its image only when one of those setters returns true. Background color changes reach the figure
 * only through the "NormalBGColor" event in propertyChange, which runs after the superclass has
 * handled the event.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.FlashControlFigure;
import com.sybebex.ide.resource.model.Flash;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;

public class FlashControlPart extends OspAbstractEditPart {

	protected IFigure createFigure() {

		FlashControlFigure figure;
		Flash model = (Flash) this.getModel( );
		
		figure = new FlashControlFigure (model.getTagKey());
		this.figure = figure;
		
		figure.setBackgroundColor(OspResourceManager.formatRGB(model.getBGColor()), false);
		figure.setOpacity(model.getBGColorTransparency(), false);

		return figure;
	}

	@Override
	protected void createEditPolicies() {

		installEditPolicy( EditPolicy.COMPONENT_ROLE, new OspDeletePolicy() );
	}

	protected void refreshVisuals( ) {

		Rectangle rect;
		Layout layout;

		FlashControlFigure figure = (FlashControlFigure) this.getFigure();
		Flash model = (Flash) this.getModel( );

		boolean isRepaint = false;

		// Opacity is read again on every refresh, which is why the "BackgroundOpacity" event needs
		// nothing beyond refreshVisuals.
		isRepaint |= figure.setOpacity(model.getBGColorTransparency(), false);

		layout = model.getLayout( );
		rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		
		isRepaint |= figure.setLayout( rect, false );

		if ( isRepaint ) {
			figure.fireCreateImage( );
		}
	}

	@Override
	public List<FrameNode> getModelChildren( ) {

		// Returns a new empty list on each call, so this part never gets child parts.
		return new ArrayList<FrameNode>( );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		Flash model = (Flash) this.getModel( );

		super.propertyChange( evt );

		if ( evt.getPropertyName( ).equals( "CustomClass" ) ) {

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "NormalBGColor" ) ) {

			// The figure field inherited from the base part is used here; the color string is
			// converted by formatRGB, then refreshVisuals re-applies opacity and bounds.
			figure.setBackgroundColor(OspResourceManager.formatRGB(model.getBGColor()));	
			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "BackgroundOpacity" ) ) {

			this.refreshVisuals( );
		}
	}
}
