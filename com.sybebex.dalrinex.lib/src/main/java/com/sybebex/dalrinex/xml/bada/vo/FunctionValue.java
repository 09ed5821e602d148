/*
 * Holds a named value and its since version for one entry; getSince feeds the version filters in
 * FunctionClassGroupVersion.
 */
package com.sybebex.dalrinex.xml.bada.vo;

public class FunctionValue {

	private Function function;
	private String since;
	private String value;
	private String name;

	public Function getFunction() {
		return this.function;
	}

	public String getSince() {
		return this.since;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Quotes the value and, when the owning entry's name is non-empty, prefixes that name with ::,
	 * so entry Color with value RED gives Color::"RED"; the owning function must be set first.
	 */
	public String getValueStr() {
		if (this.function.getName().length() > 0) {
			return this.function.getName() + "::" + "\"" + this.value + "\"";
		} else {
			return "\"" + this.value + "\"";
		}
	}

	public String getName() {
		return this.name;
	}

	public void setFunction(Function function) {
		this.function = function;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getString() {
		return this.since + ";" + this.value;
	}
}
