/*
 * Presents one string field editor for the developer site preference on the plugin's preference
 * store, which init assigns. Restore Defaults reloads the field from the store's default value,
 * and OK writes the field into the store before running the standard page OK handling.
 */
package com.sybebex.ide.preference;

import com.sybebex.ide.IdePlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ManifestPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	MainfestStringFieldEditor fDeveloperSite;

	@Override
	protected void createFieldEditors() {
		fDeveloperSite = new MainfestStringFieldEditor("Developer Site", //$NON-NLS-1$
				"Address:", getFieldEditorParent()); //$NON-NLS-1$
		addField(fDeveloperSite);
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(IdePlugin.getDefault().getPreferenceStore());
	}

	@Override
	protected void performDefaults() {
		fDeveloperSite.loadDefault();
	}

	@Override
	public boolean performOk() {
		fDeveloperSite.store();
		return super.performOk();
	}

}
