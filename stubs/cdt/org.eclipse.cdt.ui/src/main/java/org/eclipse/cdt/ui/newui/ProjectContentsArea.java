/*
 * Stand-in for CDT's org.eclipse.cdt.ui.newui.ProjectContentsArea (CDT UI, not served): the code uses
 * only its error reporter interface.
 */
package org.eclipse.cdt.ui.newui;

public class ProjectContentsArea {

	public interface IErrorMessageReporter {
		void reportError(String errorMessage);
	}
}
