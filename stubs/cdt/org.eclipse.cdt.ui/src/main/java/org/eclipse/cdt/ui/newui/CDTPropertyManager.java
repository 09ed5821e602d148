/*
 * Stand-in for CDT's org.eclipse.cdt.ui.newui.CDTPropertyManager (CDT UI, not served): the one writable
 * project description (served CDT core) that the open property pages share until it is saved.
 */
package org.eclipse.cdt.ui.newui;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class CDTPropertyManager {

	private static ICProjectDescription description;
	private static IProject project;
	private static final Set<Object> pages = new HashSet<Object>();

	public static ICProjectDescription getProjectDescription(Object page, IProject prj) {
		if (description == null || !prj.equals(project)) {
			description = CoreModel.getDefault().getProjectDescription(prj, true);
			project = prj;
		}
		pages.add(page);
		return description;
	}

	/** Saves the shared description, if any, and drops it. */
	public static void performOk(Object page) {
		ICProjectDescription saved = description;
		description = null;
		if (saved != null) {
			try {
				CoreModel.getDefault().setProjectDescription(project, saved);
			} catch (CoreException e) {
				CUIPlugin.log(e);
			}
		}
	}

	/** The page is closed; the description is dropped once no page holds it. */
	static void remove(Object page) {
		pages.remove(page);
		if (pages.isEmpty()) {
			description = null;
		}
	}
}
