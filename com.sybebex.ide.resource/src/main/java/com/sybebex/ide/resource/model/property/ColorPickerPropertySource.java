/*
 * Exposes a color picker control's properties to an Eclipse properties view: initDescriptor builds
 * the descriptor list, while the get, set and reset methods handle values by property id and pass
 * any id they don't handle to the parent class. A title that starts with "::" names a string table
 * entry rather than literal text.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.model.ColorPicker;
import com.sybebex.ide.resource.resinfo.COLORPICKER_INFO;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ColorPickerPropertySource extends OspNodePropertySource {

	public ColorPickerPropertySource(ColorPicker colorPicker) {
		super(colorPicker);		
	}

	@Override
	protected void initDescriptor() {

		
		properties = new ArrayList();

		// Layout descriptors go in first, then the name, then event listeners.
		addCLmLayoutProperty(properties);	
	
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		((ArrayList) properties).add(NameDescriptor);


		addEventListenerProperty(properties);
	}

	@Override
	public Object getPropertyValue(Object id) {
		ColorPicker control = (ColorPicker) this.node;
		String strText = "";
		
		if (id.equals("Rename")) {
			return control.getName();
		} else if(id.equals("Mode")){
			return control.getLayout().mode;
			
		}else if(id.equals("Type")){
			// The label is taken from cszCtlType, using the control's type as the index.
			return "WINDOW_"+cszCtlType[control.getType()];

		}else if(id.equals("FrameTitle")){
			strText = control.getTitleText();
			// Text without "::" is returned as is; otherwise every "::" is removed and the rest is
			// resolved with getStringIndex.
			if (strText.indexOf("::") < 0) {
				return strText;
			}
			else {
				return getStringIndex(strText.replace("::", ""));				
			}
			
		} else if (handlerList != null && handlerList.contains(id) && id instanceof String) {
			return getHandlerPropertyValue((String) id);
		}		
		return super.getPropertyValue(id);
	}

	@Override
	public void resetPropertyValue(Object id) {
		
		// Values are restored from the COLORPICKER_INFO record held in info.
		COLORPICKER_INFO info = (COLORPICKER_INFO) this.info;
		ColorPicker control = (ColorPicker) this.node;
		
		if (id.equals("Rename")) {
			control.reName(info.id);

		} else if(id.equals("Type")){
			control.setType(info.type);
		
		}else if (id.equals("FrameTitle")) {
			control.setTitleText(info.titleText);
		
			
		} else {	
			super.resetPropertyValue(id);
		}
	}

	@Override
	public void setPropertyValue(Object id, Object value) {

		// A value that fails isValidate is dropped silently, and the control is left unchanged.
		if (!isValidate(id, value)) {
			return;
		}
		
		ColorPicker control = (ColorPicker) this.node;

		if (id.equals("Rename")) {
			control.reName((String) value);
			
		} else if (id.equals("FrameTitle")) {
			// An Integer is an index into stringId, so it is stored with a "::" prefix that
			// getPropertyValue resolves back.
			if (value instanceof Integer) {
				control.setTitleText("::" + stringId[(Integer) value]);
			} else {

				control.setTitleText((String) value);
			}

		} else {
			super.setPropertyValue(id, value);
		}
	}
}
