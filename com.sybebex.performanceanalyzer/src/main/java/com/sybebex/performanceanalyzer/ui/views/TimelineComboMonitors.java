/*
 * Provides a toolbar combo box that lists monitor ids and switches the timeline view's active
 * chart. createControl stores the combo in a static field, which addMonitorsList later refills.
 * Both the refill and a user selection pass the chosen id to the timeline view's setActiveChartID.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * monitor combo box. 
 */
public class TimelineComboMonitors extends WorkbenchWindowControlContribution {

	/**
	 * Shared by the static methods; null until the toolbar creates the control.
	 */
	static Combo combo;

	/**
	 * Adds the monitors list.
	 * 
	 * @param monitors
	 *            the monitors
	 */
	public static void addMonitorsList(List<Monitor> monitors) {
		// After a refill, the first monitor is the one selected and made active.
		int selection = 0;
		if (combo != null && !combo.isDisposed()) {
			combo.removeAll();

			int monitorsSize = monitors.size();

			for (int i = 0; i < monitorsSize; i++) {
				combo.add(monitors.get(i).getId());
			}

			combo.select(selection);
		}
		
		// The timeline view is updated even when the combo has not been created yet or has been
		// disposed.
		TimelineView timelineView = TimelineUtils.getTimelineView();
		if (timelineView == null) {
			return;
		}

		timelineView.setActiveChartID(monitors.get(selection).getId());
	}

	public TimelineComboMonitors() {
	}
	
	/**
	 * Constructor
	 * @param id
	 */
	public TimelineComboMonitors(String id) {
		super(id);
	}

	protected Control createControl(Composite parent) {
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Until addMonitorsList runs, the only entry is this placeholder label.
		combo.add("Monitors");
		combo.setTextLimit(10);
		combo.select(0);
		combo.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {

				TimelineView timelineView = (TimelineView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(TimelineView.ID);

				if (timelineView == null) {
					return;
				}

				// The selected item's text is the monitor id, because refills add ids as the
				// items.
				String id = combo.getItem(combo.getSelectionIndex());				

				timelineView.setActiveChartID(id);
			}
		});

		return combo;
	}
}
