package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IConstants;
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
 * Device configuration page: the application's manifest file, which the developer site (shown in
 * the embedded browser on request) hands out. The folder of the last manifest is remembered
 * ("Manifest Path") and its file of the default name is proposed.
 */
public class DeviceConfigPage extends NewElementWizardPage {
	private String defaultManifestFilename = "manifest.xml";
	private Text fManifestText;
	private Composite fBrowserParent;
	private WebBrowser fBrowser;

	public DeviceConfigPage() {
		super("DeviceConfigPage");
		setTitle("Device Configuration");
		setDescription("Select the manifest file of the application, from the developer site.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	public void setDefaultManifestFilename(String filename) {
		defaultManifestFilename = filename;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(3, false));

		new Label(composite, SWT.NONE).setText("Manifest file:");
		fManifestText = new Text(composite, SWT.BORDER);
		fManifestText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.xml" });
				dialog.setFileName(defaultManifestFilename);
				String path = dialog.open();
				if (path != null) {
					fManifestText.setText(path);
				}
			}
		});

		final Button showBrowser = new Button(composite, SWT.CHECK);
		showBrowser.setText("Show the developer site");
		showBrowser.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		fBrowserParent = new Composite(composite, SWT.NONE);
		fBrowserParent.setLayout(new GridLayout());
		fBrowserParent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		showBrowser.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showBrowser(showBrowser.getSelection());
			}
		});

		setControl(composite);
		String folder = IdePlugin.getDefault().getPreferenceStore().getString("Manifest Path");
		File proposed = new File(folder, defaultManifestFilename);
		fManifestText.addModifyListener(e -> manifestChanged());
		fManifestText.setText(folder.length() > 0 && proposed.isFile() ? proposed.getPath() : "");
		showBrowser.setSelection(IdePlugin.getDefault().getShowBrowser());
		showBrowser(showBrowser.getSelection());
	}

	/** The browser is made the first time it is shown. */
	private void showBrowser(boolean show) {
		IdePlugin.getDefault().setShowBrowser(show);
		if (show && fBrowser == null) {
			fBrowser = IConstants.PROPERTY_OS_NAME.contains("windows") ? WebBrowser.getWin32Comp(fBrowserParent)
					: IConstants.PROPERTY_OS_NAME.contains("mac") ? WebBrowser.getMacComp(fBrowserParent) : WebBrowser.getLinuxComp(fBrowserParent);
			fBrowser.setUrl(IdePlugin.getDefault().getDeveloperSite());
			fBrowser.enable();
		}
		if (fBrowser != null) {
			fBrowser.showBrowser(show);
			fBrowserParent.layout(true, true);
		}
	}

	private void manifestChanged() {
		String path = fManifestText.getText().trim();
		StatusInfo status = new StatusInfo();
		if (!new File(path).isFile()) {
			status.setError("Select the manifest file of the application.");
		} else {
			IdePlugin.getDefault().getPreferenceStore().setValue("Manifest Path", new File(path).getParent());
		}
		if (getDataStore() != null) {
			getDataStore().setManifestFile(status.isOK() ? path : "");
		}
		updateStatus(new IStatus[] { status });
	}

	public void closeBrowser() {
		if (fBrowser != null && !fBrowser.isDisposed()) {
			fBrowser.closeUrl();
		}
	}
}
