/*
 * Holds the ordered column settings of the event editor. Columns are appended, replaced by
 * position or found by name.
 */
package com.sybebex.system.internal.ui.editor.event.cfg.model;

import java.util.ArrayList;

public class EventEditor_Common {
	
	// all column contatins
	ArrayList<EventEditor_Column> columnList = new ArrayList<EventEditor_Column>();
	
	public void appendColumn(EventEditor_Column column) {
		this.columnList.add(column);
	}
	
	/**
	 * ArrayList.set only replaces an existing slot, so the index must be within 0 to size minus
	 * one or an IndexOutOfBoundsException is thrown.
	 */
	public void setColumnAt(int columnIndex, EventEditor_Column column) {
		this.columnList.set(columnIndex, column);
	}
	
	public ArrayList<EventEditor_Column> getColumnList() {
		return this.columnList;
	}
	
	/**
	 * Returns the first column whose name equals the given one, skipping unnamed columns, or null
	 * when none matches.
	 */
	public EventEditor_Column getColumnByName(String columnName) {
		if(this.columnList.isEmpty()) return null;
		for(EventEditor_Column column : this.columnList) {
			if(column.getName() != null && column.getName().equals(columnName))
				return column;
		}
		return null;
	}

	public void setColumnList(ArrayList<EventEditor_Column> columnList) {
		this.columnList = columnList;
	}

}
