/*
 * Adds a toolbar contribution that shows a read-only combo of application names taken from
 * ApplicationListDelegator; the combo starts disabled. createControl builds the combo, fills it
 * and registers a listener, so the delegator's change notifications refill it. A user selection
 * goes back to the delegator as an index. Names longer than 19 characters are shortened for
 * display, so the combo and the delegator are linked by indices, not by text.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.model.IAppListChange;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class ApplicationListCombo extends WorkbenchWindowControlContribution {

	/**
	 * Reports only the selected index; while the placeholder is shown, that index is 0.
	 */
	private SelectionAdapter comboSelectionAdapter = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			ApplicationListDelegator.getInstance().setSelectionFromCombo(appListCombo.getSelectionIndex());
		}
	};

	public static String ID = "com.sybebex.performanceanalyzer.communicator.ApplicationListCombo"; //$NON-NLS-1$
	private Combo appListCombo = null;
	/**
	 * The only item shown when the delegator has no names, so the combo is never left empty.
	 */
	private final String appNameSpace = "                                 "; //$NON-NLS-1$

	public ApplicationListCombo() {
		super();
	}

	public ApplicationListCombo(String id) {
		super(id);
	}

	@Override
	protected Control createControl(Composite parent) {

		appListCombo = new Combo(parent, SWT.READ_ONLY);
		appListCombo.setToolTipText(CommunicatorLabels.AppListComboToolTip);
		appListCombo.setEnabled(false);
		appListCombo.addSelectionListener(comboSelectionAdapter);

		refreshItems();
		ApplicationListDelegator.getInstance().setAppChangedListener(new IAppListChange() {
			@Override
			public void appListChanged() {
				refreshItems();
			}
		});

		return appListCombo;
	}

	/**
	 * Rebuilds every item. A 25-character name keeps its first 18 characters plus "...", giving 21
	 * characters, while a 19-character name is kept whole. The shortening writes into the array
	 * that the delegator returned.
	 */
	private void refreshItems() {
		if (appListCombo.isDisposed()) return;
		if (appListCombo != null) {
			appListCombo.removeAll();
			String[] appList = ApplicationListDelegator.getInstance().getApplicationNames();
			if (appList != null) {
				for (int i = 0, appListsLength = appList.length; i < appListsLength; i++) {
					if (appList[i].length() > 19) {
						appList[i] = appList[i].substring(0, 18) + "..."; //$NON-NLS-1$
					}
				}
			}
			if (appList != null && appList.length != 0) {
				appListCombo.setItems(appList);
				// Selects the delegator's last index again after the items are replaced.
				appListCombo.select(ApplicationListDelegator.getInstance().getLastAppIndex());
			} else {
				if (appListCombo.getItemCount() > 0) {
					appListCombo.removeAll();
				}
				appListCombo.add(appNameSpace);
			}
		}
	}
}
