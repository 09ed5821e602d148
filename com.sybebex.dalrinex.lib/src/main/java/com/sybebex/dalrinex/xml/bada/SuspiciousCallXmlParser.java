/*
 * Reads a vulnerable_data XML file of suspicious calls into a SuspiciousCallList. Each
 * suspicious_call start creates both a SuspiciousCall and one Suspicious. function_sig goes on the
 * call, while arg_idx, arg_value and negative go on the Suspicious. When the call ends, the
 * Suspicious is added to it and the call to the list, so each call built here holds exactly one
 * Suspicious.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.Suspicious;
import com.sybebex.dalrinex.xml.bada.vo.SuspiciousCall;
import com.sybebex.dalrinex.xml.bada.vo.SuspiciousCallList;

import java.io.IOException;

import org.xml.sax.SAXException;

public class SuspiciousCallXmlParser extends XmlParser {
	private SuspiciousCallList suspiciousCallList;
	private SuspiciousCall suspiciousCall;
	private Suspicious suspicious;
	
	protected void startElement(String node) {
		if(node.equals("/vulnerable_data")) {
			suspiciousCallList = new SuspiciousCallList();
		} else if(node.equals("/vulnerable_data/suspicious_call")) {
			suspiciousCall = new SuspiciousCall();
			suspicious = new Suspicious();
		}
	}

	protected void endElement(String node, String value) {
		if(node.equals("/vulnerable_data/apiversion")) {
			suspiciousCallList.setVersion(value);
		} else if(node.equals("/vulnerable_data/suspicious_call")) {
			// A second arg_idx or arg_value inside the same call goes to this same single
			// Suspicious rather than creating another one.
			suspiciousCall.addSuspiciousList(suspicious);
			suspiciousCallList.addSuspiciousCallList(suspiciousCall);
		} else if(node.equals("/vulnerable_data/suspicious_call/function_sig")) {
			suspiciousCall.setFunction(value);
		} else if(node.equals("/vulnerable_data/suspicious_call/arg_idx")) {
			suspicious.setIdx(value);
		} else if(node.equals("/vulnerable_data/suspicious_call/arg_value")) {
			suspicious.setValue(value);
		} else if(node.equals("/vulnerable_data/suspicious_call/negative")) {
			suspicious.setNegative(value);
		}
	}
	
	protected void endElementList(String node, String value, String valueList[], String allValue, String allValueList[]) {                   

	}
	
	public static SuspiciousCallList parse(String xmlPath) throws SAXException, IOException {
		return ((SuspiciousCallXmlParser)parse(new SuspiciousCallXmlParser(), xmlPath)).suspiciousCallList;
	}
}
