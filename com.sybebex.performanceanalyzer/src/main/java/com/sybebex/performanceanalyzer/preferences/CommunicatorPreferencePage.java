/*
 * Shows a preference page with file editors for the broker, DTrace and d file paths and an integer
 * editor for the resend message period, all bound to keys in the plugin's preference store set in
 * init. Each editor loads its key's value when the page is shown and writes it back when the page
 * is applied.
 */
package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Provides the fields used to set in the communicator preference page:
 * broker path, DTrace path, d file path, resend message period
 */
public class CommunicatorPreferencePage 
							extends FieldEditorPreferencePage
						  	implements IWorkbenchPreferencePage
{	
	public CommunicatorPreferencePage()
	{
		// FLAT lays all editors out in one shared grid.
		super(FLAT);
	}
	
	protected void createFieldEditors() 
	{
		Composite parent = getFieldEditorParent();
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		parent.setLayoutData(gridData);
		// Three columns give each file editor's label, text field and browse button a cell each on
		// one row.
		parent.setLayout(new GridLayout(3, false));
		
		FileFieldEditor brokerPath = new FileFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_BROKER_FILE_PATH, 
				CommunicatorLabels.CommunicatorPreferencePageBrokerPath, getFieldEditorParent());
		addField(brokerPath);
		
		FileFieldEditor dTraceName = new FileFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_DTRACE_FILE_PATH, 
				CommunicatorLabels.CommunicatorPreferencePageDTracePath, parent);
		addField(dTraceName);
		
		FileFieldEditor dFileName = new FileFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_D_FILE_PATH, 
				CommunicatorLabels.CommunicatorPreferencePageDFilePath, parent);
		addField(dFileName);

		IntegerFieldEditor connectionTimeout = new IntegerFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_RESEND_MESSAGE_PERIOD,
				CommunicatorLabels.CommunicatorPreferencePageResendMessage, parent);
		// Values outside 5 to 100, such as 4 or 101, are rejected by the editor, which marks the
		// page invalid.
		connectionTimeout.setValidRange(5, 100);
		addField(connectionTimeout);
	}	
	
	public void init(IWorkbench workbench) 
	{
		setPreferenceStore(AnalyzerPlugin.getDefault().getPreferenceStore());
		setDescription(CommunicatorLabels.CommunicatorPreferencePageDescription);
	}
}
