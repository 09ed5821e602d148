/*
 * Keeps one monitor's object tree: a fixed "Root" node whose first child is a total node, and
 * beneath that one child per thread. getTotalData fetches that first child, and both getThread
 * overloads scan its children in order, returning the first whose thread column equals the given
 * row's, or null when the total node is missing or childless or the input is null.
 */
package com.sybebex.performanceanalyzer.model;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.nl.EventsLabels;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ObjectDataSet {
	
	private ObjectData root = null;
	private String monitorID;
	
	private List<ObjectData> dataSet = new ArrayList<ObjectData>();
	private Hashtable<String, ObjectData> hashObjData = null;
	
	public List<ObjectData> getDataSet() {
		if (dataSet == null) dataSet = new ArrayList<ObjectData>();
		return dataSet;
	}
	
	public Hashtable<String, ObjectData> getHashObjData() {
		if (hashObjData == null) hashObjData = new Hashtable<String, ObjectData>();
		return hashObjData;
	}
	
	public String getMonitorID() {
		return monitorID;
	}

	public ObjectData getRoot() {
		return root;
	}

	/**
	 * The total node must stay first under root, because getTotalData reads child 0.
	 */
	public ObjectDataSet(Monitor mon) {
		monitorID = mon.getId();
		// add total thread object
		root = new ObjectData(mon);
		ObjectData total = new ObjectData(mon);
		root.setData(0, "Root");
		root.getChild().add(total);
		total.setParent(root);
		total.setData(0, EventsLabels.TOTAL);
	}
	
	public ObjectData getThread(Monitor mon, EventData ed) {
		if (getTotalData() != null &&
			!getTotalData().getChild().isEmpty() &&
			ed != null) {
			// Event rows and summary rows may keep the thread in different columns, so each side
			// uses its own view's thread index; e.g. events index 2 and summary index 1 compare
			// column 2 of ed with column 1 of sd.
			ViewInfo OVNODE = AnalyzerManager.getViewInfo(mon, "summary");
			ViewInfo EVENODE = AnalyzerManager.getViewInfo(mon, "events");

			int eventTindex = EVENODE.getThreadIndex();
			int objectTindex = OVNODE.getThreadIndex();
			int index = getTotalData().getChild().size();
			for(int i=0; i<index; i++) {
				ObjectData sd = (ObjectData)getTotalData().getChild().get(i);
				if (ed.getData(eventTindex).equals(sd.getData(objectTindex))) {
					return sd;
				}
			}
		}
		
		return null;
	}
	
	public ObjectData getThread(ObjectData sd, int tindex) {
		if (getTotalData() != null &&
			getTotalData().getChild().size() != 0 &&
			sd != null) {
			for(int i=0; i<getTotalData().getChild().size(); i++) {
				ObjectData ob = (ObjectData)getTotalData().getChild().get(i);
				if (sd.getData(tindex).equals(ob.getData(tindex))) {
					return ob;
				}
			}
		}
		
		return null;
	}
		
	public void setMonitorID(String id) {
		monitorID = id;
	}

	public void setRoot(ObjectData sd) {
		root = sd;
	}
	
	public ObjectData getTotalData() {
		if (root != null && root.getChild().size() > 0) {
			return (ObjectData)root.getChild().get(0);
		}
		
		return null;
	}
}
