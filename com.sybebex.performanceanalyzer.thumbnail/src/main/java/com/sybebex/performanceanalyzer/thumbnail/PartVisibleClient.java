/*
 * When the thumbnail view becomes visible, shows the thumbnail for the first row selected in the
 * events view's current viewer. It returns early when the part is another view or when there is no
 * events view, viewer, table or selection.
 */
package com.sybebex.performanceanalyzer.thumbnail;

import com.sybebex.performanceanalyzer.extensionPoints.IPartVisible;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.ThumbnailView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.ThumbnailUtil;

import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * PartVisible client for ThumbnailView
 * 
 */
public class PartVisibleClient implements IPartVisible {

	/**
	 * implements post PartVisible function
	 */
	@Override	public void postPartVisible(IWorkbenchPartReference partRef) {
		if ( !partRef.getId().equals( ThumbnailView.ID ) ) {
			return;
		}

		EventsView view = EventsUtil.getEventsView();
		if ( view == null ) {
			return;
		}

		if ( view.getSelectedViewer() == null || view.getSelectedViewer().getTable() == null ) {
			return;
		}

		// Only the first selected row is used, even when several rows are selected.
		TableItem[] selection = view.getSelectedViewer().getTable().getSelection();
		if ( selection.length <= 0 ) {
			return;
		}
		TableItem firstSel = selection[0];
		// The row's attached data must be an EventData or the cast throws; a null value makes
		// drawThumbnailByEventData show the default image.
		EventData ed = (EventData) firstSel.getData();

		ThumbnailView tv = ThumbnailUtil.getThumbnailView();
		tv.drawThumbnailByEventData( ed );
	}
}
