/*
 * Shows one FooterItem as a FooterItemFigure built around its parent Footer. createFigure fixes
 * the item's index, size, footer style and icon. refreshVisuals resolves the label text and copies
 * the item text color, item color and opacity from the parent header/footer. It then applies the
 * text, icon and bounds, rebuilding the figure image once if any setter returned true.
 * propertyChange refreshes on "Layout", "Text" and "normalIconPath" and does not pass events to
 * the superclass.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.FooterItemFigure;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

public class FooterItemPart extends OspAbstractEditPart {

	protected IFigure createFigure() {

		FooterItemFigure figure;
		FooterItem model = (FooterItem) this.getModel( );
		
		// The model's parent must be a Footer for this cast to succeed.
		figure = new FooterItemFigure ((Footer)model.getParent());
		this.figure = figure;
		
		figure.setIndexSize( model.getIndex(),  model.getSize( ));
		figure.setFooterStyle(model.getFooterStyle());

		figure.setNormalIcon(model.getNormalIconPath(), false );

		return figure;
	}

	@Override
	protected void createEditPolicies() {

		installEditPolicy( EditPolicy.COMPONENT_ROLE, new OspDeletePolicy() );
	}

	protected void refreshVisuals( ) {

		Rectangle rect;
		Layout layout;

		FooterItemFigure figure = (FooterItemFigure) this.getFigure();
		FooterItem model = (FooterItem) this.getModel( );

		boolean isRepaint = false;
		String text;
		String strID;
		OspUIString string = getString(model);
		
		text = model.getText( );
		// Same "::" string-ID lookup as the other parts: "::IDS_OK" looks up "IDS_OK". The raw
		// text is used when the lookup is null or empty, or when there is no string table.
		if ( string != null && text != null && text.indexOf("::") >= 0 ) {
			strID = text.replace("::", "");
			text = string.getText(strID);
			if (text == null || text.isEmpty()) text = model.getText( );
		}

		// Item colors come from the parent header/footer
		FrameNode parent = model.getParent();
		if ( parent instanceof HeaderFooter )
		{
			String color = ((HeaderFooter)parent).getNormalItemTextColor();
			// "Default" yields white text; any other value is parsed by formatRGB. When the parent
			// is not a HeaderFooter, none of these three settings is touched.
			if (color.equals("Default"))
				isRepaint |= figure.setForegroundColor(ColorConstants.white, false);
			else
				isRepaint |= figure.setForegroundColor(OspResourceManager.formatRGB(color), false);

			color = ((HeaderFooter)parent).getNormalItemColor();
			isRepaint |= figure.setBackColor(OspResourceManager.formatRGB(color), false);
			isRepaint |= figure.setOpacity(((HeaderFooter)parent).getNormalItemColorOpacity(), false);
		}
		
		isRepaint |= figure.setText( text, false );
		isRepaint |= figure.setNormalIcon(model.getNormalIconPath(), false );

		layout = model.getLayout( );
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
