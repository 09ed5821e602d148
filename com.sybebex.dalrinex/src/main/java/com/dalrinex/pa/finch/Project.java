package com.dalrinex.pa.finch;

import java.util.ArrayList;
import java.util.List;

/**
 * The project a scan runs on: its name and source folders.
 */
public class Project {

	private String projectName;
	private final List<String> sourceDirs = new ArrayList<String>();

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void addSourceDir(String dir) {
		if (!sourceDirs.contains(dir))
			sourceDirs.add(dir);
	}
}
