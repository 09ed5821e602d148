package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.internal.ui.actions.StatusInfo;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Launch condition page: the conditions (due time, period, serial, NFC) on which the system
 * launches the application, added through the launch condition dialog.
 */
public class LaunchConditionPage extends NewElementWizardPage {
	private List fConditionList;

	public LaunchConditionPage() {
		super("LaunchConditionPage");
		setTitle("Launch Conditions");
		setDescription("The conditions on which the application is launched.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(2, false));
		fConditionList = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.verticalSpan = 2;
		fConditionList.setLayoutData(gd);
		Button add = new Button(composite, SWT.PUSH);
		add.setText("Add...");
		add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		final Button remove = new Button(composite, SWT.PUSH);
		remove.setText("Remove");
		remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				NewLaunchConditionDlg dialog = new NewLaunchConditionDlg(getShell());
				if (dialog.open() == Window.OK && getDataStore() != null
						&& getDataStore().getConditianl().checkRedundancy(dialog.getTransferStr())) {
					getDataStore().getConditianl().addCondition(dialog.getTransferStr());
					fConditionList.add(dialog.getTransferStr());
				}
			}
		});
		remove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = fConditionList.getSelectionIndex();
				if (index >= 0 && getDataStore() != null) {
					getDataStore().getConditianl().removeCondition(fConditionList.getItem(index));
					fConditionList.remove(index);
				}
			}
		});
		setControl(composite);
		updateStatus(new IStatus[] { new StatusInfo() });
	}
}
