/*
 * Groups a monitor's warning rows under a root WarningData, creating the row list and a missing
 * root lazily on access. isEqualMonitor matches a set to a monitor by id, not by object identity.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class WarningDataSet {

	private WarningData rootData;
	private Monitor monitor;
	private List<WarningData> dataSet;
	
	public WarningDataSet(Monitor monitor) {
		this.monitor = monitor;
		rootData = new WarningData(monitor);
	}
	
	public List<WarningData> getDataSet() {
		if(dataSet == null){
			dataSet = new ArrayList<WarningData>();
		}
		return dataSet;
	}
	
	public WarningData getRootData(){
		if(rootData == null)
			rootData = new WarningData(monitor);
		return rootData;
	}
	
	public void setRootData(WarningData root){
		rootData = root;
	}
	
	public boolean isEqualMonitor(Monitor monitor){
		if(this.monitor.getId().equals(monitor.getId()))
			return true;
		return false;
	}
}
