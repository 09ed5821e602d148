/*
 * Runs the privilege analysis over a project's build output and turns its result lines into
 * violation and unused-privilege markers. doCheck first checks that analysis files exist. It then
 * calls the analysis with the manifest and privilege group file paths and passes the lines to
 * parseMarker. parseMarker sends each '#' line to addMarker or addUnusedPrivileageMarker depending
 * on the section it falls in. Collected markers are added to the project in one call at the end of
 * doCheck, and clearMarkers removes the privilege markers from the project.
 */
package com.sybebex.ban.core.checkers;

import com.sybebex.dalrinex.FAPIAnalysis;
import com.sybebex.ide.utils.AnalysisUtil;
import com.sybebex.ide.utils.EditorMarkerInfo;
import com.sybebex.ide.utils.MarkerUtil;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.xml.sax.SAXException;

public class PriviligeChecker {

	private IProject project;
	private String configName;
	private String configDir;
	private IProgressMonitor monitor;
	List<EditorMarkerInfo> markerList;
	private String errorMsg = null;
	
	public PriviligeChecker(IProject project, String configName, IProgressMonitor mon) {
		this.project = project;
		this.configName = configName;
		
		this.markerList = new ArrayList<EditorMarkerInfo>();
		// Prefix for result file names, e.g. configName "Debug" gives ".Debug/".
		this.configDir = new StringBuilder(".").append(configName).append("/").toString();
		
		if (mon == null) {
			this.monitor = new NullProgressMonitor();
		} else {
			this.monitor = mon;
		}
	}
	
