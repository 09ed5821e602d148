package com.sybebex.performanceanalyzer.model;

/**
 * A row of the column set dialog: a column name and the category it belongs to (may be null).
 */
public class ColumnElement {
	private String columnName;
	private String category;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
