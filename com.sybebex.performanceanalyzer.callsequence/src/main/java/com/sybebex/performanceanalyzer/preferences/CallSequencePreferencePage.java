package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.CallSequenceConstants;
import com.sybebex.performanceanalyzer.CallSequencePlugin;
import com.sybebex.performanceanalyzer.nl.CallSequenceLabels;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the Preferences dialog. By subclassing {@link FieldEditorPreferencePage}, we can use the field support built into JFace that allows us to create a page that is small and knows how
 * to save, restore and apply itself.
 */
public class CallSequencePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private BooleanFieldEditor selectCallSeqOn;
	
    /**
     * Constructor.
     */
    public CallSequencePreferencePage() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
        // Set here, before createFieldEditors runs, so each editor loads from and saves to the
        // plugin's store.
        setPreferenceStore(CallSequencePlugin.getDefault().getPreferenceStore());

        // Text comes from the NLS bundle and appears above the field editors.
        setDescription(CallSequenceLabels.CallSequenceDesc);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
     */
    protected void createFieldEditors() {

        Composite parent = getFieldEditorParent();
        // Bound to the key GetCallSequenceOnClient reads, so OK or Apply changes what the client
        // returns.
        selectCallSeqOn = new BooleanFieldEditor(CallSequenceConstants.PREFERENCE_NAME_CALL_SEQ_ON, CallSequenceLabels.CallSequence, parent);
        addField(selectCallSeqOn);
        selectCallSeqOn.load();
    }
}
