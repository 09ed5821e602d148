/*
 * Supplies the property-sheet rows for a search bar node and connects each row id to the matching
 * getter, reset and setter on SearchBar. initDescriptor builds the descriptor list, and
 * getPropertyValue, resetPropertyValue and setPropertyValue each dispatch on the same id strings,
 * handing any id they do not recognise to the superclass. Colors move between the sheet and the
 * node either as the word "Default" or as a string converted through OspResourceManager, and text
 * values that name a string resource are stored with a "::" marker that is stripped when read
 * back. Reset copies defaults from the SEARCHBAR_INFO held in this.info, so an id renamed in one
 * method must be renamed in all four.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.resinfo.SEARCHBAR_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Property source for a SearchBar node; every method casts the inherited node field back to
 * SearchBar, which the constructor guarantees by its parameter type.
 */
public class SearchBarPropertySource extends OspNodePropertySource {

	public SearchBarPropertySource(SearchBar node) {
		super(node);
	}

	/* (non-Javadoc)
	 * @see com.sybebex.ide.resource.model.property.OspNodePropertySource#initDescriptor()
	 */
	protected void initDescriptor()
	{
		// The node is only read here, to decide whether the Color Opacity row is editable.
		SearchBar node = (SearchBar)this.node;
		
		// A fresh list replaces any earlier one, so calling initDescriptor again rebuilds every
		// row rather than adding duplicates; rows are added in the order shown.
		properties = new ArrayList();

		// Style
		PropertyDescriptor ShowSearchBarButtonDescriptor = new ComboBoxPropertyDescriptor("Show SearchBar Button", "Show SearchBar Button", BOOL);
		ShowSearchBarButtonDescriptor.setCategory("Style");
		properties.add(ShowSearchBarButtonDescriptor);

		// Layout
		addCLmLayoutProperty(properties);

		// Properties
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);
		
