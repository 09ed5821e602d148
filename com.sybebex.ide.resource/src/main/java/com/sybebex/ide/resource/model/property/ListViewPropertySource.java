/*
 * Connects a list view node to an Eclipse properties view. initDescriptor builds the editable
 * rows, getPropertyValue turns node state into values the editors display, setPropertyValue checks
 * edited values and converts them back into node setters, and resetPropertyValue copies defaults
 * from the info object. The four methods share the same string property ids, and any id not
 * handled here is passed to the superclass. Colors are stored on the node as strings, with
 * "Default" as a sentinel, and are shown as RGB values.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.ListView;
import com.sybebex.ide.resource.resinfo.LISTVIEW_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ListViewPropertySource extends OspNodePropertySource {
	public ListViewPropertySource(ListView slidableGroupedList) {
		super(slidableGroupedList);
	}

	@Override
	protected void initDescriptor() {
		ListView node = (ListView) this.node;

		// Builds a new list on each call, so a rebuild can pick up node state that has changed,
		// such as the background color.
		properties = new ArrayList<IPropertyDescriptor>();

		// The BOOL array supplies the combo labels, and the editor reports the chosen index.
		// setPropertyValue accepts only 0 and 1 for this row.
		PropertyDescriptor FastScrollDescriptor = new ComboBoxPropertyDescriptor(
				"fastScroll", "Show Fast Scroll", BOOL);
		FastScrollDescriptor.setCategory("Style");
		properties.add(FastScrollDescriptor);

		PropertyDescriptor ItemDividerDescriptor = new ComboBoxPropertyDescriptor(
				"itemDivider", "Show Item Divider", BOOL);
		ItemDividerDescriptor.setCategory("Style");
		properties.add(ItemDividerDescriptor);

		// Superclass helpers insert the layout rows here, between the Style rows and the
		// Properties rows.
		addCLmLayoutProperty(properties);

		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor(
				"Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);

		PropertyDescriptor BgColorDescriptor = new ResourceColorPropertyDescriptor(
				"BackgroundColor", "Background Color");
		BgColorDescriptor.setCategory("Properties");
		properties.add(BgColorDescriptor);

		// opacity is only editable when a non-default background color is set
		if (node.isWQVGA() || node.getBGColor() == null
				|| node.getBGColor().equals("Default")) {
			// A base PropertyDescriptor creates no cell editor, so this row is read-only. That is
			// the case for WQVGA nodes and whenever the background is unset or "Default". The
			// choice is fixed when the list is built.
			PropertyDescriptor TransparencylDescriptor = new PropertyDescriptor(
					"BackgroundOpacity", "Background Color Opacity [0% ~ 100%]");
			TransparencylDescriptor.setCategory("Properties");
			TransparencylDescriptor.setDescription("Property Disable");
			properties.add(TransparencylDescriptor);
		} else {
			PropertyDescriptor TransparencylDescriptor = new TextPropertyDescriptor(
					"BackgroundOpacity", "Background Color Opacity [0% ~ 100%]");
			TransparencylDescriptor.setCategory("Properties");
			properties.add(TransparencylDescriptor);
		}

		// imageId gives the combo entries. setPropertyValue maps an Integer selection back through
		// the same array.
		PropertyDescriptor BitmapPathOfEmptyListDescriptor = new FileComboPropertyDescriptor(
				imageId, "Bitmap Path Of Empty List",
				"Bitmap Path Of Empty List");
		BitmapPathOfEmptyListDescriptor.setCategory("Properties");
		properties.add(BitmapPathOfEmptyListDescriptor);

		PropertyDescriptor ItemDividerColorDescriptor = new ResourceColorPropertyDescriptor(
				"Item Divider Color", "Item Divider Color");
		ItemDividerColorDescriptor.setCategory("Properties");
		properties.add(ItemDividerColorDescriptor);

		PropertyDescriptor SweepEnabledDescriptor = new ComboBoxPropertyDescriptor(
				"Sweep Enabled", "Sweep Enabled", BOOL);
		SweepEnabledDescriptor.setCategory("Properties");
		properties.add(SweepEnabledDescriptor);

		PropertyDescriptor TextColorOfEmptyListDescriptor = new ResourceColorPropertyDescriptor(
				"colorOfEmptyListText", "Text Color Of Empty List");
		TextColorOfEmptyListDescriptor.setCategory("Properties");
		properties.add(TextColorOfEmptyListDescriptor);

		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor(
				"TextOfEmptyList", "Text Of Empty List", stringId);
		TextDescriptor.setCategory("Properties");
		properties.add(TextDescriptor);

		addEventListenerProperty(properties);
	}

	@Override
	public Object getPropertyValue(Object id) {
		ListView node = (ListView) this.node;
		String text = "";

		if (id.equals("Mode")) {
			return node.getLayout().mode;
		} else if (id.equals("Type")) {
			// Prefixes the control type name that is looked up by the node's numeric type, which
			// serves as an index into cszCtlType.
			return "WINDOW_" + cszCtlType[node.getType()];
		} else if (id.equals("fastScroll")) {
			return node.getFastScroll();
		} else if (id.equals("itemDivider")) {
			return node.getItemDivider();
		} else if (id.equals("Rename")) {
			return node.getName();
		} else if (id.equals("BackgroundColor")) {
			// A stored color string is parsed by formatRGB into an RGB for the color editor. The
			// "Default" sentinel is returned unchanged as a string.
			if (node.getBGColor().equals("Default")) {
				return "Default";
			} else {
				return OspResourceManager.formatRGB(node.getBGColor()).getRGB();
			}
		} else if (id.equals("BackgroundOpacity")) {
			// Returned as a string because the text editor works with strings. setPropertyValue
			// parses it back.
			return Integer.toString(node.getBGColorTransparency());
		} else if (id.equals("Bitmap Path Of Empty List")) {
			File file = node.getBitmapPathOfEmptyList();
			if (file == null){
				return "None";
			}else{
				return file.getName();
			}
		} else if (id.equals("colorOfEmptyListText")) {
			if(node.getTextColorOfEmptyList().equals("Default")){
				return "Default";
			}else{
				return OspResourceManager.formatRGB(node.getTextColorOfEmptyList()).getRGB();
			}
		} else if (id.equals("Item Divider Color")) {
			if(node.getItemDividerColor().equals("Default")){
				return "Default";
			}else{
				return OspResourceManager.formatRGB(node.getItemDividerColor()).getRGB();
			}
		} else if (id.equals("Sweep Enabled")) {
			return node.getSweepEnabled();
		} else if (id.equals("TextOfEmptyList")) {
			text = node.getTextOfEmptyList();

			// Text without "::" is literal. Otherwise every "::" is removed and the rest is mapped
			// to a combo index, so "::abc" looks up "abc" through getStringIndex.
			if (text.indexOf("::") < 0)
				return text;
			else {
				text = text.replace("::", "");
				return getStringIndex(text);
			}
		} else if (handlerList != null && handlerList.contains(id)
				&& id instanceof String) {
			return getHandlerPropertyValue((String) id);
		}
		return super.getPropertyValue(id);
	}

	@Override
	public void resetPropertyValue(Object id) {
		// info holds the list view's default values. Each branch copies the matching default field
		// back to the node.
		LISTVIEW_INFO info = (LISTVIEW_INFO) this.info;
		ListView node = (ListView) this.node;

		if (id.equals("Type")) {
			node.setType(info.type);
		} else if (id.equals("fastScroll")) {
			node.setFastScroll(info.fastScroll);
		} else if (id.equals("itemDivider")) {
			node.setItemDivider(info.itemDivider);
		} else if (id.equals("Rename")) {
			// Resetting the name restores the default id as the node's name.
			node.reName(info.id);
		} else if (id.equals("BackgroundColor")) {
			node.setBGColor(info.bgColor);
		} else if (id.equals("BackgroundOpacity")) {
			node.setBGColorTransparency(info.bgColorOpacity);
		} else if (id.equals("Bitmap Path Of Empty List")) {
			node.setBitmapPathOfEmptyList(info.bitmapPathOfEmptyList);
		} else if (id.equals("colorOfEmptyListText")) {
			node.setTextColorOfEmptyList(info.textColorOfEmptyList);
		} else if (id.equals("Item Divider Color")) {
			node.setItemDividerColor(info.itemDividerColor);
		} else if (id.equals("Sweep Enabled")) {
			node.setSweepEnabled(info.sweepEnabled);
		} else if (id.equals("TextOfEmptyList")) {
			node.setTextOfEmptyList(info.textOfEmptyList);
		} else {
			super.resetPropertyValue(id);
		}
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// Values rejected by isValidate leave the node unchanged.
		if (isValidate(id, value) == false) return;

		ListView node = (ListView) this.node;
		String text = "";
		if (id.equals("fastScroll")) {
			int index = ((Integer) value).intValue();
			// A combo index outside 0..1 is ignored, so the previous setting stays.
			if (index < 0 || index > 1) {
				return;
			}
			node.setFastScroll(index);
		} else if (id.equals("itemDivider")) {
			int index = ((Integer) value).intValue();
			if (index < 0 || index > 1) {
				return;
			}
			node.setItemDivider(index);
		} else if (id.equals("Rename")) {
			node.reName((String) value);
		} else if (id.equals("BackgroundColor")) {
			String newColor;
			if (value instanceof RGB) {
				// The RGB is converted to the stored string through a temporary SWT Color. The
				// Color is disposed immediately because it holds a native resource. Any non-RGB
				// value becomes "Default".
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				newColor = "Default";
			}

			// Going back to the default color also sets opacity to 0. This matches initDescriptor,
			// which makes opacity read-only in that state.
			if (newColor == null || newColor.equals("Default")) {
				node.setBGColorTransparency(0);
			}
			node.setBGColor(newColor);

		} else if (id.equals("BackgroundOpacity")) {		
			try {
				// Out-of-range input is clamped: "150" is stored as 100 and "-5" as 0. Non-numeric
				// text such as "abc" throws, is logged, and leaves the opacity unchanged.
				Integer Transparency = Integer.parseInt((String) value);
				if(Transparency < 0 || Transparency > 100) {
					if (Transparency < 0){
						Transparency = 0;
						node.setBGColorTransparency(Transparency);
					} else if (Transparency > 100) {
						Transparency = 100;
						node.setBGColorTransparency(Transparency);
					} 				
				} else {
					node.setBGColorTransparency(Transparency);
				}
			} catch (NumberFormatException e) {
				Activator.setErrorMessage(
						"LabelPropertySource.setPropertyValue()", id
								+ " NumberFormatException - " + e.getMessage(), e);
			}			
		} else if (id.equals("Bitmap Path Of Empty List")) {
			if (value instanceof Integer) {
				// An Integer is an index into imageId, the combo's entries. A String is a path
				// typed directly by the user.
				text = imageId[((Integer) value).intValue()];
			} else {
				text = (String) value;
			}
			node.setBitmapPathOfEmptyList(text);
		} else if (id.equals("colorOfEmptyListText")) {
			String newColor;
			// Same conversion as the background color, but with no opacity side effect.
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				newColor = "Default";
			}

			node.setTextColorOfEmptyList(newColor);
		} else if (id.equals("Item Divider Color")) {
			String newColor;
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else {
				newColor = "Default";
			}

			node.setItemDividerColor(newColor);
		} else if (id.equals("Sweep Enabled")) {
			// The same 0..1 index rule as the other boolean combos.
			int index = ((Integer) value).intValue();
			if (index < 0 || index > 1) {
				return;
			}
			node.setSweepEnabled(index);
			
		} else if (id.equals("TextOfEmptyList")) {
			// a "::" prefix marks a reference to a string resource id
			if (value instanceof Integer) {
				// The "::" prefix marks the chosen string resource id, so getPropertyValue can map
				// it back to a combo index. Typed text is stored as a literal.
				text = "::" + stringId[((Integer) value).intValue()];
			} else {
				text = (String) value;
			}

			node.setTextOfEmptyList(text);
		} else {
			// Ids not handled here, such as layout and handler rows, are passed to the superclass.
			super.setPropertyValue(id, value);
		}
	}
}
