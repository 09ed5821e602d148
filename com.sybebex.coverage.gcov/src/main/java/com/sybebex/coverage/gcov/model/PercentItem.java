/*
 * A coverage percentage and the number of lines it refers to, e.g. 58.33 of 12; ITEM_PERCENT and
 * ITEM_LINES name the XML attributes that CoverageItem writes them under.
 */
package com.sybebex.coverage.gcov.model;

public class PercentItem{
	public static final String ITEM_PERCENT = "percent";
	public static final String ITEM_LINES = "lines";
	
	private float percent = 0.0f;
	private int lines = 0;

	public PercentItem(){
		this.percent = 0.0f;
		this.lines = 0;
	}
	
	public PercentItem(float percent, int lines){
		this.percent = percent;
		this.lines = lines;
	}
	
	public float getPercent(){
		return this.percent;
	}
	
	public void setPercent(float percent){
		this.percent = percent;
	}
	
	public int getLines(){
		return this.lines;
	}
	
	public void setLines(int lines){
		this.lines = lines;
	}
}
