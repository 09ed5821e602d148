/*
 * Keeps the group trees for several API versions and picks the one matching the manifest's API
 * version.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.lib.VersionUtil;

import java.util.ArrayList;
import java.util.List;

public class FunctionClassGroupVersionList {

	public List<FunctionClassGroupVersion> getFunctionClassGroupVersionList() {
		return functionClassGroupVersionList;
	}

	public void addFunctionClassGroupList(
			FunctionClassGroupVersion functionClassGroupVersion) {
		this.functionClassGroupVersionList.add(functionClassGroupVersion);
	}

	private List<FunctionClassGroupVersion> functionClassGroupVersionList = new ArrayList<FunctionClassGroupVersion>();

	/**
	 * Returns the first version in insertion order that passes the EQUALS check, or null when none
	 * does, so callers must handle null.
	 */
	public FunctionClassGroupVersion getPrivilegeGroup(String manifestApiVersion) {
		if (this.functionClassGroupVersionList != null) {
			for (FunctionClassGroupVersion functionClassGroupVersion : this.functionClassGroupVersionList) {
				if (VersionUtil.apiVersionCheck(manifestApiVersion,
						functionClassGroupVersion.getVersion(), VersionUtil.EQUALS)) {
					return functionClassGroupVersion;
				}
			}
		}

		return null;
	}

	/**
	 * Each version dump is preceded by a newline, so the result starts with one when the list is
	 * non-empty and is empty otherwise.
	 */
	public String getString() {
		String str = "";

		for (FunctionClassGroupVersion functionClassGroupVersion : this.functionClassGroupVersionList) {
			str += "\n" + functionClassGroupVersion.getString();
		}

		return str;
	}
}
