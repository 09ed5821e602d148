/*
 * Five classification labels an alarm can carry; the label providers and the configuration dialog
 * compare against these exact strings.
 */
package com.dalrinex.pa.finch.treeviewer;

/**
 * Alarm classification values used throughout the plugin.
 */
public interface AlarmAnnotation {
	
	public final static String UNINSPECTED = "Uninspected";
	
	public final static String TRUE = "True";
	
	public final static String FALSE = "False";
	
	public final static String INTENTIONAL = "Intentional";
	
	public final static String PENDING = "Pending";
	

}
