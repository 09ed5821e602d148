/*
 * Exposes a SlidableList node's editable attributes to an Eclipse property sheet. initDescriptor
 * builds the categorized descriptor list, and getPropertyValue, setPropertyValue and
 * resetPropertyValue dispatch on the same string ids. They convert between the strings stored on
 * the node and the indexes, RGB values or text that the editors use. Ids not matched here fall
 * through to the OspNodePropertySource superclass. Colors use "Default" as a sentinel string, and
 * the empty-list text marks string-id references with "::".
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SlidableList;
import com.sybebex.ide.resource.resinfo.SLIDABLELIST_INFO;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class SlidableListPropertySource extends OspNodePropertySource {

	public SlidableListPropertySource(SlidableList node) {
		super(node);
	}
	
	@Override
	protected void initDescriptor() {
		properties = new ArrayList();
		
		// The choices come from row 9 of cszStyle, and getPropertyValue and setPropertyValue use
		// that same row, so all three places must stay in step.
		PropertyDescriptor StyleDescriptor = new ComboBoxPropertyDescriptor("Style", "CustomList Style", cszStyle[9]);
		StyleDescriptor.setCategory("Style");
		properties.add(StyleDescriptor);
		
		PropertyDescriptor ItemDividerDescriptor = new ComboBoxPropertyDescriptor("itemDivider", "Show Item Divider", BOOL);
		ItemDividerDescriptor.setCategory("Style");
		properties.add(ItemDividerDescriptor);
		
		addCLmLayoutProperty(properties);
		
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);
		
		PropertyDescriptor TextColorDescriptor = new ResourceColorPropertyDescriptor("colorOfEmptyListText", "Color Of Empty List Text");
		TextColorDescriptor.setCategory("Properties");
		properties.add(TextColorDescriptor);
		
		// The combo offers stringId entries but also accepts typed text, so setPropertyValue may
		// receive either an Integer index or a String.
		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("TextOfEmptyList", "Text Of Empty List", stringId);
		TextDescriptor.setCategory("Properties");
		properties.add(TextDescriptor);
		
		addEventListenerProperty(properties);
	}
	
	@Override
	public Object getPropertyValue(Object id) {
		SlidableList node = (SlidableList) this.node;
		String text = "";
		
		if (id.equals("Rename")) {
			return node.getName();
		} else if (id.equals("Mode")) {
			return node.getLayout().mode;
		} else if (id.equals("Style")) {
			return FrameNode.getStyleIndex(9, node.getLayout().style);
		} else if (id.equals("Type")) {
			return new StringBuilder("WINDOW_").append(cszCtlType[node.getType()]).toString();
		} else if (id.equals("itemDivider")) {
			return node.getItemDivider();
		} else if (id.equals("BackgroundStyle")) {
			return node.getBgStyleIndex();
		} else if (id.equals("colorOfEmptyListText")) { 
			// "Default" is passed through unchanged; any other stored color string is parsed by
			// formatRGB into an RGB for the color editor.
			if(node.getTextColor().equals("Default")){
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getTextColor()).getRGB();
		} else if (id.equals("TextOfEmptyList")) {
			text = node.getTextOfEmptyList();
			// a "::" prefix marks a reference to a string id
			if(text.indexOf("::") < 0){
				return text;
			} else{
				// indexOf finds "::" anywhere in the text, and replace strips every occurrence, so
				// "::IDS_X" is looked up as "IDS_X".
				return getStringIndex(text.replace("::", ""));
			}
		} else if (handlerList != null && handlerList.contains(id)) {
			if (id instanceof String) {
				return getHandlerPropertyValue((String) id);
			}
		} else if (id.equals("NormalBGColor")) {
			if(node.getBGColor().equals("Default")){
				return "Default";
			}
			return OspResourceManager.formatRGB(node.getBGColor()).getRGB();		
		} else if (id.equals("BackgroundOpacity")){
			// The opacity is returned as a String for a text editor, and setPropertyValue parses
			// it back with Integer.parseInt.
			return Integer.toString(node.getBGColorTransparency());
		}
		return super.getPropertyValue(id);
	}
	
	@Override
	public void resetPropertyValue(Object id) {
		SLIDABLELIST_INFO info = (SLIDABLELIST_INFO) this.info;
		SlidableList node = (SlidableList) this.node;
		if (id.equals("Rename")) {
			node.reName(info.id);
		} else if (id.equals("Type")) {
			node.setType(info.type);
		} else if (id.equals("Style")) {
			// The default style is taken from the info layout for the node's current mode index.
			node.setStyle(info.GetLayout(node.getModeIndex()).style);
		} else if (id.equals("itemDivider")) {
			node.setItemDivider(info.itemDivider);
		} else if (id.equals("BackgroundStyle")) {
			node.setBgStyle(node.getBgStyle());
		} else if (id.equals("colorOfEmptyListText")) {
			node.setTextColor(info.colorOfEmptyListText);
		} else if (id.equals("TextOfEmptyList")) {
			node.setTextOfEmptyList(info.textOfEmptyList);
		} else if (id.equals("NormalBGColor")) {
			node.setBGColor(info.bgColor);
		} else if (id.equals("BackgroundOpacity")) {
			node.setBGColorTransparency(info.bgColorOpacity);
		} else {
			super.resetPropertyValue(id);			
		}
	}
		
	@Override
	public void setPropertyValue(Object id, Object value) {
		// Invalid values are rejected here, before any of the casts below can run.
		if (!isValidate(id, value)) return;
		SlidableList node = (SlidableList) this.node;
		String text = "";
		if (id.equals("Rename")) {
			node.reName((String) value);
		} else if (id.equals("Style")) {
			int index = ((Integer) value).intValue();
			// A negative index means nothing is selected in the combo, so the style is left
			// unchanged.
			if (index < 0) return;
			String style = cszStyle[9][((Integer)value).intValue()];
			node.setStyle(style);
		} else if (id.equals("itemDivider")) {
			int index = ((Integer) value).intValue();
			// Only 0 or 1 are stored, and any other index is ignored.
			if(index < 0 || index > 1) return;
			node.setItemDivider(index);
		} else if (id.equals("BackgroundStyle")) {
			int index = ((Integer) value).intValue();
			if (index < 0) return;
			String bgstyle = cszBgStyle[((Integer)value).intValue()];
			node.setBgStyle(bgstyle);
		} else if (id.equals("colorOfEmptyListText")) {
			String newColor;
			if(value instanceof RGB) {
				// A temporary SWT Color exists only so colorToString can format it, and it is
				// disposed at once to release its native resource. A value that is not an RGB,
				// null included, stores "Default".
				Color color = new Color(null, (RGB)value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				newColor = "Default";
			}
			node.setTextColor(newColor);
		} else if (id.equals("TextOfEmptyList")) {
			if(value instanceof Integer){
				// A selected index stores a reference. For example, index 2 becomes "::" +
				// stringId[2], which getPropertyValue later resolves back to an index.
				text = "::" + stringId[(Integer)value];
			} else{
				text = (String) value;
			}
			node.setTextOfEmptyList(text);
		} else if (id.equals("NormalBGColor")) {
			String newColor;
			if(value instanceof RGB) {
				Color color = new Color(null, (RGB)value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				newColor = "Default";
			}
			node.setBGColor(newColor);
		} else if (id.equals("BackgroundOpacity")){
			Integer Transparency;
			try {
				Transparency = Integer.parseInt((String) value);
				// The parsed value is clamped to 0..100, so "150" stores 100 and "-5" stores 0.
				// Text that does not parse is reported through Activator, and the node keeps its
				// old value.
				if(Transparency >= 0 && Transparency <= 100){
					node.setBGColorTransparency(Transparency);
				} else if(Transparency < 0){
					Transparency = 0;
					node.setBGColorTransparency(Transparency);
				} else if(Transparency > 100){
					Transparency = 100;
					node.setBGColorTransparency(Transparency);
				}
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id+" NumberFormatException - "+e.getMessage(), e);
			}
		} else {
			super.setPropertyValue(id, value);
		}
	}
}
