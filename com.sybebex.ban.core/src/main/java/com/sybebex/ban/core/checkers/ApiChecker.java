/*
 * Runs five API analyses over a project's build output and turns their result lines into editor
 * markers. doCheck calls each analysis in turn and passes every non-empty result list to
 * parseMarker. parseMarker switches the current marker type on '=' header lines and hands '#'
 * lines to addMarker. Once all five passes have run, the collected markers are added to the
 * project in one call. The marker list and the current marker type are fields shared by these
 * calls and kept between doCheck runs, and clearMarkers empties the list and removes the project's
 * API markers.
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

public class ApiChecker {	
	/**
	 * Section titles looked for in '=' header lines of the results; parseMarker tests them in the
	 * order declared and takes the type of the first one the line contains.
	 */
	static final String STR_API_VERSION = "API Version Check";
	static final String STR_API_COMPATIBILITY = "API Compatibility Check";
	static final String STR_INTERNAL_API = "Internal API Check";
	static final String STR_SENSOR_API = "Sensor API Check";
	static final String STR_DEPRECATED_API = "Deprecated API Check";
	
	private IProject project;
	private String configName;
	private String configDir;
	private List<EditorMarkerInfo> markerList;
	private IProgressMonitor monitor;
	private String errorMsg = null;
	
	/**
	 * Type given to '#' lines until a header line names another section; it starts as API version
	 * and keeps its last value across parseMarker calls and doCheck runs, so a result list without
	 * a header inherits the previous type.
	 */
	private int markerType = MarkerUtil.MARKERTYPE_API_VERSION;
	
	public ApiChecker(IProject project, String configName, IProgressMonitor mon) {
		this.project = project;		
		this.configName = configName;
		
		this.markerList = new ArrayList<EditorMarkerInfo>();
		// Prefix joined to the file names in result lines to find them in the project, e.g.
		// configName "Debug" gives ".Debug/".
		this.configDir = new StringBuilder(".").append(configName).append("/").toString();
		
		// A null monitor is replaced so doCheck can report progress without null checks.
		if (mon == null) {
			this.monitor = new NullProgressMonitor();
		} else {
			this.monitor = mon;
		}
	}
	
	/**
	 * Runs the API checks using the Dalrinex API and adds the results as markers.
	 * 
	 * @return true if the checks were run, false if the project has no analysis files.
	 **/
	public boolean doCheck() {
		IPath repositoryPath = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		
		String badaSDKHome = WorkspaceUtils.getBadaSdkRootOfSbuild(project);
		String manifestFilePath =  project.getLocation().append("manifest.xml").toOSString();
		// Location of the analysis output, e.g. "<workspace>/repository/MyApp/Debug". Without
		// analysis files there, no pass runs.
		String repositoryRoot = new StringBuilder(repositoryPath.toOSString()).append(File.separator)
				.append("repository").append(File.separator).append(project.getName()).append(File.separator)
				.append(configName).toString();
		
		// Five work units, one per analysis; each pass calls worked(1) whether or not its analysis
		// threw.
		monitor.beginTask("Checking APIs", 5);
		
		// Returns before any analysis runs; the message is then available from getErrorMsg.
		if (false == AnalysisUtil.hasAnalysysFiles(repositoryRoot)) {
			errorMsg = "Build the project to check APIs.";
			return false;
		}
		
		// API version.
		monitor.subTask("API Version");
		// Each pass catches its own I/O and parse errors, prints them and moves on, so one failing
		// analysis does not stop the others.
		try {
			List<String> results = FAPIAnalysis.FAnalysisVersionCheck(badaSDKHome, manifestFilePath, repositoryRoot);
			if (results.size() > 0) {
				String firstResult = results.get(0);
				// A first line with exactly this text marks an empty report for this section, so
				// the list is not parsed.
				if (!firstResult.equals(" API Version Check  - NoFunctionList")) {
					parseMarker(results);
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		monitor.worked(1);
		
		//API compatibility.
		monitor.subTask("API Compatibility");
		try {
			List<String> results = FAPIAnalysis.FAnalysisCompatibilityCheck(badaSDKHome, manifestFilePath, repositoryRoot);
			if (results.size() > 0) {
				String firstResult = results.get(0);
				if (!firstResult.equals(" API Compatibility Check  - NoFunctionList")) {
					parseMarker(results);
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		monitor.worked(1);
		
		// Internal APIs.
		monitor.subTask("Internal API");
		try {
			List<String> results = FAPIAnalysis.FAnalysisInternalCheck(badaSDKHome, manifestFilePath, repositoryRoot);
			if (results.size() > 0) {
				String firstResult = results.get(0);
				if (!firstResult.equals(" Internal API Check  - NoFunctionList")) {
					parseMarker(results);
				}
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		monitor.worked(1);

		// Sensor APIs.
		monitor.subTask("Sensor API");
		try {
			// This analysis takes no manifest path; its results, like the deprecated ones below,
			// are parsed without the empty-report test.
			List<String> results = FAPIAnalysis.FAnalysisSensorCheck(badaSDKHome, repositoryRoot);
			if (results.size() > 0) {
				parseMarker(results);
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		monitor.worked(1);
		
		// Deprecated apis.
		monitor.subTask("Deprecated API");
		try {
			List<String> results = FAPIAnalysis.FAnalysisDeprecatedCheck(badaSDKHome, manifestFilePath, repositoryRoot);
			if (results.size() > 0) {
				parseMarker(results);
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		monitor.worked(1);
		
		// Add markers.
		monitor.subTask("Adding results to the Problems view");
		// Markers from all five passes go to the project in one call; markerList still holds
		// entries from earlier runs unless clearMarkers emptied it.
		if (markerList.size() > 0) {
			MarkerUtil.addMarkers(project, markerList);
		}
		monitor.done();
		return true; 
	}
	
	/**
	 * Null until a doCheck call returns false.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}
	
	/**
	 * This method deletes the markers for each type.
	 **/
	public void clearMarkers() 
	{
		// Delete all markers.
		markerList.clear();
		// Removes markers of the five API kinds through MarkerUtil before deleting the problem
		// marker ids below.
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.api_version");
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.api_compatibility");
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.internal_api");
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.sensor_api");
		MarkerUtil.removeMarkers(project, "com.sybebex.ide.deprecated_api");
		
		if (project != null) {
			try {
				// true includes subtypes of each id and DEPTH_INFINITE covers every resource under
				// the project; a failure is printed and the remaining deletions in this block are
				// skipped.
				project.deleteMarkers("com.sybebex.ban.core.ApiCompatibilityCheckProblem", true, IResource.DEPTH_INFINITE);			
				project.deleteMarkers("com.sybebex.ban.core.ApiVersionCheckProblem", true, IResource.DEPTH_INFINITE);			
				project.deleteMarkers("com.sybebex.ban.core.InternalFunctionCheckProblem", true, IResource.DEPTH_INFINITE);			
				project.deleteMarkers("com.sybebex.ban.core.SensorCheckProblem", true, IResource.DEPTH_INFINITE);			
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		
        return;
	}
	
	/**
	 * True when markerList holds entries, i.e. parsing produced at least one marker since the last
	 * clearMarkers.
	 */
	public boolean hasMarker() {
		return markerList.size() > 0 ? true : false;
	}	
	
	/**
	 * Parses one '#' result line into a marker: it finds the file name and line number, looks the
	 * file up under configDir, and builds the message from the words between the leading token and
	 * the line number. Lines without a numeric line number, naming a file missing from the
	 * project, or lacking a space after the leading token add nothing.
	 */
	private void addMarker(int markerType, IProject project, String configDir, String text) {
		String fileName = "";
		String strLine = null;		
		int line = -1;
		int fileNamepos = -1;
		int	strLinePos = -1;
		// A five-word line is read by position as marker, version, API, line, file, e.g. "# 2.0
		// Foo 12 ../src/App.cpp" gives file "../src/App.cpp" and line "12".
		String[] strings = text.trim().split("\\s+");
		
		if (5 != strings.length) {
			// Otherwise the file name starts at the last ".." preceded by a space, so it may
			// contain spaces; a match below index 10, or none, drops the line.
			int pos = text.lastIndexOf("..");
			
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
			
			// The word before the file name must be all digits, else strLine becomes empty and no
			// marker is made; with no space in the prefix strLine stays null, with the same
			// result.
			if (pos != -1) {
				strLine = tmpLine.substring(pos+1);
				for (int i=0; i < strLine.length(); i++) {
					if (false == Character.isDigit(strLine.charAt(i))) {
						strLine = "";
						break;
					}
				}
			}
		} else {
			fileName = strings[4];
			strLine = strings[3];
		}
		
		if (null != strLine && 0 != strLine.length()) { 
			// Runs once; break serves as an early exit.
			do { 					// Get line number from editor
				fileNamepos = text.lastIndexOf(fileName);
				if (fileNamepos != -1) {
					// Position just before the line number, used below to cut off the text that
					// precedes it.
					strLinePos = text.lastIndexOf(strLine, fileNamepos)-1;
				}
				
				if (strLinePos == -1 || fileNamepos == -1)
					break;
				
				try {
					line = Integer.parseInt(strLine);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				
				// For example ".Debug/" plus "../src/App.cpp".
				IFile file = project.getFile(new StringBuilder(configDir).append(fileName).toString());		
				if (file != null && file.exists()) {
					// Drops the leading token, then splits the rest at its last space: "# 2.0 Ns
					// Foo 12 ../a b/App.cpp" gives version "2.0 Ns" and API "Foo". With no further
					// space the version is a blank and the whole rest is the API.
					text = text.substring(0, strLinePos).trim();
					int pos = text.indexOf(' ');
					if (pos != -1) {
						String desc = "";
						String version = null;
						String usedApi = null;
						
						text = text.substring(pos).trim();
						pos = text.lastIndexOf(' ');
						
						if (pos != -1) {
							version = text.substring(0, pos).trim();
							usedApi = text.substring(pos+1).trim();
						} else {
							version = " ";
							usedApi = text;
						}
					
						// The message depends on the section type; the version example above reads
						// "Foo - API Version 2.0".
						switch (markerType) {
						case MarkerUtil.MARKERTYPE_API_VERSION:
							desc = new StringBuilder(usedApi).append(" - API Version ").append(version).toString();
							break;

						case MarkerUtil.MARKERTYPE_API_COMPATIBILITY:
							desc = new StringBuilder(usedApi).append(" - May be incompatible").toString();
							break;

						case MarkerUtil.MARKERTYPE_INTERNAL_API:
							desc = new StringBuilder(usedApi).append(" - Cannot be used").toString();
							break;
							
						case MarkerUtil.MARKERTYPE_DEPRECATED_API:
							desc = new StringBuilder(usedApi).append(" - Deprecated").toString();
							break;
							
						case MarkerUtil.MARKERTYPE_SENSOR_API:
							desc = new StringBuilder(usedApi).append(" - Cannot be used with ").append(version).append(" enumlator").toString();
							break;
						}	
						
						EditorMarkerInfo info = new EditorMarkerInfo(markerType, file, line, desc);
						this.markerList.add(info);
					}
				} 
				break;
			} while (true);
		}		
	}

	/**
	 * Lines of 20 characters or fewer after trimming are ignored, which also keeps charAt(0)
	 * within bounds.
	 */
	private void parseMarker(List<String> list) {
		String text = null;
		char ch = 0;
		
		for (Iterator<String> itList = list.iterator(); itList.hasNext();) {
			
			text = itList.next().trim();
			if (text.length() > 20) {
				ch = text.charAt(0);
				
				if ('#' == ch) {
					addMarker(markerType, project, configDir, text);
				} else if ('=' == ch) {
					if (-1 != text.indexOf(STR_API_VERSION)) {
						markerType = MarkerUtil.MARKERTYPE_API_VERSION;
					} else if (-1 != text.indexOf(STR_API_COMPATIBILITY)) {
						markerType = MarkerUtil.MARKERTYPE_API_COMPATIBILITY;
					} else if (-1 != text.indexOf(STR_INTERNAL_API)) {
						markerType = MarkerUtil.MARKERTYPE_INTERNAL_API;
					} else if (-1 != text.indexOf(STR_SENSOR_API)) {
						markerType = MarkerUtil.MARKERTYPE_SENSOR_API;
					} else if (-1 != text.indexOf(STR_DEPRECATED_API)) {
						markerType = MarkerUtil.MARKERTYPE_DEPRECATED_API;
					}
				}
			}
		}
	}
}
