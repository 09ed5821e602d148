package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.internal.ui.actions.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Configuration page: the build configurations (Simulator-Debug, Target-Debug, ...) of the
 * project's tool chain to create; at least one.
 */
public class SelectConfigPage extends NewElementWizardPage {
	private Table fConfigTable;

	public SelectConfigPage() {
		super("SelectConfigPage");
		setTitle("Select Configurations");
		setDescription("Select the build configurations of the project.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout());
		fConfigTable = new Table(composite, SWT.CHECK | SWT.BORDER);
		fConfigTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		fConfigTable.addListener(SWT.Selection, e -> changed());
		setControl(composite);
		updateStatus(new IStatus[] { new StatusInfo() });
	}

	/** Lists the configurations of the tool chain chosen so far, all checked. */
	@Override
	public void setVisible(boolean visible) {
		if (visible && getDataStore() != null) {
			fConfigTable.removeAll();
			for (CfgHolder cfg : ToolChainUtil.getDefaultCfgs(getDataStore().getToolChain(), getDataStore().getSelectedArtifactType())) {
				TableItem item = new TableItem(fConfigTable, SWT.NONE);
				item.setText(cfg.getName());
				item.setData(cfg);
				item.setChecked(true);
			}
			changed();
		}
		super.setVisible(visible);
	}

	private void changed() {
		List<CfgHolder> selected = new ArrayList<CfgHolder>();
		for (TableItem item : fConfigTable.getItems()) {
			if (item.getChecked()) {
				selected.add((CfgHolder) item.getData());
			}
		}
		StatusInfo status = new StatusInfo();
		if (selected.isEmpty()) {
			status.setError("Select at least one configuration.");
		}
		if (getDataStore() != null) {
			getDataStore().setCfgHolder(selected.toArray(new CfgHolder[selected.size()]));
		}
		updateStatus(new IStatus[] { status });
	}
}
