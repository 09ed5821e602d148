package com.sybebex.dalrinex.xml.edg.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EDG가 생성한 XML파일 중 def 함수 정보를 담기 위한 Class
 *
 */
public class Def implements Serializable {

	private static final long serialVersionUID = 12884901894L;

	/**
	 * 함수명
	 */
	private String name = "";
	
	/**
	 * 함수의 Argument 정보
	 */
	private List<Argument> argumentList;

	/**
	 * 함수명을 가져옴
	 * @return 함수명
	 */		
	public String getName() {
		return name;
	}

	/**
	 * 함수의 Argument 정보를 가져옴
	 * @return 함수의 Argument 정보 (예: int Arr[256])
	 */	
	public List<Argument> getArgument() {
		return argumentList;
	}

	/**
	 * 함수명을 Setting함
	 * @param name 함수명
	 */		
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 함수의 Argument 정보를 추가함
	 * @param argument 함수의 Argument 정보 (예: int Arr[256])
	 */	
	public void addArgumentList(Argument argument) {
		this.argumentList.add(argument);
	}	
	
	/**
	 * Constructor
	 */			
	public Def() {
		// addArgumentList relies on this list existing, so every constructor must create it.
		argumentList = new ArrayList<Argument>();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		// Only the name is hashed, matching equals, which ignores arguments. Overloads with the
		// same name therefore collapse into one set entry.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Def other = (Def) obj;
		// A null name makes a def unequal to everything except the same reference.
		if (name == null || other.name == null)
			return false;
		if (!name.equals(other.name))
			return false;
		
		return true;
	}
	
	/**
	 * Def Class의 모든 정보를 토해냄
	 * @return Def Class의 모든 정보
	 */		
	public String getString() {
		String getStr = "";
		
		getStr = "+ def info : " + name;
		for (Argument argument : argumentList) 
			getStr += "\n  - argument info : " + argument.getString();		
		
		return getStr;
	}	
}
