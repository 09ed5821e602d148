/*
 * Icon file names for the event, branch and call nodes drawn by MovingBox2LabelProvider.
 */
package com.sybebex.dalrinex.navigator;

public interface NaviIconFileName {
	final static String NAVI_EVENT = "navi_defect.png";
	final static String NAVI_BRANCH = "navi_branch.png";
	final static String NAVI_CALL = "navi_call.png";
}
