/*
 * Zoom level codes for the timeline, from one second up to one hour, used by DelayUtil to choose a
 * scale.
 */
package com.sybebex.system.internal.ui.editor.event.timeline;

public final class DelayUnitCommon {
	
	public static final int ONE_SEC_BASE 		= 0;
	public static final int TEN_SECS_BASE 		= 1;
	public static final int ONE_MIN_BASE 		= 2;
	public static final int TEN_MINS_BASE 		= 3;
	public static final int HOUR_BASE 			= 4;

}
