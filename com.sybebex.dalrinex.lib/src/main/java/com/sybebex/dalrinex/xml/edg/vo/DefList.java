package com.sybebex.dalrinex.xml.edg.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Def Class List
 *
 */
public class DefList implements Serializable {

	private static final long serialVersionUID = 12884901895L;

	/**
	 * Def Class List
	 */
	private Set<Def> defList;

	/**
	 * Constructor
	 */			
	public DefList() {
		// The set keeps only the first def added for each name, since Def equality uses the name
		// alone.
		defList = new HashSet<Def>();
	}
	
	/**
	 * Def Class List Getter
	 * @return Def Class List
	 */	
	public Set<Def> getDefList() {
		return defList;
	}

	/**
	 * Def Class Add
	 * @param def Def Class 
	 */		
	public void addDefList(Def def) {
		this.defList.add(def);
	}			
	
	/**
	 * Def Class의 모든 Setting 정보를 토해냄
	 * @return Def Class의 모든 Setting 정보
	 */		
	public String getString() {
		String getStr = "";
		
		// HashSet iteration order is unspecified, so the output order can differ between runs.
		for (Def def : defList) {
			getStr += "\n" + def.getString();
		}
		return getStr;
	}
}
