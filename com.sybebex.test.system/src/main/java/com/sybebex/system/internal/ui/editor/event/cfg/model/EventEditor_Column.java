package com.sybebex.system.internal.ui.editor.event.cfg.model;

/**
 * for one column
 * Edit Button, check button, combo, column order. the like
 */
public class EventEditor_Column {
	
	// column name 
	String name;
	// 1: 보일때, 2: 안보일때 
	String visibility;
	
	public void setName(String columnName) {
		this.name = columnName;
	}
	
	public void setVisible(String isVisible) {
		this.visibility = isVisible;
	}

	public String getName() {
		return name;
	}
	
	public String getVisibility() {
		return visibility;
	}
	
	/**
	 * Only "1", ignoring case, counts as visible; null, blank or any other value is hidden.
	 */
	public boolean isVisible() {
		return (visibility != null &&
				visibility.trim().length() != 0 && visibility.equalsIgnoreCase("1"));
	}
	
}
