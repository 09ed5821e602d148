/*
 * Stand-in for CDT's org.eclipse.cdt.ui.newui.ICPropertyProvider (CDT UI, not served): what a property
 * tab asks of the page that holds it.
 */
package org.eclipse.cdt.ui.newui;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.core.resources.IProject;

public interface ICPropertyProvider {

	IProject getProject();

	/** The description of the page's resource in the selected configuration. */
	ICResourceDescription getResDesc();

	void enableConfigSelection(boolean enable);

	boolean isForProject();

	boolean isForFolder();

	boolean isForFile();

	boolean isForPrefs();
}
