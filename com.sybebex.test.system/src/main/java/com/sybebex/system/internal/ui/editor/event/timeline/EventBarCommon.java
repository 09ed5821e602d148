/*
 * Integer codes for an event bar's display state; no constant uses the value 4.
 */
package com.sybebex.system.internal.ui.editor.event.timeline;

/**
 * Event bar state constants.
 */
public final class EventBarCommon {
	
	public static final int NORMAL 				= 0;
	public static final int DATA_ERROR 			= 1;
	public static final int PLAY_SUCCESS 		= 2;
	public static final int PLAY_FAILURE 		= 3;
	public static final int SELECTED 			= 5;
	
}
