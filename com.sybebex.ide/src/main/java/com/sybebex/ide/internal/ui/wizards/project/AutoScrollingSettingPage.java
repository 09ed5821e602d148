package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.internal.ui.actions.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Auto-scaling page: whether the application is scaled from one base resolution to the others.
 */
public class AutoScrollingSettingPage extends NewElementWizardPage {
	private Button fEnableCheck;
	private Combo fResolutionCombo;

	public AutoScrollingSettingPage() {
		super("AutoScrollingSettingPage");
		setTitle("Auto-scaling");
		setDescription("Scale the application from a base resolution.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(2, false));
		fEnableCheck = new Button(composite, SWT.CHECK);
		fEnableCheck.setText("Enable auto-scaling");
		fEnableCheck.setLayoutData(new org.eclipse.swt.layout.GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		new Label(composite, SWT.NONE).setText("Base resolution:");
		fResolutionCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		fResolutionCombo.setItems(IConstants.SCREEN_DIR_NAME);
		fResolutionCombo.select(0);
		SelectionAdapter changed = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				changed();
			}
		};
		fEnableCheck.addSelectionListener(changed);
		fResolutionCombo.addSelectionListener(changed);
		setControl(composite);
		changed();
	}

	private void changed() {
		fResolutionCombo.setEnabled(fEnableCheck.getSelection());
		if (getDataStore() != null) {
			getDataStore().setAutoScrollEnabled(fEnableCheck.getSelection());
			getDataStore().setBaseResolution(fResolutionCombo.getText());
		}
		updateStatus(new IStatus[] { new StatusInfo() });
	}
}
