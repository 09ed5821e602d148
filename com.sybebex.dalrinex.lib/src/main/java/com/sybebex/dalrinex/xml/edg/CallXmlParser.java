package com.sybebex.dalrinex.xml.edg;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Call;
import com.sybebex.dalrinex.xml.edg.vo.CallList;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * EDG가 생성한 XML파일 중 모든 함수를 파싱하는 클래스
 *
 */
class CallXmlParser extends XmlParser {

	/**
	 * Call Class List
	 */
	private CallList callList;
	
	/**
	 * Call Class
	 */
	private Call call;
	
	/**
	 * Call Class의 Argument 정보를 위한 Class
	 */
	private Argument argument;
	
	/**
	 * 특정 파일이 SDK 내부 파일인지 판단하기 위한 SDK Include Path
	 */
	static private String sdkIncludePath;

	@Override
	protected void startElement(String node) {
		// Each start event replaces the current object, so every call and argument gets a fresh
		// instance that the matching end event then stores.
		if (node.equals("/call_list"))
			callList = new CallList();
		else if (node.equals("/call_list/call"))
			call = new Call();
		else if (node.equals("/call_list/call/args/arg"))
			argument = new Argument();	
	}

	@Override
	protected void endElement(String node, String value) {
		// Child end events have already set the path by this point, so the SDK check sees the
		// final path.
		if (node.equals("/call_list/call")) {
			// SDK 내부 파일이 아닐 경우에만 저장
			if (call.isSdkIncludeFile(sdkIncludePath) == false) {
				callList.addCallList(call);
			}
		}
		else if (node.equals("/call_list/call/name"))
			call.setName(value);
		else if (node.equals("/call_list/call/path"))
			call.setPath(value);
		else if (node.equals("/call_list/call/line"))
			call.setLine(value);
		else if (node.equals("/call_list/call/args/arg"))
			call.addArgumentList(argument);
		else if (node.equals("/call_list/call/args/arg/type"))
			argument.setType(value);
		else if (node.equals("/call_list/call/args/arg/name"))
			argument.setName(value);
	}

	@Override
	protected void endElementList(String node, String value, String[] valueList, String allValue, String[] allValueList) {
	}

	/**
	 * XML 파일을 파싱하여 Call Class List를 얻음
	 * 
	 * @param sdkIncludePath SDK 파일 Path
	 * @param xmlPath XML 파일 Path
	 * @return Call Class List
	 * @throws SAXException
	 * @throws IOException
	 */
	static CallList parse(String sdkIncludePath, String xmlPath) throws SAXException, IOException {
		// The SDK path is static and endElement reads it for every call, so it must be set before
		// parsing starts.
		CallXmlParser.sdkIncludePath = sdkIncludePath;
		
		// callList stays null if the document has no /call_list root element.
		return ((CallXmlParser) parse(new CallXmlParser(), xmlPath)).callList;
	}

}
