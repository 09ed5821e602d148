package com.sybebex.dalrinex.xml.edg.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Constant Class List
 *
 */
public class ConstantList{

	private static final long serialVersionUID = 12884901893L;

	/**
	 * Constant Class List
	 */
	private List<Constant> constantList;

	/**
	 * Constructor
	 */			
	public ConstantList() {
		constantList = new ArrayList<Constant>();
	}
	
	/**
	 * Constant Class List Getter
	 * @return Constant Class List
	 */	
	public List<Constant> getConstantList() {
		return constantList;
	}

	/**
	 * Constant Class Add
	 * @param constant Constant Class 
	 */	
	public void addConstantList(Constant constant) {
		// Unlike the call and def sets, this list keeps duplicates in document order.
		this.constantList.add(constant);
	}
	
	/**
	 * Value가 정규식과 일치하는 리스트만 추출
	 * 
	 * @param constants Constant Class List
	 * @param value Value와 비교할 정규식
	 * @return Constant Class List
	 */
	public static List<Constant> getMatchingStringInfo(List<Constant> constants, String value) {
		List<Constant> newConstantList = new ArrayList<Constant>();		
		
		// A null input list gives an empty result, not null.
		if (constants != null) {
			for (Constant constant : constants)
				if (constant.getValue().matches(value))
					newConstantList.add(constant);
		}
		
		return newConstantList;
	}

	/**
	 * Constant Class의 모든 Setting 정보를 토해냄
	 * @return Constant Class의 모든 Setting 정보
	 */		
	public String getString() {
		String getStr = "";
		
		for (Constant constant : constantList) {
			getStr += "\n" + constant.getString();
		}
		return getStr;
	}
}
