/*
 * Exposes a BackButton's action id and text as properties keyed by "actionId" and "Text". Text
 * that points at a string resource carries a "::" prefix: setPropertyValue adds it for an Integer
 * index into stringId, and getPropertyValue strips it before calling getStringIndex.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.resinfo.BACKBUTTON_INFO;

import java.util.ArrayList;

public class BackButtonPropertySource extends OspNodePropertySource {

	public BackButtonPropertySource(BackButton bb) {
		super(bb);
	}

	@Override
	protected void initDescriptor(){
		this.properties = new ArrayList<>();
	}
	
	@Override
	public Object getPropertyValue(Object id) {
		BackButton backButton = (BackButton) node;
		String value = "";
		
		if (id.equals("actionId")) {
			// Returned as a decimal string, the form setPropertyValue parses back.
			return Integer.toString(backButton.getActionID());
		} else if (id.equals("Text")) {
			value = backButton.getText();
			if(value.indexOf("::") < 0)
				return value;
			else
				return getStringIndex(value.replace("::", ""));
		}
		
		return null;
	}

	@Override
	public void resetPropertyValue(Object id) {
		BACKBUTTON_INFO info = (BACKBUTTON_INFO)this.info;
		BackButton backButton = (BackButton) node;

		if (id.equals("Text"))
			backButton.setText(info.text);
		else if (id.equals("actionId")) 
			backButton.setActionID(info.actionId);
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (isValidate(id, value) == false)
			return;
		BackButton backButton = (BackButton) node;

		if (id.equals("actionId")) {
			int nVal = 0;
			try{
				nVal = Integer.parseInt((String) value);
				backButton.setActionID(nVal);
			}catch(NumberFormatException nfe)
			{
				Activator.setErrorMessage("ButtonItemPropertySource.setPropertyValue()", nVal + " NumberFormatException - " + nfe.getMessage(), nfe);
				
			}
		} else if (id.equals("Text")) {
			String strVal = "";
			if(value instanceof Integer){
				// For example, 2 stores "::" plus stringId[2].
				strVal = "::" + stringId[(Integer)value];
			}else{
				strVal = (String) value;
			}
			
			backButton.setText(strVal);
		}
	}
}
