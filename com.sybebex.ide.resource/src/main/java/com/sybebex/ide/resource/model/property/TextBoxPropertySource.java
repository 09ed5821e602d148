/*
 * Exposes a TextBox node's attributes to the Eclipse Properties view and writes edits back to the
 * node. initDescriptor builds the descriptor list, and each descriptor is keyed by a string id.
 * getPropertyValue, setPropertyValue and resetPropertyValue branch on those same id strings, so an
 * id has to be spelled identically in all four methods or that property stops reading or writing.
 * Getters turn node state into editor form: file names or "None", "Default" or an RGB, numbers as
 * strings, and resource indexes. Setters turn editor output back into node values, while reset
 * copies defaults from the TEXTBOX_INFO in info. Ids not matched here go to OspNodePropertySource.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.TextBox;
import com.sybebex.ide.resource.resinfo.TEXTBOX_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TextBoxPropertySource extends OspNodePropertySource {
	/**
	 * Hands the node to the superclass; every method below casts the inherited node field back to
	 * TextBox, so it relies on this constructor having received one.
	 */
	public TextBoxPropertySource(TextBox _node) {
		super(_node);
	}

	/** 프로퍼티 뷰에 나타낼 속성들을 생성한다. */
	@Override
	protected void initDescriptor() {
		final TextBox node;

		node = (TextBox)this.node;

		// A new list is assigned on each call, so rebuilding replaces the previous descriptors
		// instead of appending to them; this matters because the opacity descriptors below depend
		// on the node's current colours.
		this.properties = new ArrayList<>();

		//Layout.mode
		addCLmLayoutProperty(properties);

		//Rename
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)"); // Name은 특성 뷰에서 고정된 이름이다.
		// Every descriptor in this method is put in the same "Properties" category so the view
		// groups them together.
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);
		//TextBox Boder
		PropertyDescriptor TextBoxBorderDescriptor = new ComboBoxPropertyDescriptor("TextBox Boder", "Border", cszTextBoxBoder);
		TextBoxBorderDescriptor.setCategory("Properties");
		properties.add(TextBoxBorderDescriptor);

		//Disabled Background Bitmap Path
		PropertyDescriptor DisabledBackgroundBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "Disabled Background Bitmap Path", "Disabled Background Bitmap Path");
		DisabledBackgroundBitmapPathDescriptor.setCategory("Properties");
		properties.add(DisabledBackgroundBitmapPathDescriptor);
		//Disabled Color
		PropertyDescriptor DisabledColorDescriptor = new ResourceColorPropertyDescriptor("Disabled Color", "Disabled Color");
		DisabledColorDescriptor.setCategory("Properties");
		properties.add(DisabledColorDescriptor);
		//Disabled Color Opacity
		if (node.isWQVGA() == false && node.getDisabledColor() != null && !node.getDisabledColor().equals("Default")) {
			PropertyDescriptor DisabledColorlDescriptor = new TextPropertyDescriptor("Disabled Color Opacity", "Disabled Color Opacity [0% ~ 100%]]");
			DisabledColorlDescriptor.setCategory("Properties");
			properties.add(DisabledColorlDescriptor);
		} else {
			PropertyDescriptor DisabledColorlDescriptor = new PropertyDescriptor("Disabled Color Opacity", "Disabled Color Opacity [0% ~ 100%]");
			DisabledColorlDescriptor.setCategory("Properties");
			DisabledColorlDescriptor.setDescription("Property Disable");
			properties.add(DisabledColorlDescriptor);
		}
		//Disabled Text Color
		PropertyDescriptor DisabledTextColorDescriptor = new ResourceColorPropertyDescriptor("Disabled Text Color", "Disabled Text Color");
		DisabledTextColorDescriptor.setCategory("Properties");
		properties.add(DisabledTextColorDescriptor);

		//Highlighted Background Bitmap Path
		PropertyDescriptor HighlightedBackgroundBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "Highlighted Background Bitmap Path", "Highlighted Background Bitmap Path");
		HighlightedBackgroundBitmapPathDescriptor.setCategory("Properties");
		properties.add(HighlightedBackgroundBitmapPathDescriptor);
		//Highlighted Color
		PropertyDescriptor HighlightedColorDescriptor = new ResourceColorPropertyDescriptor("Highlighted Color", "Highlighted Color");
		HighlightedColorDescriptor.setCategory("Properties");
		properties.add(HighlightedColorDescriptor);
		//Highlighted Color Opacity
		if (node.isWQVGA() == false && node.getHighlightedColor() != null && !node.getHighlightedColor().equals("Default")) {
			PropertyDescriptor HighlightedColorlDescriptor = new TextPropertyDescriptor("Highlighted Color Opacity [0% ~ 100%]", "Highlighted Color Opacity [0% ~ 100%]]");
			HighlightedColorlDescriptor.setCategory("Properties");
			properties.add(HighlightedColorlDescriptor);
		} else {
			PropertyDescriptor HighlightedColorlDescriptor = new PropertyDescriptor("Highlighted Color Opacity [0% ~ 100%]", "Highlighted Color Opacity [0% ~ 100%]");
			HighlightedColorlDescriptor.setCategory("Properties");
			// WQVGA 모드이거나 색이 기본값이면 투명도 프로퍼티는 비활성화된다.
			HighlightedColorlDescriptor.setDescription("Property Disable");
			properties.add(HighlightedColorlDescriptor);
		}
		//Highlighted Text Color
		PropertyDescriptor HighlightedTextColorDescriptor = new ResourceColorPropertyDescriptor("highlightedTextColor", "Highlighted Text Color");
		HighlightedTextColorDescriptor.setCategory("Properties");
		properties.add(HighlightedTextColorDescriptor);

		//Line Spacing Extra
		PropertyDescriptor LineSpacingExtraDescriptor = new TextPropertyDescriptor("Line Spacing Extra", "Line Spacing Extra");
		LineSpacingExtraDescriptor.setCategory("Properties");
		properties.add(LineSpacingExtraDescriptor);
		//Line Spacing Multiplier
		PropertyDescriptor LineSpacingMultiplierDescriptor = new TextPropertyDescriptor("Line Spacing Multiplier", "Line Spacing Multiplier");
		LineSpacingMultiplierDescriptor.setCategory("Properties");
		properties.add(LineSpacingMultiplierDescriptor);

		//Normal Background BitmapPath
		PropertyDescriptor NormalBackgroundBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "NormalBGBitmapPath", "Normal Background Bitmap Path");
		NormalBackgroundBitmapPathDescriptor.setCategory("Properties");
		properties.add(NormalBackgroundBitmapPathDescriptor);
		//Normal Color
		PropertyDescriptor NormalColorDescriptor = new ResourceColorPropertyDescriptor("Normal Color", "Normal Color");
		NormalColorDescriptor.setCategory("Properties");
		properties.add(NormalColorDescriptor);

		//Normal Color Opacity
		if (node.isWQVGA() == false && node.getNormalColor() != null && !node.getNormalColor().equals("Default")) {
			PropertyDescriptor NormalColorlDescriptor = new TextPropertyDescriptor("Normal Color Opacity", "Normal Color Opacity [0% ~ 100%]]");
			NormalColorlDescriptor.setCategory("Properties");
			properties.add(NormalColorlDescriptor);
		} else {
			PropertyDescriptor NormalColorlDescriptor = new PropertyDescriptor("Normal Color Opacity", "Normal Color Opacity [0% ~ 100%]");
			NormalColorlDescriptor.setCategory("Properties");
			// WQVGA 모드이거나 색이 기본값이면 투명도 프로퍼티는 비활성화된다.
			NormalColorlDescriptor.setDescription("Property Disable");
			properties.add(NormalColorlDescriptor);
		}
		//NormalTextColor
		PropertyDescriptor NormalTextColorDescriptor = new ResourceColorPropertyDescriptor("Normal Text Color", "Normal Text Color");
		NormalTextColorDescriptor.setCategory("Properties");
		properties.add(NormalTextColorDescriptor);

		// 입력 가능한 콤보박스 추가 
		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
		// The combo lists the stringId entries. Picking one stores "::" plus the entry, while
		// typed text is stored unchanged (see setPropertyValue).
		TextDescriptor.setCategory("Properties");
		properties.add(TextDescriptor);

		//Text Alignment
		PropertyDescriptor TextAlignmentDescriptor = new ComboBoxPropertyDescriptor("Text Alignment", "Text Alignment", cszTextHAlignment);
		TextAlignmentDescriptor.setCategory("Properties");
		properties.add(TextAlignmentDescriptor);

		//Text Size
		PropertyDescriptor textSizeDescriptor = new TextPropertyDescriptor("TextSize", "Text Size");
		textSizeDescriptor.setCategory("Properties");
		properties.add(textSizeDescriptor);

		// Add Event Listener
		addEventListenerProperty(properties);
	}

	/**
	 * Returns the value shown in the Properties view for an id, converting node state into the
	 * form its descriptor's editor expects.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		final TextBox node;
		final File file;
		String text = "";

		node = (TextBox)this.node;

		if(id.equals("Mode")){
			// "Mode" reads the layout's mode field; "Type" prefixes "WINDOW_" to the cszCtlType
			// entry at node.getType(), so a type of 2 gives "WINDOW_" followed by cszCtlType[2].
			return node.getLayout().mode;
		} else if(id.equals("Type")){
			return "WINDOW_" + cszCtlType[node.getType()];
		} else if(id.equals("Rename")){
			return node.getName();	
		} else if (id.equals("TextBox Boder")) {
			return node.getTextBoxBoder();

		} else if(id.equals("Disabled Background Bitmap Path")) {
			file = node.getDisabledBackgroundBitmapPath();
			// A null bitmap file shows as "None"; otherwise only the file's name is shown, not its
			// directory.
			if (file == null) 	return "None";

			return file.getName();	
		} else if (id.equals("Disabled Color")) {
			// Colours are kept as strings on the node, and this string must be non-null here.
			// "Default" is passed through as text; any other value is converted by formatRGB and
			// then getRGB into the RGB that the colour editor displays.
			if(node.getDisabledColor().equals("Default")) {
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getDisabledColor()).getRGB();	
		} else if (id.equals("Disabled Color Opacity")) {
			// Numeric values are returned as strings because their descriptors are text editors.
			return Integer.toString(node.getDisabledColorTransparency());

		} else if (id.equals("Disabled Text Color")) {
			if(node.getDisabledTextColor().equals("Default")) {
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getDisabledTextColor()).getRGB();	
		} else if(id.equals("Highlighted Background Bitmap Path")){
			file = node.getHighlightedBackgroundBitmapPath();
			if (file == null) 	return "None";

			return file.getName();	
		} else if (id.equals("Highlighted Color")) {
			if(node.getHighlightedColor().equals("Default")) {
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getHighlightedColor()).getRGB();	
		} else if(id.equals("Highlighted Color Opacity [0% ~ 100%]")){
			return Integer.toString(node.getHighlightedColorTransparency());
		} else if (id.equals("highlightedTextColor")) {
			if(node.getHighlightedTextColor().equals("Default")) {
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getHighlightedTextColor()).getRGB();	

		} else if(id.equals("Line Spacing Extra")){
			return Integer.toString(node.getLineSpacingExtra());
		} else if(id.equals("Line Spacing Multiplier")){
			return Integer.toString(node.getLineSpacingMultiplier());

		} else if(id.equals("NormalBGBitmapPath")){
			file = node.getNormalBackgroundBitmapPath();
			if (file == null) 	return "None";

			return file.getName();	
		} else if (id.equals("Normal Color")){
			if(node.getNormalColor().equals("Default")) {
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getNormalColor()).getRGB();	
		} else if(id.equals("Normal Color Opacity")){
			return Integer.toString(node.getNormalColorTransparency());
		} else if(id.equals("Normal Text Color")){
			if(node.getNormalTextColor().equals("Default")) {
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getNormalTextColor()).getRGB();	

		} else if(id.equals("Text")){
			text = node.getText();
			// Text without "::" is plain and returned as is. Otherwise every "::" is removed and
			// getStringIndex is looked up for the rest, so "::ABC" becomes getStringIndex("ABC")
			// and the combo can show the matching entry.
			if (text.indexOf("::") < 0) {
				return text;
			}
			return getStringIndex(text.replace("::", ""));
		} else if(id.equals("Text Alignment")){
			return node.getTextAlignment();	

		} else if(id.equals("TextSize")){
			return Integer.toString(node.getTextSize());
		} else if(handlerList != null && handlerList.contains(id)){
			// Handler ids are answered only when the id is a String; any other matching id falls
			// through to the superclass.
			if(id instanceof String){
				return getHandlerPropertyValue((String)id);
			}
		}

		// Ids not handled above, including descriptors added by the superclass helpers, are
		// resolved by OspNodePropertySource.
		return super.getPropertyValue(id);
	}

	/**
	 * Restores one property to the default stored in the TEXTBOX_INFO held in info, using the same
	 * id strings as getPropertyValue.
	 */
	@Override
	public void resetPropertyValue(Object id) {
		final TEXTBOX_INFO info;
		final TextBox node;

		// The cast relies on the inherited info being a TEXTBOX_INFO for a text box.
		info = (TEXTBOX_INFO)this.info;
		node = (TextBox)this.node;

		if(id.equals("Type")){
			node.setType(info.type);

		} else if(id.equals("Rename")){
			// Resetting the name renames the node back to the id recorded in info.
			node.reName(info.id);
		} else if(id.equals("TextBox Boder")){
			node.setTextBoxBoder(info.textBoxBorder);

		} else if(id.equals("Disabled Background Bitmap Path")){
			node.setDisabledBackgroundBitmapPath(info.disabledBackgroundBitmapPath);
		} else if(id.equals("Disabled Color")){
			node.setDisabledColor(info.disabledColor);
		} else if(id.equals("Disabled Color Opacity")){
			// Opacity resets on its own, without checking whether the matching colour is
			// "Default".
			node.setDisabledColorTransparency(info.disabledColorOpacity);
		} else if(id.equals("Disabled Text Color")){
			node.setDisabledTextColor(info.disabledTextColor);

		} else if(id.equals("Highlighted Background Bitmap Path")){
			node.setHighlightedBackgroundBitmapPath(info.highlightedBackgroundBitmapPath);
		} else if(id.equals("Highlighted Color")){
			node.setHighlightedColor(info.highlightedColor);
		} else if(id.equals("Highlighted Color Opacity [0% ~ 100%]")){
			node.setHighlightedColorTransparency(info.highlightedColorOpacity);
		} else if(id.equals("highlightedTextColor")){
			node.setHighlightedTextColor(info.highlightedTextColor);

		} else if(id.equals("Line Spacing Extra")){
			node.setLineSpacingExtra(info.lineSpacingExtra);
		} else if(id.equals("Line Spacing Multiplier")){
			node.setLineSpacingMultiplier(info.lineSpacingMultiplier);

		} else if(id.equals("NormalBGBitmapPath")){
			node.setNormalBackgroundBitmapPath(info.normalBackgroundBitmapPath);
		} else if(id.equals("Normal Color")){
			node.setNormalColor(info.normalColor);
		} else if(id.equals("Normal Color Opacity")){
			node.setNormalColorTransparency(info.normalColorOpacity);
		} else if(id.equals("Normal Text Color")){
			node.setNormalTextColor(info.normalTextColor);

		} else if(id.equals("Text")){
			node.setText(info.text);
		} else if(id.equals("Text Alignment")){
			node.setTextAlignment(info.textAlignment);
		} else if(id.equals("TextSize")){
			node.setTextSize(info.textSize);
		} else
			super.resetPropertyValue(id);
	}

	/**
	 * Applies an edited value to the node. Numeric text is parsed and clamped, combo indexes are
	 * mapped to array entries, and colours are converted to the node's string form.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		final TextBox node;

		String newColor;
		Integer Transparency;
		Color color;
		Integer extra;
		Integer multiplier;
		Integer textSize;
		int index;
		String text = "";

		// Values rejected by isValidate are ignored, leaving the node unchanged.
		if(!isValidate(id, value)) return;

		node = (TextBox)this.node;

		//Rename
		if(id.equals("Rename")){
			node.reName((String)value);

		} else if(id.equals("TextBox Boder")){
			index = (Integer)value;
			// A negative index from the combo leaves the border unchanged; otherwise the index
			// selects the cszTextBoxBoder entry.
			if (index < 0) 	return;

			node.setTextBoxBoder(cszTextBoxBoder[(Integer)value]);

		} else if(id.equals("Disabled Background Bitmap Path")) {//Disabled Background Bitmap Path
			String value_str = ""; 
			// An Integer means a pick from the imageId list; any other value is cast to String and
			// stored as the path.
			if(value instanceof Integer) {
				value_str = imageId[(Integer)value];	
			} else {
				value_str = (String)(value);
			}

			node.setDisabledBackgroundBitmapPath(value_str);
		} else if(id.equals("Disabled Color")) {// Disabled Color
			// An RGB is turned into a temporary SWT Color, converted to the node's colour string
			// and disposed at once, because Color holds an OS resource. Any non-RGB value sets
			// "Default".
			if (value instanceof RGB) {
				RGB rgb = (RGB)value;
				color = new Color(null, rgb);
				newColor = OspResourceManager.colorToString(color);
				color.dispose(); color = null;
			} else {
				newColor = "Default"; // 팔레트를 이용한 색지정. 초기값은 default
			}

			// 기본값이면 투명도 값은 100%여야 한다.
			if (newColor == null || newColor.equals("Default")){
				// For example, choosing the palette default first forces the opacity to 100 and
				// then stores "Default", which also makes the opacity row read-only when
				// descriptors are next built.
				node.setDisabledColorTransparency(100);
			}
			node.setDisabledColor(newColor);

		} else if(id.equals("Disabled Color Opacity")) {// Disabled Color Opacity
			try {
				// The text is parsed and clamped into 0..100, so "150" stores 100 and "-5" stores
				// 0. Non-numeric text such as "abc" is only logged through
				// Activator.setErrorMessage, leaving the node unchanged.
				Transparency = Integer.parseInt(((String)value));

				if (Transparency >= 0 && Transparency <= 100) {
					node.setDisabledColorTransparency(Transparency);
				} else if (Transparency < 0) {
					Transparency = 0;
					node.setDisabledColorTransparency(Transparency);
				} else if (Transparency > 100) {
					Transparency = 100;
					node.setDisabledColorTransparency(Transparency);
				}
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if(id.equals("Disabled Text Color")) {// Disabled Text Color
			if (value instanceof RGB) {
				RGB rgb = (RGB)value;
				color = new Color(null, rgb);
				newColor = OspResourceManager.colorToString(color);
				color.dispose(); color = null;
			} else {
				newColor = "Default"; // 팔레트를 이용한 색지정. 초기값은 default
			}
			// The text colour has no opacity partner, so only the colour string is stored.
			node.setDisabledTextColor(newColor);

		} else if(id.equals("Highlighted Background Bitmap Path")){//Highlighted Background Bitmap Path
			String value_str = ""; 
			if(value instanceof Integer) {
				value_str = imageId[(Integer)value];	
			} else {
				value_str = (String)(value);
			}

			node.setHighlightedBackgroundBitmapPath(value_str);
		} else if(id.equals("Highlighted Color")){// Highlighted Color
			if (value instanceof RGB) {
				RGB rgb = (RGB)value;
				color = new Color(null, rgb);
				newColor = OspResourceManager.colorToString(color);
				color.dispose(); color = null;
			} else {
				newColor = "Default"; // 팔레트를 이용한 색지정. 초기값은 default
			}

			// 기본값이면 투명도 값은 100%여야 한다.
			if (newColor == null || newColor.equals("Default")){
				// As with the disabled colour, choosing "Default" resets the highlighted opacity
				// to 100 before the colour is stored.
				node.setHighlightedColorTransparency(100);
			}
			node.setHighlightedColor(newColor);

		} else if(id.equals("Highlighted Color Opacity [0% ~ 100%]")){// Highlighted Color Opacity
			try {
				// This uses the same 0..100 clamping and error logging as the disabled opacity.
				Transparency = Integer.parseInt(((String)value));

				if (Transparency >= 0 && Transparency <= 100) {
					node.setHighlightedColorTransparency(Transparency);
				} else if (Transparency < 0) {
					Transparency = 0;
					node.setHighlightedColorTransparency(Transparency);
				} else if (Transparency > 100) {
					Transparency = 100;
					node.setHighlightedColorTransparency(Transparency);
				}
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if(id.equals("highlightedTextColor")) {// Highlighted Text Color
			if (value instanceof RGB) {
				RGB rgb = (RGB)value;
				color = new Color(null, rgb);
				newColor = OspResourceManager.colorToString(color);
				color.dispose(); color = null;
			} else {
				newColor = "Default"; // 팔레트를 이용한 색지정. 초기값은 default
			}
			node.setHighlightedTextColor(newColor);

		} else if(id.equals("Line Spacing Extra")){ //Line Spacing Extra
			try {
				// Negative spacing is clamped to 0, with no upper bound; parse failures are logged
				// and nothing changes.
				extra = Integer.parseInt(((String)value));
				if (extra < 0) {
					extra = 0;
				}
				node.setLineSpacingExtra(extra);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if(id.equals("Line Spacing Multiplier")){ //Line Spacing Multiplier
			try {
				// The multiplier is handled like the extra spacing: parsed as an integer, floored
				// at 0, and logged on bad input.
				multiplier = Integer.parseInt(((String)value));
				if (multiplier < 0) {
					multiplier = 0;
				}
				node.setLineSpacingMultiplier(multiplier);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if(id.equals("NormalBGBitmapPath")){//Normal Background Bitmap Path
			String value_str = ""; 
			if(value instanceof Integer) {
				// This follows the same index-or-text rule as the other bitmap paths.
				value_str = imageId[(Integer)value];	
			} else {
				value_str = (String)(value);
			}

			node.setNormalBackgroundBitmapPath(value_str);
		} else if(id.equals("Normal Color")){ // Normal Color
			if (value instanceof RGB) {
				RGB rgb = (RGB)value;
				color = new Color(null, rgb);
				newColor = OspResourceManager.colorToString(color);
				color.dispose(); color = null;
			} else {
				newColor = "Default"; // 팔레트를 이용한 색지정. 초기값은 default
			}

			// 기본값이면 투명도 값은 100%여야 한다.
			if (newColor == null || newColor.equals("Default")){
				// Choosing "Default" for the normal colour also resets its opacity to 100.
				node.setNormalColorTransparency(100);
			}

			node.setNormalColor(newColor);

		} else if(id.equals("Normal Color Opacity")){// Normal Color Opacity
			try {
				// This uses the same 0..100 clamping as the other opacity fields.
				Transparency = Integer.parseInt(((String)value));

				if (Transparency >= 0 && Transparency <= 100) {
					node.setNormalColorTransparency(Transparency);
				} else if (Transparency < 0) {
					Transparency = 0;
					node.setNormalColorTransparency(Transparency);
				} else if (Transparency > 100) {
					Transparency = 100;
					node.setNormalColorTransparency(Transparency);
				}
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if(id.equals("Normal Text Color")) { // Normal Text Color
			if (value instanceof RGB) {
				RGB rgb = (RGB)value;
				color = new Color(null, rgb);
				newColor = OspResourceManager.colorToString(color);
				color.dispose(); color = null;
			} else {
				newColor = "Default"; // 팔레트를 이용한 색지정. 초기값은 default
			}
			node.setNormalTextColor(newColor);

		} else if(id.equals("Text")){ // Text
			if(value instanceof Integer) {	
				// A combo pick is stored with a "::" prefix marking it as a string-resource
				// reference, which getPropertyValue strips to find the index again; typed text is
				// stored without the prefix.
				text = "::" + stringId[(Integer)value];
			} else {
				text = (String)(value);
			}	

			node.setText(text);
		} else if(id.equals("Text Alignment")){ //Text Alignment
			index = (Integer)value;
			// A negative index leaves the alignment unchanged.
			if (index < 0) 	return;

			node.setTextAlignment(cszTextHAlignment[(Integer)(value)]);
		} else if(id.equals("TextSize")){// Text Size
			try {
				// The minimum size depends on the node's tag key: 3 when isScotia is true, 4 when
				// isKara is true, and 6 otherwise. For example, "2" on a node matching neither is
				// stored as 6; there is no upper limit, and non-numeric text is only logged.
				textSize = Integer.parseInt(((String)value));
				if (OspResourceManager.isScotia(node.getTagKey())) {
					if (textSize < 3) {
						textSize = 3;
					}
				} else if (OspResourceManager.isKara(node.getTagKey())) {
					if (textSize < 4) {
						textSize = 4;
					}
				} else {
					if (textSize < 6) {
						textSize = 6;
					}
				}
				node.setTextSize(textSize);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else
			super.setPropertyValue(id, value);
	}
}
