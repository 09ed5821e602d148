/*
 * Describes one sensor-related call: a function name, a 1-based argument position and the argument
 * text expected at that position. It tests parsed calls against that description. A match returns
 * either the sensor enum value or a sensor_call XML fragment with the file and line.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.lib.XmlWriteUtil;
import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.List;

public class SensorCall {
	private String function;
	private String idx;
	private String value;
	private String sensorName;
	
	public String getFunction() {
		return function;
	}
	
	public String getIdx() {
		return idx;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getSensorName() {
		return sensorName;
	}
	
	public void setFunction(String function) {
		this.function = function;
	}
	
	public void setIdx(String idx) {
		this.idx = idx;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}
	
	// return value : on match, an xml fragment (toXml true) or the sensor enum value (toXml false); otherwise null
	// idx is 1-based
	public String isSensorCall(Call inCall, boolean toXml) {
		
		if (inCall.getName().equals(function)) {
			List<Argument> argumentList = inCall.getArgument();
			int count = argumentList.size();
			Argument argument;
			for (int i=0; i<count ; i++) {
				argument = argumentList.get(i);
				// Only the argument at position idx is examined. With idx "2" and arguments a, b,
				// b's name is compared exactly to value, and the loop then breaks whether or not
				// it matched. A call with fewer arguments than idx returns null. idx must parse as
				// an integer, or NumberFormatException is thrown once any argument exists.
				if ((i+1) == Integer.parseInt(idx)) {
					if (argument.getName().equals(value)) {
						return toXml ? "    <sensor_call>\n" + 
						"        <file>" + XmlWriteUtil.textToXml(inCall.getPath()) + "</file>\n" +
						"        <line>" + inCall.getLine() + "</line>\n" + 
						"        <sensor_enum>" + XmlWriteUtil.textToXml(value) + "</sensor_enum>\n" +
						"        <function>" + XmlWriteUtil.textToXml(function) + "</function>\n" +
						"    </sensor_call>\n" : value;
					}
					break;
				}
			}
		}

		return null;
	}
	
	public String getString() {
		return function + ";" + idx + ";" + value + ";" + sensorName;
	}
}
