package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.ModelItem;
import com.sybebex.ide.core.ModelManager;
import com.sybebex.ide.utils.WorkspaceUtils;
import com.sybebex.ide.wizards.NewElementWizardPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.internal.ui.actions.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * SDK page: the SDK root (the IDE's by default) and the model to build for, among the SDK's
 * models that the manifest's API version and the project type allow.
 */
public class SelectOspSdkPage extends NewElementWizardPage implements IManifestFileChangeListener {
	private Text fSdkText;
	private Combo fModelCombo;
	private final ModelManager modelManager = new ModelManager();

	public SelectOspSdkPage() {
		super("SelectOspSdkPage");
		setTitle("SDK Root");
		setDescription("Select the SDK and the model of the device.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText("SDK root:");
		fSdkText = new Text(composite, SWT.BORDER);
		fSdkText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String path = new DirectoryDialog(getShell()).open();
				if (path != null) {
					fSdkText.setText(path);
				}
			}
		});
		new Label(composite, SWT.NONE).setText("Model:");
		fModelCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		fModelCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		fModelCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				modelManager.selectModel(fModelCombo.getText());
				changed();
			}
		});
		setControl(composite);
		fSdkText.setText(WorkspaceUtils.getDefaultBadaSdkRoot());
		fSdkText.addModifyListener(e -> loadModels());
		if (getDataStore() != null) {
			getDataStore().addManifestChangeListener(this);
		}
		loadModels();
	}

	public void manifestFileChanged(String path) {
		if (fModelCombo != null && !fModelCombo.isDisposed()) {
			loadModels();
		}
	}

	/** Lists the enabled models of the SDK and keeps the chosen one when it still is. */
	private void loadModels() {
		String manifest = getDataStore() != null ? getDataStore().getManifestFile() : "";
		modelManager.setManifestVersion(manifest.length() > 0 ? new ManifestXmlStore(manifest).getApiVersion() : "");
		modelManager.setProjectType(getDataStore() != null ? getDataStore().getProjectType() : 0);
		modelManager.setSDKPath(fSdkText.getText().trim(), fModelCombo.getText());
		fModelCombo.removeAll();
		for (ModelItem item : modelManager.getModels()) {
			if (item.getEnabled()) {
				fModelCombo.add(item.getName());
			}
		}
		fModelCombo.setText(modelManager.getSelectedModel());
		changed();
	}

	private void changed() {
		StatusInfo status = new StatusInfo();
		if (!modelManager.hasModel()) {
			status.setError("The SDK root has no models.");
		} else if (modelManager.getSelectedModel().length() == 0) {
			status.setError("Select a model.");
		}
		if (getDataStore() != null) {
			getDataStore().setSdkPath(fSdkText.getText().trim());
			getDataStore().setModel(modelManager.getSelectedModel());
		}
		updateStatus(new IStatus[] { status });
	}
}
