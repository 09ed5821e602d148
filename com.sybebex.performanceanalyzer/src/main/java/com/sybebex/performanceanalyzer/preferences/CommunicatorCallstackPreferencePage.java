/*
 * Shows a preference page with eight checkboxes, one per callstack category, each bound to a
 * boolean key in the plugin's preference store, and a row of Select All and Deselect All buttons
 * above them. createFieldEditors builds the button row, creates and registers the editors, loads
 * them, and snapshots the eight stored values into the paired boolean fields. The button listeners
 * depend on that snapshot: they write all true or all false to the store, reload every editor so
 * the checkboxes change, then write the snapshot back. init supplies the plugin store that every
 * getPreferenceStore call here reads.
 */
package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Callstack preference page
 */
public class CommunicatorCallstackPreferencePage 
						extends FieldEditorPreferencePage
					  	implements IWorkbenchPreferencePage
{	
    /**
     * Each editor is paired with the stored value read near the end of createFieldEditors. The
     * Select All and Deselect All buttons write these saved values back into the store after
     * loading their own values into the editors.
     */
    private BooleanFieldEditor selectDataBase;
    private boolean selectDataBaseOrgVal;
    private BooleanFieldEditor selectFile;
    private boolean selectFileOrgVal;
    private BooleanFieldEditor selectForm;
    private boolean selectFormOrgVal;
    private BooleanFieldEditor selectMemory;
    private boolean selectMemoryOrgVal;
    private BooleanFieldEditor selectRegistry;
    private boolean selectRegistryOrgVal;
    private BooleanFieldEditor selectSocket;
    private boolean selectSocketOrgVal;
    private BooleanFieldEditor selectThumbnail;
    private boolean selectThumbnailOrgVal;
    private BooleanFieldEditor selectTimer;
    private boolean selectTimerOrgVal;
    
	/**
	 * Builds the page in a fixed order: the button row first, so it sits above the checkboxes in
	 * the shared parent, then the eight editors, then their loading and the snapshot of stored
	 * values. The listeners use editor fields that are only assigned later in this method, which
	 * works because they run only on a click after the method has returned.
	 */
	@Override
	protected void createFieldEditors()
	{
		// Every control here, including the button row, goes into this one field editor parent, so
		// creation order sets their top-to-bottom order.
		Composite parent = getFieldEditorParent();
		
		Composite titleComp = new Composite(parent, SWT.NONE);	
		GridLayout titleLayout = new GridLayout();
		// Two columns put the Select All and Deselect All holders side by side on one row.
		titleLayout.numColumns = 2;
		titleComp.setLayout(titleLayout);
			
		final Composite titleLeftComp = new Composite(titleComp, SWT.NONE);	 
		final Composite titleRightComp = new Composite(titleComp, SWT.NONE);	

		// Zero margins keep each button flush with the edges of its holder cell.
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		
		titleLeftComp.setLayout(layout);
		titleLeftComp.setLayoutData(new GridData());
		
		// The right holder gets its own GridLayout instance with the same zero margins rather than
		// sharing the left one.
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		titleRightComp.setLayout(layout);		
		titleRightComp.setLayoutData(new GridData());
		
		// The buttons load the new values into the editors, then restore the stored
		// values so that nothing is saved until the page is applied.
		Button selectAll = new Button(titleLeftComp, SWT.NONE);
		selectAll.setText(CommunicatorLabels.SelectAll);		
		// Example: stored database false, file true. After a click every checkbox shows checked
		// while the store still holds database false and file true; the true values reach the
		// store only when the page's Apply or OK stores the editors.
		selectAll.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        // Writing to the store is how the code moves a value into the editors, since load
		        // reads it back from there.
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL, true);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER, true);
		        
		        // Must run between the writes above and the restore below; each load refreshes one
		        // checkbox from the value just written, and an editor left out here would keep its
		        // old state.
		        selectDataBase.load();
		        selectFile.load();
		        selectForm.load();
		        selectMemory.load();
		        selectRegistry.load();
		        selectSocket.load();
		        selectThumbnail.load();
		        selectTimer.load();
		        
		        // Restores the values captured at the end of createFieldEditors, not the ones
		        // shown before the click, so repeated clicks always put back that same snapshot.
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE, selectDataBaseOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE, selectFileOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM, selectFormOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY, selectMemoryOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY, selectRegistryOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET, selectSocketOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL, selectThumbnailOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER, selectTimerOrgVal);
		    }
		});
		
		Button deselectAll = new Button(titleRightComp, SWT.NONE);
		deselectAll.setText(CommunicatorLabels.DeselectAll);		
		// Same three steps as Select All, with false in place of true.
		deselectAll.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL, false);		    	
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER, false);		
		        
		        // Placed between the false writes and the restore, otherwise the checkboxes would
		        // show the snapshot instead of cleared values.
		        selectDataBase.load();
		        selectFile.load();
		        selectForm.load();
		        selectMemory.load();
		        selectRegistry.load();
		        selectSocket.load();
		        selectThumbnail.load();
		        selectTimer.load();
		        
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE, selectDataBaseOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE, selectFileOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM, selectFormOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY, selectMemoryOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY, selectRegistryOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET, selectSocketOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL, selectThumbnailOrgVal);
		        getPreferenceStore().setValue(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER, selectTimerOrgVal);
		    }
		});
		
		// Each editor is bound to one of the eight callstack keys; the same key must appear in
		// both listeners and in the snapshot reads below, or that category would be skipped by the
		// buttons.
		this.selectDataBase = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE,
													 CommunicatorLabels.DatabaseCallstack, parent);
		
		this.selectFile = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE,
				 								 CommunicatorLabels.FileCallstack, parent);

		this.selectForm = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM,
				 								 CommunicatorLabels.FormCallstack, parent);

		this.selectMemory = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY,
				 								   CommunicatorLabels.MemoryCallstack, parent);

		this.selectRegistry = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY,
				 								     CommunicatorLabels.RegistryCallstack, parent);
		
		this.selectSocket = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET,
				 								   CommunicatorLabels.SocketCallstack, parent);
		
		this.selectThumbnail = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL,
			 								          CommunicatorLabels.ThumbnailCallstack, parent);
		
		this.selectTimer = new BooleanFieldEditor(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER,
			 								      CommunicatorLabels.TimerCallstack, parent);

		// Registering lets the page store each editor when the user applies and reset it when
		// defaults are restored.
		this.addField(this.selectDataBase);
		this.addField(this.selectFile);
		this.addField(this.selectForm);
		this.addField(this.selectMemory);
		this.addField(this.selectRegistry);
		this.addField(this.selectSocket);
		this.addField(this.selectThumbnail);
		this.addField(this.selectTimer);
		
		// Fills each checkbox from the preference store's current value.
		selectDataBase.load();
		selectFile.load();
		selectForm.load();
		selectMemory.load();
		selectRegistry.load();
		selectSocket.load();
		selectThumbnail.load();
		selectTimer.load();
		
        // Snapshot of the stored values; getBoolean returns the initializer's default of true for
        // any key with no value of its own.
        this.selectDataBaseOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE);
        this.selectFileOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE);
        this.selectFormOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM);
        this.selectMemoryOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY);
        this.selectRegistryOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY);
        this.selectSocketOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET);
        this.selectThumbnailOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL);
        this.selectTimerOrgVal = getPreferenceStore().getBoolean(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER);

	}

	/**
	 * Binds the page to the plugin's store, so the editors, the buttons and the snapshot all work
	 * on the same keys there.
	 */
	public void init(IWorkbench workbench) 
	{
		setPreferenceStore(AnalyzerPlugin.getDefault().getPreferenceStore());
		setDescription(CommunicatorLabels.Description);
	}
}
