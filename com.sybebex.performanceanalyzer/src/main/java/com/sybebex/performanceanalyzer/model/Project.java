/*
 * Describes one analyzer project: its id, description, target and monitor list, plus a save folder
 * fixed at construction under the Eclipse workspace root.
 */
package com.sybebex.performanceanalyzer.model;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

public class Project {

	/** the project identity(PK) */
	private String projectId;
	
	/** the project description */
    private String description;
    
    private String savePath;
    
    private TargetInfo targetInfo;
    private List<Monitor> monitor = null;
    
    public Project(String projectName) {
    	projectId = projectName;
    	// path setting
    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    	// Built once from the workspace root and the id; e.g. root /ws and id demo on a Unix
    	// system give /ws/demo. It needs a running workspace.
    	savePath = root.getLocation().toOSString() + File.separator + projectId;
    }
    
    public String getDescription() {
        return description;
    }

    public List<Monitor> getMonitors() {
        if (monitor == null) {
            monitor = new ArrayList<Monitor>();
        }

        return monitor;
    }

	public String getProjectId() {
		return projectId;
	}

	public String getSavePath() {
		return savePath;
	}

	public TargetInfo getTargetInfo() {
		return targetInfo;
	}

	public void setDescription(String value) {
        description = value;
    }

    /**
     * Stores the caller's list as is; passing null makes getMonitors start a new empty list.
     */
    public void setMonitors(List<Monitor> input) {
    	monitor = null;
    	monitor = input;
    }

	public void setTargetInfo(TargetInfo value) {
		targetInfo = value;
	}
}
