package com.sybebex.performanceanalyzer.thumbnail;

import com.sybebex.performanceanalyzer.extensionPoints.IClearEvents;
import com.sybebex.performanceanalyzer.ui.views.ThumbnailView;
import com.sybebex.performanceanalyzer.utils.ThumbnailUtil;

/**
 * Thumbnail View Clear Events client
 * 
 */
public class ClearEventsClient implements IClearEvents {

	/**
	 * implements postClearEvents function
	 */
	@Override
	public void postClearEvents() {
		// Resets the thumbnail to the default image after the events are cleared; null means the
		// view is not open.
		ThumbnailView tv = ThumbnailUtil.getThumbnailView();
		// the thumbnail view may not be open
		if (tv == null) {
			return;
		}
		tv.clear();
	}
}
