package com.sybebex.dalrinex.xml.edg;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.edg.vo.Constant;
import com.sybebex.dalrinex.xml.edg.vo.ConstantList;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * EDG가 생성한 XML파일 중 const 함수를 파싱하는 클래스
 *
 */
class ConstantXmlParser extends XmlParser {

	/**
	 * Constant Class List
	 */
	private ConstantList constantList;
	
	/**
	 * Constant Class
	 */
	private Constant constants;
	
	/**
	 * 특정 파일이 SDK 내부 파일인지 판단하기 위한 SDK Include Path
	 */
	static private String sdkIncludePath;

	@Override
	protected void startElement(String node) {
		if (node.equals("/constants"))
			constantList = new ConstantList();
		else if (node.equals("/constants/constant")) {
			// The type is an attribute of the constant element, so it is read at its start and not
			// from a child element.
			constants = new Constant();
			constants.setType(getAttribute("type"));
		}
	}

	@Override
	protected void endElement(String node, String value) {
		// Child end events have already set the path by this point, so the SDK check sees the
		// final path.
		if (node.equals("/constants/constant")) {
			// SDK 내부 파일이 아닐 경우에만 저장
			if (constants.isSdkIncludeFile(sdkIncludePath) == false)
				constantList.addConstantList(constants);
		}
		else if (node.equals("/constants/constant/path"))
			constants.setPath(value);
		else if (node.equals("/constants/constant/line"))
			constants.setLine(value);
		else if (node.equals("/constants/constant/value"))
			constants.setValue(value);
	}

	@Override
	protected void endElementList(String node, String value, String[] valueList, String allValue, String[] allValueList) {
	}

	/**
	 * XML 파일을 파싱하여 Constant Class List를 얻음
	 * 
	 * @param sdkIncludePath SDK 파일 Path
	 * @param xmlPath XML 파일 Path
	 * @return Constant Class List
	 * @throws SAXException
	 * @throws IOException
	 */
	static ConstantList parse(String sdkIncludePath, String xmlPath) throws SAXException, IOException {
		// The SDK path is static and endElement reads it for every constant, so it must be set
		// before parsing starts.
		ConstantXmlParser.sdkIncludePath = sdkIncludePath;
		
		// constantList stays null if the document has no /constants root element.
		return ((ConstantXmlParser) parse(new ConstantXmlParser(), xmlPath)).constantList;
	}

}
