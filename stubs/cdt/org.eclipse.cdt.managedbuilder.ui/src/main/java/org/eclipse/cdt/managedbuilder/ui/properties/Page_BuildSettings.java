/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings (CDT managed build
 * UI, not served): the build settings property page of a C project, folder or file; its tabs are
 * contributed with org.eclipse.cdt.ui.cPropertyTab.
 */
package org.eclipse.cdt.managedbuilder.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.ui.newui.AbstractPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class Page_BuildSettings extends AbstractPage {

	private static final List<Page_BuildSettings> OPEN = new ArrayList<Page_BuildSettings>();

	@Override
	protected boolean isSingle() {
		return false;
	}

	@Override
	protected Control createContents(Composite parent) {
		OPEN.add(this);
		return super.createContents(parent);
	}

	@Override
	public void dispose() {
		OPEN.remove(this);
		super.dispose();
	}

	/** Shows the settings of project again in its open build settings pages. */
	public static void updateViews(IProject project) {
		for (Page_BuildSettings page : new ArrayList<Page_BuildSettings>(OPEN)) {
			ICResourceDescription current = page.getResDesc();
			if (project.equals(page.getProject()) && current != null) {
				page.configurationChanged(current.getConfiguration());
			}
		}
	}
}
