/*
 * Exposes the settings of a SlidableGroupedList node to the Eclipse Properties view.
 * initDescriptor builds the descriptor list, and getPropertyValue turns node state into what each
 * editor shows: combo indices, RGB values or strings. setPropertyValue turns edits back into node
 * state, and resetPropertyValue restores defaults from the SLIDABLEGROUPEDLIST_INFO held in
 * this.info. Ids are matched as literal strings across all four methods; an id none of them
 * recognises goes to OspNodePropertySource.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SlidableGroupedList;
import com.sybebex.ide.resource.resinfo.SLIDABLEGROUPEDLIST_INFO;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class SlidableGroupedListPropertySource extends OspNodePropertySource
{

	public SlidableGroupedListPropertySource(SlidableGroupedList node)
	{	
		super(node);
	}
	
	/**
	 * Each descriptor id here must match the string tested in the get, set and reset methods. Row
	 * 9 of cszStyle supplies the style choices, and the getter and setter use that same row, so
	 * the three must change together.
	 */
	@Override
	protected void initDescriptor()
	{		
		// Style
		properties = new ArrayList<IPropertyDescriptor>();
		PropertyDescriptor StyleDescriptor = new ComboBoxPropertyDescriptor("Style", "CustomList Style", cszStyle[9]);
		StyleDescriptor.setCategory("Style");
		((ArrayList)this.properties).add(StyleDescriptor);
		
		//Fast Scroll
		PropertyDescriptor FastScrollDescriptor = new ComboBoxPropertyDescriptor("fastScroll", "Show Fast Scroll", BOOL);
		FastScrollDescriptor.setCategory("Style");
		((ArrayList)this.properties).add(FastScrollDescriptor);
		
		//Item Divider
		PropertyDescriptor ItemDividerDescriptor = new ComboBoxPropertyDescriptor("itemDivider", "Show Item Divider", BOOL);
		ItemDividerDescriptor.setCategory("Style");
		((ArrayList)this.properties).add(ItemDividerDescriptor);
		
		addCLmLayoutProperty(properties);
		
		//Name
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		((ArrayList)this.properties).add(NameDescriptor);
		
		//Color Of Empty List Text
		PropertyDescriptor TextColorDescriptor = new ResourceColorPropertyDescriptor("colorOfEmptyListText", "Color Of Empty List Text");
		TextColorDescriptor.setCategory("Properties");
		((ArrayList)this.properties).add(TextColorDescriptor);
		
		//Text Of Empty List		
		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("TextOfEmptyList", "Text Of Empty List", stringId);
		TextDescriptor.setCategory("Properties");
		((ArrayList)this.properties).add(TextDescriptor);

		//Event Listener		
		addEventListenerProperty(properties);
	}

	@Override
	public Object getPropertyValue(Object id)
	{
		// The cast assumes the constructor was given a SlidableGroupedList, as its signature
		// requires.
		SlidableGroupedList node = (SlidableGroupedList)this.node;

		String text = "";
		
		if(id.equals("Rename"))
		{
			return node.getName();
		}
		else if(id.equals("Mode"))
		{
			return node.getLayout().mode;
		}
		else if(id.equals("Style"))
		{
			return FrameNode.getStyleIndex(9, node.getLayout().style);
		}	
		else if(id.equals("Type"))
		{
			return new StringBuilder("WINDOW_").append(cszCtlType[node.getType()]).toString();
		}
		else if(id.equals("itemDivider"))
		{
			return node.getItemDivider();
		}
		else if(id.equals("fastScroll"))
		{
			return node.getFastScroll();
		}
		else if(id.equals("BackgroundStyle"))
		{
			return node.getBgStyleIndex();
		}	
		else if(id.equals("colorOfEmptyListText")) 
		{
			// Colours are stored as strings, with "Default" as a sentinel passed straight through;
			// any other string is parsed by formatRGB so the colour editor receives an RGB.
			if(node.getTextColor().equals("Default"))
			{
				return "Default";
			}
			else
			{
				return OspResourceManager.formatRGB(node.getTextColor()).getRGB();
			}
		}
		else if(id.equals("TextOfEmptyList")) {
			text = node.getTextOfEmptyList();
			// A stored value without "::" is literal text. One containing it is a string-resource
			// reference: every "::" is stripped and getStringIndex maps the name to its combo
			// index. For example, "::IDS_A" becomes "IDS_A" and then that entry's index.
			if(text.indexOf("::") < 0)
			{
				return text;
			}
			else
			{
				text = text.replace("::", "");
				return getStringIndex(text);
			}
		}		
		else if ( handlerList != null && handlerList.contains(id) )
		{
			// A listed handler id that is not a String matches this branch but returns nothing
			// here, so it ends at the super call below.
			if ( (id instanceof String) )
			{
				return getHandlerPropertyValue((String)id);
			}
		}				
		else if(id.equals("NormalBGColor"))
		{
			if(node.getBGColor().equals("Default"))
			{
				return "Default";
			}
			else
			{
				return OspResourceManager.formatRGB(node.getBGColor()).getRGB();
			}
		}
		else if(id.equals("BackgroundOpacity"))
		{
			// Opacity is handed out as text because the setter parses it back with
			// Integer.parseInt.
			return Integer.toString(node.getBGColorTransparency());
		}
		return super.getPropertyValue(id);
	}

	@Override
	public void resetPropertyValue(Object id)
	{
		// info carries the default values used for each reset.
		SLIDABLEGROUPEDLIST_INFO info = (SLIDABLEGROUPEDLIST_INFO)this.info;
		SlidableGroupedList node = (SlidableGroupedList)this.node;
		if (id.equals("Rename"))
		{
			node.reName(info.id);
		}
		else if (id.equals("Type"))
		{
			node.setType(info.type);
		}
		else if(id.equals("Style"))
		{
			// The default style is taken from the layout for the node's current mode, so it can
			// differ between modes.
			node.setStyle(info.GetLayout(node.getModeIndex()).style);
		}
		else if(id.equals("itemDivider"))
		{
			node.setItemDivider(info.itemDivider);
		}
		else if(id.equals("fastScroll"))
		{
			node.setFastScroll(info.fastScroll);
		}
		else if(id.equals("BackgroundStyle"))
		{
			node.setBgStyle(node.getBgStyle());
		}
		else if (id.equals("colorOfEmptyListText"))
		{
			node.setTextColor(info.colorOfEmptyListText);
		}
		else if(id.equals("TextOfEmptyList"))
		{
			node.setTextOfEmptyList(info.textOfEmptyList);
		}
		else if(id.equals("NormalBGColor"))
		{
			node.setBGColor(info.bgColor);
		}
		else if(id.equals("BackgroundOpacity"))
		{
			node.setBGColorTransparency(info.bgColorOpacity);
		}
		else
		{
			super.resetPropertyValue(id);
		}
	}
	
	@Override
	public void setPropertyValue(Object id, Object value)
	{	
		int index;
		// Values rejected by isValidate are dropped before any branch touches the node.
		if(!isValidate(id, value))
		{
			return;
		}
		
		SlidableGroupedList node = (SlidableGroupedList)this.node;
		String text = "";
		
		if (id.equals("Rename"))
		{
			node.reName((String)value);
		}
		else if(id.equals("Style")) // Grouped List
		{
			index = (Integer)value;
			// A negative index means the combo has no selection, so the node's style is left
			// unchanged.
			if(index < 0)
			{
				return;
			}
			String style = cszStyle[9][((Integer)value).intValue()];
			node.setStyle(style);
		}
		else if(id.equals("itemDivider"))
		{
			index = (Integer)value;
			// Only 0 and 1 are accepted, matching the two entries of the BOOL choice list.
			if(index < 0 || index > 1)
			{
				return;
			}
			node.setItemDivider(index);
		}
		else if(id.equals("fastScroll"))
		{
			index = (Integer)value;
			if(index < 0 || index > 1)
			{
				return;
			}
			node.setFastScroll(index);
		}
		else if(id.equals("BackgroundStyle"))
		{
			index = (Integer)value;
			if(index < 0)
			{
				return;
			}
			// Only negative indices are filtered above, so the value must also be a valid index
			// into cszBgStyle.
			String bgstyle = cszBgStyle[((Integer)value).intValue()];
			node.setBgStyle(bgstyle);
		}
		else if (id.equals("colorOfEmptyListText"))
		{	
			String newColor;
			if(value instanceof RGB) 
			{
				// An SWT Color is created only to reach colorToString and is disposed at once to
				// release its native resource. Any non-RGB value, such as "Default", stores the
				// sentinel.
				Color color = new Color(null, (RGB)value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			}			
			else // "Default"
			{
				newColor = "Default";
			}
			node.setTextColor(newColor);
		}
		else if(id.equals("TextOfEmptyList"))
		{
			if(value instanceof Integer)
			{
				// A chosen index is stored as "::" plus the resource name; the getter relies on
				// this prefix to tell references from literal text.
				text = new StringBuilder("::").append(stringId[(Integer)value]).toString();
			}
			else
			{
				text = (String)value;
			}
			node.setTextOfEmptyList(text);
		}		
		else if(id.equals("NormalBGColor"))
		{
			String newColor;
			if(value instanceof RGB) 
			{
				Color color = new Color(null, (RGB)value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			}			
			else // "Default"
			{
				newColor = "Default";
			}
			node.setBGColor(newColor);
		}
		else if(id.equals("BackgroundOpacity"))
		{
			try
			{
				// The parsed value is clamped to 0..100. For example, "150" stores 100 and "-5"
				// stores 0.
				Integer Transparency = Integer.parseInt((String)value);
				if (Transparency >= 0 && Transparency <= 100 )
				{
					node.setBGColorTransparency(Transparency);
				}
				else if (Transparency < 0 )
				{
					Transparency = 0;
					node.setBGColorTransparency(Transparency);
				}
				else if (Transparency > 100)
				{
					Transparency = 100;
					node.setBGColorTransparency(Transparency);
				}

			}
			catch (NumberFormatException e)
			{
				// Non-numeric input is only logged, and the node keeps its previous opacity.
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(),e);
			}

		}

		else 
		{
			// Ids not handled here, including those added by the inherited helpers in
			// initDescriptor, are delegated to the base class.
			super.setPropertyValue(id, value);
		}			
	}

}
