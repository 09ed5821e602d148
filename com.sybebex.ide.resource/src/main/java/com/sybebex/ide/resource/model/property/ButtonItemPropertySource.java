/*
 * Connects a ButtonItem node to the Eclipse Properties view. initDescriptor builds the descriptor
 * list. getPropertyValue turns node fields into display values, setPropertyValue writes edits
 * back, and resetPropertyValue restores values from the BUTTONITEM_INFO held in info. The button
 * style index decides which descriptors can be edited. Style 1 gets file combos for the eight icon
 * and bitmap paths, and style 0 gets an editable text combo. Any other case gets plain,
 * non-editable PropertyDescriptors. A Text value chosen from the string list is stored with a "::"
 * prefix, which getPropertyValue strips again.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.resinfo.BUTTONITEM_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ButtonItemPropertySource extends OspNodePropertySource {

	public ButtonItemPropertySource(ButtonItem node) {
		super(node);
	}

	/**
	 * Builds the descriptor set from the style index the node has when this runs. Each property id
	 * string must match the keys in getPropertyValue, setPropertyValue and resetPropertyValue
	 * exactly, because they are compared with equals and mix cases such as "NormalBGBitmapPath"
	 * and "highlightedBgBitmapPath".
	 */
	protected void initDescriptor() {
		ButtonItem node = (ButtonItem) this.node;

		// A fresh list is created on every call, so calling this again replaces the old
		// descriptors instead of adding duplicates.
		properties = new ArrayList<>();
		PropertyDescriptor descriptor = null;

		// Specification
		descriptor = new ComboBoxPropertyDescriptor("Style",
				"Style", cszButtonItemStyle);
		descriptor.setCategory("Style");
		properties.add(descriptor);
		
		// A plain PropertyDescriptor has no cell editor, so position shows here as read-only, even
		// though setPropertyValue has a branch for it.
		descriptor = new PropertyDescriptor("position",
				"Position");
		descriptor.setCategory("Properties");
		descriptor.setDescription("Property Disable");
		properties.add(descriptor);
	
		descriptor = new TextPropertyDescriptor("actionId",
				"Action ID");
		descriptor.setCategory("Properties");
		properties.add(descriptor);

		
		// Design
		if(node.getButtonStyleIndex() == 1)
		{
			// Only style index 1 offers the eight paths as FileComboPropertyDescriptors backed by
			// imageId. A choice there reaches setPropertyValue as an Integer index into imageId,
			// or as a String if typed.
			descriptor = new FileComboPropertyDescriptor(imageId, "disabledIconPath", "Disabled Icon Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			descriptor = new FileComboPropertyDescriptor(imageId, "highlightedIconPath", "Highlighted Icon Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			descriptor = new FileComboPropertyDescriptor(imageId, "normalIconPath", "Normal Icon Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			descriptor = new FileComboPropertyDescriptor(imageId, "pressedIconPath", "Pressed Icon Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			descriptor = new FileComboPropertyDescriptor(imageId, "NormalBGBitmapPath", "Normal Background Bitmap Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			descriptor = new FileComboPropertyDescriptor(imageId, "PressedBGBitmapPath", "Pressed Background Bitmap Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);

			descriptor = new FileComboPropertyDescriptor(imageId, "highlightedBgBitmapPath", "Highlighted Background Bitmap Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
			
			descriptor = new FileComboPropertyDescriptor(imageId, "DisabledBGBitmapPath", "Disabled Background Bitmap Path");
			descriptor.setCategory("Properties");
			properties.add(descriptor);
		}
		else
		{
			// For every style index other than 1, the same eight ids are shown read-only, so the
			// view lists the same rows but blocks editing.
			descriptor = new PropertyDescriptor("disabledIconPath", "Disabled Icon Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);

			descriptor = new PropertyDescriptor("highlightedIconPath", "Highlighted Icon Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);

			descriptor = new PropertyDescriptor("normalIconPath", "Normal Icon Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);

			descriptor = new PropertyDescriptor("pressedIconPath", "Pressed Icon Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);

			descriptor = new PropertyDescriptor("NormalBGBitmapPath", "Normal Background Bitmap Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);

			descriptor = new PropertyDescriptor("PressedBGBitmapPath", "Pressed Background Bitmap Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);

			descriptor = new PropertyDescriptor("highlightedBgBitmapPath", "Highlighted Background Bitmap Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);
			
			descriptor = new PropertyDescriptor("DisabledBGBitmapPath", "Disabled Background Bitmap Path");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);
		}
		// Type is read-only for every style, and setPropertyValue has no Type branch; only
		// resetPropertyValue changes it.
		descriptor = new PropertyDescriptor("Type", "Type");
		descriptor.setCategory("Properties");
		descriptor.setDescription("Property Disable");
		properties.add(descriptor);
		
		if(node.getButtonStyleIndex() == 0)
		{
			// With style 0 the text can be typed or picked from stringId; setPropertyValue handles
			// both the String and the Integer case.
			descriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
			descriptor.setCategory("Properties");
			properties.add(descriptor);
		}
		else
		{
			descriptor = new PropertyDescriptor("Text", "Text");
			descriptor.setCategory("Properties");
			descriptor.setDescription("Property Disable");
			properties.add(descriptor);
		}
	}

	/**
	 * Returns a display value for each known id and null for any other id. actionId comes back as
	 * a String, and Style comes back as the style index for the combo editor.
	 */
	public Object getPropertyValue(Object id) {
		ButtonItem node = (ButtonItem) this.node;
		
		if (id.equals("actionId")) {
			return Integer.toString(node.getActionID());
		} else if (id.equals("Style")) {
			return node.getButtonStyleIndex();
		} 
		else if (id.equals("position")) {
			return node.getPosition();
		} 
		else if (id.equals("disabledIconPath")) {
			// Path properties show only the file's name, not its full path, and show "None" when
			// the node has no file set. The same pattern repeats for all eight path ids.
			File file = node.getDisabledIconPath();
			if (file == null)
				return "None";
			return file.getName();
		} 
		else if (id.equals("highlightedIconPath")) {
			File file = node.getHighlightedIconPath();
			if (file == null)
				return "None";
			return file.getName();
		} 
		else if (id.equals("normalIconPath")) {
			File file = node.getNormalIconPath();
			if (file == null)
				return "None";
			return file.getName();
		} 
		else if (id.equals("pressedIconPath")) {
			File file = node.getPressedIconPath();
			if (file == null)
				return "None";
			return file.getName();
		} 
		else if (id.equals("Type")) {
			return node.getButtonType();
		} 
		else if (id.equals("Text")) {
			String text = node.getText();
			String temp = "";
			// Text without "::" is shown unchanged. With "::" every occurrence is removed. For
			// example, "::IDS_OK" becomes "IDS_OK", and under style 0 that name is passed to
			// getStringIndex, whose result is returned for the combo. Under other styles the
			// stripped name itself is returned.
			if(text.indexOf("::") < 0)	return text;
			if(node.getButtonStyleIndex() == 0)
			{
				temp = text.replace("::", "");
				return getStringIndex(temp);
			}	
			else
			{
				return text.replace("::", "");			
			}
		} 
		else if (id.equals("NormalBGBitmapPath")) {
			File file = node.getNormalBGBitmapPath();
			if (file == null)
				return "None";
			return file.getName();
		}
		else if (id.equals("PressedBGBitmapPath")) {
			File file = node.getPressedBGBitmapPath();
			if (file == null)
				return "None";
			return file.getName();
		}
		else if (id.equals("highlightedBgBitmapPath")) {
			File file = node.getHighlightedBGBitmapPath();
			if (file == null)
				return "None";
			return file.getName();
		}
		else if (id.equals("DisabledBGBitmapPath")) {
			File file = node.getDisabledBGBitmapPath();
			if (file == null)
				return "None";
			return file.getName();
		}
		return null;
	}


	/**
	 * Restores one property from the BUTTONITEM_INFO snapshot in info. Ids it does not know are
	 * ignored.
	 */
	public void resetPropertyValue(Object id) {
		BUTTONITEM_INFO info = (BUTTONITEM_INFO) this.info;
		ButtonItem node = (ButtonItem) this.node;

		if (id.equals("Text")) {
			// When the restored text is non-empty, the four icon paths are cleared first. The four
			// background bitmap paths are left as they are.
			if(!(info.text == null) && !info.text.isEmpty() )
			{
				node.setDisabledIconPath(null);
				node.setHighlightedIconPath(null);
				node.setNormalIconPath(null);
				node.setPressedIconPath(null);
			}
			node.setText(info.text);
		} else if (id.equals("Style")) {
			node.setButtonStyle(info.style);
		} else if (id.equals("position")) {
			node.setPosition(info.position);
		} else if (id.equals("Type")) {
			node.setButtonType(info.buttonType);
		} else if (id.equals("actionId")) {
			node.setActionID(info.actionId);
		}else if (id.equals("disabledIconPath")) {
			node.setDisabledIconPath(info.disabledIconPath);
		}else if (id.equals("highlightedIconPath")) {
			node.setHighlightedIconPath(info.highlightedIconPath);
		}else if (id.equals("normalIconPath")) {
			node.setNormalIconPath(info.normalIconPath);
		}else if (id.equals("pressedIconPath")) {
			node.setPressedIconPath(info.pressedIconPath);
		} else if (id.equals("NormalBGBitmapPath")) {
			node.setNormalBGBitmapPath(info.normalBGBitmapPath);
		} else if (id.equals("PressedBGBitmapPath")) {
			node.setPressedBGBitmapPath(info.pressedBGBitmapPath);
		} else if (id.equals("highlightedBgBitmapPath")) {
			node.setHighlightedBGBitmapPath(info.highlightedBGBitmapPath);
		} else if (id.equals("DisabledBGBitmapPath")) {
			node.setDisabledBGBitmapPath(info.disabledBGBitmapPath);
		}
	}

	/**
	 * Every edit first passes through isValidate, and an edit it rejects changes nothing.
	 */
	public void setPropertyValue(Object id, Object value) {
		if(!isValidate(id, value)) 	return;
		ButtonItem node = (ButtonItem) this.node;
	
		if (id.equals("actionId")) {
			// data stays 0 unless the parse succeeds, so the node only changes on valid input. For
			// example, "12" sets 12, while "abc" leaves the ID unchanged and logs an error that
			// reports 0.
			int data = 0;
			try
			{
				data = Integer.parseInt((String) value);
				node.setActionID(data);
			}
			catch(NumberFormatException e)
			{
				Activator.setErrorMessage("ButtonItemPropertySource.setPropertyValue()", 
						data+" NumberFormatException - "+e.getMessage(), e);
			}
		} 
		else if (id.equals("Style")) {
			// The value is the combo index. Anything below 0 or at or past
			// cszButtonItemStyle.length is ignored before any field is touched.
			int point = (Integer) value;
			if (point < 0 || point >= cszButtonItemStyle.length)
				return;
			// Switching to style 0 blanks all eight path fields on the underlying item, and any
			// other style blanks the text. These writes go straight to getItem() fields instead of
			// the node setters. The chosen style string is stored only afterwards.
			if(((Integer) value) == 0)
			{
				node.getItem().disabledIconPath = "";
				node.getItem().highlightedIconPath = "";
				node.getItem().normalBGBitmapPath = "";
				node.getItem().pressedBGBitmapPath = "";
				node.getItem().highlightedBGBitmapPath = "";
				node.getItem().disabledBGBitmapPath = "";
				node.getItem().normalIconPath = "";
				node.getItem().pressedIconPath = "";
			}
			else
			{
				node.getItem().text = "";
			}
			node.setButtonStyle(cszButtonItemStyle[((Integer) value).intValue()]);
		} 
		else if (id.equals("position")) {
			// Same index check as Style, here against cszButtonItemPosition, before storing the
			// chosen position string.
			int point = (Integer) value;
			if (point < 0 || point >= cszButtonItemPosition.length)
				return;
			node.setPosition(cszButtonItemPosition[((Integer) value).intValue()]);
		} 
		else if (id.equals("disabledIconPath")) {
			String path = "";
			// An Integer means an entry picked from the imageId combo and is used as an index
			// without a range check. Any other value is cast to String as a typed path. The same
			// handling repeats for each path id below.
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setDisabledIconPath(path);
		} 
		else if (id.equals("highlightedIconPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setHighlightedIconPath(path);
		} 
		else if (id.equals("normalIconPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setNormalIconPath(path);
		}
		else if (id.equals("pressedIconPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setPressedIconPath(path);
		} else if (id.equals("Text")) {
			String text = "";
			if(value instanceof Integer)
			{
				// Picked entries are stored with the "::" prefix. For example, index 2 stores "::"
				// + stringId[2], which getPropertyValue later recognizes and strips. Typed text is
				// stored as it is.
				text = "::"+stringId[((Integer) value).intValue()];
			}
			else
			{
				text = (String) value;
			}
			node.setText(text);
		} else if (id.equals("NormalBGBitmapPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setNormalBGBitmapPath(path);
		} else if (id.equals("PressedBGBitmapPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setPressedBGBitmapPath(path);
		} else if (id.equals("highlightedBgBitmapPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setHighlightedBGBitmapPath(path);
		} else if (id.equals("DisabledBGBitmapPath")) {
			String path = "";
			if(value instanceof Integer)
			{
				path = imageId[((Integer) value).intValue()];
			}
			else
			{
				path = (String) value;
			}
			node.setDisabledBGBitmapPath(path);
		}
	}
}
