/*
 * Exposes the editable properties of an EditTime node to the Eclipse properties view and maps each
 * property id onto the node's getters and setters. initDescriptor builds the descriptor list,
 * getPropertyValue reads values, setPropertyValue validates and writes them, and
 * resetPropertyValue restores them from the TIMEPICKER_INFO held in info. A title text that starts
 * with "::" refers to an entry of stringId. The getter turns it back into an index through
 * getStringIndex, and the setter turns a combo index into "::" + stringId[index]. Ids not matched
 * here fall through to the superclass.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.model.EditTime;
import com.sybebex.ide.resource.resinfo.TIMEPICKER_INFO;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TimePickerPropertySource extends OspNodePropertySource {
	public TimePickerPropertySource(EditTime node) {
		super(node);
	}
	
	@Override
	protected void initDescriptor() {
		// The list is replaced rather than appended to, so calling initDescriptor again does not
		// duplicate descriptors.
		properties = new ArrayList<>();

		addCLmLayoutProperty(properties);
		
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);
		
		// The combo offers the stringId entries; setPropertyValue accepts either an Integer index
		// into stringId or a plain String for this id.
		PropertyDescriptor titleTextDescriptor = new EditableComboPropertyDescriptor("TitleText", "Title Text", stringId);
		titleTextDescriptor.setCategory("Properties");
		properties.add(titleTextDescriptor);
		
		// The descriptor is added only when Activator.isVersion_Above_2_0() is true, but the
		// getter, setter and reset still answer this id either way.
		if (Activator.isVersion_Above_2_0()) {
			PropertyDescriptor NotationEnabledDescriptor = new ComboBoxPropertyDescriptor("24-hour Notation Enabled", "24-hour Notation Enabled", BOOL);
			NotationEnabledDescriptor.setCategory("Properties");
			properties.add(NotationEnabledDescriptor);
		}
		
		addEventListenerProperty(properties);
	}
	
	@Override
	public Object getPropertyValue(Object id) {
		EditTime node = (EditTime)this.node;
		String text = "";

		// Ids are matched in order and the first match returns; "Mode", "Type" and "FrameTitle"
		// are answered here although initDescriptor adds no descriptor for them.
		if (id.equals("Rename")) return node.getName();
		if (id.equals("Mode")) return node.getLayout().mode;
		if (id.equals("Type")) return "WINDOW_" + cszCtlType[node.getType()];
		if (id.equals("FrameTitle")) {
			text = node.getTitleText();
			// replace drops every "::", not only a leading one: "::IDS_T" is looked up as "IDS_T",
			// while "Alarm" is returned unchanged.
			if (text.indexOf("::") < 0) return text;
			return getStringIndex(text.replace("::", ""));
		}

		if (id.equals("24-hour Notation Enabled")) return node.get24HourNotationEnabled();
		if (id.equals("TitleText")) {
			text = node.getTitleText();
			if (text.indexOf("::") < 0) return text;
			return getStringIndex(text.replace("::", ""));
		}

		// Handler ids are answered only when handlerList exists and contains the id; the
		// instanceof check guards the String cast.
		if (handlerList != null && handlerList.contains(id) && id instanceof String) return getHandlerPropertyValue((String) id);
		return super.getPropertyValue(id);
	}
	
	@Override
	public void resetPropertyValue(Object id) {
		TIMEPICKER_INFO info = (TIMEPICKER_INFO)this.info;
		EditTime node = (EditTime)this.node;

		if (id.equals("Rename")) node.reName(info.id);
		else if (id.equals("Type")) node.setType(info.type);
		else if (id.equals("24-hour Notation Enabled")) node.set24HourNotationEnabled(info.b24HourNotationEnabled);
		else if (id.equals("TitleText")) node.setTitleText(info.titleText);
		else super.resetPropertyValue(id);
	}
	
	@Override
	public void setPropertyValue(Object id, Object value) {
		// isValidate gates every write; a rejected value leaves the node untouched.
		if (!isValidate(id, value)) return;

		EditTime node = (EditTime)this.node;
		String text = "";
		int index;

		if (id.equals("Rename")) node.reName((String)value);
		else if (id.equals("24-hour Notation Enabled")) {
			index = (Integer)value;
			// Only 0 and 1 are accepted, and any other index is dropped without changing the node.
			if (index < 0 || index > 1) return;
			node.set24HourNotationEnabled(index);
		}
		else if (id.equals("TitleText")) {
			// For example, value 2 stores "::" + stringId[2], which getPropertyValue later maps
			// back to an index.
			if (value instanceof Integer) text = "::" + stringId[(Integer)value];
			else text = (String)value;

			node.setTitleText(text);
		} else super.setPropertyValue(id, value);
	}
}
