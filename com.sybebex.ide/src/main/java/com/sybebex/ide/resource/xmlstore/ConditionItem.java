package com.sybebex.ide.resource.xmlstore;

/**
 * One launch condition of an application: a name and its value.
 */
public class ConditionItem {
	private final String name;
	private final String value;

	public ConditionItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
