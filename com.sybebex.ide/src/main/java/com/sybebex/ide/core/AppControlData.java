/*
 * Holds one application-control entry: an id, a category and a list of Capability objects. The
 * category is kept in its generated form, which getUI_Category maps back for display using the
 * same AppControlSettingCommon arrays. Callers can test a capability with
 * checkCapabilityRedundancy before adding it, and both remove methods match on operation id, URI
 * scheme and MIME type.
 */
package com.sybebex.ide.core;

import com.sybebex.ide.internal.ui.wizards.project.AppControlSettingCommon;

import java.util.ArrayList;
import java.util.List;

public class AppControlData {
    String appControlId;
    String category;
    List<Capability> capabilityList = new ArrayList<Capability>();

    public void setAppControlId(String id) {
        appControlId = id;
    }
    
    /**
     * A true flag keeps val exactly as given; false sends it through the mapping to the generated
     * form.
     */
    public void setCategory(String val, boolean flag) {
    	if (flag) {
    		category = val;
    	}
    	else {
            convertTo_Generated(val);
    	}
    }
    
    /**
     * CategoryId and CategoryId_Generated are read as parallel arrays, so a match at index i in
     * the first gives entry i of the second. A value in neither is kept unchanged, and a blank or
     * whitespace-only value becomes the default generated category.
     */
    public void convertTo_Generated(String val) {
    	if (val.trim().length() != 0) {
            for (int i = 0 ; i < AppControlSettingCommon.CategoryId.length ; i++) {
                if (AppControlSettingCommon.CategoryId[i].equals(val)) {
                    category = AppControlSettingCommon.CategoryId_Generated[i];
                    return;
                }
            }
            category = val;
    	}
    	else {
    		category = AppControlSettingCommon.CategoryId_Default_Generated;
    	}
    }

    public String getAppControlId() {
        return appControlId;
    }

    public String getCategory() {
    	return category;
    }

    /**
     * Reverse of convertTo_Generated; a category that is not in the generated array is returned as
     * stored.
     */
    public String getUI_Category() {
        for (int i = 0 ; i < AppControlSettingCommon.CategoryId_Generated.length ; i++) {
            if (AppControlSettingCommon.CategoryId_Generated[i].equals(category)) {
                return AppControlSettingCommon.CategoryId[i];
            }
        }
        return category;
    }
    
    public List<Capability> getCapabilityList() {
        return capabilityList;
    }

    /**
     * Stores the caller's list itself, so later add and remove calls change that same list.
     */
    public void setCapabilityList(List<Capability> list) {
        capabilityList = list;
    }

    /**
     * Returns true when no stored capability has the same three fields, meaning capa would not be
     * a duplicate.
     */
    public boolean checkCapabilityRedundancy(Capability capa) {
        for (Capability curr : capabilityList) {
            if (curr.getOperationId().equals(capa.getOperationId())
                && curr.getUriScheme().equals(capa.getUriScheme())
                && curr.getMimeType().equals(capa.getMimeType())) {
                return false;
            }
        }
        return true;
    }
    
    public void addCapability(Capability capa) {
        capabilityList.add(capa);
    }

    public void addCapability(String ope, String uri, String mime, boolean flag) {
        capabilityList.add(new Capability(ope, uri, mime, flag));
    }

    /**
     * Removes only the first match; the break stops the for-each, which would otherwise throw
     * ConcurrentModificationException after the list changes.
     */
    public void removeCapability(Capability capa) {
        for (Capability curr : capabilityList) {
            if (capa.getOperationId().equals(curr.getOperationId())
                && capa.getUriScheme().equals(curr.getUriScheme())
                && capa.getMimeType().equals(curr.getMimeType())) {
                capabilityList.remove(curr);
                break;
            }
        }
    }

    public void removeCapability(String ope, String uri, String mime, boolean flag) {
        Capability removed = new Capability(ope, uri, mime, flag);
        boolean result = capabilityList.remove(removed);
        if (result == false) {
            // Fallback that matches on the three string fields rather than on object equality,
            // with the operation id in the stored form the constructor gives it.
            for (int i = 0 ; i < capabilityList.size() ; i++) {
                Capability capa = capabilityList.get(i);
                if (capa.getOperationId().equals(removed.getOperationId()) &&
                    capa.getUriScheme().equals(uri) &&
                    capa.getMimeType().equals(mime)) {
                        capabilityList.remove(i);
                        // Steps back so the element that shifted into slot i is checked too, which
                        // removes every match and not only the first.
                        i--;
                    }
            }
        }
    }

}
