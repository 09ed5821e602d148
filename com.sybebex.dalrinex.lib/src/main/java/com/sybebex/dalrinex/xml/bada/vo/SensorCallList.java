/*
 * Holds a versioned, ordered list of sensor call rules and checks a call against each rule in
 * turn.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.ArrayList;
import java.util.List;

public class SensorCallList {
	private String version;

	public String getVersion() {
		return version;
	}
	public List<SensorCall> getSensorCallList() {
		return sensorCallList;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public void addSensorCallList(SensorCall sensorCall) {
		this.sensorCallList.add(sensorCall);
	}
	
	private List<SensorCall> sensorCallList = new ArrayList<SensorCall>();
	public String isSensorCall(Call call, boolean toXml) {
		String sensorName;
		// The first rule in insertion order that matches decides the result, and later rules are
		// not tried. Order therefore matters when two rules match the same call.
		for (SensorCall sensorCall : sensorCallList) {
			sensorName = sensorCall.isSensorCall(call, toXml);
			if (sensorName != null) {
				return sensorName;
			}
		}
		
		return null;
		
	}
	
	public String getString() {
		String str = "+ sensor call version : " + version;
		for (SensorCall sensorCall : sensorCallList) {
			str += "\n  - sensor call info : " + sensorCall.getString();
		}
		
		return str;
	}
}
