/*
 * Holds every class group for one API version and answers queries over that tree by walking
 * groups, then classes, then entries in list order. Some queries filter entries or values with a
 * version check against the manifest API version; others find the entries a call matches.
 * getUsedPrivilegeList marks matching ManifestPrivilege objects as used and stores the last
 * matched API name. getUnusedPrivilegeList and getPrivilegeApi read that state, so their results
 * depend on earlier getUsedPrivilegeList calls.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.lib.VersionUtil;
import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FunctionClassGroupVersion {

	private String version;

	private List<FunctionClassGroup> functionClassGroupList;

	public String getVersion() {
		return version;
	}

	public List<FunctionClassGroup> getFunctionClassGroupList() {
		return functionClassGroupList;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void addFunctionClassGroupList(FunctionClassGroup functionClassGroup) {
		functionClassGroup.setFunctionClassGroupVersion(this);

		this.functionClassGroupList.add(functionClassGroup);
	}

	public FunctionClassGroupVersion() {
		this.functionClassGroupList = new ArrayList<FunctionClassGroup>();
	}

	/**
	 * Collects function-kind classes with a non-blank name and no entries; the set compares by
	 * identity because FunctionClass does not override equals.
	 */
	public Set<FunctionClass> getEmptyFunctionClassSet() {
		Set<FunctionClass> functionClassSet = new HashSet<FunctionClass>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			for (FunctionClass functionClass : functionClassGroup
					.getFunctionClassList()) {
				if (functionClass.isFunc() && functionClass.getName() != null
						&& !functionClass.getName().trim().equals("")
						&& functionClass.getFunctionList().size() == 0) {
					functionClassSet.add(functionClass);
				}
			}
		}

		return functionClassSet;
	}

	/**
	 * Keeps entries of any kind whose since passes VersionUtil.apiVersionCheck with the given diff
	 * type; neither group kind nor entry kind is filtered.
	 */
	public Set<Function> getFunctionSet(String manifestApiVersion,
			int versionDiffType) {
		Set<Function> functionSet = new HashSet<Function>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			for (FunctionClass functionClass : functionClassGroup
					.getFunctionClassList()) {
				for (Function function : functionClass.getFunctionList()) {
					if (VersionUtil.apiVersionCheck(manifestApiVersion,
							function.getSince(), versionDiffType)) {
						functionSet.add(function);
					}
				}
			}
		}

		return functionSet;
	}

	/**
	 * Collects the values of every entry in every group, filtered on each value's own since rather
	 * than the entry's.
	 */
	public Set<FunctionValue> getFunctionValueSet(String manifestApiVersion,
			int versionDiffType) {
		Set<FunctionValue> functionSet = new HashSet<FunctionValue>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			for (FunctionClass functionClass : functionClassGroup
					.getFunctionClassList()) {
				for (Function function : functionClass.getFunctionList()) {
					for (FunctionValue functionValue : function
							.getFunctionValueList()) {
						if (VersionUtil.apiVersionCheck(manifestApiVersion,
								functionValue.getSince(), versionDiffType)) {
							functionSet.add(functionValue);
						}
					}
				}
			}
		}

		return functionSet;
	}

	/**
	 * Keeps only entries whose own kind is variable, whatever their group's kind.
	 */
	public Set<Function> getVarSet(String manifestApiVersion,
			int versionDiffType) {
		Set<Function> functionSet = new HashSet<Function>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			for (FunctionClass functionClass : functionClassGroup
					.getFunctionClassList()) {
				for (Function function : functionClass.getFunctionList()) {
					if (function.isVar()) {
						if (VersionUtil.apiVersionCheck(manifestApiVersion,
								function.getSince(), versionDiffType)) {
							functionSet.add(function);
						}
					}
				}
			}
		}

		return functionSet;
	}

	/**
	 * Unlike getFunctionValueSet, it walks only groups of value kind.
	 */
	public Set<FunctionValue> getValueSet(String manifestApiVersion,
			int versionDiffType) {
		Set<FunctionValue> functionSet = new HashSet<FunctionValue>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			if (functionClassGroup.isValue()) {
				for (FunctionClass functionClass : functionClassGroup
						.getFunctionClassList()) {
					for (Function function : functionClass.getFunctionList()) {
						for (FunctionValue functionValue : function
								.getFunctionValueList()) {
							if (VersionUtil.apiVersionCheck(
									manifestApiVersion,
									functionValue.getSince(), versionDiffType)) {
								functionSet.add(functionValue);
							}
						}
					}
				}
			}
		}

		return functionSet;
	}

	/**
	 * Checks only function-kind groups; unlike getUsedPrivilegeList, it does not test the class
	 * kind.
	 */
	public List<Function> getCallEqualsFunctionList(Call call) {
		List<Function> functionList = new ArrayList<Function>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			if (functionClassGroup.isFunc()) {
				for (FunctionClass functionClass : functionClassGroup
						.getFunctionClassList()) {
					for (Function function : functionClass.getFunctionList()) {
						if (function.isCallEqualsFunction(call)) {
							functionList.add(function);
						}
					}
				}
			}
		}

		return functionList;
	}

	/**
	 * Overwritten on each match in getUsedPrivilegeList and never reset, so it holds the API name
	 * of the latest match across all calls.
	 */
	private String privilegeApi = "";

	public String getPrivilegeApi() {
		return privilegeApi;
	}

	/**
	 * Marks only the first manifest privilege whose name equals the group name.
	 */
	private void setUsedPrivilege(
			List<ManifestPrivilege> manifestPrivilegeList,
			FunctionClassGroup privilegeGroup) {
		for (ManifestPrivilege manifestPrivilege : manifestPrivilegeList) {
			if (manifestPrivilege.getName().equals(privilegeGroup.getName())) {
				manifestPrivilege.setUsed();
				break;
			}
		}
	}

	/**
	 * In a function-kind class, the first entry matching the call adds the group, and the break
	 * skips that class's other entries. In a variable-kind class, any entry whose name equals an
	 * argument name adds the group, but the break leaves only the argument loop, so a group can be
	 * added more than once.
	 */
	public List<FunctionClassGroup> getUsedPrivilegeList(
			List<ManifestPrivilege> manifestPrivilegeList, Call call) {
		List<FunctionClassGroup> privilegeGroupList = new ArrayList<FunctionClassGroup>();

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			for (FunctionClass functionClass : functionClassGroup
					.getFunctionClassList()) {
				for (Function function : functionClass.getFunctionList()) {
					if (functionClass.isFunc()
							&& function.isCallEqualsFunction(call)) {
						this.setUsedPrivilege(manifestPrivilegeList,
								functionClassGroup);

						privilegeGroupList.add(functionClassGroup);

						this.privilegeApi = function.getFlatName();

						break;
					} else if (functionClass.isVar()) {
						for (Argument argument : call.getArgument()) {
							if (argument.getNameStr().equals(
									function.getName())) {
								this.setUsedPrivilege(manifestPrivilegeList,
										functionClassGroup);

								privilegeGroupList.add(functionClassGroup);

								this.privilegeApi = functionClass
										.getFunctionName(function);

								break;
							}
						}
					}
				}
			}
		}

		// If any matched group's name is among the manifest privileges, the result is empty; the
		// groups come back only when none is declared. The used marks set above stay in either
		// case.
		for (ManifestPrivilege manifestPrivilege : manifestPrivilegeList) {
			for (FunctionClassGroup privilegeGroup : privilegeGroupList) {
				if (manifestPrivilege.getName().equals(privilegeGroup.getName())) {
					return new ArrayList<FunctionClassGroup>();
				}
			}
		}

		return privilegeGroupList;
	}

	/**
	 * Reads the used flags, so it reflects only calls already passed to getUsedPrivilegeList.
	 */
	public List<ManifestPrivilege> getUnusedPrivilegeList(
			List<ManifestPrivilege> manifestPrivilegeList) {
		List<ManifestPrivilege> unusedPrivilegeList = new ArrayList<ManifestPrivilege>();

		for (ManifestPrivilege manifestPrivilege : manifestPrivilegeList) {
			if (!manifestPrivilege.isUsed()) {
				unusedPrivilegeList.add(manifestPrivilege);
			}
		}

		return unusedPrivilegeList;
	}

	public String getString() {
		String str = "+ api info : " + this.version;

		for (FunctionClassGroup functionClassGroup : this.functionClassGroupList) {
			str += "\n" + functionClassGroup.getString();
		}

		return str;
	}
}
