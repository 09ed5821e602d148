/*
 * Shows the footer's "more" button with the same FooterItemFigure used for ordinary footer items.
 * createFigure sets the index, size and style, plus the parent's item text color, item color and
 * opacity. refreshVisuals marks the figure as a more-button with the model's expand state, then
 * re-applies background, opacity and bounds. Selecting the button alone as primary flips the
 * model's expand flag; if other parts are selected at the same time, it deselects itself instead.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.figure.FooterItemFigure;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterMoreButton;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.SelectionManager;
import org.eclipse.swt.graphics.Color;

public class FooterMoreButtonPart extends OspAbstractEditPart {
	
	protected IFigure createFigure() {

		FooterItemFigure figure;
		FooterMoreButton model = (FooterMoreButton) this.getModel( );
		
		figure = new FooterItemFigure ((Footer)model.getParent());
		this.figure = figure;
		
		figure.setIndexSize( model.getIndex(),  model.getSize( ));
		figure.setFooterStyle(model.getFooterStyle());

		// Initial foreground/background colors come from the parent header/footer
		FrameNode parent = model.getParent();
		if ( parent instanceof HeaderFooter )
		{
			String color = ((HeaderFooter)parent).getNormalItemTextColor();
			// "Default" becomes white, built as a new SWT Color. Text color is set only here,
			// because refreshVisuals reads only the parent's item color and opacity.
			if (color.equals("Default"))
				figure.setForegroundColor(new Color(null, 255, 255, 255), false);
			else
				figure.setForegroundColor(OspResourceManager.formatRGB(color), false);

			color = ((HeaderFooter)parent).getNormalItemColor();
			figure.setBackColor(OspResourceManager.formatRGB(color), false);
			figure.setOpacity(((HeaderFooter)parent).getNormalItemColorOpacity(), false);
		}
		
		return figure;
	}

	protected void refreshVisuals( ) {

		Rectangle rect;
		Layout layout;

		FooterItemFigure figure = (FooterItemFigure) this.getFigure();
		FooterMoreButton model = (FooterMoreButton) this.getModel( );

		boolean isRepaint = false;

		// setIsMore sits outside the isRepaint tally, so only background, opacity or bounds
		// results decide whether fireCreateImage runs.
		figure.setIsMore( true, model.isExpand() );	
		
		// Background color comes from the parent header/footer
		FrameNode parent = model.getParent();
		if ( parent instanceof HeaderFooter )
		{
			String color = ((HeaderFooter)parent).getNormalItemColor();
			isRepaint |= figure.setBackColor(OspResourceManager.formatRGB(color), false);
			isRepaint |= figure.setOpacity(((HeaderFooter)parent).getNormalItemColorOpacity(), false);
		}

		layout = model.getLayout( );
		rect = new Rectangle( layout.x, layout.y, layout.width, layout.height );
		
		isRepaint |= figure.setLayout( rect, false );
		
		if ( isRepaint ) {
			figure.fireCreateImage( );
		}

	}

	public void setSelected( int value ) {
		// A primary selection made while more than one part is selected is refused. The part
		// removes itself from the viewer selection and returns without calling super, which keeps
		// the button out of multi-selections.
		if ( value == SELECTED_PRIMARY &&
				this.getViewer( ).getSelectedEditParts( ).size( ) > 1 ) {
			SelectionManager selectionManager = this.getViewer( )
					.getSelectionManager( );
			selectionManager.deselect( this );
			return;
		}
		else {
			super.setSelected( value );
			if ( value == SELECTED_PRIMARY ) {
				FooterMoreButton model = (FooterMoreButton) this.getModel( );
			
				// Each accepted primary selection toggles the expand flag: false becomes true on
				// the first selection and false again on the next.
				model.setIsExpand(!model.isExpand());
			}
		}
	}
	
	@Override
	public List<FrameNode> getModelChildren( ) {

		return new ArrayList<FrameNode>( );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt ) {

		// Reacts only to "Layout", "Text" and "normalIconPath", each by calling refreshVisuals;
		// the superclass is not called.
		if ( evt.getPropertyName( ).equals( "Layout" ) ) {

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "Text" ) ) {

			this.refreshVisuals( );
		}
		else if ( evt.getPropertyName( ).equals( "normalIconPath" ) ) {

			this.refreshVisuals( );
		}		
	}
}
