/*
 * Adapts a header or footer model node to the Eclipse properties view. One method builds the list
 * of rows, choosing read-only or editable descriptors from the node's style and current colors.
 * Another reads a row's value out of the node, turning stored color strings into RGB values. A
 * third writes an edited value back, turning RGB picks into strings and range-checking opacity
 * text. A fourth restores a row from the HEADERFOOTER_INFO defaults. The node, info, properties
 * and imageId fields come from OspNodePropertySource, and the four methods are tied together only
 * by matching id strings.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.resinfo.HEADERFOOTER_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Each property id is a literal string repeated in all four methods. Some are camel case
 * ("HighlightedItemColor") and some contain spaces ("Normal Item Color"), so a new or renamed id
 * must be spelled identically in each method, or the row will show no value and ignore edits.
 */
public class OspHeaderFooterPropertySource extends OspNodePropertySource {

	/**
	 * The node is kept by the superclass, and every method here casts it back to HeaderFooter, so
	 * passing that type is what keeps those casts from failing.
	 */
	public OspHeaderFooterPropertySource(HeaderFooter node) {
		super(node);
	}

	/**
	 * Replaces the inherited list with a new empty one each time, so rows from an earlier build
	 * are dropped rather than duplicated, then fills it through the overload below.
	 */
	@Override
	protected void initDescriptor() {
		// The field is assigned before the fill, so the overload's parameter and the field name
		// the same list while it is being filled.
		properties = new ArrayList<IPropertyDescriptor>();
		this.initDescriptor(properties);
	}
	
