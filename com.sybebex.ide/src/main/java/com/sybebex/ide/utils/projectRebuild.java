package com.sybebex.ide.utils;

/**
 * Whether a project needs a rebuild (BuildUtil's list).
 */
public class projectRebuild {
	private final String projectName;
	private boolean rebuildStatus;

	public projectRebuild(String projectName, boolean rebuildStatus) {
		this.projectName = projectName;
		this.rebuildStatus = rebuildStatus;
	}

	public String getProjectName() {
		return projectName;
	}

	public boolean isRebuildStatus() {
		return rebuildStatus;
	}

	public void setRebuildStatus(boolean rebuildStatus) {
		this.rebuildStatus = rebuildStatus;
	}
}
