/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.core.JavaScriptCore (not served): gives the
 * JavaScript project of a workspace project.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.jsdt.internal.core.JavaProject;

public final class JavaScriptCore {

	private JavaScriptCore() {
	}

	/**
	 * @return the JavaScript project of the project (a JavaProject), null for null
	 */
	public static IJavaScriptProject create(IProject project) {
		return project == null ? null : new JavaProject(project);
	}
}
