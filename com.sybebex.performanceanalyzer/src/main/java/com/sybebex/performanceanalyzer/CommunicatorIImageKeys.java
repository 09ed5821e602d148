package com.sybebex.performanceanalyzer;

/**
 * The image keys used in this plug-in.
 * 
 */
public interface CommunicatorIImageKeys {
	// images
	String IMG_PERFORMANCEANALYZER_RUN = "icons/run.gif";

	/**
	 * Values are paths relative to the plug-in root, the form getImageDescriptor takes.
	 */
	String IMG_PERFORMANCEANALYZER_PROGRESS_STOP = "icons/progress_stop.gif";
	
	String IMG_PERFORMANCEANALYZER_CHECKED = "icons/checked.png";

	String IMG_PERFORMANCEANALYZER_TARGET = "icons/Target.png";
}
