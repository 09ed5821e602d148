/*
 * Models one app-control capability with a single operation ID, URI scheme and MIME type. The
 * operation ID is stored in display form when it arrives as XML: the constructor with isXmlId true
 * and setOperationId_Generated convert it through AppControlSettingCommon, and
 * getOperationId_Generated converts it back. An ID found in neither table passes through both ways
 * unchanged.
 */
package com.sybebex.ide.resource.xmlstore;

//one AppControlData can have more than one Capability
//one Capability can have only ONE operation ID, ONE URI scheme, ONE data type(MIME)
public class Capability {
	
	String operationId;
	
	String uriScheme;
	
	String mimeType;
	
	/**
	 * For example, "osp.appcontrol.operation.view" with isXmlId true is stored as
	 * "APPCONTROL_OPERATION_VIEW". With isXmlId false, any string is stored as given.
	 */
	public Capability(String operationId, String uriScheme, String mimeType, boolean isXmlId) {
		if (isXmlId){
			this.setOperationId_Generated(operationId);
			this.uriScheme = uriScheme;
			this.mimeType = mimeType;
		} else {
			this.operationId = operationId;
			this.uriScheme = uriScheme;
			this.mimeType = mimeType;
		}

	}

	public String getOperationId() {
		return operationId;
	}

	public String getOperationId_Generated() {
		for (int i = 0; i < AppControlSettingCommon.OperationId.length; i++) {
			if (AppControlSettingCommon.OperationId[i].equals(operationId)) {
				return AppControlSettingCommon.OperationId_Generated[i];
			}
		}
		return operationId;
	}
	

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	/**
	 * Blank or whitespace-only input is kept exactly as passed, without trimming. A null argument
	 * throws NullPointerException at trim.
	 */
	public void setOperationId_Generated(String operationId_Gen) {
		if (operationId_Gen.trim().length() != 0) {
			for (int i = 0; i < AppControlSettingCommon.OperationId_Generated.length; i++) {
				if (AppControlSettingCommon.OperationId_Generated[i].equals(operationId_Gen)) {
					operationId = AppControlSettingCommon.OperationId[i];
					return;
				}
			}

			// user added value
			operationId = operationId_Gen;
			return;
		} else { // blank value is kept as is
			operationId = operationId_Gen;
		}
		
	}

	public String getUriScheme() {
		return uriScheme;
	}

	public void setUriScheme(String uriScheme) {
		this.uriScheme = uriScheme;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
