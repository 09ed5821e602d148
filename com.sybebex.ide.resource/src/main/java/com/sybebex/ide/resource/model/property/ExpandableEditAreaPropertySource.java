/*
 * Supplies the property sheet entries for an expandable edit area node: initDescriptor builds the
 * descriptor list, getPropertyValue turns the node's stored values into what each editor expects,
 * setPropertyValue checks, clamps and writes edits back, and resetPropertyValue restores values
 * from the info object. All four methods use the same string ids. Colors are kept on the node as
 * strings, with "Default" as a sentinel, and are shown as RGB. Text that starts with "::" refers
 * to a string resource id and is shown as a combo index. Ids not handled here go to
 * OspNodePropertySource.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.ExpandableEditArea;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.EXPANDABLEEDITAREA_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A new property needs matching branches in initDescriptor, getPropertyValue, setPropertyValue and
 * resetPropertyValue, because an id that is not matched falls through to the base class.
 */
public class ExpandableEditAreaPropertySource extends OspNodePropertySource {

	/**
	 * Every method here casts the inherited node back to ExpandableEditArea, so this source has to
	 * be built for that type.
	 */
	public ExpandableEditAreaPropertySource(ExpandableEditArea node) {
		super(node);
	}

	/**
	 * Rebuilds the properties list from scratch on each call. Several choices read the node's
	 * style, WQVGA flag and background colors, so which descriptors are read-only reflects the
	 * node state at the moment this runs.
	 */
	@Override
	protected void initDescriptor() {
		ExpandableEditArea nodeObj = (ExpandableEditArea) node;

		// The Style combo uses row 19 of cszStyle. getPropertyValue and setPropertyValue use the
		// same row, so a combo index maps straight to a stored style string and back.
		properties = new ArrayList<>();
		// Style
		PropertyDescriptor descriptor = new ComboBoxPropertyDescriptor("Style", "ExpandableEditArea Style", cszStyle[19]);
		descriptor.setCategory("Style");
		properties.add(descriptor);

		// Keypad Style
		descriptor = new ComboBoxPropertyDescriptor("Keypad Style", "Keypad Style", cszKeypadStyle_2_0);
		descriptor.setCategory("Style");
		properties.add(descriptor);

		// Title Style
		descriptor = new ComboBoxPropertyDescriptor("Title Style", "Title Style", cszExEditAreaTitleStyle);
		descriptor.setCategory("Style");
		properties.add(descriptor);

		// Layout Manager
		addCLmLayoutProperty(properties);

		// Rename
		descriptor = new TextPropertyDescriptor("Rename", "(Name)");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// autoResizing
		if( nodeObj.getExEditAreaStyle().equals("EXPANDABLE_EDIT_AREA_STYLE_TOKEN") ) {
			// A plain PropertyDescriptor has no cell editor, so under the token style
			// Auto-resizing shows read-only with the "Property Disable" marker. For this case
			// getPropertyValue returns the BOOL label instead of an index.
			descriptor = new PropertyDescriptor("autoResizing", "Auto-resizing");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
		}
		else {
			// Any other style edits Auto-resizing through the BOOL combo, and setPropertyValue
			// accepts only index 0 or 1.
			descriptor = new ComboBoxPropertyDescriptor("autoResizing", "Auto-resizing", BOOL);
			descriptor.setCategory("Properties");
		}
		properties.add(descriptor);

		// Normal Token Color
		// Selected Token Color
		// Token Text Color
		PropertyDescriptor descriptor2;
		PropertyDescriptor descriptor3;
		// The three token colors are read-only when the style is EXPANDABLE_EDIT_AREA_STYLE_NORMAL
		// and are color pickers for any other style. All three are added after the branch, so
		// their order in the sheet stays the same either way.
		if( nodeObj.getExEditAreaStyle().equals("EXPANDABLE_EDIT_AREA_STYLE_NORMAL") ) {
			descriptor = new PropertyDescriptor("Normal Token Color", "Normal Token Color");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");

			descriptor2 = new PropertyDescriptor("Selected Token Color", "Selected Token Color");
			descriptor2.setCategory("Properties");
			descriptor2.setDescription("Property Disable");

			descriptor3 = new PropertyDescriptor("Token Text Color", "Token Text Color");
			descriptor3.setCategory("Properties");
			descriptor3.setDescription("Property Disable");
		}
		else {
			descriptor = new ResourceColorPropertyDescriptor("Normal Token Color", "Normal Token Color");
			descriptor.setCategory("Properties");

			descriptor2 = new ResourceColorPropertyDescriptor("Selected Token Color", "Selected Token Color");
			descriptor2.setCategory("Properties");

			descriptor3 = new ResourceColorPropertyDescriptor("Token Text Color", "Token Text Color");
			descriptor3.setCategory("Properties");
		}
		properties.add(descriptor);
		properties.add(descriptor2);
		properties.add(descriptor3);

		// Disabled Color
		descriptor = new ResourceColorPropertyDescriptor("Disabled Color", "Disabled Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);		

		// Disabled Color Opacity[0% ~ 100%]
		if(nodeObj.isWQVGA() || nodeObj.getDisabledColor() == null || nodeObj.getDisabledColor().equals("Default")){
			descriptor = new PropertyDescriptor("Disabled Color Opacity", "Disabled Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
		}
		else {
			descriptor = new TextPropertyDescriptor("Disabled Color Opacity", "Disabled Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
		}

		properties.add(descriptor); 

		// Disabled Text Color
		descriptor = new ResourceColorPropertyDescriptor("Disabled Text Color", "Disabled Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Disabled Title Text Color
		descriptor = new ResourceColorPropertyDescriptor("Disabled Title Text Color", "Disabled Title Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Guide Text
		descriptor = new EditableComboPropertyDescriptor("GuideText", "Guide Text", stringId);
		// The Guide Text combo lists the stringId entries but also accepts typed text.
		// setPropertyValue gets an Integer for a list pick and a String for typed text.
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Guide Text Color
		descriptor = new ResourceColorPropertyDescriptor("Guide Text Color", "Guide Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Highlighted Color
		descriptor = new ResourceColorPropertyDescriptor("Highlighted Color", "Highlighted Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Highlighted Color Opacity [0% ~ 100%]
		if(nodeObj.isWQVGA() || nodeObj.getHighlightedColor() == null || nodeObj.getHighlightedColor().equals("Default")){
			// This opacity id includes the range text, unlike the other three opacity ids.
			// getPropertyValue, setPropertyValue and resetPropertyValue all match on this same
			// longer string.
			descriptor = new PropertyDescriptor("Highlighted Color Opacity [0% ~ 100%]", "Highlighted Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
		}
		else {
			descriptor = new TextPropertyDescriptor("Highlighted Color Opacity [0% ~ 100%]", "Highlighted Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
		}
		properties.add(descriptor);

		// Highlighted Text Color
		descriptor = new ResourceColorPropertyDescriptor("highlightedTextColor", "Highlighted Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Highlighted Title Text Color
		descriptor = new ResourceColorPropertyDescriptor("Highlighted Title Text Color", "Highlighted Title Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Horizontal Margin
		descriptor = new TextPropertyDescriptor("Horizontal Margin", "Horizontal Margin");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Keypad Action
		descriptor = new ComboBoxPropertyDescriptor("Keypad Action", "Keypad Action", cszKeypadAction);
		// setPropertyValue maps the chosen index back through the same cszKeypadAction array.
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Limit Length
		descriptor = new TextPropertyDescriptor("LimitLength", "Limit Length");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Link Text Color
		descriptor = new ResourceColorPropertyDescriptor("Link Text Color", "Link Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Lowercase Mode
		descriptor = new ComboBoxPropertyDescriptor("Lowercase Mode", "Lowercase Mode", BOOL);
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Max Lines
		descriptor = new TextPropertyDescriptor("Max Lines", "Max Lines");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Normal Color
		descriptor = new ResourceColorPropertyDescriptor("Normal Color", "Normal Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Normal Color Opacity
		if(nodeObj.isWQVGA() || nodeObj.getNormalColor() == null || nodeObj.getNormalColor().equals("Default")){
			descriptor = new PropertyDescriptor("Normal Color Opacity", "Normal Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
		}
		else {
			descriptor = new TextPropertyDescriptor("Normal Color Opacity", "Normal Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");			
		}

		properties.add(descriptor); 

		// Normal Text Color
		descriptor = new ResourceColorPropertyDescriptor("Normal Text Color", "Normal Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Normal Title Text Color
		descriptor = new ResourceColorPropertyDescriptor("Normal Title Text Color", "Normal Title Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Pressed Color
		descriptor = new ResourceColorPropertyDescriptor("Pressed Color", "Pressed Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Pressed Color Opacity [0% ~ 100%]
		if(nodeObj.isWQVGA() || nodeObj.getPressedColor() == null || nodeObj.getPressedColor().equals("Default")){
			descriptor = new PropertyDescriptor("Pressed Color Opacity", "Pressed Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
		}
		else {
			descriptor = new TextPropertyDescriptor("Pressed Color Opacity", "Pressed Color Opacity [0% ~ 100%]");
			descriptor.setCategory("Properties");
		}

		properties.add(descriptor);

		// Pressed Title Text Color
		descriptor = new ResourceColorPropertyDescriptor("Pressed Title Text Color", "Pressed Title Text Color");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Text
		descriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Text Size
		descriptor = new TextPropertyDescriptor("TextSize", "Text Size");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Title Text
		descriptor = new EditableComboPropertyDescriptor("TitleText", "Title Text", stringId);
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Vertical Margin
		descriptor = new TextPropertyDescriptor("Vertical Margin", "Vertical Margin");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// DisabledBGBitmapPath
		descriptor = new FileComboPropertyDescriptor(imageId, "DisabledBGBitmapPath", "Disabled Background Bitmap Path");
		// The four background bitmap descriptors list imageId. setPropertyValue maps a picked
		// index back through imageId, and getPropertyValue shows only a file name or "None".
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// highlightedBgBitmapPath
		descriptor = new FileComboPropertyDescriptor(imageId, "highlightedBgBitmapPath", "Highlighted Background Bitmap Path");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// NormalBGBitmapPath
		descriptor = new FileComboPropertyDescriptor(imageId, "NormalBGBitmapPath", "Normal Background Bitmap Path");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// PressedBGBitmapPath
		descriptor = new FileComboPropertyDescriptor(imageId, "PressedBGBitmapPath", "Pressed Background Bitmap Path");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		// Event Handler
		addEventListenerProperty(properties);
	}

	/**
	 * Returns combo indices for style and string-resource choices, an RGB for a set color, the
	 * string "Default" for an unset color, decimal strings for numbers and file names for bitmaps.
	 * Ids not matched below go to the base class.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		ExpandableEditArea nodeObj = (ExpandableEditArea) node;
		String sData="";

		if(id.equals("Rename")) {
			return nodeObj.getName();
		}
		else if(id.equals("Mode")) {
			// initDescriptor adds no descriptor with the ids Mode or Type itself, but values for
			// both are still answered here. Type is the cszCtlType name for the node's type index,
			// prefixed with WINDOW_.
			return nodeObj.getLayout().mode;
		}
		else if(id.equals("Type")) {
			return "WINDOW_" + cszCtlType[nodeObj.getType()];
		}
		else if(id.equals("Style")) {
			// Maps the stored style string back to its index within row 19, the reverse of the
			// cszStyle[19][curSel] lookup in setPropertyValue.
			return FrameNode.getStyleIndex(19, nodeObj.getExEditAreaStyle());
		}
		else if(id.equals("Keypad Style")) {
			return nodeObj.getKeypadStyle();
		}
		else if(id.equals("Title Style")) {
			return nodeObj.getTitleStyle();
		}
		else if(id.equals("Disabled Color")) {
			// "Default" passes through as a string so the descriptor can show it. Any other stored
			// value is parsed by formatRGB into a color, and that color's RGB is returned. Every
			// color id below follows this pattern.
			if( nodeObj.getDisabledColor().equals("Default") ) 
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getDisabledColor()).getRGB();
		}
		else if(id.equals("Disabled Color Opacity")) {
			// The node keeps opacity as an int. It goes out as a string because the editable
			// descriptor is a text field, and setPropertyValue parses it back.
			return Integer.toString(nodeObj.getDisabledColorTransparency());
		}
		else if(id.equals("Disabled Text Color")) {
			if( nodeObj.getDisabledTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getDisabledTextColor()).getRGB();
		}
		else if(id.equals("Disabled Title Text Color")) {
			if( nodeObj.getDisabledTitleTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getDisabledTitleTextColor()).getRGB();
		}
		else if(id.equals("GuideText")) {
			sData = nodeObj.getGuideText();
			// A "::" marks a string resource reference. It is stripped, and getStringIndex gives
			// the combo index. Plain text is returned unchanged. replace removes every "::" in the
			// value, not only a leading one.
			if( sData.indexOf("::")<0 )
				return sData;
			else 
				return getStringIndex(sData.replace("::", ""));
		}
		else if(id.equals("Guide Text Color")) {
			if( nodeObj.getGuideTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getGuideTextColor()).getRGB();
		}
		else if(id.equals("Highlighted Color")) {
			if( nodeObj.getHighlightedColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getHighlightedColor()).getRGB();
		}
		else if(id.equals("Highlighted Color Opacity [0% ~ 100%]")) {
			return Integer.toString(nodeObj.getHighlightedColorTransparency());
		}
		else if(id.equals("highlightedTextColor")) {
			if( nodeObj.getHighlightedTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getHighlightedTextColor()).getRGB();
		}
		else if(id.equals("Highlighted Title Text Color")) {
			if( nodeObj.getHighlightedTitleTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getHighlightedTitleTextColor()).getRGB();
		}
		else if(id.equals("Horizontal Margin")) {
			return Integer.toString(nodeObj.getHorizontalMargin());
		}
		else if(id.equals("Keypad Action")) {
			return nodeObj.getKeypadAction();
		}
		else if(id.equals("LimitLength")) {
			return Integer.toString(nodeObj.getLimitLength());
		}
		else if(id.equals("Link Text Color")) {
			if( nodeObj.getLinkTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getLinkTextColor()).getRGB();
		}
		else if(id.equals("Lowercase Mode")) {
			return nodeObj.getLowercaseMode();
		}
		else if(id.equals("Max Lines")) {
			return Integer.toString(nodeObj.getMaxLines());
		}
		else if(id.equals("Normal Color")) {
			if( nodeObj.getNormalColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getNormalColor()).getRGB();
		}
		else if(id.equals("Normal Color Opacity")) {	
			return Integer.toString(nodeObj.getNormalColorTransparency());
		}
		else if(id.equals("Normal Text Color")) {
			if( nodeObj.getNormalTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getNormalTextColor()).getRGB();
		}
		else if(id.equals("Normal Title Text Color")) {
			if( nodeObj.getNormalTitleTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getNormalTitleTextColor()).getRGB();
		}
		else if(id.equals("Normal Token Color")) {
			if( nodeObj.getNormalTokenColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getNormalTokenColor()).getRGB();
		}
		else if(id.equals("Pressed Color")) {
			if( nodeObj.getPressedColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getPressedColor()).getRGB();
		}
		else if(id.equals("Pressed Color Opacity")) {
			return Integer.toString(nodeObj.getPressedColorTransparency());
		}
		else if(id.equals("Pressed Title Text Color")) {
			if( nodeObj.getPressedTitleTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getPressedTitleTextColor()).getRGB();
		}
		else if(id.equals("Selected Token Color")) {
			if( nodeObj.getSelectedTokenColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getSelectedTokenColor()).getRGB();
		}
		else if(id.equals("Text")) {
			sData = nodeObj.getText();
			// Uses the same "::" resource-reference rule as GuideText.
			if( sData.indexOf("::") < 0 ) return sData;
			else return getStringIndex(sData.replace("::", ""));
		}
		else if (id.equals("TextSize")) {			
			return Integer.toString(nodeObj.getTextSize());
		}
		else if (id.equals("TitleText")) {
			sData = nodeObj.getTitleText();
			if( sData.indexOf("::") < 0 ) return sData;
			else return getStringIndex(sData.replace("::", ""));
		}
		else if(id.equals("Token Text Color")) {
			if( nodeObj.getTokenTextColor().equals("Default") )
				return "Default";
			return OspResourceManager.formatRGB(nodeObj.getTokenTextColor()).getRGB();
		}
		else if(id.equals("Vertical Margin")) {
			return Integer.toString(nodeObj.getVerticalMargin());
		}
		else if(id.equals("autoResizing")) {
			// This mirrors initDescriptor. Under the token style the read-only descriptor shows
			// the value itself, so the BOOL label is returned. Otherwise the raw index goes to the
			// BOOL combo. For example, auto-resizing 1 reads as BOOL[1] in token style and as 1
			// otherwise.
			if( nodeObj.getExEditAreaStyle().equals("EXPANDABLE_EDIT_AREA_STYLE_TOKEN") )
				return BOOL[nodeObj.getAutoResizing()];
			else
				return nodeObj.getAutoResizing();
		}
		else if (handlerList!=null && handlerList.contains(id)) {
			// Handler ids are checked before the bitmap ids. Only String ids reach
			// getHandlerPropertyValue; any other id found in handlerList leaves the chain and ends
			// at the base class call.
			if( id instanceof String )
				return getHandlerPropertyValue((String)id);
		} else if (id.equals("DisabledBGBitmapPath")) {
			File bitmapFile = nodeObj.getDisabledBGBitmapPath();
			// A missing bitmap shows as "None". Otherwise only the file name is shown, not its
			// full path. The other three bitmap ids work the same way.
			if (bitmapFile == null) {
				return "None";
			} else {
				return bitmapFile.getName();
			}
		} else if (id.equals("highlightedBgBitmapPath")) {
			File bitmapFile = nodeObj.getHighlightedBGBitmapPath();
			if (bitmapFile == null) {
				return "None";
			} else {
				return bitmapFile.getName();
			}
		} else if (id.equals("NormalBGBitmapPath")) {
			File bitmapFile = nodeObj.getNormalBGBitmapPath();
			if (bitmapFile == null) {
				return "None";
			} else {
				return bitmapFile.getName();
			}
		} else if (id.equals("PressedBGBitmapPath")) {
			File bitmapFile = nodeObj.getPressedBGBitmapPath();
			if (bitmapFile == null) {
				return "None";
			} else {
				return bitmapFile.getName();
			}
		}
		// Reached for ids not matched above and for non-String ids found in handlerList.
		return super.getPropertyValue(id);
	}

	/**
	 * Restores one property from info, which must hold an EXPANDABLEEDITAREA_INFO or the cast
	 * throws. Unlike setPropertyValue, it writes the default straight to the node, with no
	 * clamping or side effects, except for Style.
	 */
	@Override
	public void resetPropertyValue(Object id) {
		EXPANDABLEEDITAREA_INFO defaultInfo = (EXPANDABLEEDITAREA_INFO) info;
		ExpandableEditArea nodeObj = (ExpandableEditArea) node;

		if (id.equals("Rename")) {
			// The info's id serves as the default name.
			nodeObj.reName(defaultInfo.id);
		} 
		else if (id.equals("Type")) {
			nodeObj.setType(defaultInfo.type);
		}
		else if (id.equals("Style")) {
			// When the default style is the token style, auto-resizing is set to 1 before the
			// style is applied. This is the same value setPropertyValue sets for style index 1. A
			// null default style skips the check and is still passed to setExEditAreaStyle.
			if( defaultInfo.style != null ) {
				if( defaultInfo.style.equals("EXPANDABLE_EDIT_AREA_STYLE_TOKEN") ){
					nodeObj.setAutoResizing(1);
				}
			}
			nodeObj.setExEditAreaStyle(defaultInfo.style);
		}
		else if (id.equals("Keypad Style")) {
			nodeObj.setKeypadStyle(defaultInfo.keypadStyle);
		}
		else if (id.equals("Title Style")) {
			nodeObj.setTitleStyle(defaultInfo.titleStyle);
		}
		else if (id.equals("Disabled Color")) {
			// Only the color is restored here. The matching opacity keeps its value and has its
			// own reset id.
			nodeObj.setDisabledColor(defaultInfo.disabledColor);
		}
		else if (id.equals("Disabled Color Opacity")) {
			nodeObj.setDisabledColorTransparency(defaultInfo.disabledColorOpacity);
		}
		else if (id.equals("Disabled Text Color")) {
			nodeObj.setDisabledTextColor(defaultInfo.disabledTextColor);
		}
		else if (id.equals("Disabled Title Text Color")) {
			nodeObj.setDisabledTitleTextColor(defaultInfo.disabledTitleTextColor);
		}
		else if (id.equals("GuideText")) {
			nodeObj.setGuideText(defaultInfo.guideText);
		}
		else if (id.equals("Guide Text Color")) {
			nodeObj.setGuideTextColor(defaultInfo.guideTextColor);
		}
		else if (id.equals("Highlighted Color")) {
			nodeObj.setHighlightedColor(defaultInfo.highlightedColor);
		}
		else if (id.equals("Highlighted Color Opacity [0% ~ 100%]")) {
			nodeObj.setHighlightedColorTransparency(defaultInfo.highlightedColorOpacity);
		}
		else if (id.equals("highlightedTextColor")) {
			nodeObj.setHighlightedTextColor(defaultInfo.highlightedTextColor);
		}
		else if (id.equals("Highlighted Title Text Color")) {
			nodeObj.setHighlightedTitleTextColor(defaultInfo.highlightedTitleTextColor);
		}
		else if (id.equals("Horizontal Margin")) {
			nodeObj.setHorizontalMargin(defaultInfo.horizontalMargin);
		}
		else if (id.equals("Keypad Action")) {
			nodeObj.setKeypadAction(defaultInfo.keypadAction);
		}
		else if (id.equals("LimitLength")) {
			nodeObj.setLimitLength(defaultInfo.limitLength);
		}
		else if (id.equals("Link Text Color")) {
			nodeObj.setLinkTextColor(defaultInfo.linkTextColor);
		}
		else if (id.equals("Lowercase Mode")) {
			nodeObj.setLowercaseMode(defaultInfo.lowercaseMode);
		}
		else if (id.equals("Max Lines")) {
			nodeObj.setMaxLines(defaultInfo.maxLines);
		}
		else if (id.equals("Normal Color")) {
			nodeObj.setNormalColor(defaultInfo.normalColor);
		}
		else if (id.equals("Normal Color Opacity")) {
			nodeObj.setNormalColorTransparency(defaultInfo.normalColorOpacity);
		}
		else if (id.equals("Normal Text Color")) {
			nodeObj.setNormalTextColor(defaultInfo.normalTextColor);
		}
		else if (id.equals("Normal Title Text Color")) {
			nodeObj.setNormalTitleTextColor(defaultInfo.normalTitleTextColor);
		}
		else if (id.equals("Normal Token Color")) {
			nodeObj.setNormalTokenColor(defaultInfo.normalTokenColor);
		}
		else if (id.equals("Pressed Color")) {
			nodeObj.setPressedColor(defaultInfo.pressedColor);
		}
		else if (id.equals("Pressed Color Opacity")) {
			nodeObj.setPressedColorTransparency(defaultInfo.pressedColorOpacity);
		}
		else if (id.equals("Pressed Title Text Color")) {
			nodeObj.setPressedTitleTextColor(defaultInfo.pressedTitleTextColor);
		}
		else if (id.equals("Selected Token Color")) {
			nodeObj.setSelectedTokenColor(defaultInfo.selectedTokenColor);
		}
		else if (id.equals("Text")) {
			nodeObj.setText(defaultInfo.text);
		}
		else if (id.equals("TextSize")) {
			nodeObj.setTextSize(defaultInfo.textSize);
		}
		else if (id.equals("TitleText")) {
			nodeObj.setTitleText(defaultInfo.titleText);
		}
		else if (id.equals("Token Text Color")) {
			nodeObj.setTokenTextColor(defaultInfo.tokenTextColor);
		}
		else if (id.equals("Vertical Margin")) {
			nodeObj.setVerticalMargin(defaultInfo.verticalMargin);
		}
		else if (id.equals("autoResizing")) {
			nodeObj.setAutoResizing(defaultInfo.autoResizing);
		}
		else if (id.equals("DisabledBGBitmapPath")) {
			nodeObj.setDisabledBGBitmapPath(defaultInfo.disabledBGBitmapPath);
		}
		else if (id.equals("highlightedBgBitmapPath")) {
			nodeObj.setHighlightedBGBitmapPath(defaultInfo.highlightedBGBitmapPath);
		}
		else if (id.equals("NormalBGBitmapPath")) {
			nodeObj.setNormalBGBitmapPath(defaultInfo.normalBGBitmapPath);
		}
		else if (id.equals("PressedBGBitmapPath")) {
			nodeObj.setPressedBGBitmapPath(defaultInfo.pressedBGBitmapPath);
		}
		else {
			// Ids not handled here, such as Mode and event handler ids, are passed to the base
			// class.
			super.resetPropertyValue(id);
		}
	}

	/**
	 * Does nothing unless isValidate accepts the pair. Combo edits arrive as Integer indices, text
	 * edits as Strings, and color edits as an RGB or as some other object meaning Default. Numbers
	 * are parsed and clamped. A parse failure is logged through Activator and leaves the node
	 * unchanged.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		if (!isValidate(id, value))	return;

		ExpandableEditArea nodeObj = (ExpandableEditArea) node;
		// sColor starts as "Default", and each color branch overwrites it. A non-RGB value stores
		// that sentinel.
		String sData = "", sColor = "Default";
		Integer lengthValue;

		if(id.equals("Rename")) {
			nodeObj.reName((String)value);
		}
		else if(id.equals("Style")) {
			int curSel = ((Integer) value).intValue();
			// A negative index means no selection and leaves the node unchanged.
			if(curSel < 0)	return;
			// Before the new style string is stored, index 1 forces auto-resizing to 1 and index 0
			// clears the three token colors back to "Default". initDescriptor reads this style, so
			// the read-only state of auto-resizing and the token colors follows it when the
			// descriptors are built again.
			if(curSel == 1) {
				nodeObj.setAutoResizing(1);
			}
			else if(curSel == 0) {
				nodeObj.setNormalTokenColor("Default");
				nodeObj.setSelectedTokenColor("Default");
				nodeObj.setTokenTextColor("Default");
			}
			sData = cszStyle[19][curSel];
			nodeObj.setExEditAreaStyle(sData);
		}
		else if(id.equals("Keypad Style")) {
			int curSel = ((Integer) value).intValue();
			if(curSel < 0)	return;
			// Looks up the same cszKeypadStyle_2_0 array that built the combo, so the stored
			// string matches the chosen label.
			sData = cszKeypadStyle_2_0[curSel];
			nodeObj.setKeypadStyle(sData);
		}
		else if(id.equals("Title Style")) {
			int curSel = ((Integer) value).intValue();
			if(curSel < 0)	return;
			sData = cszExEditAreaTitleStyle[curSel];
			nodeObj.setTitleStyle(sData);
		}
		else if(id.equals("Disabled Color")) {
			if( value instanceof RGB ){
				// An SWT Color is created on the default device only to turn the RGB into the
				// stored string form. It is disposed right away to release its native resource.
				// The same steps repeat in every color branch below.
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			// Going back to Default also resets the disabled opacity to 100, while initDescriptor
			// makes that opacity read-only for a default color. The highlighted, normal and
			// pressed colors do the same.
			if( sColor==null || sColor.equals("Default") ){
				nodeObj.setDisabledColorTransparency(100);
			}
			nodeObj.setDisabledColor(sColor);
		}
		else if(id.equals("Disabled Color Opacity")) {
			try {
				// Parses and clamps to 0..100. "150" stores 100, "-5" stores 0 and "40" stores 40.
				// "abc" throws NumberFormatException, which is logged, and the stored value stays
				// as it was. The other three opacity ids follow the same steps.
				Integer nValue = Integer.parseInt((String)value);
				if(nValue >= 0 && nValue <= 100) {
					nodeObj.setDisabledColorTransparency(nValue);
				}
				else {
					if( nValue < 0 ) {
						nodeObj.setDisabledColorTransparency(0);
					}
					else if( nValue > 100 ) {
						nodeObj.setDisabledColorTransparency(100);
					}
				}
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("Disabled Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setDisabledTextColor(sColor);
		}
		else if(id.equals("Disabled Title Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setDisabledTitleTextColor(sColor);
		}
		else if(id.equals("GuideText")) {
			// An Integer is a pick from the stringId list and is stored with a "::" prefix; for
			// example, index 2 becomes "::" followed by stringId[2]. A String is typed text and is
			// stored as is. getPropertyValue reverses this. Text and TitleText use the same rule.
			if( value instanceof Integer )
				sData = "::" + stringId[(Integer)value];
			else 
				sData = (String)value;
			nodeObj.setGuideText(sData);
		}
		else if(id.equals("Guide Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setGuideTextColor(sColor);
		}
		else if(id.equals("Highlighted Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			if( sColor==null || sColor.equals("Default") ){
				nodeObj.setHighlightedColorTransparency(100);
			}
			nodeObj.setHighlightedColor(sColor);
		}
		else if(id.equals("Highlighted Color Opacity [0% ~ 100%]")) {
			try {
				Integer nValue = Integer.parseInt((String)value);
				if(nValue >= 0 && nValue <= 100) {
					nodeObj.setHighlightedColorTransparency(nValue);
				}
				else {
					if( nValue < 0 ) {
						nodeObj.setHighlightedColorTransparency(0);
					}
					else if( nValue > 100 ) {
						nodeObj.setHighlightedColorTransparency(100);
					}
				}
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("highlightedTextColor")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setHighlightedTextColor(sColor);
		}
		else if(id.equals("Highlighted Title Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setHighlightedTitleTextColor(sColor);
		}
		else if(id.equals("Horizontal Margin")) {
			try {
				// A negative margin is raised to 0, and there is no upper bound. The vertical
				// margin and max lines follow the same rule.
				lengthValue = Integer.parseInt((String)value);
				if(lengthValue < 0) lengthValue = 0;
				nodeObj.setHorizontalMargin(lengthValue);
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("Keypad Action")) {
			int curSel = ((Integer) value).intValue();
			if(curSel < 0)	return;
			sData = cszKeypadAction[curSel];
			nodeObj.setKeypadAction(sData);
		}
		else if(id.equals("LimitLength")) {
			try {
				// A new limit also trims existing literal text. With text "Hello World" (11
				// characters) and limit 5, the text becomes "Hello" before the limit is stored.
				// Resource references starting with "::" are never trimmed. A negative limit
				// becomes 0, which empties literal text.
				lengthValue = Integer.parseInt((String)value);
				sData = nodeObj.getText();

				if(lengthValue < 0) lengthValue = 0;
				if(sData.indexOf("::") < 0 && lengthValue < sData.length()) {
					sData = sData.substring(0, lengthValue);
					nodeObj.setText(sData);
				}
				nodeObj.setLimitLength(lengthValue);
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("EditFieldPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("Link Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setLinkTextColor(sColor);
		}
		else if(id.equals("Lowercase Mode")) {
			int curSel = ((Integer) value).intValue();
			// Only 0 and 1 are accepted; any other index leaves the mode unchanged.
			if( curSel<0 || curSel>1 )	
		    	return;
			nodeObj.setLowercaseMode(curSel);
		}
		else if(id.equals("Max Lines")) {
			try {
				lengthValue = Integer.parseInt((String)value);
				if(lengthValue < 0) lengthValue = 0;
				nodeObj.setMaxLines(lengthValue);
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("Normal Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			if( sColor==null || sColor.equals("Default") ){
				nodeObj.setNormalColorTransparency(100);
			}
			nodeObj.setNormalColor(sColor);
		}
		else if(id.equals("Normal Color Opacity")) {
			try {
				Integer nValue = Integer.parseInt((String)value);
				if(nValue >= 0 && nValue <= 100) {
					nodeObj.setNormalColorTransparency(nValue);
				}
				else {
					if( nValue < 0 ) {
						nodeObj.setNormalColorTransparency(0);
					}
					else if( nValue > 100 ) {
						nodeObj.setNormalColorTransparency(100);
					}
				}
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("Normal Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setNormalTextColor(sColor);
		}
		else if(id.equals("Normal Title Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setNormalTitleTextColor(sColor);
		}
		else if(id.equals("Normal Token Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setNormalTokenColor(sColor);
		}
		else if(id.equals("Pressed Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			if( sColor==null || sColor.equals("Default") ){
				nodeObj.setPressedColorTransparency(100);
			}
			nodeObj.setPressedColor(sColor);
		}
		else if(id.equals("Pressed Color Opacity")) {
			try {
				Integer nValue = Integer.parseInt((String)value);
				if(nValue >= 0 && nValue <= 100) {
					nodeObj.setPressedColorTransparency(nValue);
				}
				else {
					if( nValue < 0 ) {
						nodeObj.setPressedColorTransparency(0);
					}
					else if( nValue > 100 ) {
						nodeObj.setPressedColorTransparency(100);
					}
				}
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("Pressed Title Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setPressedTitleTextColor(sColor);
		}
		else if(id.equals("Selected Token Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setSelectedTokenColor(sColor);
		}
		else if(id.equals("Text")) {
			if( value instanceof Integer )
				sData = "::" + stringId[(Integer) value];
			else 
				sData = (String)value;

			// Literal text longer than the current limit is cut to it. For example, limit 3 and
			// "abcdef" store "abc". Since the limit already stored is used, set the limit before
			// the text for the cut to apply. Resource references skip this check.
			if( sData.indexOf("::")<0 && sData.length()>nodeObj.getLimitLength() )
				sData = sData.substring(0, nodeObj.getLimitLength());

			nodeObj.setText(sData);
		}
		else if (id.equals("TextSize")) {
			try {
				Integer nValue = Integer.parseInt((String)value);

				// The minimum text size depends on the target: 3 on WQVGA, 4 when isKara is true
				// for the node's tag key, and 6 otherwise. WQVGA is checked first, so it wins when
				// both hold. For example, "2" stores 6 on other targets and "10" stays 10. No
				// upper bound is applied.
				if(nodeObj.isWQVGA()) {
					if(nValue < 3) {
						nValue = 3;
					}
				}
				else if(OspResourceManager.isKara(nodeObj.getTagKey())) {
					if(nValue < 4) {
						nValue = 4;
					}
				}
				else {
					if(nValue < 6) {
						nValue = 6;
					}
				}

				nodeObj.setTextSize(nValue);
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if (id.equals("TitleText")) {
			if( value instanceof Integer )
				sData = "::" + stringId[(Integer)value];
			else 
				sData = (String)value;
			nodeObj.setTitleText(sData);
		}
		else if(id.equals("Token Text Color")) {
			if( value instanceof RGB ){
				Color retColor = new Color(null, (RGB)value);
				
				sColor = OspResourceManager.colorToString(retColor);
				retColor.dispose();
				retColor = null;
			}
			else {
				sColor = "Default";
			}
			nodeObj.setTokenTextColor(sColor);
		}
		else if(id.equals("Vertical Margin")) {
			try {
				lengthValue = Integer.parseInt((String)value);
				if(lengthValue < 0) lengthValue = 0;
				nodeObj.setVerticalMargin(lengthValue);
			}
			catch (NumberFormatException ex) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + ex.getMessage(), ex);
			}
		}
		else if(id.equals("autoResizing")) {
			// Only 0 or 1 is stored; any other index returns without change.
			int curSel = (Integer)value;
			if(curSel < 0)	return;
			else if(curSel > 1)	return;
			nodeObj.setAutoResizing(curSel);
		}
		else if (id.equals("DisabledBGBitmapPath")) {
			// An Integer is an index into imageId, and a String is taken as typed. The setter
			// receives a name string, while getPropertyValue reads back a File and shows its name.
			// The other three bitmap ids work the same way.
			if (value instanceof Integer) {
				sData = imageId[((Integer) value).intValue()];
			} else {
				sData = (String) value;
			}
			nodeObj.setDisabledBGBitmapPath(sData);
		} else if (id.equals("highlightedBgBitmapPath")) {
			if (value instanceof Integer) {
				sData = imageId[((Integer) value).intValue()];
			} else {
				sData = (String) value;
			}
			nodeObj.setHighlightedBGBitmapPath(sData);
		} else if (id.equals("NormalBGBitmapPath")) {
			if (value instanceof Integer) {
				sData = imageId[((Integer) value).intValue()];
			} else {
				sData = (String) value;
			}
			nodeObj.setNormalBGBitmapPath(sData);
		} else if (id.equals("PressedBGBitmapPath")) {
			if (value instanceof Integer) {
				sData = imageId[((Integer) value).intValue()];
			} else {
				sData = (String) value;
			}
			nodeObj.setPressedBGBitmapPath(sData);
		} else {
			// Unmatched ids, including Mode, Type and event handler ids, go to the base class.
			super.setPropertyValue(id, value);
		}
	}
}
