/*
 * Collects trusted application IDs through an AppIdComp editor and copies each change into the
 * wizard's shared data store. createControl builds a two-column grid with a label beside the ID
 * editor and registers the page as the editor's change listener. From then on trustAppChanged
 * receives the edited ID string and stores it, and dispose unregisters the listener before the
 * page is torn down.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.properties.AppIdComp;
import com.sybebex.ide.properties.IAppIdChangeListner;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Trusted Application Setting Page for project creation wizard. <br/>
 */
public class TrustAppSettingPage extends NewElementWizardPage implements IAppIdChangeListner {
	Label fLabelAppId;
	AppIdComp fAppIdComp;
		
	public TrustAppSettingPage() {
		super("TrustAppSettingPage");

		setTitle("Trusted Application Settings");
		setDescription("The trusted applications have read and write access to " +
				"the Share2 folder of this application.");		
		IdePlugin.getDefault();
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}
	
	/**
	 * 
	 * @see com.sybebex.ide.wizards.NewElementWizardPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		
		// init dialog unit
		initializeDialogUnits(parent);
		
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		fLabelAppId = new Label(composite, SWT.NONE);
		fLabelAppId.setFont(parent.getFont());
		// Keeps the label at the top of its cell beside the taller ID editor.
		fLabelAppId.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		fLabelAppId.setText("Application IDs:");
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Fixes the editor's preferred height at 160 pixels while its width fills the second
		// column.
		gd.heightHint = 160;
		fAppIdComp = new AppIdComp(composite, SWT.NONE, -1);
		fAppIdComp.setLayoutData(gd);
		// This registration is what makes trustAppChanged run; dispose removes it.
		fAppIdComp.addAppIdChangeListener(this);
		
		setControl(composite);
		updateStatus(new IStatus[] { new StatusInfo() });
	}
	
	/**
	 * 
	 * @see org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	@Override
	public void dispose() {
		// Null when createControl never ran, so there is no listener to remove.
		if (fAppIdComp != null) {
			fAppIdComp.removeAppIdChangeListener(this);
		}
		super.dispose();
	}
	
	/**
	 * 
	 * @see com.sybebex.ide.properties.IAppIdChangeListner#trustAppChanged(java.lang.String)
	 */
	@Override
	public void trustAppChanged(String strIds) {
		// Edits are dropped when no data store is attached; the string is passed on as given, not
		// split into separate IDs.
		if (getDataStore() != null) {
			getDataStore().setTrustApp(strIds);
		}		
	}	
	
}
