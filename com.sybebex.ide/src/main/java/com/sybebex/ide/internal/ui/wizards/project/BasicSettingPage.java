package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.internal.ui.actions.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Basic settings page: the application's name (the project name until edited), vendor and
 * description. Name and vendor must not be blank.
 */
public class BasicSettingPage extends NewElementWizardPage implements IProjectNameChangeListener {
	private Text fNameText;
	private Text fVendorText;
	private Text fDescriptionText;
	/** The project name the name field follows until it is edited. */
	private String projectName = "";

	public BasicSettingPage() {
		super("BasicSettingPage");
		setTitle("Basic Settings");
		setDescription("Name, vendor and description of the application.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(2, false));
		fNameText = addText(composite, "Name:", SWT.BORDER);
		fVendorText = addText(composite, "Vendor:", SWT.BORDER);
		fDescriptionText = addText(composite, "Description:", SWT.BORDER | SWT.MULTI | SWT.WRAP);
		((GridData) fDescriptionText.getLayoutData()).heightHint = 60;
		setControl(composite);

		if (getDataStore() != null) {
			projectName = getDataStore().getProjectName();
			fNameText.setText(projectName);
			getDataStore().addProjectNameChangeListener(this);
		}
		fNameText.addModifyListener(e -> changed());
		fVendorText.addModifyListener(e -> changed());
		fDescriptionText.addModifyListener(e -> changed());
		changed();
	}

	private static Text addText(Composite parent, String label, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	private void changed() {
		StatusInfo status = new StatusInfo();
		if (fNameText.getText().trim().length() == 0) {
			status.setError("Enter the application name.");
		} else if (fVendorText.getText().trim().length() == 0) {
			status.setError("Enter the vendor.");
		}
		if (getDataStore() != null) {
			getDataStore().setAppName(fNameText.getText().trim());
			getDataStore().setVendor(fVendorText.getText().trim());
			getDataStore().setDescription(fDescriptionText.getText().trim());
		}
		updateStatus(new IStatus[] { status });
	}

	public void projectNameChanged(String name) {
		if (fNameText != null && !fNameText.isDisposed() && fNameText.getText().equals(projectName)) {
			fNameText.setText(name);
		}
		projectName = name;
	}
}
