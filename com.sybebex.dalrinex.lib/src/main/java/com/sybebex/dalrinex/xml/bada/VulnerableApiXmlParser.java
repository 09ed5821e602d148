/*
 * Reads a vulnerable_data XML file of library entries into a VulnerableApiList. Each libname
 * element becomes one VulnerableApi with a name and any number of function names. Objects are
 * created at element start and attached at element end, and parse returns null if the root was not
 * vulnerable_data.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.VulnerableApi;
import com.sybebex.dalrinex.xml.bada.vo.VulnerableApiList;

import java.io.IOException;

import org.xml.sax.SAXException;

public class VulnerableApiXmlParser extends XmlParser {
	private VulnerableApiList vulnerableApiList;
	private VulnerableApi vulnerableApi;
	
	protected void startElement(String node) {
		if(node.equals("/vulnerable_data")) {
			vulnerableApiList = new VulnerableApiList();
		}
		// This is a plain if rather than an else-if. The two paths can never both match, so the
		// behaviour is the same.
		if(node.equals("/vulnerable_data/libname")) {
			vulnerableApi = new VulnerableApi();			
		}
	}

	protected void endElement(String node, String value) {
		if(node.equals("/vulnerable_data/apiversion")) {
			vulnerableApiList.setVersion(value);
		} else if(node.equals("/vulnerable_data/libname")) {
			vulnerableApiList.addVulnerableApiList(vulnerableApi);
		} else if(node.equals("/vulnerable_data/libname/name")) {
			vulnerableApi.setName(value);
		} else if(node.equals("/vulnerable_data/libname/function")) {
			// Called once per function element, so every function name under one libname collects
			// on the same entry.
			vulnerableApi.addFunction(value);
		}		
	}
	
	protected void endElementList(String node, String value, String valueList[], String allValue, String allValueList[]) {                
		
	}
	
	public static VulnerableApiList parse(String xmlPath) throws SAXException, IOException {
		return ((VulnerableApiXmlParser)parse(new VulnerableApiXmlParser(), xmlPath)).vulnerableApiList;		
	}
}
