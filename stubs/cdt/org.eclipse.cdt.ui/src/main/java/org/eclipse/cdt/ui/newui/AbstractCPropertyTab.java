/*
 * Stand-in for CDT's org.eclipse.cdt.ui.newui.AbstractCPropertyTab (CDT UI, not served): a tab of a CDT
 * property page (AbstractPage), contributed with the extension point org.eclipse.cdt.ui.cPropertyTab.
 */
package org.eclipse.cdt.ui.newui;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCPropertyTab {

	/** The composite the tab puts its controls in. */
	protected Composite usercomp;
	/** The page that holds the tab. */
	protected ICPropertyProvider page;

	public void createControls(Composite parent, ICPropertyProvider provider) {
		page = provider;
		createControls(parent);
	}

	public void createControls(Composite parent) {
		usercomp = new Composite(parent, SWT.NONE);
		usercomp.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/** Applies the settings of the working description src to dst, the one that is saved. */
	protected abstract void performApply(ICResourceDescription src, ICResourceDescription dst);

	protected abstract void performDefaults();

	protected void performOK() {
	}

	/** The page shows the description of another configuration or resource. */
	protected abstract void updateData(ICResourceDescription cfg);

	protected abstract void updateButtons();

	public boolean canBeVisible() {
		return true;
	}

	public void dispose() {
	}
}
