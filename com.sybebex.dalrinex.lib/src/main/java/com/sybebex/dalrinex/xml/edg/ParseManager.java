/*
 * Collects, for one source file, its parsed function definitions, calls, constants and variables
 * by running the four package XML parsers in the constructor and exposing their collections as
 * public fields. Calls, constants and variables whose path lies under the SDK include path are
 * dropped, while definitions are kept unfiltered.
 */
package com.sybebex.dalrinex.xml.edg;

import com.sybebex.dalrinex.xml.edg.vo.Call;
import com.sybebex.dalrinex.xml.edg.vo.Constant;
import com.sybebex.dalrinex.xml.edg.vo.Def;
import com.sybebex.dalrinex.xml.edg.vo.Variable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * 소스를 분석하기 위해 함수/변수/함수 목록/Constant 파일들의 파싱을 총괄하는 Class
 *
 */
public class ParseManager implements Serializable {
	
	private static final long serialVersionUID = 8589934593L;
	
	/**
	 * 소스 파일명
	 */
	public String sourceName = "";
	
	/**
	 * 함수 정보 목록
	 */
	public Set<Def> defSet;
	
	/**
	 * 함수 정보 목록
	 */
	public Set<Call> callSet;
	
	/**
	 * Constant 목록
	 */
	public List<Constant> constantList;
	
	/**
	 * 변수 목록
	 */
	public List<Variable> variableList;
	
	/**
	 * 의심 함수 정보 목록
	 */
	public List<String> suspiciousCallList;
	
	/**
	 * 취약점 API 목록
	 */
	public List<Call> vulnerableApiList;
	
	public ParseManager(String sdkIncludePath, String sourceName,
			String defXmlPath, String callXmlPath, String constXmlPath, String varXmlPath)
			throws SAXException, IOException {
		
		// Both lists start empty; nothing in this class fills them.
		suspiciousCallList = new ArrayList<String>();
		vulnerableApiList = new ArrayList<Call>();
		
		this.sourceName = sourceName;
		
		// These are hash sets, so definitions sharing a name, and calls matching in name, path,
		// line and arguments, collapse to one entry.
		defSet = DefXmlParser.parse(defXmlPath).getDefList();
		callSet = CallXmlParser.parse(sdkIncludePath, callXmlPath).getCallList();
		constantList = ConstantXmlParser.parse(sdkIncludePath, constXmlPath).getConstantList();
		variableList = VariableXmlParser.parse(sdkIncludePath, varXmlPath).getVariableList();		
	}
}
