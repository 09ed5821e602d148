/*
 * Names a group of classes and gives it a kind; the four kind strings here are also what Function
 * and FunctionClass compare against. addFunctionClassList sets each class's back-reference to this
 * group, and the group links up to its version object.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.ArrayList;
import java.util.List;

public class FunctionClassGroup {

	public static final String TYPE_FUNC = "function";
	public static final String TYPE_ENUM = "enum";
	public static final String TYPE_VAR = "variable";
	public static final String TYPE_VALUE = "value";

	private FunctionClassGroupVersion functionClassGroupVersion;
	private String kind = TYPE_FUNC;
	/**
	 * Compared with manifest privilege names in FunctionClassGroupVersion, so the group name also
	 * serves as a privilege name there.
	 */
	private String name;

	public FunctionClassGroupVersion getFunctionClassGroupVersion() {
		return functionClassGroupVersion;
	}

	public String getKind() {
		return kind;
	}

	public boolean isFunc() {
		return this.kind.equals(TYPE_FUNC);
	}

	public boolean isEnum() {
		return this.kind.equals(TYPE_ENUM);
	}

	public boolean isVar() {
		return this.kind.equals(TYPE_VAR);
	}

	public boolean isValue() {
		return this.kind.equals(TYPE_VALUE);
	}

	public String getName() {
		return name;
	}

	public List<FunctionClass> getFunctionClassList() {
		return functionClassList;
	}

	public void setFunctionClassGroupVersion(
			FunctionClassGroupVersion functionClassGroupVersion) {
		this.functionClassGroupVersion = functionClassGroupVersion;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addFunctionClassList(FunctionClass functionClass) {
		functionClass.setFunctionClassGroup(this);

		functionClassList.add(functionClass);
	}

	private List<FunctionClass> functionClassList = new ArrayList<FunctionClass>();

	/**
	 * Joins the qualified names of every class in list order without removing duplicates.
	 */
	public List<String> getFunctionNameList() {
		List<String> functionNameList = new ArrayList<String>();

		for (FunctionClass functionClass : this.functionClassList) {
			functionNameList.addAll(functionClass.getFunctionNameList());
		}

		return functionNameList;
	}

	public String getString() {
		String str = "+ class group info : " + this.name + ";" + this.kind;

		for (FunctionClass functionClass : this.functionClassList) {
			str += "\n" + functionClass.getString();
		}

		return str;
	}
}
