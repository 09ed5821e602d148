package com.sybebex.dalrinex.xml.edg;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Def;
import com.sybebex.dalrinex.xml.edg.vo.DefList;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * EDG가 생성한 XML파일 중 def 함수만 파싱하는 클래스
 *
 */
class DefXmlParser extends XmlParser {

	/**
	 * Def Class List
	 */
	private DefList defList;
	
	/**
	 * Def Class
	 */
	private Def def;
	
	/**
	 * Def Class의 Argument 정보를 위한 Class
	 */
	private Argument argument;

	@Override
	protected void startElement(String node) {
		// These checks are separate ifs, not else-ifs, but the paths are distinct, so at most one
		// matches.
		if (node.equals("/def_list"))
			defList = new DefList();
		if (node.equals("/def_list/def"))
			def = new Def();
		if (node.equals("/def_list/def/args/arg"))
			argument = new Argument();
	}

	@Override
	protected void endElement(String node, String value) {
		if (node.equals("/def_list/def")) {
			// Defs are never filtered by SDK path. The set keeps only the first def of each name,
			// because Def equality uses the name alone.
			defList.addDefList(def);
		}
		else if (node.equals("/def_list/def/name"))
			def.setName(value);
		else if (node.equals("/def_list/def/args/arg"))
			def.addArgumentList(argument);
		else if (node.equals("/def_list/def/args/arg/type"))
			argument.setType(value);
		else if (node.equals("/def_list/def/args/arg/name"))
			argument.setName(value);
	}

	@Override
	protected void endElementList(String node, String value, String[] valueList, String allValue, String[] allValueList) {
	}

	/**
	 * XML 파일을 파싱하여 Def Class List를 얻음
	 * 
	 * @param xmlPath XML 파일 Path
	 * @return Def Class List
	 * @throws SAXException
	 * @throws IOException
	 */
	static DefList parse(String xmlPath) throws SAXException, IOException {
		// defList stays null if the document has no /def_list root element.
		return ((DefXmlParser) parse(new DefXmlParser(), xmlPath)).defList;
	}
	

}
