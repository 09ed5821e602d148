/*
 * Collects a MIME type and a file extension in a titled dialog, and keeps its Add button enabled
 * only while both trimmed fields are non-empty. Each keystroke in either field reruns the
 * validation, which shows the first empty field in the title area. Pressing Add rejects a pair
 * whose MimeType text matches an entry of the list given to the constructor. Otherwise the dialog
 * closes, and the caller reads the two trimmed values through the getters.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.core.MimeType;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewFileAssociationDlg extends TitleAreaDialog {
	
	private Text 	fMimeTypeTxt;
	private Text 	fExtensionTxt;
	Button addButton = null;
	/**
	 * Holds the wanted Add state while the button does not exist yet; createButtonsForButtonBar
	 * applies it once the button has been made.
	 */
	boolean addButtonEnabled = false;
	private String fMimeTypeStr = "";
    private String fExtensionStr = "";
    
    /**
     * Existing associations, compared only through each entry's toString; a null or empty array
     * skips the duplicate check entirely.
     */
    private Object[] mimeList = null;
	
	public NewFileAssociationDlg(Shell parentShell, Object[] mimeList) {
		super(parentShell);
		this.mimeList = mimeList;
	}
	
	public void create() {
		// The shell style must be set before super.create builds the shell; validation runs after
		// it because it reads text fields made during creation.
		setShellStyle(SWT.CLOSE|SWT.BORDER|SWT.TITLE|SWT.RESIZE);
		super.create();
		getShell().setSize(400, 200);
		updateWidgetEnablements();	
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("New file association");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		((GridLayout)composite.getLayout()).numColumns = 1;
		
		Composite dlg_comp = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		dlg_comp.setLayout(layout);
		dlg_comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label labelMimeType = new Label(dlg_comp,SWT.NONE);
		labelMimeType.setText("MIME type:");
		labelMimeType.setLayoutData(new GridData());
		
		fMimeTypeTxt = new Text(dlg_comp, SWT.BORDER);
		fMimeTypeTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fMimeTypeTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateWidgetEnablements();
			}
		});
		
		Label labelExtension = new Label(dlg_comp,SWT.NONE);
		labelExtension.setText("File extension:");
		labelExtension.setLayoutData(new GridData());
		
		fExtensionTxt = new Text(dlg_comp, SWT.BORDER);
		fExtensionTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fExtensionTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateWidgetEnablements();
			}
		});
		
		return composite; 
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		addButton = getButton(IDialogConstants.OK_ID);
		addButton.setText("Add");
		// The dialog area is built before the button bar, so validation that ran earlier only
		// reached addButtonEnabled; this copies that state onto the real button.
		setAddButton(addButtonEnabled);
		Button closeButton = getButton(IDialogConstants.CANCEL_ID);
		closeButton.setText("Cancel");
		setTitle("Add a new file association");
	}
	
	protected void updateWidgetEnablements() {
		// Disabling first means every early return leaves Add off; the MIME type is checked first,
		// so with both fields empty only its message shows.
		setAddButton(false);
		
		String mimeType = fMimeTypeTxt.getText().trim();
		if(mimeType.length() == 0){
			setErrorMessage("MIME Type field is empty.");
			return;
		}
		
		String extensions = fExtensionTxt.getText().trim();
		if(extensions.length() == 0){
			setErrorMessage("File Extension field is empty.");
			return;
		}
		
		setErrorMessage(null);
		setAddButton(true);
	}

	private void setAddButton(boolean enabled) {
		if (addButton != null) {
			addButton.setEnabled(enabled);
		} else
			addButtonEnabled = enabled;
	}	
	
	protected void okPressed() {
		// Both trimmed values are stored before the duplicate check, so they are already
		// overwritten even when the dialog stays open.
		fMimeTypeStr = fMimeTypeTxt.getText().trim();
		fExtensionStr = fExtensionTxt.getText().trim();
        
		if(mimeList != null && mimeList.length > 0){
			String mimeStr = new MimeType(fMimeTypeStr, fExtensionStr).toString();

			for(int i=0; i<mimeList.length; i++){
				if(mimeList[i].toString().equals(mimeStr)){
					MessageDialog.openError(getShell(), "Input Error", "MIME type already exist.");
					// Returning without calling super.okPressed keeps the dialog open so the user
					// can change the input.
					return;
				}
			}
		}
		
		super.okPressed();
	}
		
	/**
	 * Returns the empty string until Add has been accepted at least once.
	 */
	public String getMimeType(){
		return fMimeTypeStr;
	}
	
	public String getFileExtension(){
		return fExtensionStr;
	}
}
