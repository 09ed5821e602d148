/*
 * Carries a type string with static, pointer, reference and const flags for one entry;
 * Function.addFunctionTypeList sets its back-reference, and getString prints the flags then the
 * type, separated by semicolons.
 */
package com.sybebex.dalrinex.xml.bada.vo;

public class FunctionType {

	private Function function;

	private boolean statc;
	private boolean pt;
	private boolean ref;
	private boolean cnst;

	private String type;

	public Function getFunction() {
		return function;
	}

	public boolean isStatic() {
		return statc;
	}

	public boolean isPoint() {
		return pt;
	}

	public boolean isRef() {
		return ref;
	}

	public boolean isConst() {
		return cnst;
	}

	public String getType() {
		return type;
	}

	public void setFunction(Function function) {
		this.function = function;
	}

	public void setStatic(boolean _static) {
		this.statc = _static;
	}

	public void setPoint(boolean pt) {
		this.pt = pt;
	}

	public void setRef(boolean ref) {
		this.ref = ref;
	}

	public void setConst(boolean _const) {
		this.cnst = _const;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getString() {
		return this.statc + ";" + this.pt + ";" + this.ref + ";" + this.cnst
				+ ";" + this.type;
	}
}
