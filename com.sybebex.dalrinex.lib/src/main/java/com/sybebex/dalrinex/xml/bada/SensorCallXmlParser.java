/*
 * Reads a sensor_call_data XML file into a SensorCallList. The root start creates the list, and
 * each sensor_call start creates a SensorCall that its child elements fill. The call is appended
 * when its element ends, and parse returns the list, or null if the root had another name.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.SensorCall;
import com.sybebex.dalrinex.xml.bada.vo.SensorCallList;

import java.io.IOException;

import org.xml.sax.SAXException;

public class SensorCallXmlParser extends XmlParser {
	private SensorCallList sensorCallList;
	private SensorCall sensorCall;
		
	protected void startElement(String node) {
		if(node.equals("/sensor_call_data")) {
			sensorCallList = new SensorCallList();
		} else if(node.equals("/sensor_call_data/sensor_call")) {
			sensorCall = new SensorCall();			
		}
	}

	/**
	 * apiversion is stored on the list itself, outside any sensor_call. Every child value, arg_idx
	 * included, is passed on as the raw string.
	 */
	protected void endElement(String node, String value) {
		if(node.equals("/sensor_call_data/apiversion")) {
			sensorCallList.setVersion(value);
		} else if(node.equals("/sensor_call_data/sensor_call")) {
			sensorCallList.addSensorCallList(sensorCall);
		} else if(node.equals("/sensor_call_data/sensor_call/function_sig")) {
			sensorCall.setFunction(value);
		} else if(node.equals("/sensor_call_data/sensor_call/arg_idx")) {
			sensorCall.setIdx(value);
		} else if(node.equals("/sensor_call_data/sensor_call/arg_value")) {
			sensorCall.setValue(value);
		} else if(node.equals("/sensor_call_data/sensor_call/sensor_name")) {
			sensorCall.setSensorName(value);
		}
	}
	
	protected void endElementList(String node, String value, String valueList[], String allValue, String allValueList[]) {
		
	}
	
	public static SensorCallList parse(String xmlPath) throws SAXException, IOException {
		return ((SensorCallXmlParser)parse(new SensorCallXmlParser(), xmlPath)).sensorCallList;
	}
}
