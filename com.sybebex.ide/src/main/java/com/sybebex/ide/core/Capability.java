/*
 * Holds one capability as an operation id, a URI scheme and a MIME type. With flag true, the
 * constructor converts the operation id from its generated form to the OperationId form through
 * the parallel arrays in AppControlSettingCommon, and getOperationId_Generated converts it back.
 */
package com.sybebex.ide.core;

import com.sybebex.ide.internal.ui.wizards.project.AppControlSettingCommon;

public class Capability {
    String operationId;
    String uriScheme;
    String mimeType;
    String BLANK_STR = "";

    public Capability(String ope, String uri, String mime, boolean flag) {
    	if (flag == true) {
	        setOperationId_Generated(ope);
	        this.uriScheme = uri;
	        this.mimeType = mime;
    	}
    	else {
    		operationId = ope;
            this.uriScheme = uri;
            this.mimeType = mime;
    	}
    }

    public String getOperationId() {
        return operationId;
    }

    /**
     * Index i in OperationId pairs with index i in OperationId_Generated; an id found in neither
     * array is returned unchanged.
     */
    public String getOperationId_Generated() {
        for (int i = 0 ; i < AppControlSettingCommon.OperationId.length ; i++) {
            if (AppControlSettingCommon.OperationId[i].equals(operationId)) {
                return AppControlSettingCommon.OperationId_Generated[i];
            }
        }
        return operationId;
    }

    public void setOperationId(String id) {
        operationId = id;
    }

    /**
     * Blank and unmatched ids are stored as given, so id changes only when it matches a generated
     * entry.
     */
    public void setOperationId_Generated(String id) {
    	if (id.trim().length() != 0) {
	        for (int i = 0 ; i < AppControlSettingCommon.OperationId_Generated.length ; i++) {
	            if (AppControlSettingCommon.OperationId_Generated[i].equals(id)) {
	                operationId = AppControlSettingCommon.OperationId[i];
	                return;
	            }
	        }
	        operationId = id;
    	}
    	else {
    		operationId = id;
    	}
    }

    public String getUriScheme() {
        return uriScheme;
    }

    public void setUriScheme(String scheme) {
        uriScheme = scheme;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String type) {
        mimeType = type;
    }

}
