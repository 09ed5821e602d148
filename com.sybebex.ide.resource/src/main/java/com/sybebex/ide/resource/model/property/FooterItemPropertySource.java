/*
 * Supplies the property-sheet entries for one FooterItem node. initDescriptor picks which entries
 * appear, and whether they can be edited, from the item's footer style. getPropertyValue turns
 * model values into display strings, setPropertyValue writes edits back, and resetPropertyValue
 * restores values from the FOOTERITEM_INFO held in info. The same id strings, including the
 * capitalised "SelectedIconPath" and "Text", link the descriptors to the branches of all three
 * value methods, so an id changed in one place must change in all four. Combo editors report a
 * choice as an Integer index, which setPropertyValue resolves through the inherited imageId and
 * stringId arrays.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.resinfo.FOOTERITEM_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class FooterItemPropertySource extends OspNodePropertySource {

	public FooterItemPropertySource(FooterItem node) {
		super(node);
	}

	/**
	 * Rebuilds the list on every call, so the descriptors follow the current footer style. The
	 * action ID entry always comes first and is edited as text, followed by five icon-path entries
	 * and a Text entry whose editors depend on the style.
	 */
	protected void initDescriptor() { 
		int style = ((FooterItem)node).getFooterStyle();
		properties = new ArrayList();

		PropertyDescriptor ActionIdDescriptor = new TextPropertyDescriptor("actionId", "Action ID");
		ActionIdDescriptor.setCategory("Properties");
		properties.add(ActionIdDescriptor);

		if (style == 0 || style == 2) {
			// Icon paths are read-only for these styles, text is editable
			PropertyDescriptor disabledIconPathDescriptor = new PropertyDescriptor("disabledIconPath", "Disabled Icon Path");
			disabledIconPathDescriptor.setCategory("Properties");
			disabledIconPathDescriptor.setDescription("Property Disable");
			properties.add(disabledIconPathDescriptor);

			PropertyDescriptor highlightedIconPathDescriptor = new PropertyDescriptor("highlightedIconPath", "Highlighted Icon Path");
			highlightedIconPathDescriptor.setCategory("Properties");
			highlightedIconPathDescriptor.setDescription("Property Disable");
			properties.add(highlightedIconPathDescriptor);

			PropertyDescriptor normalIconPathDescriptor = new PropertyDescriptor("normalIconPath", "Normal Icon Path");
			normalIconPathDescriptor.setCategory("Properties");
			normalIconPathDescriptor.setDescription("Property Disable");
			properties.add(normalIconPathDescriptor);

			PropertyDescriptor pressedIconPathDescriptor = new PropertyDescriptor("pressedIconPath", "Pressed Icon Path");
			pressedIconPathDescriptor.setCategory("Properties");
			pressedIconPathDescriptor.setDescription("Property Disable");
			properties.add(pressedIconPathDescriptor);

			PropertyDescriptor selectedIconPathDescriptor = new PropertyDescriptor("SelectedIconPath", "Selected Icon Path");
			selectedIconPathDescriptor.setCategory("Properties");
			selectedIconPathDescriptor.setDescription("Property Disable");
			properties.add(selectedIconPathDescriptor);

			// The editable combo offers the stringId entries, and a pick reaches setPropertyValue
			// as an Integer index into stringId.
			PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
			TextDescriptor.setCategory("Properties");
			properties.add(TextDescriptor);
		} else if (style == 1 || style == 3) {
			// Icon paths are editable for these styles, text is read-only
			PropertyDescriptor disabledIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "disabledIconPath", "Disabled Icon Path");
			disabledIconPathDescriptor.setCategory("Properties");
			properties.add(disabledIconPathDescriptor);

			PropertyDescriptor highlightedIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "highlightedIconPath", "Highlighted Icon Path");
			highlightedIconPathDescriptor.setCategory("Properties");
			properties.add(highlightedIconPathDescriptor);

			PropertyDescriptor normalIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "normalIconPath", "Normal Icon Path");
			normalIconPathDescriptor.setCategory("Properties");
			properties.add(normalIconPathDescriptor);

			PropertyDescriptor pressedIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "pressedIconPath", "Pressed Icon Path");
			pressedIconPathDescriptor.setCategory("Properties");
			properties.add(pressedIconPathDescriptor);

			PropertyDescriptor selectedIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "SelectedIconPath", "Selected Icon Path");
			selectedIconPathDescriptor.setCategory("Properties");
			properties.add(selectedIconPathDescriptor);

			PropertyDescriptor TextDescriptor = new PropertyDescriptor("Text", "Text");
			TextDescriptor.setCategory("Properties");
			TextDescriptor.setDescription("Property Disable");
			properties.add(TextDescriptor);
		} else {
			// Any style outside 0 to 3 makes both the icon paths and the text editable.
			PropertyDescriptor disabledIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "disabledIconPath", "Disabled Icon Path");
			disabledIconPathDescriptor.setCategory("Properties");
			properties.add(disabledIconPathDescriptor);

			PropertyDescriptor highlightedIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "highlightedIconPath", "Highlighted Icon Path");
			highlightedIconPathDescriptor.setCategory("Properties");
			properties.add(highlightedIconPathDescriptor);

			PropertyDescriptor normalIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "normalIconPath", "Normal Icon Path");
			normalIconPathDescriptor.setCategory("Properties");
			properties.add(normalIconPathDescriptor);

			PropertyDescriptor pressedIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "pressedIconPath", "Pressed Icon Path");
			pressedIconPathDescriptor.setCategory("Properties");
			properties.add(pressedIconPathDescriptor);

			PropertyDescriptor selectedIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "SelectedIconPath", "Selected Icon Path");
			selectedIconPathDescriptor.setCategory("Properties");
			properties.add(selectedIconPathDescriptor);

			PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
			TextDescriptor.setCategory("Properties");
			properties.add(TextDescriptor);
		}
	}

	/**
	 * Returns a display string for each entry: the action ID as decimal text, icon paths as a bare
	 * file name, and text either as stored or through a string-resource lookup. An id with no
	 * matching branch yields null.
	 */
	public Object getPropertyValue(Object id) { 
		FooterItem node = (FooterItem)this.node;
		String string = "";
		File file;

		if (id.equals("actionId")) {

			return Integer.toString(node.getActionID());

		} else if (id.equals("disabledIconPath")) {

			// A null File shows as "None"; otherwise only the last path segment is shown, so a
			// file at res/img/ok.png displays as ok.png.
			if ((file = node.getDisabledIconPath()) == null) return "None";
			else return file.getName();

		} else if (id.equals("highlightedIconPath")) {

			if ((file = node.getHighlightedIconPath()) == null) return "None";
			else return file.getName();

		} else if (id.equals("normalIconPath")) {

			if ((file = node.getNormalIconPath()) == null) return "None";
			else return file.getName();

		} else if (id.equals("pressedIconPath")) {

			if ((file = node.getPressedIconPath()) == null) return "None";
			else return file.getName();

		} else if (id.equals("SelectedIconPath")) {

			if ((file = node.getSelectedIconPath()) == null) return "None";
			else return file.getName();

		} else if (id.equals("Type")) {
	
			return node.getButtonType();
	
		} else if (id.equals("Text")) {

			// Text containing "::" marks a string-resource reference made by choosing from the
			// combo. Every "::" is removed and the rest goes to getStringIndex, so "::IDS_OK" is
			// looked up as "IDS_OK". Plain text is returned unchanged.
			if ((string = node.getText()).indexOf("::") < 0) {
				return string;
			} else {
				return getStringIndex(string.replace("::", ""));
			}

		}

		return null;
	}

	public void resetPropertyValue(Object id) {
		// Reset copies each field back from the FOOTERITEM_INFO stored in info. An id with no
		// branch here is left untouched.
		FOOTERITEM_INFO root = (FOOTERITEM_INFO)this.info;
		FooterItem model = (FooterItem)this.node;

		if (id.equals("Text"))   {
			model.setText(root.text);
		} else if (id.equals("actionId")) {
			model.setActionID(root.actionId);
		} else if (id.equals("disabledIconPath")) {
			model.setDisabledIconPath(root.disabledIconPath);
		} else if (id.equals("highlightedIconPath")) {
			model.setHighlightedIconPath(root.highlightedIconPath);
		} else if (id.equals("normalIconPath")) {
			model.setNormalIconPath(root.normalIconPath);
		} else if (id.equals("pressedIconPath")) {
			model.setPressedIconPath(root.pressedIconPath);
		} else if (id.equals("SelectedIconPath")) {
			model.setSelectedIconPath(root.selectedIconPath);
		}
	}

	public void setPropertyValue(Object id, Object value) {
		int index = 0;
		// The whole edit is ignored when isValidate rejects this id and value pair.
		if (isValidate(id, value) == false) return;
		FooterItem node = (FooterItem)this.node;
		String string = "";

		if (id.equals("actionId")) {
			try {
				// Non-numeric input leaves the action ID unchanged and reports an error. The
				// message still shows index as 0, because parsing failed before index was
				// assigned.
				index = Integer.parseInt((String)value);
				node.setActionID(index);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("ButtonItemPropertySource.setPropertyValue()", 
						index + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if (id.equals("disabledIconPath")) {

			// An Integer is a combo index into imageId, so 3 stores imageId[3]. A String is typed
			// text and is stored as given.
			if (value instanceof Integer) string = imageId[((Integer)value).intValue()];
			else string = (String)value;
			node.setDisabledIconPath(string);

		} else if (id.equals("highlightedIconPath")) {

			if (value instanceof Integer) string = imageId[((Integer)value).intValue()];
			else string = (String)value;
			node.setHighlightedIconPath(string);

		} else if (id.equals("normalIconPath")) {

			if (value instanceof Integer) string = imageId[((Integer)value).intValue()];
			else string = (String)value;
			node.setNormalIconPath(string);

		} else if (id.equals("pressedIconPath")) {

			if (value instanceof Integer) string = imageId[((Integer)value).intValue()];
			else string = (String)value;
			node.setPressedIconPath(string);

		} else if (id.equals("SelectedIconPath")) {

			if (value instanceof Integer) string = imageId[((Integer)value).intValue()];
			else string = (String)value;
			node.setSelectedIconPath(string);

		} else if (id.equals("Text")) {

			// A combo index is stored as "::" plus the chosen stringId entry, which
			// getPropertyValue recognises and strips for display. Typed text is stored without the
			// prefix.
			if (value instanceof Integer) string = "::" + stringId[((Integer)value).intValue()];
			else string = (String)value;
			node.setText(string);

		}
	}
}
