/*
 * Gathers API entries under one class name and builds qualified names for them; addFunctionList
 * links each entry back to this class so it can reach the enclosing group.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.ArrayList;
import java.util.List;

public class FunctionClass {

	private FunctionClassGroup functionClassGroup;
	private String kind = FunctionClassGroup.TYPE_FUNC;
	private String since;
	private String name = "";

	public FunctionClassGroup getFunctionClassGroup() {
		return this.functionClassGroup;
	}

	public String getKind() {
		return this.kind;
	}

	public boolean isFunc() {
		return this.kind.equals(FunctionClassGroup.TYPE_FUNC);
	}

	public boolean isEnum() {
		return this.kind.equals(FunctionClassGroup.TYPE_ENUM);
	}

	public boolean isVar() {
		return this.kind.equals(FunctionClassGroup.TYPE_VAR);
	}

	public boolean isValue() {
		return this.kind.equals(FunctionClassGroup.TYPE_VALUE);
	}

	public String getSince() {
		return this.since;
	}

	public String getName() {
		return this.name;
	}

	public List<Function> getFunctionList() {
		return functionList;
	}

	public void setFunctionClassGroup(FunctionClassGroup functionClassGroup) {
		this.functionClassGroup = functionClassGroup;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public void setName(String name) {
		// map the short namespace to its full form
		if (name.equals("Osp::Calendarbook")) {
			name = "Osp::Social::Calendarbook";
		}

		this.name = name;
	}

	public void addFunctionList(Function function) {
		function.setFunctionClass(this);

		functionList.add(function);
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	private List<Function> functionList = new ArrayList<Function>();

	/**
	 * Prefixes the class name unless the entry name already contains ::, so class Ns::Cls with
	 * entry Run gives Ns::Cls::Run while Other::Run comes back unchanged.
	 */
	public String getFunctionName(Function function) {
		if (!function.getName().contains("::")) {
			return this.name + "::" + function.getName();
		} else {
			return function.getName();
		}
	}

	/**
	 * Returns a new list of qualified names in entry order, with duplicates kept.
	 */
	public List<String> getFunctionNameList() {
		List<String> functionNameList = new ArrayList<String>();

		for (Function function : this.functionList) {
			functionNameList.add(this.getFunctionName(function));
		}

		return functionNameList;
	}

	public String getString() {
		String str = "+ class info : " + this.since + ";" + this.name;

		for (Function function : this.functionList) {
			str += "\n" + function.getString();
		}

		return str;
	}
}
