/*
 * Image file names that the label providers pass to TreeViewerPlugin.getImageDescriptor.
 */
package com.dalrinex.pa.finch.treeviewer;

/**
 * A interface for icon file names
 * 
 */
public interface IconFileName {
	public final static String ALARM_LIST = "alarm_list.gif";
	
	/**
	 * MovingBoxLabelProvider spells this file name as a literal for category nodes.
	 */
	public final static String CATEGORY = "category.gif";
	
	public final static String CLEAR = "clear.gif";
	
	public final static String DESCRIPTION = "description.gif";
	
	public final static String EXPORT = "export_csv.png";
	
	public final static String HISTORY = "history.gif";
	
	public final static String PERSPECTIVE = "perspective.gif";
	
	public final static String PROJECT = "project.gif";
	
	public final static String RULE = "rule.gif";
	
	public final static String SCAN = "scan.gif";
	
	public final static String SUMMARY = "summary.gif";
	
	public final static String EVENT = "event.gif";
	
	/**
	 * Used for an alarm whose classification matches none of the five annotations.
	 */
	public final static String ALARM_BUG = "alarm_bug.png";
	
	/**
	 * The five CLASS_ names pair one to one with the AlarmAnnotation values; the label providers
	 * choose between them by classification.
	 */
	public final static String CLASS_UNINSPEC= "bug_uninspected.png";
	
	public final static String CLASS_TRUE = "bug_true.png";
	
	public final static String CLASS_FALSE = "bug_false.png";
	
	public final static String CLASS_INTENTION = "bug_intentional.png";

	public final static String CLASS_PENDING = "bug_pending.png";
	
	
}