	/**
	 * This method is called to perform the privilege analysis using the Dalrinex API.
	 *  
	 * @return true if checking successes, otherwise false.
	 */
	public boolean doCheck() {
		IPath repositoryPath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		String repositoryRoot = new StringBuilder(repositoryPath.toOSString()).append(File.separator)
				.append("repository").append(File.separator).append(project.getName()).append(File.separator)
				.append(configName).toString();
		String projectRoot = new StringBuilder(project.getLocation().makeAbsolute().toOSString()).append(File.separator).toString();
		String sdkHome = WorkspaceUtils.getBadaSdkRootOfSbuild(project);
		String sbuildRoot = WorkspaceUtils.getSbuildPath(project);
		List<String> results = null;
		
		// Returns before the monitor's task starts; the message is then available from
		// getErrorMsg.
		if (false == AnalysisUtil.hasAnalysysFiles(repositoryRoot)) {
			errorMsg = "Build the project to check privilege violation.";
			return false;
		}
		
		monitor.beginTask("Checking privileges", IProgressMonitor.UNKNOWN);
		monitor.subTask("");
		
		try {
			// String.valueOf turns a null SDK or sbuild root into the text "null" instead of
			// throwing; the group file is privgroup.xml directly under the sbuild root.
			results = FAPIAnalysis.FPrivilegeAnlaysis(new StringBuilder(String.valueOf(sdkHome)).toString(),
					project.getName(),
					new StringBuilder(projectRoot).append("manifest.xml").toString(),
					new StringBuilder(String.valueOf(sbuildRoot)).append(File.separator).append("privgroup.xml").toString(),
					repositoryRoot);
		} catch (IOException e) {
			// The exception message is reported as the error and the check ends.
			errorMsg = e.getMessage();
			monitor.done();
			return false;
		} catch (SAXException e) {
			errorMsg = e.getMessage();
			monitor.done();
			return false;
		}  

		// A null or empty result still returns true with no markers added.
		if (results != null && results.size() > 0) {
			// A single line with this text is treated as a failure and becomes the error message.
			if (1 == results.size() && results.get(0).equals("cannot find API information")) {
				errorMsg = results.get(0);
				monitor.done();
				return false;			 
			} 

			parseMarker(results);			
			
			if (markerList.size() > 0) {
				MarkerUtil.addMarkers(project, markerList);
			}
		}
		
		monitor.done();
		return true;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
	
	/**
	 * This method checks whether any markers were collected.
	 */
	public boolean hasMarker() {
		return markerList.size() > 0 ? true : false;
	}
	
	/**
	 * This method deletes the privilege markers of the project.
	 */
	public void clearMarkers() {
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.privilege_violation");
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.privilege_unused");
		
		if (project != null) {
			try {
				project.deleteMarkers("com.sybebex.ban.core.PrivilegeCheckProblem", true, IResource.DEPTH_INFINITE);
				project.deleteMarkers("com.sybebex.ban.core.UnusedPrivilegeCheckProblem", true, IResource.DEPTH_INFINITE);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method parses the privilege analysis results to be added as markers.
	 * @param list The result lines of the privilege analysis. 
	 */
	private void parseMarker(List<String> list) {
		// Lines count as violations until a non-'#' header containing "Unused Privilege Check"
		// appears; from then on every '#' line is an unused privilege.
		boolean bPrivilegeViolation = true;
		String text = null;
		
		for (Iterator<String> itList = list.iterator(); itList.hasNext();) {
			text = itList.next().trim();
			
			if ('#' != text.charAt(0)) {
				if (text.contains("Unused Privilege Check")) {
					bPrivilegeViolation = false;
				}
				continue;
			}
			
			// Before that header, '#' lines of 30 characters or fewer are also treated as
			// unused-privilege entries.
			if (bPrivilegeViolation && text.length() > 30) {
				addMarker(text);
			} else {
				addUnusedPrivileageMarker(text.trim(), project);
			}
		}
	}
	
	private void addUnusedPrivileageMarker(String text, IResource res) {
		int pos = text.indexOf(' ');
		if (pos != -1) {
			EditorMarkerInfo info = new EditorMarkerInfo(MarkerUtil.MARKERTYPE_PRIVIVIGE_UNUSED, res, 0, new StringBuilder("The ").append(text.substring(pos).trim()).append(" privilege remains unused.").toString());
			this.markerList.add(info);
		}
	}
	
	private void addMarker(String text) {
		String fileName = null;
		String strLine = null;
		
		int line = -1;
		int	fileNamepos = -1;
		int	strLinePos = -1;
		int pos = -1;
		
		String[] split = text.trim().split("\\s+");
		
		// A line of any other word count takes its file name from the last ".." preceded by a
		// space at index 10 or later, and its line number from the word before it.
		if (5 != split.length) {
			pos = text.lastIndexOf("..");
			
			while (true) {
				if (-1 == pos || pos < 10) {
					return;
				}
				
				if (' ' == text.charAt(pos-1)) {
					break;
				} else {
					pos = text.lastIndexOf("..", pos - 1);
				}
			}
			
			fileName = text.substring(pos).trim();
			String tmpLine = text.substring(0, pos-1).trim();
			pos = tmpLine.lastIndexOf(' ');
			
			if (pos != -1) {
				strLine = tmpLine.substring(pos+1);
				for (int i=0; i < strLine.length(); i++) {
					// A non-numeric word there clears strLine, so no marker is made.
					if (false == Character.isDigit(strLine.charAt(i))) {
						strLine = "";
						break;
					}
				}
			}
		} else {
			fileName = split[4];
			strLine = split[3];
		}
		
		if (null != strLine && 0 != strLine.length()) { 
			// Runs once; break exits early when the file name or line number cannot be located.
			do { 					// Get line number from editor
				fileNamepos = text.lastIndexOf(fileName);
				
				if (-1 != fileNamepos) {
					strLinePos = text.lastIndexOf(strLine, fileNamepos)-1;
				}
				
				if (-1 == strLinePos || -1 == fileNamepos) {
					break;
				}
				
				try {
					line = Integer.parseInt(strLine);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				
				IFile file = project.getFile(new StringBuilder(configDir).append(fileName).toString());
				// No marker is made for a file absent from the project.
				if (file != null && file.exists()) {
					text = text.substring(0, strLinePos).trim();
					
					pos = text.indexOf(' ');
					if (-1 != pos) {
						text = text.substring(pos).trim();
						pos = text.lastIndexOf(' ');
						
						// A line with no space between privilege and API adds nothing; the
						// privilege is everything before the last space.
						if (-1 != pos) {
							String privilege = text.substring(0, pos).trim();
							String usedApi = text.substring(pos+1).trim();
							
							EditorMarkerInfo info = new EditorMarkerInfo(MarkerUtil.MARKERTYPE_PRIVIVIGE_VIOLATION, file, line, new StringBuilder("The ").append(privilege).append(" privilege is required for ").append(usedApi).append(".").toString());
							markerList.add(info);
						}
					}
				}
				break;
			} while (true);
		}
	}
}
