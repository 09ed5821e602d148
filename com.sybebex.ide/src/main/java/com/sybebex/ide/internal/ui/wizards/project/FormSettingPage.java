package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.internal.ui.actions.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Form page: the name of the application's first form and, for a Flash application (type 5), its
 * Flash file.
 */
public class FormSettingPage extends NewElementWizardPage {
	private Text fFormText;
	private Text fFlashText;
	private Button fBrowse;

	public FormSettingPage() {
		super("FormSettingPage");
		setTitle("Form Settings");
		setDescription("The first form of the application.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText("Form name:");
		fFormText = new Text(composite, SWT.BORDER);
		fFormText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(composite, SWT.NONE).setText("Flash file:");
		fFlashText = new Text(composite, SWT.BORDER);
		fFlashText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fBrowse = new Button(composite, SWT.PUSH);
		fBrowse.setText("Browse...");
		fBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.swf" });
				String path = dialog.open();
				if (path != null) {
					fFlashText.setText(path);
				}
			}
		});
		setControl(composite);
		fFormText.setText("Form1");
		fFormText.addModifyListener(e -> changed());
		fFlashText.addModifyListener(e -> changed());
		changed();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			changed();
		}
		super.setVisible(visible);
	}

	private void changed() {
		boolean flash = getDataStore() != null && getDataStore().getProjectType() == 5;
		fFlashText.setEnabled(flash);
		fBrowse.setEnabled(flash);
		StatusInfo status = new StatusInfo();
		if (fFormText.getText().trim().length() == 0) {
			status.setError("Enter the form name.");
		} else if (flash && !new File(fFlashText.getText().trim()).isFile()) {
			status.setError("Select the Flash file.");
		}
		if (getDataStore() != null) {
			getDataStore().setFormName(fFormText.getText().trim());
			getDataStore().setFlashFile(flash ? fFlashText.getText().trim() : "");
		}
		updateStatus(new IStatus[] { status });
	}
}
