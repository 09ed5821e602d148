package com.sybebex.dalrinex.xml.edg.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Call Class List
 *
 */
public class CallList implements Serializable {
	
	private static final long serialVersionUID = 12884901891L;
	
	/**
	 * Call Class List
	 */
	private Set<Call> callList;

	/**
	 * Constructor
	 */			
	public CallList() {
		// The HashSet drops a call equal to one already added, meaning same name, path, line and
		// arguments. The first one added is kept.
		callList = new HashSet<Call>();
	}
	
	/**
	 * Call Class List Getter
	 * @return Call Class List
	 */	
	public Set<Call> getCallList() {
		return callList;
	}

	/**
	 * Call Class Add
	 * @param call Call Class 
	 */	
	public void addCallList(Call call) {
		this.callList.add(call);
	}			
	
	/**
	 * Call Class의 모든 Setting 정보를 토해냄
	 * @return Call Class의 모든 Setting 정보
	 */		
	public String getString() {
		String getStr = "";
		
		// HashSet iteration order is unspecified, so the output order can differ between runs.
		for (Call call : callList) {
			getStr += "\n" + call.getString();
		}
		return getStr;
	}
}
