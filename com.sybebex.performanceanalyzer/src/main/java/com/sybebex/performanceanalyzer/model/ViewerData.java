package com.sybebex.performanceanalyzer.model;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Holds one monitor's table viewer together with its display state: a show-hide flag array, an
 * order array, a redirection list, data types, a selected event row, category names and a last
 * maximum index. Every setter stores the given array or list by reference, so later changes by the
 * caller show through here.
 */
public class ViewerData {

	private TableViewer viewer;
	private String monitorId;
	private boolean[] showHideList;
	private int[] order;
	protected List<Integer> reDirection;
	protected List<DataInfo> dataType;
	/**
	 * Protected, so classes in this package and subclasses can reach it without the getter.
	 */
	protected EventData redSelection;
	/**
	 * Starts at 0; every other field is null until its setter runs.
	 */
	private int lastMaxIndex = 0;
	private String[] category;

	public String[] getCategory() {
		return category;
	}

	public List<DataInfo> getDataType() {
		return dataType;
	}

	public int getLastMaxIndex() {
		return lastMaxIndex;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public int[] getOrder() {
		return order;
	}

	public List<Integer> getReDirection() {
		return reDirection;
	}

	public EventData getRedSelection() {
		return redSelection;
	}

	public boolean[] getShowHideList() {
		return showHideList;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public void setCategory(String[] category) {
		this.category = category;
	}

	public void setDataType(List<DataInfo> dataType) {
		this.dataType = dataType;
	}

	public void setLastMaxIndex(int lastMaxIndex) {
		this.lastMaxIndex = lastMaxIndex;
	}

	public void setMonitorId(String id) {
		monitorId = id;
	}

	public void setOrder(int[] order) {
		this.order = order;
	}

	public void setReDirection(List<Integer> reDir) {
		reDirection = reDir;
	}

	public void setRedSelection(EventData redSelection) {
		this.redSelection = redSelection;
	}

	public void setShowHideList(boolean[] showHideList) {
		this.showHideList = showHideList;
	}

	public void setViewer(TableViewer tView) {
		viewer = tView;
	}
}
