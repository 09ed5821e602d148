/*
 * Places and removes Finch bug markers on workspace files. Each BugInstance is resolved to an
 * IFile, and the last accessible one is recorded in currentMark. That bug gets one SRC marker at
 * its source line and one SINK marker at its sink line. Each marker's type is chosen from the
 * bug's alarm classification.
 */
package com.dalrinex.pa.finch.actions;

import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.treeviewer.ScanView;
import com.dalrinex.pa.finch.util.BadaUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Class that takes care of showing/removing potential bug markers in workspace files.
 */
public class FinchActionMarker {

	/**
	 * Stored under the VIOLATION attribute of every marker created by reportProblem.
	 */
	public static final int MISSING_KEY_VIOLATION = 1;
	/**
	 * KEY holds the function name on each marker, and VIOLATION holds the violation code.
	 */
	public static final String KEY = "key";
	public static final String VIOLATION = "violation";
	public static final String BUILDER_ID = "com.sybebex.dalrinex.propertiesFileAuditor2";
	/**
	 * Shared static state, overwritten by every markingSparrow call that reaches an accessible
	 * file.
	 */
	public static CurrentMark currentMark;
	/**
	 * Places markers for every bug in the given list.
	 * 
	 * @param bugs
	 */
	public void auditPluginManifest(List<BugInstance> bugs) throws CoreException {
			for(BugInstance bug: bugs){
				markingSparrow(bug);
			}
	}
	/**
	 * Relative paths are fixed by BadaUtil.fixPath and resolved inside the bug's project. Absolute
	 * paths go through getFileForLocation, which gives null for locations outside the workspace.
	 */
	public static void markingSparrow(BugInstance bug) throws CoreException{
		IFile file = null;

		IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(bug.getProjectName());
		File ioFile = new File(bug.getFilepath());
		if (!ioFile.isAbsolute()){
			file = prj.getFile(BadaUtil.fixPath(bug.getFilepath()));
		} else {
			IPath path = new Path(bug.getFilepath());
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			//workspace getroot
			IWorkspaceRoot root = workspace.getRoot();
			file = root.getFileForLocation(path);
		}		

		// Missing or inaccessible files are skipped silently, and currentMark keeps its previous
		// value.
		if (file == null || !file.isAccessible()){
			return;
		}
		//保存Potential Bug最新的信息
		currentMark = new CurrentMark();
		currentMark.setIfile(file);
		currentMark.setSrcline(bug.getLine_src());
		currentMark.setSinkline(bug.getLine_sink());
		currentMark.setRule(ScanView.convertExpression(bug.getType()));
			
		// Message text becomes "SRC : " plus the converted type, then ": " and the function. A
		// type converting to R in function f gives "SRC : R: f".
		markLines(file, bug.getLine_src(), bug.getFunc(), "SRC" + " : " + ScanView.convertExpression(bug.getType()),bug.getAlarmClassification());
		markLines(file, bug.getLine_sink(), bug.getFunc(), "SINK" + " : " + ScanView.convertExpression(bug.getType()),bug.getAlarmClassification());
	}
	

	
	public static void markLines(IFile file, int line, String func, String type, String string) {
		if (line >= 0 && file != null){
			Location loc = new Location();
			loc.file = file;
			loc.key = func;
			loc.lineNumber = line;
			reportProblem(type, loc, MISSING_KEY_VIOLATION, true,string);
		}
	}

	/**
	 * Groups bugs by file, creating the list on a file's first bug; adding the same bug twice
	 * stores it twice.
	 */
	public void mapIFileBug(BugInstance bug, IFile file,Map<IFile, List<BugInstance>> fileMap) {
		List<BugInstance> resources = fileMap.get(file);
		if(resources == null){
			resources = new ArrayList<BugInstance>();
			fileMap.put(file, resources);
		}
		
		resources.add(bug);
	}


	/**
	 * Reports a potential bug to be shown in the problem view.
	 * 
	 * @param msg
	 * @param loc
	 * @param violation
	 * @param isError
	 */
	public static void reportProblem(String msg, Location loc, int violation,
			boolean isError,String alarmClassification){
		if (loc == null)
			return;
		try {
			IMarker marker = null;
			// Each of the five known classifications selects its own marker type. Calling equals
			// on the literal makes a null classification safe, and null or any other value creates
			// no marker.
			if("Uninspected".equals(alarmClassification)){
				marker = loc.file.createMarker("com.sybebex.dalrinex.auditmarkerUninspected");
			}else if("True".equals(alarmClassification)){
				marker = loc.file.createMarker("com.sybebex.dalrinex.auditmarkerTrue");
			}else if("False".equals(alarmClassification)){
				marker = loc.file.createMarker("com.sybebex.dalrinex.auditmarkerFalse");
			}else if("Intentional".equals(alarmClassification)){
				marker = loc.file.createMarker("com.sybebex.dalrinex.auditmarkerIntentional");
			}else if("Pending".equals(alarmClassification)){
				marker = loc.file.createMarker("com.sybebex.dalrinex.auditmarkerPending");
			}
			if (marker == null)
				return;
			marker.setAttribute(IMarker.MESSAGE, msg + ": " + loc.key);
			marker.setAttribute(IMarker.LINE_NUMBER, loc.lineNumber);
			// markLines always passes true, so markers it places get error severity.
			marker.setAttribute(IMarker.SEVERITY,isError? IMarker.SEVERITY_ERROR: IMarker.SEVERITY_WARNING);
			marker.setAttribute(KEY, loc.key);
			marker.setAttribute(VIOLATION, violation);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes existing markers for the specified project.
	 * 
	 * @param project
	 */
	public static boolean deleteAuditMarkers(IProject project) {
		try {
			// Removes this marker type and its subtypes from the project and all its members. It
			// returns false only when deletion throws.
			project.deleteMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_INFINITE);
			return true;
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return false;
	}
	private String readFile(IFile file) {
		if (!file.exists())
			return "";
		InputStream is = null;
		try {
			is = file.getContents();
			Reader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer b = new StringBuffer(4096);
			char cs[] = new char[4096];
			for (int count = 0; (count = reader.read(cs)) >= 0;) {
				b.append(cs, 0, count);
			}
			return b.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}
	/*
	 * This function only for test
	 */	
	public void curTime(int n){
		Calendar calendar = Calendar.getInstance();
		java.sql.Date date = new java.sql.Date(calendar.getTimeInMillis());
		java.sql.Time time = new java.sql.Time(calendar.getTimeInMillis());
		String testTime = date.toString() +" "+ time.toString();
		System.out.println("@@"+n+" "+"currentTime:"+ testTime);
	}
}
