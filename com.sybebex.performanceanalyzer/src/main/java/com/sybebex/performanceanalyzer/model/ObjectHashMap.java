/*
 * Holds ObjectData under integer keys along with an id; only getHashSet creates the map, and clear
 * does nothing while it is absent.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.HashMap;

public class ObjectHashMap {
	
	private HashMap<Integer, ObjectData> hashMap = null;
	private String id = null;

	public void clear() {
		if (hashMap != null && !hashMap.isEmpty()) {
			hashMap.clear();
		}
	}
	
	/**
	 * Call getHashSet first, since this reads the field directly; an unknown key returns null.
	 */
	public ObjectData findObjectDataByKey(int s) {
		return hashMap.get(s);
	}
	
	public HashMap<Integer, ObjectData> getHashSet() {
		if (hashMap == null) hashMap = new HashMap<Integer, ObjectData>();
		return hashMap;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
}
