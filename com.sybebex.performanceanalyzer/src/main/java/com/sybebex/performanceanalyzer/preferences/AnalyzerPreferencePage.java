package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the monitors and log directories.
 * This page is loaded when the user selects it in the preferences.
 */
public class AnalyzerPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage 
{
	public AnalyzerPreferencePage() 
	{
		super(FLAT);
	}

	protected void createFieldEditors() 
	{		
		// The key string must equal the one AnalyzerPreferenceInitializer gives a default for; any
		// other spelling reads and writes a separate store entry with no default.
		DirectoryFieldEditor monitorsPath = new DirectoryFieldEditor("preference monitors path", 
													AnalyzerMessages.MONITORS_FILE_LOCATION, getFieldEditorParent());
		addField(monitorsPath);
		
		DirectoryFieldEditor dFileDir = new DirectoryFieldEditor("preference log path", 
																	AnalyzerMessages.LOG_FILE_LOCATION, getFieldEditorParent());	
		addField(dFileDir);		
	}

	/**
	 * The workbench calls init before the page builds its controls, so the editors are bound to
	 * the plugin store when they load and save.
	 */
	public void init(IWorkbench workbench) 
	{
		// Setter preference store to load saved data
		setPreferenceStore(AnalyzerPlugin.getDefault().getPreferenceStore());
		setDescription(AnalyzerMessages.PREFERENCE_PAGE);	    	
	}	
}
