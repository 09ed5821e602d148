package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one app control: its ID, category and capabilities. The category is kept in generated form
 * for known categories, and as typed for any other value.
 */
public class AppControlData {
	String appControlId;
	String category; // for category
	
	List<Capability> capabilityList = new ArrayList<Capability>();

	public void setAppControlId(String appControlId) {
		this.appControlId = appControlId;
	}
	

	/**
	 * When isXmlId is false, the value is treated as a UI constant and mapped to its generated
	 * form. Otherwise it is stored as given.
	 */
	public void setCategory(String val, boolean isXmlId) {
		if (!isXmlId) // from UI
			convertTo_Generated(val);
		else
			category = val;
	}
	

	/**
	 * Maps a UI category to its generated form by matching index, e.g. "APPCONTROL_CATEGORY_SMS"
	 * becomes "osp.appcontrol.category.sms". UI_val must not be null.
	 */
	public void convertTo_Generated(String UI_val) {
		if (UI_val.trim().length() != 0) {
			for (int i = 0; i < AppControlSettingCommon.CategoryId.length; i++) {
				if (AppControlSettingCommon.CategoryId[i]
						.equals(UI_val)) {
					category = AppControlSettingCommon.CategoryId_Generated[i];
					return;
				}
			}

			// user added value
			category = UI_val;
			return;
		} else { // user set blank category --> set to default
			// Whitespace-only input counts as blank here too.
			category = AppControlSettingCommon.CategoryId_Default_Generated;
		}
	}

	public String getAppControlId() {
		return appControlId;
	}

	public String getCategory() {
		return category;
	}
	

	public String getUI_Category() {
		for (int i = 0; i < AppControlSettingCommon.CategoryId_Generated.length; i++) {
			if (AppControlSettingCommon.CategoryId_Generated[i].equals(category))
				return AppControlSettingCommon.CategoryId[i];
		}
		// user added value -> No change -> return same as before
		return category;
	}

	public List<Capability> getCapabilityList() {
		return capabilityList;
	}

	public void setCapabilityList(List<Capability> capabilityList) {
		this.capabilityList = capabilityList;
	}

	/**
	 * Returns false when an entry already has the same operation ID, URI scheme and MIME type, and
	 * true otherwise. List entries must have non-null values in all three.
	 */
	public boolean checkCapabilityRedundancy(Capability capa) {
		for (Capability curr : capabilityList) {
			if (curr.getOperationId().equals(capa.getOperationId())
					&& curr.getUriScheme().equals(capa.getUriScheme())
					&& curr.getMimeType().equals(capa.getMimeType()))
				return false;
		}

		return true;
	}

	public void addCapability(Capability capa) {
		capabilityList.add(capa);
	}

	public void addCapability(String id, String uri, String type,
			boolean isXmlId) {

		capabilityList.add(new Capability(id, uri, type, isXmlId));
	}
	

	/* removes the Capability object matching the given one's operation ID, URI scheme and MIME type */
	public void removeCapability(Capability capa) {
		for (Capability curr : capabilityList) {
			if (capa.getOperationId().equals(curr.getOperationId())
					&& capa.getUriScheme().equals(curr.getUriScheme())
					&& capa.getMimeType().equals(curr.getMimeType())) {
				capabilityList.remove(curr);
				return;
			}
		}
	}
	

	/* removes Capability objects given their operation ID, URI scheme and MIME type */
	public void removeCapability(String id, String uri, String type,
			boolean isXmlId) {
		
		Capability removed = new Capability(id, uri, type, isXmlId);
		boolean flag = capabilityList.remove(removed);
		// if can't remove, try again on the three fields, with the ID as the constructor stores it.
		if (!flag){
			for (int i = 0; i < capabilityList.size(); i++){
				Capability capa = capabilityList.get(i);
				if ( capa.getOperationId().equals(removed.getOperationId())
						&& capa.getUriScheme().equals(uri)
						&& capa.getMimeType().equals(type)){
					capabilityList.remove(i);
					i--;
				}
			}
		}
		
	}

	/* checks whether this object is to be used */
	public boolean isEnabled() {
		// Enabled only when an ID is set and is not empty.
		if (appControlId == null || appControlId.equals(""))
			return false;
		return true;
	}

}
