/*
 * Checks user input for a new system test project: name syntax, whether a workspace project with
 * that name exists, and whether a location is an existing directory.
 */
package com.sybebex.system.core.project;

import com.sybebex.test.system.util.SystemTestCommonUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class SystemTestProjectValidator implements ISystemTestProjectValidator {
	/**
	 * Any name containing one of these characters, including '-', is rejected.
	 */
	private static final String ILLEGAL_FILE_CHARS = "/\\:<>?*|\"!@#$%^&(){}[];'~`+=-"; //$NON-NLS-1$

	public boolean validateProjectName(String projectName) {
		if (projectName == null)
			return false;

		if (projectName.length() == 0)
			return false;

		// Leading or trailing whitespace is rejected outright rather than trimmed.
		if (!projectName.equals(projectName.trim()))
			return false;

		if (projectName.indexOf(" ") != -1)
			return false;//don't allow space character
		
		// Only the first character must be a non-digit, so 'a1' passes and '1a' fails.
		if(Character.isDigit(projectName.charAt(0)))
			return false;
		
		int len = projectName.length();
		for (int i = 0; i < len; i++) {
			char c = projectName.charAt(i);
			if (ILLEGAL_FILE_CHARS.indexOf(c) != -1) {
         		return false;
         	}
		}

		return true;
	}

	public boolean hasProject(String projectName) {
		IProject project = SystemTestCommonUtil.getProjectHandle(projectName);
		
		return project.exists();
	}

	public boolean validateLocation(String location) {
		if (location == null || location.trim().equals(""))
			return false;
		IPath path = new Path(location);
		if (path.toFile().exists() && path.toFile().isDirectory()) {
			return true;
		}
		return false;
	}
}
