/*
 * Resolves where build outputs live for a named Eclipse workspace project. getOutputDirectory
 * finds the active CDT build configuration and maps it to workspace/repository/project/configName.
 * The other helpers derive subdirectories or files from that directory (_db1, _db2, _db2_current,
 * fileManager.dat), or list its files by extension through getFiles.
 */
package com.dalrinex.pa.finch.util;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class BadaUtil {
	
	/**
	 * Returns null if any lookup step yields nothing: the project, its CDT description, its
	 * configurations, or an active configuration.
	 */
	public static File getOutputDirectory(String project) {
		
		// current build configuration name 
		String buildConfDirectory = null;
		
		// check Project
		IProject newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		if (newProject == null) return null;
		
		// Configuration
		ICProjectDescription icp = CoreModel.getDefault().getProjectDescription(newProject);
		if (icp == null) return null;
		
		ICConfigurationDescription[] icd = icp.getConfigurations();		
		if (icd == null) return null;
		
		// If more than one configuration reports active, the last one in the array wins.
		for (int i = 0; i < icd.length; i++) {
			if (icd[i].isActive()) {
				buildConfDirectory = icd[i].getName();
			}
		}
		if (buildConfDirectory == null) return null;
		
		File workspace = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());
		// With workspace root /ws, project "p" and active configuration "Debug", this gives
		// /ws/repository/p/Debug.
		return new File(new File(new File(workspace, "repository"), project), buildConfDirectory);
	}
	
	public static File getPrjDirectory(String project) {
		// check Project
		IProject newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		return newProject.getLocation().toFile();
	}
	
	/**
	 * Matching is case-sensitive and only regular files qualify, so a directory named "x.xml" is
	 * skipped.
	 */
	public static File [] getFiles(File dir, final String ext) {

		File [] files = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if ( pathname.isFile() && pathname.getName().endsWith(ext) )
					return true;
				else
					return false;
			}
		});

		// listFiles returns null when dir is not a directory or cannot be read; an empty array
		// lets callers loop without a null check.
		if ( files == null ) files = new File[0];

		return files;
	}
	

	public static File [] getPreprocessedFiles(String project) {		
		File output = getOutputDirectory(project);
		if (output == null) return new File[0];
		return getFiles(output, ".i");
	}
	
	public static File [] getSparrowResultFiles(String project) {		
		File output = getOutputDirectory(project);
		if (output == null) return new File[0];
		// Analysis result XML files are listed from the _db1 subdirectory of the output directory.
		File result = new File(output,"_db1");
		return getFiles(result, ".xml");
	}
	
	public static File getFileManagerDAT(String project){
		File output = getOutputDirectory(project);
		// If the output directory is null, File(null, child) gives the relative path
		// "fileManager.dat".
		return new File(output, "fileManager.dat");
	}
	
	public static File getCurrentSummary(String project){
		File output = getOutputDirectory(project);
		return new File(output, "_db2_current");
	}
	
	public static File getBackupSummary(String project){
		File output = getOutputDirectory(project);
		return new File(output, "_db2");
	}
	
	
	
	public static File getSparrowResultFile(String project, String xmlfileName) {
		File output = getOutputDirectory(project);
		File result = new File(output,"_db1");
		
		return new File(result,xmlfileName);
	}
	
	public static File [] getTwoPCResultFiles(String project) {		
		File output = getOutputDirectory(project);
		return getFiles(output, ".result");
	}

	/**
	 * removes ../ prefix from filepath assume that fixPath is called on paths
	 * that are relative to current project
	 * 
	 * @param path 파일 경로	
	 * @return ../ 접두어를 제거한 파일 경로
	 */
	public static String fixPath(String path) {
		// Only one leading "../" is removed, so "../../a.c" becomes "../a.c".
		String prefix = "../";
		
		if (path.startsWith(prefix)) {
			path = path.substring(prefix.length());
		}

		return path;
	}

}
