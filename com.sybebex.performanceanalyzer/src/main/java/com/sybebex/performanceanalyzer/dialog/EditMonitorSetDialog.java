/*
 * Resizable dialog that hosts an EditMonitorSetPage and, on OK, makes AnalyzerManager's monitors
 * match the page's selected-monitors viewer. Monitors not selected are removed, selected ones not
 * yet loaded are added from .monitor files, then the trace is marked dirty and the views are
 * rebuilt.
 */
package com.sybebex.performanceanalyzer.dialog;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.wizards.EditMonitorSetPage;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EditMonitorSetDialog extends Dialog {

	private EditMonitorSetPage	monitorPage;

	public EditMonitorSetDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);
	}


	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(AnalyzerConstants.EDIT_MONITOR_SET);
		shell.setMinimumSize(400,400);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		monitorPage = new EditMonitorSetPage(parent, false);
		return parent;
	}

	@Override
	protected void okPressed() {
		ArrayList<Monitor> monitors = new ArrayList<Monitor>();
		monitors = (ArrayList<Monitor>)AnalyzerManager.getMonitors();

		// With no monitor list the dialog stays open, since super.okPressed is not reached.
		if(monitors == null)
			return;


		BaseMonitor selectedMonitor = null;
		int index = 0;
		boolean isExist = false;
		int monitorsSize = monitors.size();
		
		// Walks from the end, so if removeMonitor shrinks this same list the indices still to
		// visit stay valid. Each monitor is compared with the viewer entries from index 0 until
		// getElementAt returns null.
		for(int i=monitorsSize-1;i>-1;i--) {
			while((selectedMonitor = (BaseMonitor)monitorPage.getSelectedMonitorsViewer().getElementAt(index++)) != null) {
				if(monitors.get(i).getId().equals(selectedMonitor.getId())) {
					isExist = true;
					break;
				}
			}
			if(isExist == false)
				AnalyzerManager.removeMonitor(monitors.get(i));
				
			isExist = false;
			index = 0;
		}

		index = 0;
		while((selectedMonitor = (BaseMonitor)monitorPage.getSelectedMonitorsViewer().getElementAt(index++)) != null) {
			monitorsSize = monitors.size();
			for(int i=0;i<monitorsSize;i++) {
				if(monitors.get(i).getId().equals(selectedMonitor.getId())) { 
					isExist = true;
					break;
				}	
			}
			if(isExist == false)
				AnalyzerManager.addMonitor(new File(AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference monitors path") + File.separator + selectedMonitor.getId() + ".monitor"));
			isExist = false;
		}
		
		AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state", "trace dirty");
		EventDataManager.initNewViews();
		super.okPressed();
	}
}
