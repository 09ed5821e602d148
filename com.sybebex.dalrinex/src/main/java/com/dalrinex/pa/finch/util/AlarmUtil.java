/*
 * Parses one alarm XML file with SAX into two string maps, one filled from elements under
 * /alarm/source and one from elements under /alarm/violation. As the parser moves through the
 * file, the handler keeps the slash-joined path of the open elements in szCurrent and gathers
 * character data in a buffer that is cleared at each start tag. At each end tag, the full path
 * decides which map key, if any, gets the gathered text. getAlarmMap builds a new handler for each
 * call and returns both maps under "SourceMap" and "ViolationMap". The two single-map getters
 * parse the file again on every call, and they return null if parsing failed.
 */
package com.dalrinex.pa.finch.util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AlarmUtil extends DefaultHandler {		

	/**
	 * Path of the elements that are currently open, for example "/alarm/source/file_name" while
	 * inside file_name; it is empty between top-level elements.
	 */
	private String szCurrent = "";
	private StringBuffer stringBuffer = new StringBuffer();

	private Map<String,String> sourceMap;
	private Map<String,String> violationMap;

	@Override
	public void startElement(String szURI, String szLocalName, String szNodeName, Attributes attr) throws SAXException {
		szCurrent += "/" + szNodeName;
		// Clearing the buffer here means only the text after the last start tag reaches
		// endElement, so a parent's text before its first child is dropped.
		stringBuffer.setLength(0);
	}	

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text node in several chunks, so each chunk is appended rather than
		// replacing the buffer.
		stringBuffer.append(ch , start , length);
	}

	@Override
	public void endElement(String szURI, String szLocalName, String szNodeName) throws SAXException {
		stringBuffer.trimToSize();

		if (szCurrent.equals("/alarm/source/prj_name")) { // project name
			sourceMap.put("prj_name", stringBuffer.toString());
		}
		if (szCurrent.equals("/alarm/source/pkg_name")) { // package name
			sourceMap.put("pkg_name", stringBuffer.toString());
		}
		if (szCurrent.equals("/alarm/source/class_name")) { // class name
			sourceMap.put("class_name", stringBuffer.toString());
		}
		if (szCurrent.equals("/alarm/source/constructor_name")) { // constructor name
			sourceMap.put("constructor_name", stringBuffer.toString());
		}
		if (szCurrent.equals("/alarm/source/file_name")) { // file name
			sourceMap.put("file_name", stringBuffer.toString());
		}
		// The violation branches chain off this if through else. Because every path string is
		// distinct, at most one branch stores a value per end tag, and an unmatched path stores
		// nothing.
		if (szCurrent.equals("/alarm/source/line_num")) { // line number
			sourceMap.put("line_num", stringBuffer.toString());
		}			

		else if (szCurrent.equals("/alarm/violation/id")) { // rule id
			violationMap.put("id", stringBuffer.toString());
		} 
		else if (szCurrent.equals("/alarm/violation/rule")) { // rule name
			violationMap.put("rule", stringBuffer.toString());
		}
		else if (szCurrent.equals("/alarm/violation/category")) { // category
			violationMap.put("category", stringBuffer.toString());
		}
		else if (szCurrent.equals("/alarm/violation/creation_time")) { // creation time
			violationMap.put("creation_time", stringBuffer.toString());
		}
		else if (szCurrent.equals("/alarm/violation/severity")) { // severity
			violationMap.put("severity", stringBuffer.toString());
		}
		else if (szCurrent.equals("/alarm/violation/desc")) { // description
			violationMap.put("desc", stringBuffer.toString());
		}

		else if (szCurrent.equals("/alarm/violation/example")) { // code example
			violationMap.put("example", stringBuffer.toString());
		}

		// Drops "/" plus the closing element's name. For "/alarm/source/file_name", lastIndexOf
		// gives 14, and substring(0, 13) leaves "/alarm/source".
		szCurrent = szCurrent.substring(0, szCurrent.lastIndexOf(szNodeName) - 1);
	}

	/**
	 * Private, so a handler exists only inside getAlarmMap and each parse starts with empty maps
	 * and an empty path.
	 */
	private AlarmUtil() {
		this.sourceMap = new HashMap<String,String>();
		this.violationMap = new HashMap<String,String>();
	}	

	public static Map<String,Map<String,String>> getAlarmMap(File xmlFile) {
		Map<String,Map<String,String>> map = new HashMap<String,Map<String,String>>();
		AlarmUtil alarmUtil = new AlarmUtil();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			// The parse drives the startElement, characters and endElement callbacks above, which
			// fill the handler's two maps.
			saxParser.parse(xmlFile, alarmUtil);
			// Reached only when parsing returns normally; any exception leaves the result map
			// empty.
			map.put("SourceMap", alarmUtil.sourceMap);
			map.put("ViolationMap", alarmUtil.violationMap);		
		} catch (Exception e) {
		}
		return map;
	}

	public static Map<String,String> getSourceMap(File xmlFile) {
		return getAlarmMap(xmlFile).get("SourceMap");
	}

	public static Map<String,String> getViolationMap(File xmlFile) {
		return getAlarmMap(xmlFile).get("ViolationMap");
	}

	/**
	 * Prints each entry as "  - key=value" in the map's iteration order.
	 */
	private static void printMap(Map<String, String> map) {
		Set<String> keySet;
		String szKey;

		keySet = map.keySet();	
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			szKey = iter.next();
			System.out.println("  - " + szKey + "=" + map.get(szKey));
		}
	}

	/**
	 * Parses a fixed file and prints each inner map under a "+ name" header.
	 */
	public static void main(String[] args) throws Exception {

		Map<String,Map<String,String>> map = AlarmUtil.getAlarmMap(new File("D:\\Develop\\project\\eclipse\\acme\\javafinch\\xml\\Basic\\93092ac2794a01d79ef7f6b4fca2a9941b936310.xml"));

		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String szKey = iter.next();
			System.out.println("+ " + szKey);
			printMap(map.get(szKey));
		}
	}		

}
