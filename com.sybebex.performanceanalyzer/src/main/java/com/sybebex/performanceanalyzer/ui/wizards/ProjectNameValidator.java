package com.sybebex.performanceanalyzer.ui.wizards;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;

import org.eclipse.core.internal.resources.ResourceStatus;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Name rules for projects and traces. Each failure returns an INVALID_VALUE status with a message
 * naming the kind of name.
 */
public class ProjectNameValidator {
	/**
	 * Checks that the name is not empty and contains none of the filtered characters.
	 * @param name
	 * @return <code>true</code> if the name is legal
	 */
	private static boolean isLegalFilename(String name) {
		
		if (name == null || name.length() == 0)
			return false;
		
		// Any of these characters makes the name illegal, including '-'. The '.' is not among
		// them.
		String filterList = "/\\:<>?*|\"!@#$%^&(){}[];'~`+=-";
		int len = name.length();
		char c = 'a';
		for (int i = 0; i < len; i++) {
			c = name.charAt(i);
			if (-1 != filterList.indexOf(c)) {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Returns whether the name is a valid project/trace name or not.
	 * @param name
	 *            New Name
	 * @param type
	 *            the kind of name, project or trace
	 * @return IStatus
	 */
	public static IStatus validateName(String name, AnalyzerConstants.NameType type) {
		String nameType = null;
		
		if(AnalyzerConstants.NameType.PROJECT == type) {
			nameType = AnalyzerMessages.PROJECT;
		} else if(AnalyzerConstants.NameType.TRACE == type) {
			nameType = AnalyzerMessages.TRACE;
		}
		
		if (name == null || name.length() == 0) 
			return new ResourceStatus(IResourceStatus.INVALID_VALUE, null, NLS.bind(AnalyzerMessages.PAGE_DESCRIPTION_NAME_EMPTY, nameType));
		
		else if (name.lastIndexOf(".") == name.length() - 1)
			return new ResourceStatus(IResourceStatus.INVALID_VALUE, null, NLS.bind(AnalyzerMessages.PAGE_DESCRIPTION_NAME_INVALID, name));
		
		else if (!isLegalFilename(name)) {
			return new ResourceStatus(IResourceStatus.INVALID_VALUE, null, NLS.bind(AnalyzerMessages.PAGE_DESCRIPTION_NAME_ILLEGAL, nameType));
		}

		/**
		 * Whether the name has some spaces.
		 */
		String tmpName = name.trim();
		
		// The trim comparison catches leading or trailing whitespace, and indexOf catches spaces
		// inside the name, e.g. "my trace".
		if (!name.equals(tmpName) || name.indexOf(" ") != -1)
			return new ResourceStatus(IResourceStatus.INVALID_VALUE, null, NLS.bind(AnalyzerMessages.PAGE_DESCRIPTION_NAME_SPACES, nameType));
		
		char firstChar = name.charAt(0);
		
		// A name starting with a digit, e.g. "1trace", is rejected.
		if(Character.isDigit(firstChar))
			return new ResourceStatus(IResourceStatus.INVALID_VALUE, null, AnalyzerMessages.PAGE_DESCRIPTION_NAME_NOT_LETTER);

		return Status.OK_STATUS;	
	}
}
