/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.core.IJavaScriptProject (not served): the JavaScript
 * view of a workspace project.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.resources.IProject;

public interface IJavaScriptProject extends IJavaScriptElement {

	IProject getProject();
}
