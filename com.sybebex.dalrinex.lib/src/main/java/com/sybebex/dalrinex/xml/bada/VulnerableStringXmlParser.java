/*
 * Collects the text of each string_value element directly under a vulnerable_data root into one
 * VulnerableString, which parse returns. A file with a different root yields null.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.VulnerableString;

import java.io.IOException;

import org.xml.sax.SAXException;

public class VulnerableStringXmlParser extends XmlParser {
	private VulnerableString vulnerableString;

	protected void startElement(String node) {
		if(node.equals("/vulnerable_data")) {
			vulnerableString = new VulnerableString();
		}
	}

	protected void endElement(String node, String value) {
		if(node.equals("/vulnerable_data/string_value")) {
			// Values are passed on as given, with no filtering here, so empty or repeated strings
			// are added too.
			vulnerableString.addVulString(value);
		}		
	}
	
	protected void endElementList(String node, String value, String valueList[], String allValue, String allValueList[]) {                
		 
	}
	
	public static VulnerableString parse(String xmlPath) throws SAXException, IOException {
		return ((VulnerableStringXmlParser)parse(new VulnerableStringXmlParser(), xmlPath)).vulnerableString;
	}
}
