package com.sybebex.dalrinex.xml.edg.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Variable Class List
 *
 */
public class VariableList {	

	private static final long serialVersionUID = 12884901897L;

	/**
	 * Variable Class List
	 */
	private List<Variable> variableList;

	/**
	 * Constructor
	 */			
	public VariableList() {
		// Variables are kept in document order with duplicates. Nothing here removes repeated
		// entries, unlike the call and def sets.
		variableList = new ArrayList<Variable>();
	}
	
	/**
	 * Variable Class List Getter
	 * @return Variable Class List
	 */	
	public List<Variable> getVariableList() {
		return variableList;
	}

	/**
	 * Variable Class Add
	 * @param variable Variable Class 
	 */		
	public void addVariableList(Variable variable) {
		this.variableList.add(variable);
	}
	
	/**
	 * Variable Class의 모든 Setting 정보를 토해냄
	 * @return Variable Class의 모든 Setting 정보
	 */			
	public String getString() {
		String getStr = "";
		
		// Output follows insertion order, which is the order of the variable elements in the XML
		// file.
		for (Variable variable : variableList) {
			getStr += "\n" + variable.getString();
		}
		return getStr;
	}
}
