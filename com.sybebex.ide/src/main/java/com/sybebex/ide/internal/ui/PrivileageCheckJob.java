/*
 * Runs a privilege check on one project as an Eclipse background job, in the same order as the API
 * check job: find the default managed-build configuration, show the output view, clear the
 * NetManager message list and earlier markers, run the checker, then report. A missing build info
 * or default configuration yields an ERROR status before any view opens. Any other path returns OK
 * status, whatever the check outcome, with failures shown only as output text.
 */
package com.sybebex.ide.internal.ui;

import com.sybebex.ide.core.PriviligeChecker;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.EditorMarkerInfo;
import com.sybebex.ide.utils.OutputMessageUtil;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * An Privilege check job runs a Privilege check in background.
 */
public class PrivileageCheckJob extends Job {
	
	IProject fProject = null;
	String configDir = "";
	List<EditorMarkerInfo> markerList;
	
	public PrivileageCheckJob(IProject project) {
		super("Privilege Check"); //$NON-NLS-1$
		
		fProject = project;
		markerList = new ArrayList<EditorMarkerInfo>();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(fProject);
		// A project with no managed build info falls into the same null case as a missing default
		// configuration, so both give the ERROR status below.
		IConfiguration currentConfig = (info != null) ? info.getDefaultConfiguration() : null;

		if (currentConfig == null) {
			monitor.done();
			return new Status(IStatus.ERROR, "com.sybebex.ide", "Default configuration not found."); 
		}
		
		WorkspaceUtils.showOutputView();
		NetManager.getInstance().clearOspMessageList(true);
		
		// Run the privilege check with the project's default configuration.
		final PriviligeChecker priviligeChecker = new PriviligeChecker(fProject, currentConfig.getName(), monitor);
		// Clearing comes before doCheck so the later hasMarker test concerns this run only.
		priviligeChecker.clearMarkers();
		
		String msg;
		if (priviligeChecker.doCheck()) {
			if (priviligeChecker.hasMarker()) {
				msg  = "The Privilege check result is displayed in the Problems view.";
				OutputMessageUtil.displayBuildOutputMessage(msg);
			} else {
				OutputMessageUtil.displayBuildOutputMessage("Privilege check ... OK");
			}
		
			// The Problems view is brought forward after every successful check, even when no
			// marker was produced.
			WorkspaceUtils.showView("org.eclipse.ui.views.ProblemView");
		} else {
			msg = priviligeChecker.getErrorMsg();
			if (msg != null) {
				OutputMessageUtil.displayBuildOutputMessage(msg);
			}
		}
						
		monitor.done();
		
		return Status.OK_STATUS;			
	}

}
