/*
 * Names one vulnerable API group and holds the set of function names that belong to it.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.HashSet;
import java.util.Set;

public class VulnerableApi {
	
	private String name;
	
	public String getName() {
		return name;
	}
	public Set<String> getFunction() {
		return functionSet;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void addFunction(String function) {
		this.functionSet.add(function);
	}
	
	/**
	 * Being a set, it keeps one entry when the same function is added twice, and getString lists
	 * the functions in no fixed order.
	 */
	private Set<String> functionSet = new HashSet<String>();

	public String getString() {
		String str = "+ vulnerable api : " + name;
		for (String function : functionSet) {
			str += "\n  - vulnerable api info : " + function;
		}
		
		return str;
	}
}
