/*
 * Exposes a tab bar's editable attributes to the Eclipse Properties view. initDescriptor builds
 * the ordered descriptor list, and getPropertyValue, setPropertyValue and resetPropertyValue
 * dispatch on the same string ids to read the node, write it, or restore values from info. Colors
 * are exchanged either as the literal "Default" or as an RGB. Per-item properties use ids with a
 * zero-based index suffix, such as "actionId0" and "Text0". Ids not matched here fall through to
 * the superclass.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.common.TabBarActionIdPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.TabBar;
import com.sybebex.ide.resource.resinfo.TABBAR_INFO;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TabBarPropertySource extends OspNodePropertySource {

	public TabBarPropertySource(TabBar node) {
		super(node);
	}

	/**
	 * Rebuilds the properties list from scratch on every call, so the rows shown follow the node's
	 * current state.
	 */
	@Override
	protected void initDescriptor() {
		PropertyDescriptor descriptor;
		final String category_prop = "Properties";
		final String category_item = "Items";
		TabBar node = (TabBar)this.node;
		properties = new ArrayList<>();
		
		// Common Layout Manager Properties
		addCLmLayoutProperty(properties);
		
		descriptor = new TextPropertyDescriptor("Rename", "(Name)");
		descriptor.setCategory(category_prop);
		properties.add(descriptor);
		
		descriptor = new ResourceColorPropertyDescriptor("BackgroundColor", "Color");
		descriptor.setCategory(category_prop);
		properties.add(descriptor);
		
		// The opacity row is editable only for a non-WQVGA node with a non-default background
		// color; otherwise a plain PropertyDescriptor under the same id offers no cell editor and
		// shows the row read-only with "Property Disable".
		if(!node.isWQVGA() && node.getBGColor()!=null && !node.getBGColor().equals("Default")) {
			descriptor = new TextPropertyDescriptor("Background Color Opacity", "Color Opacity [0% ~ 100%]");
			descriptor.setCategory(category_prop);
			properties.add(descriptor);	
		} else {
			descriptor = new PropertyDescriptor("Background Color Opacity", "Color Opacity [0% ~ 100%]");
			descriptor.setCategory(category_prop);
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);
		}
		
		descriptor = new ResourceColorPropertyDescriptor("Normal Item Text Color", "Normal Item Text Color");
		descriptor.setCategory(category_prop);
		properties.add(descriptor);
		
		descriptor = new ResourceColorPropertyDescriptor("Selected Item Color", "Selected Item Color");
		descriptor.setCategory(category_prop);
		properties.add(descriptor);

		descriptor = new ResourceColorPropertyDescriptor("Selected Item Text Color", "Selected Item Text Color");
		descriptor.setCategory(category_prop);
		properties.add(descriptor);

		//Item Property
		if(FrameNode.isItemSet()){
			String itemname;
			for(int i=0;i<node.getItemCount();i++) {
				// For i = 0 the label is "Item01 Action ID" while the id is "actionId0"; the
				// getters and setters parse the zero-based id suffix, not the label number.
				itemname = String.format("%s%02d%s", "Item", i+1, " Action ID");
				PropertyDescriptor test = new TabBarActionIdPropertyDescriptor("actionId"+i, i+1, itemname, node);
				test.setCategory(category_item);
				properties.add(test);
				
				itemname = String.format("%s%02d%s", "Item", i+1, " Text");
				// The combo lists the stringId entries, and setPropertyValue maps an Integer
				// choice back by position in that same array.
				descriptor = new EditableComboPropertyDescriptor("Text"+i, itemname, stringId);
				descriptor.setCategory(category_item);
				properties.add(descriptor);
			}
		}
		
		// Event handler rows are added after all tab bar and item rows.
		addEventListenerProperty(properties);
		
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	@Override
	public Object getPropertyValue(Object id) {
		TabBar node = (TabBar)this.node;

		int index;
		String text;
		// Exact ids are tested before the substring tests, because "Normal Item Text Color" and
		// "Selected Item Text Color" contain "Text" and would otherwise be taken by the item-text
		// branch.
		if (id.equals("Rename"))
			return node.getName();
		else if (id.equals("BackgroundColor"))
			if(node.getBGColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getBGColor()).getRGB();
		else if (id.equals("Background Color Opacity"))
			return Integer.toString(node.getBGColorOpacity());
		else if (id.equals("Normal Item Text Color"))
			if(node.getNormalItemTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getNormalItemTextColor()).getRGB();
		else if (id.equals("Selected Item Color"))
			if(node.getSelectedItemColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getSelectedItemColor()).getRGB();
		else if (id.equals("Selected Item Text Color"))
			if(node.getSelectedItemTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getSelectedItemTextColor()).getRGB();
		else if (((String)id).indexOf("actionId") >= 0) {
			// The digits after the prefix are the item index, so "actionId3" reads item 3.
			index = "actionId".length();
			index = Integer.parseInt(((String)id).substring(index));
			return Integer.toString(node.getItemActionID(index));
		} else if (((String)id).indexOf("Text") >= 0) { 
			index = "Text".length();
			index = Integer.parseInt(((String)id).substring(index));
			text = node.getItemText(index);
			// Text without "::" is returned as typed; text with the marker has it stripped and the
			// result of getStringIndex on the remaining name is returned.
			if(text.indexOf("::")<0) return text;
			return getStringIndex(text.replace("::", ""));
		} else if(handlerList != null && handlerList.contains(id) && id instanceof String) {
			return getHandlerPropertyValue((String)id);
		} else
			return super.getPropertyValue(id);		
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
	 */
	@Override
	public void resetPropertyValue(Object id) {
		// info holds the values a reset restores.
		TABBAR_INFO info = (TABBAR_INFO)this.info;
		TabBar node = (TabBar)this.node;
		
		int index;
		if (id.equals("Rename"))
			node.reName(info.id);
		else if (id.equals("BackgroundColor"))
			node.setBgColor(info.bgColor);
		else if (id.equals("Background Color Opacity"))
			node.setBgColorOpacity(info.bgColorOpacity);
		else if (id.equals("Normal Item Text Color"))
			node.setNormalItemTextColor(info.normalItemTextColor);
		else if (id.equals("Selected Item Color"))
			node.setSelectedItemColor(info.selectedItemColor);
		else if (id.equals("Selected Item Text Color"))
			node.setSelectedItemTextColor(info.selectedItemTextColor);
		else if (((String)id).indexOf("actionId") >= 0) {
			index = "actionId".length();
			index = Integer.parseInt(((String)id).substring(index));
			// An item index beyond the items held in info has no stored value, so the reset leaves
			// that item unchanged.
			if(index >= info.items.size()) return;
			node.setItemActionID(index, info.items.get(index).getActionID());
		} else if (((String)id).indexOf("Text") >= 0) { 
			index = "Text".length();
			index = Integer.parseInt(((String)id).substring(index));
			if(index >= info.items.size()) return;
			node.setItemText(index, info.items.get(index).getText());
		} else
			super.resetPropertyValue(id);	
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		// Values rejected by isValidate leave the node untouched.
		if(!isValidate(id, value)) return; 

		TabBar node = (TabBar)this.node;
		
		int index;
		String text;
		if (id.equals("Rename"))
			node.reName((String)value);
		else if (id.equals("BackgroundColor")) {
			if (value instanceof RGB) {
				// A temporary Color with no device is created only so colorToString can format it,
				// then disposed at once.
				Color c = new Color(null, (RGB) value);
				text = OspResourceManager.colorToString(c);			
				c.dispose();
				c = null;
			} else {
				text = "Default";
			}
			// Clearing the background to "Default" also sets opacity to 100, matching the
			// read-only opacity row initDescriptor shows in that case.
			if(text == null || text.equals("Default")) {
				node.setBgColorOpacity(100);
			}
			node.setBgColor(text);
		} else if (id.equals("Background Color Opacity")) {
			try {
				Integer b = Integer.parseInt((String)value);				
				// Numbers outside 0..100 are ignored without a message; non-numeric text is logged
				// through Activator and also changes nothing.
				if(b<=100 && b>=0){
					node.setBgColorOpacity(b);
				}
			} catch (NumberFormatException e ) {
				Activator.setErrorMessage("TabBarPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Normal Item Text Color")) {
			if (value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				text = OspResourceManager.colorToString(c);			
				c.dispose();
				c = null;
			} else {
				text = "Default";
			}
			node.setNormalItemTextColor(text);
		} else if (id.equals("Selected Item Color")) {
			if (value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				text = OspResourceManager.colorToString(c);			
				c.dispose();
				c = null;
			} else {
				text = "Default";
			}
			node.setSelectedItemColor(text);
		} else if (id.equals("Selected Item Text Color")) {
			if (value instanceof RGB) {
				Color c = new Color(null, (RGB) value);
				text = OspResourceManager.colorToString(c);			
				c.dispose();
				c = null;
			} else {
				text = "Default";
			}
			node.setSelectedItemTextColor(text);
		} else if (((String)id).indexOf("actionId") >= 0) {
			index = "actionId".length();
			index = Integer.parseInt(((String)id).substring(index));
			// If the value does not parse, the error is logged and the item's action id stays as
			// it was.
			int actionId = 0;
			try {
				actionId = Integer.parseInt((String)value);
				node.setItemActionID(index, actionId);
			} catch(NumberFormatException e) {
				Activator.setErrorMessage("TabBarPropertySource.setPropertyValue()", value + " NumberFormatException - " + e.getMessage(), e);					
			}			
		} else if (((String)id).indexOf("Text") >= 0) {
			index = "Text".length();
			index = Integer.parseInt(((String)id).substring(index));
			// An Integer from the combo indexes stringId, and the entry is stored with the "::"
			// prefix that getPropertyValue recognises; any other value is stored as plain text.
			if (value instanceof Integer) {
				text = "::" + stringId[((Integer)value).intValue()];
			} else
				text = (String) value;
			node.setItemText(index, text);
		} else
			super.setPropertyValue(id, value);	
	}

}
