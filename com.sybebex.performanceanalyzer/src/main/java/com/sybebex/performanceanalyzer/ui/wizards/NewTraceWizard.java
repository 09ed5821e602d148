/*
 * Creates a new trace from a single base page. performFinish reads the project ID, description,
 * target and chosen monitors from that page and passes them to AnalyzerManager.newTrace, then
 * records whether to start right away and whether call sequence is on. performCancel asks for
 * confirmation and, when a target application had been picked, resets the app list, target device,
 * record state and title bar. Callers read isStartImmediately after the wizard finishes.
 */
package com.sybebex.performanceanalyzer.ui.wizards;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewTraceWizard extends Wizard implements INewWizard { 

	private String ID; 
	private String description; 

	/**
	 * Only performFinish sets this, and only to true, so it stays false after a cancel or a finish
	 * with start-immediately off.
	 */
	private boolean startImmediately = false;
	
	/**
	 * Constructor 
	 */ 
	public NewTraceWizard() {
		//This sets the Wizard title that appears on the Eclipse dialog
		setWindowTitle(AnalyzerLabels.NEW_TRACE);

	} 
	
	/**
	 * Adds the pages 
	 */ 
	public void addPages() { 
		addPage(new NewTraceWizardBasePage());
	} 

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
	
	public boolean isStartImmediately() {
		return this.startImmediately;
	}
	
	public boolean performCancel() {
		// Any result other than OK or CANCEL falls through to return false, which keeps the dialog
		// open.
		switch(AnalyzerUtil.openMessageBox(SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL, AnalyzerLabels.CONFIRMATION, AnalyzerMessages.CANCEL_TASK_MESSAGE)) {
		case SWT.CANCEL:
			return false;
		case SWT.OK:
			// clear app list and target device info if we cancel in the middle of target app selection.
			if(ApplicationListDelegator.getInstance().getAppName() != null) {
  				ApplicationListDelegator.getInstance().clearAppList();
				ApplicationListDelegator.getInstance().clearTargetDevice();
				
				CommunicatorManager.getInstance().setRecordState(0);
				AnalyzerUtil.setTitlebarText(AnalyzerLabels.NO_TRACE, null, null);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Called when the dialog finishes, we are creating the new trace here.
	 */
	public boolean performFinish() {
		// JFace returns null for an unknown page name, so this name must match the one the base
		// page registers.
		NewTraceWizardBasePage page = (NewTraceWizardBasePage)getPage("BaseNewProjectWizardPage");

		
		// Without a project ID no trace is created, and false keeps the wizard open.
		if( page.getProjectID() == null )
			return false;
				
		ID = page.getProjectID();
		description = page.getProjectDescription();
		
		List<Monitor> selectedMonitors = page.getSelectedMonitors();
 	
 	
		AnalyzerManager.newTrace(ID, description, page.getTargetName(), page.getTargetDevice(), selectedMonitors);		
		
		if(page.isStartImmediately()) {
			this.startImmediately = true;
		}
		
		// Together the two branches copy the page's call-sequence flag into AnalyzerManager.
		if (page.isCallSequenceOn() == true) {		
			AnalyzerManager.setCallSequenceOn(true);
		} else if (page.isCallSequenceOn() == false) {		
			AnalyzerManager.setCallSequenceOn(false);
		} 
		
		return true;
	} 
	
}
