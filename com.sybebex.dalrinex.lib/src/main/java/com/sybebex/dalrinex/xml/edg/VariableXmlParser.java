package com.sybebex.dalrinex.xml.edg;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.edg.vo.Variable;
import com.sybebex.dalrinex.xml.edg.vo.VariableList;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * EDG가 생성한 XML파일 중 변수를 파싱하는 클래스
 *
 */
class VariableXmlParser extends XmlParser {

	/**
	 * Variable Class List
	 */
	private VariableList variableList;
	
	/**
	 * Variable Class
	 */
	private Variable variable;	
	
	/**
	 * 특정 파일이 SDK 내부 파일인지 판단하기 위한 SDK Include Path
	 */
	static private String sdkIncludePath;

	@Override
	protected void startElement(String node) {
		// Each start event replaces the current object, so every variable gets a fresh instance.
		if (node.equals("/variables"))
			variableList = new VariableList();
		else if (node.equals("/variables/variable"))
			variable = new Variable();
	}

	@Override
	protected void endElement(String node, String value) {
		// Child end events have already set the path by this point, so the SDK check sees the
		// final path.
		if (node.equals("/variables/variable")) {
			// SDK 내부 파일이 아닐 경우에만 저장
			if (variable.isSdkIncludeFile(sdkIncludePath) == false)
				variableList.addVariableList(variable);
		}
		else if (node.equals("/variables/variable/name"))
			variable.setName(value);
		else if (node.equals("/variables/variable/path"))
			variable.setPath(value);
		else if (node.equals("/variables/variable/line"))
			variable.setLine(value);
		else if (node.equals("/variables/variable/type"))
			variable.setType(value);
	}

	@Override
	protected void endElementList(String node, String value, String[] valueList, String allValue, String[] allValueList) {
	}

	/**
	 * XML 파일을 파싱하여 Variable Class List를 얻음
	 * 
	 * @param sdkIncludePath SDK 파일 Path
	 * @param xmlPath XML 파일 Path
	 * @return Variable Class List
	 * @throws SAXException
	 * @throws IOException
	 */
	static VariableList parse(String sdkIncludePath, String xmlPath) throws SAXException, IOException {
		// The SDK path is static and endElement reads it for every variable, so it must be set
		// before parsing starts.
		VariableXmlParser.sdkIncludePath = sdkIncludePath;

		// variableList stays null if the document has no /variables root element.
		return ((VariableXmlParser) parse(new VariableXmlParser(), xmlPath)).variableList;
	}	
}