		// The combo items come from imageId; a picked entry arrives in setPropertyValue as an
		// Integer index into that array, while typed text arrives as a String.
		PropertyDescriptor BackgroundBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "Background Bitmap Path", "Background Bitmap Path");
		BackgroundBitmapPathDescriptor.setCategory("Properties");
		properties.add(BackgroundBitmapPathDescriptor);

		// Color rows hand back an RGB when a color is chosen; anything else is stored as "Default"
		// by setPropertyValue.
		PropertyDescriptor ColorDescriptor = new ResourceColorPropertyDescriptor("Color", "Color");
		ColorDescriptor.setCategory("Properties");
		properties.add(ColorDescriptor);

		// Opacity is editable only when the device is not WQVGA and a real color is set; a null or
		// "Default" color makes it read-only. The choice is fixed when the list is built, so it
		// reflects the color at that moment.
		if( node.isWQVGA() || node.getColor() == null || node.getColor().equals("Default") )
		{
			// A plain PropertyDescriptor has no cell editor, so this row shows the value but
			// cannot be edited; the description tells the user why.
			PropertyDescriptor ColorOpacityDescriptor = new PropertyDescriptor("Color Opacity", "Color Opacity [0% ~ 100%]");
			ColorOpacityDescriptor.setCategory("Properties");
			ColorOpacityDescriptor.setDescription("Property Disable");
			properties.add(ColorOpacityDescriptor);
		}
		else
		{
			// Editable variant; setPropertyValue parses the text and clamps it to 0..100.
			PropertyDescriptor ColorOpacityDescriptor = new TextPropertyDescriptor("Color Opacity", "Color Opacity [0% ~ 100%]");
			ColorOpacityDescriptor.setCategory("Properties");
			properties.add(ColorOpacityDescriptor);
		}

		PropertyDescriptor DisabledButtonColorDescriptor = new ResourceColorPropertyDescriptor("DisabledButtonColor", "Disabled Button Color");
		DisabledButtonColorDescriptor.setCategory("Properties");
		properties.add(DisabledButtonColorDescriptor);

		PropertyDescriptor DisabledButtonTextColorDescriptor = new ResourceColorPropertyDescriptor("DisabledButtonTextColor", "Disabled Button Text Color");
		DisabledButtonTextColorDescriptor.setCategory("Properties");
		properties.add(DisabledButtonTextColorDescriptor);

		PropertyDescriptor DisabledSearchFieldColorDescriptor = new ResourceColorPropertyDescriptor("Disabled SearchField Color", "Disabled SearchField Color");
		DisabledSearchFieldColorDescriptor.setCategory("Properties");
		properties.add(DisabledSearchFieldColorDescriptor);

		PropertyDescriptor DisabledSearchFieldTextColorDescriptor = new ResourceColorPropertyDescriptor("Disabled SearchField Text Color", "Disabled SearchField Text Color");
		DisabledSearchFieldTextColorDescriptor.setCategory("Properties");
		properties.add(DisabledSearchFieldTextColorDescriptor);

		// Value is an index into cszEllipsisPosition, which setPropertyValue maps back to the
		// stored string.
		PropertyDescriptor EllipsisPositionDescriptor = new ComboBoxPropertyDescriptor("Ellipsis Position", "Ellipsis Position", cszEllipsisPosition);
		EllipsisPositionDescriptor.setCategory("Properties");
		properties.add(EllipsisPositionDescriptor);

		// Picking a stringId entry stores a "::"-marked resource reference, while typing stores
		// the literal text.
		PropertyDescriptor GuideTextDescriptor = new EditableComboPropertyDescriptor("GuideText", "Guide Text", stringId);
		GuideTextDescriptor.setCategory("Properties");
		properties.add(GuideTextDescriptor);

		PropertyDescriptor GuideTextColorColorDescriptor = new ResourceColorPropertyDescriptor("Guide Text Color", "Guide Text Color");
		GuideTextColorColorDescriptor.setCategory("Properties");
		properties.add(GuideTextColorColorDescriptor);

		PropertyDescriptor HighlightedButtonColorDescriptor = new ResourceColorPropertyDescriptor("HighlightedButtonColor", "Highlighted Button Color");
		HighlightedButtonColorDescriptor.setCategory("Properties");
		properties.add(HighlightedButtonColorDescriptor);

		PropertyDescriptor HighlightedButtonTextColorDescriptor = new ResourceColorPropertyDescriptor("HighlightedButtonTextColor", "Highlighted Button Text Color");
		HighlightedButtonTextColorDescriptor.setCategory("Properties");
		properties.add(HighlightedButtonTextColorDescriptor);

		PropertyDescriptor HighlightedSearchFieldColorDescriptor = new ResourceColorPropertyDescriptor("Highlighted SearchField Color", "Highlighted SearchField Color");
		HighlightedSearchFieldColorDescriptor.setCategory("Properties");
		properties.add(HighlightedSearchFieldColorDescriptor);

		PropertyDescriptor HighlightedSearchFieldTextColorDescriptor = new ResourceColorPropertyDescriptor("Highlighted SearchField Text Color", "Highlighted SearchField Text Color");
		HighlightedSearchFieldTextColorDescriptor.setCategory("Properties");
		properties.add(HighlightedSearchFieldTextColorDescriptor);

		PropertyDescriptor KeypadActionDescriptor = new ComboBoxPropertyDescriptor("Keypad Action", "Keypad Action", cszKeypadAction);
		KeypadActionDescriptor.setCategory("Properties");
		properties.add(KeypadActionDescriptor);

		// Free text that setPropertyValue parses as an integer, raising negatives to 0.
		PropertyDescriptor ButtonActionIdlDescriptor = new TextPropertyDescriptor("Button ActionId", "Button ActionId");
		ButtonActionIdlDescriptor.setCategory("Properties");
		properties.add(ButtonActionIdlDescriptor);

		PropertyDescriptor ButtonTextDescriptor = new EditableComboPropertyDescriptor("Button Text", "Button Text", stringId);
		ButtonTextDescriptor.setCategory("Properties");
		properties.add(ButtonTextDescriptor);

		// Changing the limit can shorten a literal Text value, so this row affects Text as well.
		PropertyDescriptor LimitLengthlDescriptor = new TextPropertyDescriptor("LimitLength", "Limit Length");
		LimitLengthlDescriptor.setCategory("Properties");
		properties.add(LimitLengthlDescriptor);

		PropertyDescriptor LowercaseModeDescriptor = new ComboBoxPropertyDescriptor("Lowercase Mode", "Lowercase Mode", BOOL);
		LowercaseModeDescriptor.setCategory("Properties");
		properties.add(LowercaseModeDescriptor);

		PropertyDescriptor NormalButtonColorDescriptor = new ResourceColorPropertyDescriptor("Normal Button Color", "Normal Button Color");
		NormalButtonColorDescriptor.setCategory("Properties");
		properties.add(NormalButtonColorDescriptor);

		PropertyDescriptor NormalButtonTextColorDescriptor = new ResourceColorPropertyDescriptor("Normal Button Text Color", "Normal Button Text Color");
		NormalButtonTextColorDescriptor.setCategory("Properties");
		properties.add(NormalButtonTextColorDescriptor);

		PropertyDescriptor NormalSearchFieldColorDescriptor = new ResourceColorPropertyDescriptor("Normal SearchField Color", "Normal SearchField Color");
		NormalSearchFieldColorDescriptor.setCategory("Properties");
		properties.add(NormalSearchFieldColorDescriptor);

		PropertyDescriptor NormalSearchFieldTextColorDescriptor = new ResourceColorPropertyDescriptor("Normal SearchField Text Color", "Normal SearchField Text Color");
		NormalSearchFieldTextColorDescriptor.setCategory("Properties");
		properties.add(NormalSearchFieldTextColorDescriptor);

		PropertyDescriptor PressedButtonColorDescriptor = new ResourceColorPropertyDescriptor("Pressed Button Color", "Pressed Button Color");
		PressedButtonColorDescriptor.setCategory("Properties");
		properties.add(PressedButtonColorDescriptor);

		PropertyDescriptor PressedButtonTextColorDescriptor = new ResourceColorPropertyDescriptor("Pressed Button Text Color", "Pressed Button Text Color");
		PressedButtonTextColorDescriptor.setCategory("Properties");
		properties.add(PressedButtonTextColorDescriptor);

		// Parsed as an integer whose minimum depends on the node's tag key.
		PropertyDescriptor SearchFieldTextSizeIdDescriptor = new TextPropertyDescriptor("SearchField Text Size", "SearchField Text Size");
		SearchFieldTextSizeIdDescriptor.setCategory("Properties");
		properties.add(SearchFieldTextSizeIdDescriptor);

		// Literal text entered here is cut to the current Limit Length by setPropertyValue.
		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
		TextDescriptor.setCategory("Properties");
		properties.add(TextDescriptor);

		// Event listener rows are appended last; getPropertyValue answers ids found in handlerList
		// through getHandlerPropertyValue.
		addEventListenerProperty(properties);
	}
	
	/* (non-Javadoc)
	 * @see com.sybebex.ide.resource.model.property.OspNodePropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue( Object id ) 
	{
		SearchBar node = (SearchBar)this.node;
		// Shared by the three string-resource branches (GuideText, Button Text, Text).
		String str = "";

		// "Mode" and "Type" are answered here although initDescriptor adds neither row directly.
		if(id.equals("Mode"))
		{
			return node.getLayout().mode;
		}
		else if(id.equals("Type"))
		{
			// The node type indexes cszCtlType and gets a "WINDOW_" prefix, so the type must lie
			// within that array.
			return ("WINDOW_" + cszCtlType[node.getType()]);
		}
		else if(id.equals("Show SearchBar Button"))
		{
			return node.getShowSearchBarButton();
		}
		else if(id.equals("Rename"))
		{
			return node.getName();
		}
		else if(id.equals("Background Bitmap Path"))
		{
			// A missing bitmap shows as "None"; otherwise only the file name without its directory
			// is shown, e.g. a file at res/img/bg.png shows as "bg.png".
			File file = node.getBackgroundBitmapPath();
			if(file == null)
				return "None";

			return file.getName();
		}
		else if(id.equals("Color"))
		{
			// A null or "Default" color shows as "Default"; otherwise the stored string is turned
			// into an RGB for the color cell through formatRGB.
			if(node.getColor() == null || node.getColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getColor()).getRGB();
		}
		else if(id.equals("Color Opacity"))
		{
			// Numbers go to the text editor as decimal strings because setPropertyValue parses
			// them back from strings.
			return Integer.toString(node.getColorTransparency());
		}
		else if(id.equals("DisabledButtonColor"))
		{
			// Same pattern as Color: "Default" passes through, any other stored string becomes an
			// RGB.
			if(node.getDisabledButtonColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getDisabledButtonColor()).getRGB();
		}
		else if(id.equals("DisabledButtonTextColor"))
		{
			if(node.getDisabledButtonTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getDisabledButtonTextColor()).getRGB();
		}
		else if(id.equals("Disabled SearchField Color"))
		{
			if(node.getDisabledSearchFieldColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getDisabledSearchFieldColor()).getRGB();
		}
		else if(id.equals("Disabled SearchField Text Color"))
		{
			if(node.getDisabledSearchFieldTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getDisabledSearchFieldTextColor()).getRGB();
		}
		else if(id.equals("Ellipsis Position"))
		{
			return node.getEllipsisPosition();
		}
		else if(id.equals("GuideText"))
		{
			// A value containing "::" is a resource reference: removing every "::" gives the key,
			// and getStringIndex turns it into the combo position, e.g. "::IDS_FIND" becomes
			// "IDS_FIND" and then its index. Literal text is returned unchanged.
			str = node.getGuideText();

			if(str.indexOf("::") < 0)
				return str;
			else
				return getStringIndex(str.replace("::",""));
		}
		else if(id.equals("Guide Text Color"))
		{
			if(node.getGuideTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getGuideTextColor()).getRGB();
		}
		else if(id.equals("HighlightedButtonColor"))
		{
			if(node.getHighlightedButtonColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getHighlightedButtonColor()).getRGB();
		}
		else if(id.equals("HighlightedButtonTextColor"))
		{
			if(node.getHighlightedButtonTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getHighlightedButtonTextColor()).getRGB();
		}
		else if(id.equals("Highlighted SearchField Color"))
		{
			if(node.getHighlightedSearchFieldColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getHighlightedSearchFieldColor()).getRGB();
		}
		else if(id.equals("Highlighted SearchField Text Color"))
		{
			if(node.getHighlightedSearchFieldTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getHighlightedSearchFieldTextColor()).getRGB();
		}
		else if(id.equals("Keypad Action"))
		{
			return node.getKeypadAction();
		}
		else if(id.equals("Button ActionId"))
		{
			// Rendered as a string so the text cell editor can show and edit it.
			return Integer.toString(node.getButtonActionId());
		}
		else if(id.equals("Button Text"))
		{
			// Same resource-reference handling as GuideText.
			str = node.getButtonText();	
			if(str.indexOf("::") < 0)
				return str;
			else
				return getStringIndex(str.replace("::",""));
		}
		else if(id.equals("LimitLength"))
		{
			return Integer.toString(node.getLimitLength());
		}
		else if(id.equals("Lowercase Mode"))
		{
			return node.getLowercaseMode();
		}
		else if(id.equals("Normal Button Color"))
		{
			if(node.getNormalButtonColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getNormalButtonColor()).getRGB();
		}
		else if(id.equals("Normal Button Text Color"))
		{
			if(node.getNormalButtonTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getNormalButtonTextColor()).getRGB();
		}
		else if(id.equals("Normal SearchField Color"))
		{
			if(node.getNormalSearchFieldColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getNormalSearchFieldColor()).getRGB();
		}
		else if(id.equals("Normal SearchField Text Color"))
		{
			if(node.getNormalSearchFieldTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getNormalSearchFieldTextColor()).getRGB();
		}
		else if(id.equals("Pressed Button Color"))
		{
			if(node.getPressedButtonColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getPressedButtonColor()).getRGB();
		}
		else if(id.equals("Pressed Button Text Color"))
		{
			if(node.getPressedButtonTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getPressedButtonTextColor()).getRGB();
		}
		else if(id.equals("SearchField Text Size"))
		{
			return Integer.toString(node.getSearchFieldTextSize());
		}
		else if(id.equals("Text"))
		{
			// Same resource-reference handling as GuideText; Text and LimitLength interact only in
			// setPropertyValue.
			str = node.getText();
			if(str.indexOf("::") < 0)
				return str;
			else
				return getStringIndex(str.replace("::",""));
		}
		else if (handlerList != null && handlerList.contains(id) && id instanceof String)
		{
			return getHandlerPropertyValue((String)id);
		}

		// Ids not handled here, such as the layout rows, fall through to the inherited
		// implementation.
		return super.getPropertyValue( id );
	}
	
	/* (non-Javadoc)
	 * @see com.sybebex.ide.resource.model.property.OspNodePropertySource#resetPropertyValue(java.lang.Object)
	 */
	public void resetPropertyValue(Object id)
	{
		// The info object holds the node's default values; each branch copies one field back onto
		// the node.
		SEARCHBAR_INFO info = (SEARCHBAR_INFO)this.info;
		SearchBar node = (SearchBar)this.node;

		// "Type" can be reset here even though initDescriptor adds no Type row itself.
		if(id.equals("Type"))
		{
			node.setType(info.type);
		}
		else if(id.equals("Show SearchBar Button"))
		{
			node.setShowSearchBarButton(info.showSearchBarButton);
		}
		else if(id.equals("Rename"))
		{
			// Resetting the name renames the node back to the default id stored in info.
			node.reName(info.id);
		}
		else if(id.equals("Background Bitmap Path"))
		{
			node.setBackgroundBitmapPath(info.backgroundBitmapPath);
		}
		else if(id.equals("Color"))
		{
			// Only the color is restored; opacity keeps its value unless "Color Opacity" is reset
			// separately.
			node.setColor(info.color);
		}
		else if(id.equals("Color Opacity"))
		{
			node.setColorTransparency(info.colorOpacity);
		}
		else if(id.equals("DisabledButtonColor"))
		{
			node.setDisabledButtonColor(info.disabledButtonColor);
		}
		else if(id.equals("DisabledButtonTextColor"))
		{
			node.setDisabledButtonTextColor(info.disabledButtonTextColor);
		}
		else if(id.equals("Disabled SearchField Color"))
		{
			node.setDisabledSearchFieldColor(info.disabledSearchFieldColor);
		}
		else if(id.equals("Disabled SearchField Text Color"))
		{
			node.setDisabledSearchFieldTextColor(info.disabledSearchFieldTextColor);
		}
		else if(id.equals("Ellipsis Position"))
		{
			node.setEllipsisPosition(info.ellipsisPosition);
		}
		else if(id.equals("GuideText"))
		{
			node.setGuideText(info.guideText);
		}
		else if(id.equals("Guide Text Color"))
		{
			node.setGuideTextColor(info.guideTextColor);
		}
		else if(id.equals("HighlightedButtonColor"))
		{
			node.setHighlightedButtonColor(info.highlightedButtonColor);
		}
		else if(id.equals("HighlightedButtonTextColor"))
		{
			node.setHighlightedButtonTextColor(info.highlightedButtonTextColor);
		}
		else if(id.equals("Highlighted SearchField Color"))
		{
			node.setHighlightedSearchFieldColor(info.highlightedSearchFieldColor);
		}
		else if(id.equals("Highlighted SearchField Text Color"))
		{
			node.setHighlightedSearchFieldTextColor(info.highlightedSearchFieldTextColor);
		}
		else if(id.equals("Keypad Action"))
		{
			node.setKeypadAction(info.keypadAction);
		}
		else if(id.equals("Button ActionId"))
		{
			node.setButtonActionId(info.buttonActionId);
		}
		else if(id.equals("Button Text"))
		{
			node.setButtonText(info.buttonText);
		}
		else if(id.equals("LimitLength"))
		{
			node.setLimitLength(info.limitLength);
		}
		else if(id.equals("Lowercase Mode"))
		{
			node.setLowercaseMode(info.lowercaseMode);
		}
		else if(id.equals("Normal Button Color"))
		{
			node.setNormalButtonColor(info.normalButtonColor);
		}
		else if(id.equals("Normal Button Text Color"))
		{
			node.setNormalButtonTextColor(info.normalButtonTextColor);
		}
		else if(id.equals("Normal SearchField Color"))
		{
			node.setNormalSearchFieldColor(info.normalSearchFieldColor);
		}
		else if(id.equals("Normal SearchField Text Color"))
		{
			node.setNormalSearchFieldTextColor(info.normalSearchFieldTextColor);
		}
		else if(id.equals("Pressed Button Color"))
		{
			node.setPressedButtonColor(info.pressedButtonColor);
		}
		else if(id.equals("Pressed Button Text Color"))
		{
			node.setPressedButtonTextColor(info.pressedButtonTextColor);
		}
		else if(id.equals("SearchField Text Size"))
		{
			node.setSearchFieldTextSize(info.searchFieldTextSize);
		}
		else if(id.equals("Text"))
		{
			node.setText(info.text);
		}
		else
		{
			// Every id not listed above, including layout and handler rows, is reset by the
			// superclass.
			super.resetPropertyValue(id);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sybebex.ide.resource.model.property.OspNodePropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) 
	{
		// When isValidate rejects the pair nothing is changed, so the branches below can assume
		// the value passed that check.
		if(!isValidate(id, value))
			return;
		
		SearchBar node = (SearchBar)this.node;
		// str and color are reused across branches; color lives only inside a single branch.
		String str;
		Color color;
		
		if(id.equals("Show SearchBar Button"))
		{
			// Combo value is the selected index; anything outside 0..1 is ignored and the node
			// keeps its current setting.
			int index = (Integer)value;
			if(index < 0 || index > 1)
				return;
			node.setShowSearchBarButton(index);
		}
		else if(id.equals("Rename"))
		{
			node.reName((String) value);			
		}
		else if(id.equals("Background Bitmap Path"))
		{
			// An Integer means an entry was picked from the combo and indexes imageId; a String is
			// taken as the path itself.
			if (value instanceof Integer) {
				str = imageId[(Integer) value];
			} else {
				str = (String) value;
			}

			node.setBackgroundBitmapPath(str);
		}
		else if(id.equals("Color"))
		{
			String result;
			// The RGB is wrapped in a temporary SWT Color with no device only so colorToString can
			// format it; the Color is disposed straight away because it holds a system resource.
			// Any non-RGB value means the user chose the default.
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			// Going back to the default color forces opacity to 100, matching the opacity row that
			// initDescriptor makes read-only for a default color.
			if(result == null || result.equals("Default"))
				node.setColorTransparency(100);

			node.setColor(result);
		}
		else if(id.equals("Color Opacity"))
		{
			try
			{
				// Values are clamped to 0..100: "150" stores 100, "-5" stores 0, "40" stores 40.
				// Text that is not a number is logged and leaves the node unchanged.
				Integer Transparency = Integer.parseInt((String)value);

				if( Transparency >= 0 && Transparency <= 100)
				{
					node.setColorTransparency(Transparency);
				}
				else
				{
					if(Transparency < 0)
					{
						Transparency = 0;
						node.setColorTransparency(Transparency);
					}
					if(Transparency > 100)
					{
						Transparency = 100;
						node.setColorTransparency(Transparency);
					}
				}

			}
			catch( NumberFormatException e )
			{
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		else if(id.equals("DisabledButtonColor"))
		{
			String result;
			// Same RGB-to-string conversion as Color, but no opacity side effect for this or the
			// other state colors.
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}
			
			node.setDisabledButtonColor(result);
		}
		else if(id.equals("DisabledButtonTextColor"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}
			
			node.setDisabledButtonTextColor(result);
		}
		else if(id.equals("Disabled SearchField Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setDisabledSearchFieldColor(result);
		}
		else if(id.equals("Disabled SearchField Text Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setDisabledSearchFieldTextColor(result);
		}
		else if(id.equals("Ellipsis Position"))
		{
			// A negative index means no combo entry is selected, and the branch returns without
			// changing the node.
			int index = (Integer)value;
			if(index < 0)
				return;
			node.setEllipsisPosition(cszEllipsisPosition[(Integer)value]);
		}
		else if(id.equals("GuideText"))
		{
			if (value instanceof Integer) {
				// The "::" prefix marks a string resource reference; getPropertyValue strips it to
				// find the combo index again.
				str = "::" + stringId[(Integer) value];
			} else {
				str = (String) value;
			}

			node.setGuideText(str);
		}
		else if(id.equals("Guide Text Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setGuideTextColor(result);
		}
		else if(id.equals("HighlightedButtonColor"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setHighlightedButtonColor(result);
		}
		else if(id.equals("HighlightedButtonTextColor"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setHighlightedButtonTextColor(result);
		}
		else if(id.equals("Highlighted SearchField Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setHighlightedSearchFieldColor(result);
		}
		else if(id.equals("Highlighted SearchField Text Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setHighlightedSearchFieldTextColor(result);
		}
		else if(id.equals("Keypad Action"))
		{
			// Same negative-index guard as Ellipsis Position; the index is then mapped to its
			// cszKeypadAction string.
			int index = (Integer)value;
			if(index < 0)
				return;
			String keypadAction = cszKeypadAction[(Integer)value];
			node.setKeypadAction(keypadAction);
		}
		else if(id.equals("Button ActionId"))
		{
			try 
			{
				// A negative id is raised to 0, e.g. "-3" stores 0; non-numeric text is only
				// logged.
				Integer ActionId = Integer.parseInt((String)value);
				if(ActionId < 0)
					ActionId = 0;
				node.setButtonActionId(ActionId);
			}
			catch( NumberFormatException e )
			{
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		else if(id.equals("Button Text"))
		{
			if (value instanceof Integer) {
				str = "::" + stringId[(Integer) value];
			} else {
				str = (String) value;
			}
			
			node.setButtonText(str);
		}
		else if(id.equals("LimitLength"))
		{
			try 
			{
				// Negatives become 0. If Text is literal (no "::") and longer than the new limit
				// it is cut first, e.g. Text "Search here" with limit "6" becomes "Search";
				// resource references are never cut. The limit itself is stored after the text.
				Integer length = Integer.parseInt((String)value);

				String str2 = node.getText();
				if(length < 0)
					length = 0;
				if(str2.indexOf("::") < 0)
				{
					if(length < str2.length())
					{
						str2 = str2.substring(0, length);
						node.setText(str2);
					}
				}
				node.setLimitLength(length);
			}
			catch( NumberFormatException e )
			{
				Activator.setErrorMessage("EditFieldPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		else if(id.equals("Lowercase Mode"))
		{
			// Same 0..1 guard as Show SearchBar Button.
			int index = (Integer)value;
			if(index < 0 || index > 1)
				return;
			node.setLowercaseMode(index);
		}
		else if(id.equals("Normal Button Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}
			
			node.setNormalButtonColor(result);
		}
		else if(id.equals("Normal Button Text Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}
			
			node.setNormalButtonTextColor(result);
		}
		else if(id.equals("Normal SearchField Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}
			
			node.setNormalSearchFieldColor(result);
		}
		else if(id.equals("Normal SearchField Text Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setNormalSearchFieldTextColor(result);
		}
		else if(id.equals("Pressed Button Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setPressedButtonColor(result);
		}
		else if(id.equals("Pressed Button Text Color"))
		{
			String result;
			if (value instanceof RGB) {
				color = new Color(null, (RGB) value);
				result = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				// default
				result = "Default";
			}

			node.setPressedButtonTextColor(result);
		}
		else if(id.equals("SearchField Text Size"))
		{
			try 
			{
				// The minimum size depends on the tag key: Scotia tags allow 3, Kara tags 4, all
				// others 6. For example "2" on a Kara node stores 4, and "5" on another node
				// stores 6.
				Integer size = Integer.parseInt((String)value);
				if(OspResourceManager.isScotia(node.getTagKey()))
				{
					if(size < 3)
						size = 3;
				}
				else if(OspResourceManager.isKara(node.getTagKey()))
				{
					if(size < 4)
						size = 4;
				}
				else
				{
					if(size < 6)
						size = 6;
				}
				node.setSearchFieldTextSize(size);
			}
			catch( NumberFormatException e )
			{
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		else if(id.equals("Text"))
		{
			// A picked Integer becomes a "::"-marked resource reference; typed text is taken
			// literally.
			if (value instanceof Integer) {
				str = "::" + stringId[(Integer) value];
			} else {
				str = (String) value;
			}

			// Only literal text is cut to the current limit, e.g. limit 4 turns "Hello" into
			// "Hell", and limit 0 stores an empty string; resource references are stored whole.
			if(str.indexOf("::") < 0 && str.length() > node.getLimitLength())
				str = str.substring(0, node.getLimitLength());

			node.setText(str);
		}
		else
		{
			// Any other id, including layout and handler rows, is applied by the superclass.
			super.setPropertyValue(id, value); 
		}
	}
}