	/**
	 * Appends one descriptor per property, in display order, to the given list. Which class each
	 * row gets depends on the node when this runs: a plain PropertyDescriptor has no cell editor
	 * in Eclipse and shows as read-only, ResourceColorPropertyDescriptor opens a color picker, and
	 * TextPropertyDescriptor takes typed text. Rows left out entirely are simply absent from the
	 * sheet, even though getPropertyValue still answers for their ids.
	 */
	protected void initDescriptor(ArrayList<IPropertyDescriptor> properties) {
		
		// A local copy of the cast node, used by every style and color check below.
		HeaderFooter node = (HeaderFooter) this.node;		
		// One variable is reused for every row. Each block assigns a new descriptor to it and adds
		// that descriptor to the list, so a block must finish with its add before the next
		// assignment.
		PropertyDescriptor descriptor = null;
		
		//  Color Setting
		if( node instanceof Header && ( (Header)node ).getHeaderStyle() ==  0 ) {
			// Highlighted Item Color Property 
			descriptor = new PropertyDescriptor("HighlightedItemColor",				"Highlighted Item Color");
			// "Property Disable" is the description text given to each row that is shown read-only
			// in this method, so the user can see why the value cannot be edited.
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Highlighted Item Text Color Property 
			descriptor = new PropertyDescriptor("Highlighted Item Text Color",		"Highlighted Item Text Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Normal Item Color Property 
			descriptor = new PropertyDescriptor("Normal Item Color",				"Normal Item Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Normal Item Text Color Property 
			descriptor = new PropertyDescriptor("Normal Item Text Color",			"Normal Item Text Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Pressed Item Color Property 
			descriptor = new PropertyDescriptor("Pressed Item Color",				"Pressed Item Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Pressed Item Text Color Property 
			descriptor = new PropertyDescriptor("Pressed Item Text Color",			"Pressed Item Text Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Disabled Item Color Property 
			descriptor = new ResourceColorPropertyDescriptor("DisabledItemColor",   "Disabled Item Color");
			// This is the only item color row left editable for a Header of style 0; the other six
			// item color rows above are read-only.
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
		} else if ( node instanceof Footer && ( (Footer)node ).getFooterStyle() ==  1 ) {
			// Disabled Item Color Property 
			descriptor = new PropertyDescriptor("DisabledItemColor",				"Disabled Item Color");
			// For a Footer of style 1, four item color rows are read-only, and the three item text
			// color rows (highlighted, normal, pressed) are not added at all. Any other node, such
			// as a Header whose style is not 0 or a Footer whose style is not 1, falls through to
			// the fully editable set below.
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			// Highlighted Item Color Property 
			descriptor = new PropertyDescriptor("HighlightedItemColor",				"Highlighted Item Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Normal Item Color Property 
			descriptor = new PropertyDescriptor("Normal Item Color",				"Normal Item Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Pressed Item Color Property 
			descriptor = new PropertyDescriptor("Pressed Item Color",				"Pressed Item Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

		} else {
			// Highlighted Item Color Property 
			descriptor = new ResourceColorPropertyDescriptor("HighlightedItemColor",	"Highlighted Item Color");
			// The default case makes all seven item color and text color rows editable color
			// pickers.
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Highlighted Item Text Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Highlighted Item Text Color", "Highlighted Item Text Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Normal Item Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Normal Item Color",		"Normal Item Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Normal Item Text Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Normal Item Text Color",	"Normal Item Text Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Pressed Item Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Pressed Item Color",		"Pressed Item Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			// Pressed Item Text Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Pressed Item Text Color",	"Pressed Item Text Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			// Disabled Item Color Property 
			descriptor = new ResourceColorPropertyDescriptor("DisabledItemColor",   	"Disabled Item Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
		}
		

		// The selected item rows are decided separately, and the Header test differs from the one
		// above (not 1 here, 0 there). Tracing it: a Header of style 0 gets both selected rows
		// read-only, style 1 gets them editable, and style 2 gets editable item colors above but
		// read-only selected rows here.
		if( node instanceof Header && ( (Header)node ).getHeaderStyle() !=  1 ) {
			// Selected Item Color Property 
			descriptor = new PropertyDescriptor("Selected Item Color",		"Selected Item Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Selected Item Text Color Property 
			descriptor = new PropertyDescriptor("Selected Item Text Color",	"Selected Item Text Color");
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
		} else if ( node instanceof Footer && ( (Footer)node ).getFooterStyle() ==  1 ) {
			// Selected Item Color Property 
			descriptor = new PropertyDescriptor("Selected Item Color",		"Selected Item Color");
			// A Footer of style 1 shows Selected Item Color read-only and has no Selected Item
			// Text Color row, matching its missing text color rows above.
			descriptor.setDescription("Property Disable");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

		} else {
			// Selected Item Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Selected Item Color",		"Selected Item Color");
			// A Header of style 1, a Footer of any style but 1, or any other HeaderFooter gets
			// both selected item rows as editable color pickers.
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			// Selected Item Text Color Property 
			descriptor = new ResourceColorPropertyDescriptor("Selected Item Text Color","Selected Item Text Color");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
		}
		
		
		// Highlighted Item Color Opacity Property 
		if( !node.isWQVGA() && node.getHighlightedItemColor() != null && !node.getHighlightedItemColor().equals("Default")){
			// An opacity row is editable text only if the node is not WQVGA and the matching color
			// is set to something other than "Default". For example, HighlightedItemColor
			// "Default" or null gives a read-only row. The test reads the color at build time, so
			// the row's editability follows the color only when the list is built again.
			descriptor = new TextPropertyDescriptor("HighlightedItemColorOpacity",	"Highlighted Item Color Opacity [0% ~ 100%]");
		}else {
			// The read-only form uses the same id, so getPropertyValue still shows the stored
			// number in it.
			descriptor = new PropertyDescriptor("HighlightedItemColorOpacity",	"Highlighted Item Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		// Set after the if/else so both descriptor forms share the category.
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Normal Item Color Opacity Property 
		if( !node.isWQVGA() && node.getNormalItemColor() != null && !node.getNormalItemColor().equals("Default") ){
			// Same rule as the highlighted opacity row, keyed on the normal item color.
			descriptor = new TextPropertyDescriptor("Normal Item Color Opacity", "Normal Item Color Opacity [0% ~ 100%]");
		}else {
			descriptor = new PropertyDescriptor("Normal Item Color Opacity",	"Normal Item Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");		
		properties.add(descriptor);

		// Pressed Item Color Opacity Property 
		if( !node.isWQVGA() && node.getPressedItemColor() != null && !node.getPressedItemColor().equals("Default") ){
			// Here each branch sets its own category and adds its own descriptor; the result
			// matches the shared tail used by the other opacity rows.
			descriptor = new TextPropertyDescriptor("Pressed Item Color Opacity",	"Pressed Item Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
		}else {
			descriptor = new PropertyDescriptor("Pressed Item Color Opacity",	"Pressed Item Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);
		}
	
		// Selected Item Color Opacity Property 
		if( !node.isWQVGA() && node.getSelectedItemColor() != null && !node.getSelectedItemColor().equals("Default") ){
			// Same rule keyed on the selected item color. It is added whatever the style branch
			// above decided for the selected color rows themselves.
			descriptor = new TextPropertyDescriptor("Selected Item Color Opacity",	"Selected Item Color Opacity [0% ~ 100%]");
		}else {
			descriptor = new PropertyDescriptor("Selected Item Color Opacity",	"Selected Item Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Background Bitmap Path
		descriptor = new FileComboPropertyDescriptor(imageId, "BGBitmapPath",					"Background Bitmap Path");
		// The combo choices come from the inherited imageId array. setPropertyValue indexes that
		// same array when the editor returns an Integer, so the array must not change between
		// building this row and applying an edit.
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Header Color Property
		descriptor = new ResourceColorPropertyDescriptor("HeaderColor",		    "Color");
		// The header or footer's own fill color, shown under the short label "Color"; its id is
		// "HeaderColor" for both kinds of node.
		descriptor.setCategory("Properties");
		properties.add(descriptor);
	
		// Header Color Opacity Property
		if( !node.isWQVGA() && node.getHeaderColor() != null && !node.getHeaderColor().equals("Default") ) {
			// Enabled by the same WQVGA and non-"Default" rule as the item opacity rows, applied
			// to the header color.
			descriptor = new TextPropertyDescriptor("HeaderColorOpacity",		"Color Opacity [0% ~ 100%]");
		}else {
			descriptor = new PropertyDescriptor("HeaderColorOpacity",		"Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Disabled Button Color Property
		descriptor = new ResourceColorPropertyDescriptor("DisabledButtonColor",		"Disabled Button Color");
		// The button color rows are added whatever the style, unlike the item rows above.
		descriptor.setCategory("Properties");
		properties.add(descriptor);
	
		// Disabled Button Color Opacity Property
		if( !node.isWQVGA() && node.getDisabledButtonColor() != null && !node.getDisabledButtonColor().equals("Default") ) {
			// Same opacity rule, keyed on the disabled button color.
			descriptor = new TextPropertyDescriptor("DisabledButtonColorOpacity",		"Disabled Button Color Opacity [0% ~ 100%]");
		}else{
			descriptor = new PropertyDescriptor("DisabledButtonColorOpacity",		"Disabled Button Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Disabled Button Text Color Property
		descriptor = new ResourceColorPropertyDescriptor("DisabledButtonTextColor",	"Disabled Button Text Color");
		// The text color rows carry no opacity partner.
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Disabled Item Color Opacity Property
		if( !node.isWQVGA() && node.getDisabledItemColor() != null && !node.getDisabledItemColor().equals("Default") ) {
			// Keyed on the disabled item color, which may itself be a read-only row under the
			// style rules above; the opacity then stays editable if that color was already set to
			// a real value.
			descriptor = new TextPropertyDescriptor("DisabledItemColorOpacity",	"Disabled Item Color Opacity [0% ~ 100%]");
		} else {
			descriptor = new PropertyDescriptor("DisabledItemColorOpacity",	"Disabled Item Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Disabled Item Text Color Property
		descriptor = new ResourceColorPropertyDescriptor("DisabledItemTextColor",	"Disabled Item Text Color");
		// Added for every style, unlike the other item text color rows.
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Highlighted Button Color Property
		descriptor = new ResourceColorPropertyDescriptor("HighlightedButtonColor",	"Highlighted Button Color");
		// Highlighted button color, always editable.
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Highlighted Button Color Opacity Property
		if( !node.isWQVGA() && node.getHighlightedButtonColor() != null && !node.getHighlightedButtonColor().equals("Default") ) {
			// Same opacity rule, keyed on the highlighted button color.
			descriptor = new TextPropertyDescriptor("HighlightedButtonColorOpacity",	"Highlighted Button Color Opacity [0% ~ 100%]");
		} else {
			descriptor = new PropertyDescriptor("HighlightedButtonColorOpacity",	"Highlighted Button Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Highlighted Button Text Color Property
		descriptor = new ResourceColorPropertyDescriptor("HighlightedButtonTextColor",	"Highlighted Button Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Normal Button Color Property
		descriptor = new ResourceColorPropertyDescriptor("Normal Button Color",	"Normal Button Color");
		// This id uses spaces, like the other normal and pressed ids; the other three methods
		// match it in exactly this form.
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		
		// Normal Button Color Opacity Property
		if( !node.isWQVGA() && node.getNormalButtonColor() != null && !node.getNormalButtonColor().equals("Default") ) {
			// Same opacity rule, keyed on the normal button color.
			descriptor = new TextPropertyDescriptor("Normal Button Color Opacity",	"Normal Button Color Opacity [0% ~ 100%]");
		} else {
			descriptor = new PropertyDescriptor("Normal Button Color Opacity",	"Normal Button Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Normal Button Text Color Property
		descriptor = new ResourceColorPropertyDescriptor("Normal Button Text Color",	"Normal Button Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		// Pressed Button Color Property
		descriptor = new ResourceColorPropertyDescriptor("Pressed Button Color",	"Pressed Button Color");
		// Pressed button color, always editable.
		descriptor.setCategory("Properties");
		properties.add(descriptor);
	
		
		// Pressed Button Color Opacity Property
		if( !node.isWQVGA() && node.getPressedButtonColor() != null && !node.getPressedButtonColor().equals("Default") ) {
			// Same opacity rule, keyed on the pressed button color; the pressed button text color
			// row that follows ends the list.
			descriptor = new TextPropertyDescriptor("Pressed Button Color Opacity",	"Pressed Button Color Opacity [0% ~ 100%]");
		} else {
			descriptor = new PropertyDescriptor("Pressed Button Color Opacity",	"Pressed Button Color Opacity [0% ~ 100%]");
			descriptor.setDescription("Property Disable");
		}
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Pressed Button Text Color Property
		descriptor = new ResourceColorPropertyDescriptor("Pressed Button Text Color",	"Pressed Button Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);
		
		if( node instanceof Footer ) {
			( (Footer)node ).getFooterStyle();
		}
	}
	

	
	
	/**
	 * Walks the ids in turn and returns at the first match. Color rows return the string "Default"
	 * or the RGB parsed from the stored color string, matching what the color descriptors display.
	 * Opacity rows return decimal text because the editable form is a text field; for example, a
	 * stored 75 is shown as "75". An id that matches nothing returns null.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		// A local copy of the cast node for the reads below.
		HeaderFooter node = (HeaderFooter)this.node;
		// Only the file's name, not its full path, is shown in the combo cell.
		if(id.equals("BGBitmapPath")) {
			File name = node.getNormalBGBitmapPath();
			// A node without a background bitmap shows the word "None".
			if(name == null) {
				return "None";
			} else {
				return name.getName();
			}
		}
		
		// Each color id compares the stored string to "Default" before parsing, so "Default" is
		// never passed to OspResourceManager.formatRGB.
		if(id.equals("HeaderColor"))	{
			if(node.getHeaderColor().equals("Default")) {
				return "Default";
			} else {
				// formatRGB turns the stored color string back into an object whose getRGB() gives
				// the value the color descriptor displays.
				return OspResourceManager.formatRGB(node.getHeaderColor()).getRGB();
			}
		}
		// The opacity is read whether or not its row was built as editable, so a read-only opacity
		// row still shows the stored number.
		if(id.equals("HeaderColorOpacity"))			return Integer.toString( node.getHeaderColorOpacity() );
	
		if(id.equals("DisabledButtonColor"))	{
			if(node.getDisabledButtonColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getDisabledButtonColor()).getRGB();
			}
		}
		// The disabled button opacity is shown as decimal text in the same way.
		if(id.equals("DisabledButtonColorOpacity"))			return Integer.toString( node.getDisabledButtonColorOpacity() );
		if(id.equals("DisabledButtonTextColor"))	{
			if(node.getDisabledButtonTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getDisabledButtonTextColor()).getRGB();
			}
		}
		
		// DisabledItemColor is answered here whichever branch of initDescriptor built its row.
		if(id.equals("DisabledItemColor"))	{
			if(node.getDisabledItemColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getDisabledItemColor()).getRGB();
			}
		}
		// The disabled item opacity is shown as decimal text in the same way.
		if(id.equals("DisabledItemColorOpacity"))			return Integer.toString( node.getDisabledItemColorOpacity() );
		if(id.equals("DisabledItemTextColor"))		{
			if(node.getDisabledItemTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getDisabledItemTextColor()).getRGB();
			}
		}
		
		if(id.equals("HighlightedButtonColor"))	{
			if(node.getHighlightedButtonColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getHighlightedButtonColor()).getRGB();
			}
		}
		if(id.equals("HighlightedButtonColorOpacity"))			return Integer.toString( node.getHighlightedButtonColorOpacity() );
		if(id.equals("HighlightedButtonTextColor"))	{
			if(node.getHighlightedButtonTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getHighlightedButtonTextColor()).getRGB();
			}
		}
		// Answered even when the row was built as a read-only PropertyDescriptor; only editing is
		// blocked, not display.
		if(id.equals("HighlightedItemColor"))		{
			if(node.getHighlightedItemColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getHighlightedItemColor()).getRGB();
			}
		}
		if(id.equals("HighlightedItemColorOpacity"))		return Integer.toString( node.getHighlightedItemColorOpacity() );
		// Asked for with the spaced id, the same form initDescriptor used for this text color row.
		if(id.equals("Highlighted Item Text Color")){
			if(node.getHighlightedItemTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getHighlightedItemTextColor()).getRGB();
			}
		}
		// The normal button rows use spaced ids, the same form initDescriptor used.
		if(id.equals("Normal Button Color"))		{
			if(node.getNormalButtonColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getNormalButtonColor()).getRGB();
			}
		}
		if(id.equals("Normal Button Color Opacity"))		return Integer.toString( node.getNormalButtonColorOpacity() );
		if(id.equals("Normal Button Text Color")){
			if(node.getNormalButtonTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getNormalButtonTextColor()).getRGB();
			}
		}
		if(id.equals("Normal Item Color"))			{
			if(node.getNormalItemColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getNormalItemColor()).getRGB();
			}
		}
		if(id.equals("Normal Item Color Opacity"))			return Integer.toString( node.getNormalItemColorOpacity() );
		if(id.equals("Normal Item Text Color"))		{
			if(node.getNormalItemTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getNormalItemTextColor()).getRGB();
			}
		}
		if(id.equals("Pressed Button Color"))		{
			if(node.getPressedButtonColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getPressedButtonColor()).getRGB();
			}
		}
		if(id.equals("Pressed Button Color Opacity"))		return Integer.toString( node.getPressedButtonColorOpacity() );
		if(id.equals("Pressed Button Text Color"))	{
			if(node.getPressedButtonTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getPressedButtonTextColor()).getRGB();
			}
		}
		if(id.equals("Pressed Item Color"))			{
			if(node.getPressedItemColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getPressedItemColor()).getRGB();
			}
		}
		if(id.equals("Pressed Item Color Opacity"))			return Integer.toString( node.getPressedItemColorOpacity() );
		if(id.equals("Pressed Item Text Color"))		{
			if(node.getPressedItemTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getPressedItemTextColor()).getRGB();
			}
		}
		if(id.equals("Selected Item Color"))		{
			if(node.getSelectedItemColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getSelectedItemColor()).getRGB();
			}
		}
		if(id.equals("Selected Item Color Opacity"))		return Integer.toString( node.getSelectedItemColorOpacity() );
		if(id.equals("Selected Item Text Color"))	{
			if(node.getSelectedItemTextColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getSelectedItemTextColor()).getRGB();
			}
		}
		
		// Reached for ids this class does not handle, including any left out by initDescriptor.
		return null;
	}
	
	/**
	 * Restores one property from the matching field of the info object cast to HEADERFOOTER_INFO.
	 * Each id sets only its own value and returns, so resetting a color leaves its opacity
	 * unchanged. An unknown id leaves the node unchanged.
	 */
	@Override
	public void resetPropertyValue(Object id) {
		// The cast assumes the inherited info object is a HEADERFOOTER_INFO, since the default for
		// each field is read from it.
		HEADERFOOTER_INFO info = (HEADERFOOTER_INFO)this.info;
		HeaderFooter node = (HeaderFooter)this.node;
		// Passes the info field straight to setNormalBGBitmapPath, without the Integer index
		// lookup that setPropertyValue does for this id.
		if(id.equals("BGBitmapPath")) {node.setNormalBGBitmapPath(info.backgroundBitmapPath); return ; }
		// A color reset stores the info value as it is, without the RGB conversion that
		// setPropertyValue does.
		if(id.equals("HeaderColor")) {node.setHeaderColor(info.headerFooterColor); return ; }
		// The header color opacity goes through setHeaserColorOpacity, the same setter used in
		// setPropertyValue.
		if(id.equals("HeaderColorOpacity")) {node.setHeaserColorOpacity(info.headerFooterColorOpacity); return ; }
		if(id.equals("DisabledButtonColor")) {node.setDisabledButtonColor(info.disabledButtonColor); return ; }
		if(id.equals("DisabledButtonColorOpacity")) {node.setDisabledButtonColorOpacity(info.disabledButtonColorOpacity); return ; }
		if(id.equals("DisabledButtonTextColor")) {node.setDisabledButtonTextColor(info.disabledButtonTextColor); return ; }
		// The reset works for the disabled item color whatever the style rules made its row in
		// initDescriptor.
		if(id.equals("DisabledItemColor")) {node.setDisabledItemColor(info.disabledItemColor); return ; }
		if(id.equals("DisabledItemColorOpacity")) {node.setDisabledItemColorOpacity(info.disabledItemColorOpacity); return ; }
		if(id.equals("DisabledItemTextColor")) {node.setDisabledItemTextColor(info.disabledItemTextColor); return ; }
		if(id.equals("HighlightedButtonColor")) {node.setHighlightedButtonColor(info.highlightedButtonColor); return ; }
		if(id.equals("HighlightedButtonColorOpacity")) {node.setHighlightedButtonColorOpacity(info.highlightedButtonColorOpacity); return ; }
		if(id.equals("HighlightedButtonTextColor")) {node.setHighlightedButtonTextColor(info.highlightedButtonTextColor); return ; }
		if(id.equals("HighlightedItemColor")) {node.setHighlightedItemColor(info.highlightedItemColor); return ; }
		if(id.equals("HighlightedItemColorOpacity")) {node.setHighlightedItemColorOpacity(info.highlightedItemColorOpacity); return ; }
		if(id.equals("Highlighted Item Text Color")) {node.setHighlightedItemTextColor(info.highlightedItemTextColor); return ; }
		if(id.equals("Normal Button Color")) {node.setNormalButtonColor(info.normalButtonColor); return ; }
		if(id.equals("Normal Button Color Opacity")) {node.setNormalButtonColorOpacity(info.normalButtonColorOpacity); return ; }
		if(id.equals("Normal Button Text Color")) {node.setNormalButtonTextColor(info.normalButtonTextColor); return ; }
		if(id.equals("Normal Item Color")) {node.setNormalItemColor(info.normalItemColor); return ; }
		if(id.equals("Normal Item Color Opacity")) {node.setNormalItemColorOpacity(info.normalItemColorOpacity); return ; }
		if(id.equals("Normal Item Text Color")) {node.setNormalItemTextColor(info.normalItemTextColor); return ; }
		if(id.equals("Pressed Button Color")) {node.setPressedButtonColor(info.pressedButtonColor); return ; }
		if(id.equals("Pressed Button Color Opacity")) {node.setPressedButtonColorOpacity(info.pressedButtonColorOpacity); return ; }
		if(id.equals("Pressed Button Text Color")) {node.setPressedButtonTextColor(info.pressedButtonTextColor); return ; }
		if(id.equals("Pressed Item Color")) {node.setPressedItemColor(info.pressedItemColor); return ; }
		if(id.equals("Pressed Item Color Opacity")) {node.setPressedItemColorOpacity(info.pressedItemColorOpacity); return ; }
		if(id.equals("Pressed Item Text Color")) {node.setPressedItemTextColor(info.pressedItemTextColor); return ; }
		if(id.equals("Selected Item Color")) {node.setSelectedItemColor(info.selectedItemColor); return ; }
		if(id.equals("Selected Item Color Opacity")) {node.setSelectedItemColorOpacity(info.selectedItemColorOpacity); return ; }
		// The last id handled here; any id after this point falls through with no change to the
		// node.
		if(id.equals("Selected Item Text Color")) {node.setSelectedItemTextColor(info.selectedItemTextColor); return ; }		
	}
	

	/**
	 * Applies an edited value to the node after the inherited isValidate check. Color ids turn an
	 * RGB into the node's color string, or store "Default" for any other value. Opacity ids parse
	 * text and keep only 0 to 100. The bitmap id accepts either a combo index or a string. Each
	 * branch returns once it has handled its id.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		// Nothing is written when the inherited check rejects the id and value pair.
		if( !isValidate(id, value) )
			return;
		
		HeaderFooter node = (HeaderFooter)this.node;
		// The bitmap branch is the only one that uses this variable.
		String param = "";
		if(id.equals("BGBitmapPath")) {
			// An Integer is a combo selection and is turned into a name through imageId; an
			// out-of-range index would throw there. Any other value is cast to String, such as
			// text typed into the combo.
			if( value instanceof Integer )
				param = imageId[((Integer) value).intValue()];
			else
				param = (String)value;
			// This passes a String to setNormalBGBitmapPath, while resetPropertyValue passes the
			// info field for the same id.
			node.setNormalBGBitmapPath(param);
			return;
		}
		// Each color branch follows the same steps: convert an RGB, fall back to "Default", tie
		// the opacity to that choice where the color has one, then store the string.
		if(id.equals("HeaderColor"))	{
			String temp = "";
			// Any value that is not an RGB, such as the "Default" choice offered by the color
			// editor, is stored as the string "Default".
			if( value instanceof RGB) {
				// A temporary SWT Color is built with a null device only so colorToString can read
				// it.
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				// Disposed straight after the conversion so the native color resource it holds is
				// released; only the string is kept.
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			// Choosing "Default" resets the opacity to 100 before the color is stored. For
			// example, a header at 40 percent opacity that is set back to Default ends with
			// opacity 100. Once the list is rebuilt, its opacity row is also read-only under the
			// rule in initDescriptor.
			if(temp == null || temp.equals("Default"))
				node.setHeaserColorOpacity(100);
			
			// The color is stored after the opacity, so both are already set by the time the
			// setters return.
			node.setHeaderColor(temp);
			return;
		}
		// Each opacity branch follows the same steps: parse the text, drop values outside 0 to
		// 100, and log text that is not a number.
		if(id.equals("HeaderColorOpacity"))	{
			try {
				// The cast assumes the editor returns text, as a TextPropertyDescriptor does.
				Integer Transparency = Integer.parseInt( (String) value );
				// Values outside the range are dropped without a message. For example, "101" or
				// "-5" leave the stored opacity as it was, while "0" and "100" are accepted.
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setHeaserColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				// Text that is not a number, such as "abc" or an empty string, is logged through
				// Activator and the stored opacity is left unchanged.
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
			
			// Both the accepted and the rejected case end here, so no later id test runs.
			return;
		}
		if(id.equals("DisabledButtonColor"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			// As with the header color, choosing "Default" for the disabled button color forces
			// its opacity to 100.
			if(temp == null || temp.equals("Default"))
				node.setDisabledButtonColorOpacity(100);
			
			node.setDisabledButtonColor(temp);
			return;
		}
		if(id.equals("DisabledButtonColorOpacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setDisabledButtonColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
				
			return;
		}
		// Text color branches have no opacity partner, so they store the converted string without
		// the opacity step.
		if(id.equals("DisabledButtonTextColor"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			// A non-RGB value stores "Default" here as well.
			node.setDisabledButtonTextColor(temp);
			return;
		}
		if(id.equals("DisabledItemColor"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setDisabledItemColorOpacity(100);
			
			node.setDisabledItemColor(temp);
			return;
		}
		// Same parse, range and logging rules, applied to the disabled item opacity.
		if(id.equals("DisabledItemColorOpacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setDisabledItemColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
					
			return;
		}
		if(id.equals("DisabledItemTextColor"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setDisabledItemTextColor(temp);
			return;
		}
		if(id.equals("HighlightedButtonColor"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setHighlightedButtonColorOpacity(100);
			
			node.setHighlightedButtonColor(temp);
			return;
		}
		if(id.equals("HighlightedButtonColorOpacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setHighlightedButtonColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
						
			return;
		}
		if(id.equals("HighlightedButtonTextColor"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setHighlightedButtonTextColor(temp);
			return;
		}
		if(id.equals("HighlightedItemColor"))		{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setHighlightedItemColorOpacity(100);
			
			node.setHighlightedItemColor(temp);
			return;
		}
		
		if(id.equals("HighlightedItemColorOpacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setHighlightedItemColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
							
			return;
		}
				
		// Matched with the spaced id, the same form initDescriptor uses for this row.
		if(id.equals("Highlighted Item Text Color"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setHighlightedItemTextColor(temp);
			return;
		}
		
		if(id.equals("Normal Button Color"))		{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setNormalButtonColorOpacity(100);
			
			node.setNormalButtonColor(temp);
			return;
		}
		if(id.equals("Normal Button Color Opacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setNormalButtonColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
								
			return;
		}
		// The normal button text color has no opacity step, like the other text colors.
		if(id.equals("Normal Button Text Color"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			node.setNormalButtonTextColor(temp);
			return;
		}
		if(id.equals("Normal Item Color"))			{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setNormalItemColorOpacity(100);
			
			node.setNormalItemColor(temp);
			return;
		}
		if(id.equals("Normal Item Color Opacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setNormalItemColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
							
			return;
		}
		if(id.equals("Normal Item Text Color"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setNormalItemTextColor(temp);
			return;
		}
		if(id.equals("Pressed Button Color"))		{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setPressedButtonColorOpacity(100);
			
			node.setPressedButtonColor(temp);
			return;
		}
		if(id.equals("Pressed Button Color Opacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setPressedButtonColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
									
			return;
		}
		if(id.equals("Pressed Button Text Color"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setPressedButtonTextColor(temp);
			return;
		}
		if(id.equals("Pressed Item Color"))			{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setPressedItemColorOpacity(100);
			
			node.setPressedItemColor(temp);
			return;
		}
		if(id.equals("Pressed Item Color Opacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setPressedItemColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
										
			return;
		}
		if(id.equals("Pressed Item Text Color"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setPressedItemTextColor(temp);
			return;
		}
		if(id.equals("Selected Item Color"))		{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			
			if(temp == null || temp.equals("Default"))
				node.setSelectedItemColorOpacity(100);
			
			node.setSelectedItemColor(temp);
			return;
		}
		if(id.equals("Selected Item Color Opacity"))	{
			try {
				Integer Transparency = Integer.parseInt( (String) value );
				if(Transparency > 100 || Transparency < 0)
					return;
				else
					node.setSelectedItemColorOpacity( Transparency );
			} catch ( NumberFormatException e) {
				Activator.setErrorMessage("FormFramePropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
											
			return;
		}
		
		if(id.equals("Selected Item Text Color"))	{
			String temp = "";
			if( value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				temp = OspResourceManager.colorToString(c);
				c.dispose();
				c = null;
			} else 
				temp = "Default";
			node.setSelectedItemTextColor(temp);
			// The last branch; an id that matches none of the branches above leaves the node
			// untouched.
			return;
		}
	}
	
}
