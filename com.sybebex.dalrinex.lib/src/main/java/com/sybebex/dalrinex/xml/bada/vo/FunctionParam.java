/*
 * Describes one parameter: its type text, its const, default, pointer and reference flags, and
 * attached values. getParamStr turns these into the compact string that Function compares with
 * call argument types.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.ArrayList;
import java.util.List;

public class FunctionParam {

	private Function function;
	private boolean cnst;
	private boolean defult;
	private boolean pt;
	private boolean ref;
	private String param;

	public Function getFunction() {
		return function;
	}

	public boolean isConst() {
		return cnst;
	}

	public boolean isDefault() {
		return defult;
	}

	public boolean isPoint() {
		return pt;
	}

	public boolean isRef() {
		return ref;
	}

	public String getParam() {
		return param;
	}

	public List<FunctionValue> getFunctionValueList() {
		return functionValueList;
	}

	/**
	 * Rewrites long long to __int64, appends * then & for the flags, and strips all spaces, so
	 * unsigned long long with the pointer flag becomes unsigned__int64*. The const flag does not
	 * change the string, and param must be set.
	 */
	public String getParamStr() {
		String paramStr = this.param.replace("long long", "__int64");

		if (this.pt) {
			paramStr += "*";
		}
		if (this.ref) {
			paramStr += "&";
		}

		return paramStr.replace(" ", "").trim();
	}

	public void setFunction(Function function) {
		this.function = function;
	}

	public void setConst(boolean _const) {
		this.cnst = _const;
	}

	public void setDefault(boolean defult) {
		this.defult = defult;
	}

	public void setPoint(boolean pt) {
		this.pt = pt;
	}

	public void setRef(boolean ref) {
		this.ref = ref;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * Leaves the value's owning function unset, so getValueStr on such a value relies on that link
	 * being set elsewhere.
	 */
	public void addFunctionValueList(FunctionValue functionValue) {
		functionValueList.add(functionValue);
	}

	private List<FunctionValue> functionValueList = new ArrayList<FunctionValue>();

	public String getString() {
		String str = "+ param info : " + this.cnst + ";" + this.defult + ";"
				+ this.pt + ";" + this.ref + ";" + this.param;

		for (FunctionValue functionValue : this.functionValueList) {
			str += "\n  - functionValue info : " + functionValue.getString();
		}

		return str;
	}
}
