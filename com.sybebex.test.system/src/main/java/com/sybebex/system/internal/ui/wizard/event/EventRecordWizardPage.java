/*
 * Wizard page that collects a test case name, a target folder and a description. Each change to
 * the name or folder text re-runs validation. Validation rejects names containing listed
 * characters and names whose ".xml" file already exists in the folder, and marks the page complete
 * only when both checks pass. The folder picked in the directory dialog is kept in a shared
 * static, so later pages start there.
 */
package com.sybebex.system.internal.ui.wizard.event;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class EventRecordWizardPage extends WizardPage {

	public static String	PAGE_NAME = 	"Event Record Property";

	private Text 		nameText;
	private Text 		locationText;
	private Text 		descriptionText;
	private ISelection 	selection;
	private Label		label;

	/**
	 * Constructor for EventRecordWizardPage.
	 * 
	 * @param selection
	 */
	public EventRecordWizardPage(ISelection selection) {
		super(PAGE_NAME);
		setTitle(SystemUIMessage.EventRecordWizard_title);
		setDescription(SystemUIMessage.EventRecordWizard_desc);
		this.selection = selection;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// Uses three columns: each row has a right-aligned label. The name and description fields
		// span the other two columns, while the folder row puts a read-only field beside a browse
		// button.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 3;
		layout.verticalSpacing = 9;

		// Name
		label = new Label(container, SWT.NULL);
		label.setLayoutData( new GridData(
						SWT.RIGHT, 
						SWT.CENTER,
						false, 
						false, 
						1, 
						1) );
		label.setText(SystemUIMessage.EventRecordWizard_name);

		nameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		nameText.setLayoutData(gd);
		// Each keystroke re-validates, so page completion follows the current name.
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		// Location
		label = new Label(container, SWT.NULL);
		label.setLayoutData( new GridData(
						SWT.RIGHT, 
						SWT.CENTER,
						false, 
						false, 
						1, 
						1) );
		label.setText(SystemUIMessage.EventRecordWizard_location);

		locationText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		locationText.setLayoutData(gd);
		// Folder changes also re-validate, because the duplicate check depends on the folder.
		locationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});
		
		// The folder can change only through browse, initialize or setFileLocation.
		locationText.setEditable( false );

		Button locButton = new Button(container, SWT.PUSH);
		locButton.setText(SystemUIMessage.Common_browse);
		locButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse_workspace_based();
			}
		});

		// Description
		label = new Label(container, SWT.NULL);
		label.setLayoutData( new GridData(
						SWT.RIGHT, 
						SWT.TOP,
						false, 
						false, 
						1, 
						1) );
		label.setText(SystemUIMessage.EventRecordWizard_description);

		// The description has no listener and is never validated.
		descriptionText = new Text(container, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		descriptionText.setLayoutData(gd);

		// Fills the folder first; with the name still empty, validation then shows the
		// invalid-name error, and the page starts incomplete.
		initialize();
		dialogChanged();
		setControl(container);
	}

	private void handleBrowse_workspace_based() {
		final DirectoryDialog dialog = new DirectoryDialog( getShell() );
		String dirName = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		
		// Starts in the last folder chosen on any page, held in
		// SystemTestConstants.currentLocation, or in the workspace root when that value is empty.
		if( !SystemTestConstants.currentLocation.isEmpty() )
			dialog.setFilterPath(SystemTestConstants.currentLocation);
		else
			dialog.setFilterPath( new Path(dirName).toOSString() );
			
		dialog.setMessage("Select the path to save Test Case.");

		final String selectedDirectory = dialog.open();
		// A cancelled dialog returns null and leaves both the field and the remembered folder
		// unchanged.
		if (selectedDirectory != null) {
			SystemTestConstants.currentLocation = selectedDirectory;
			locationText.setText(selectedDirectory);
		}
	}

	private void initialize() {
		
		// Same order as the browse dialog: the remembered folder first, otherwise the workspace
		// root.
		if( !SystemTestConstants.currentLocation.isEmpty() )
			locationText.setText(SystemTestConstants.currentLocation);
		else
			locationText.setText( ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString() );
	}

	/**
	 * Validates the name field and checks for an existing file with the same name.
	 */
	private void dialogChanged() {
		// The name check runs first, so an illegal name reports that error even if the file name
		// would also clash.
		if ( isLegalFilename(nameText.getText()) == false ) {
			updateStatus(SystemUIMessage.EventRecordWizard_error_invalidName, false);
			return;
		}

		if (checkDuplicate()) {
			updateStatus(SystemUIMessage.EventRecordWizard_error_alreadyExistName, false);
			return;
		}
		
		updateStatus(SystemUIMessage.EventRecordWizard_desc, true);
	}
	
    private void updateStatus( final String message, boolean flag ) {
    	// On success any error is cleared and the message is shown as normal text; on failure only
    	// the error is set.
    	if( flag ) {
    		setErrorMessage( null );
    		setMessage(message);
    	}
    	else	setErrorMessage(message);
        setPageComplete( flag );
    }

	public boolean checkDuplicate() {
		
		// For example, folder "/ws/p" and name "case" test "/ws/p/case.xml"; a missing folder or a
		// plain file counts as no duplicate.
		File folder = new File(locationText.getText());
		if(folder.exists() && folder.isDirectory()) {
			File file = new File(folder, getEventFileName(nameText.getText()));
			if(file.exists()) {
				return true;
			}
			return false;
		}else {
			return false;
		}
	}

	private String getEventFileName(String path) {
		if (!path.toLowerCase().endsWith(".xml"))
			return path + "." + "xml";
		return path;
	}
	
	/**
	 * Checks that the name is non-empty and contains no illegal characters.
	 * @param name
	 * @return
	 */
	protected boolean isLegalFilename(final String name) {
		// Letters, digits, '.', '_' and spaces pass, so "case.v2" is legal while "my-case" fails
		// on '-'.
		String ILLEGAL_FILE_CHARS = "/\\:<>?*|\"" + "!@#$%^&" + "(){}" + "[];'~`" + "+=-";
		
		if( name==null || name.length()==0 )
			return false;
		else {
			
			int len = name.length();
			
			for ( int i=0 ; i<len; i++ ) {
				char c = name.charAt(i);
				if( ILLEGAL_FILE_CHARS.indexOf(c) != -1 )
					return false;
			}
			
			return true;
		}
	}
	
    /**
     * Returns the page name constant, not the entered name (that is getFileName).
     */
    public String getName() {
    	return PAGE_NAME;
	}

    public String getFileName() {
    	// Returns the raw text; callers add ".xml" themselves when they need a file name.
    	return nameText.getText();
	}

    public String getDescription() {
    	return descriptionText.getText();
	}

    public String getFileLocation() {
    	return locationText.getText();
    }
    
    public void setFileLocation( String location ) {
    	// Setting the text fires the modify listener, so validation runs again.
    	locationText.setText( location );
    }
}
