/*
 * Pairs a monitor id with a string-keyed ObjectData table made in the constructor; getHashtable
 * recreates the table only if the field is null.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.Hashtable;

public class ObjectHashData {
	
	private String monitorId;
	private Hashtable<String, ObjectData> objectHash;
	
	public ObjectHashData(String monId) {
		monitorId = monId;
		objectHash = new Hashtable<String, ObjectData>();
	}
	
	public Hashtable<String, ObjectData> getHashtable() {
		if (objectHash == null) {
			objectHash = new Hashtable<String, ObjectData>();
		}
		
		return objectHash;
	}

	public String getMonitorId() {
		return monitorId;
	}
}
