/*
 * Asks for one application ID in a small resizable dialog whose OK button reads Add. Every edit
 * re-runs isValid on the trimmed text and enables or disables that button. okPressed saves the
 * trimmed text, so getAppId returns it after open returns OK; the value stays empty if the dialog
 * is cancelled.
 */
package com.sybebex.ide.properties;

import org.eclipse.jface.dialogs.Dialog;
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

public class InputAppIdDlg extends Dialog {

	private Text		fAppIdTxt;

	private String   	appId = "";	

	private Button okButton = null;

	protected InputAppIdDlg(Shell parentShell) {
		super(parentShell);

	}

	public void create() {
		// The shell style must be set before super.create builds the shell, and the fixed size is
		// applied afterwards because the shell exists only then.
		setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		super.create();
		getShell().setSize(350, 140);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Add Application ID"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite dlg_comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		dlg_comp.setLayout(layout);
		dlg_comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout.marginHeight = 15;

		Label labelAppId = new Label(dlg_comp, SWT.NONE);
		labelAppId.setText("Application ID:"); //$NON-NLS-1$
		labelAppId.setLayoutData(new GridData());

		fAppIdTxt = new Text(dlg_comp, SWT.BORDER);
		fAppIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fAppIdTxt.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				checkPage();
			}

		});
		return parent;
	}

	public String getAppId() {
		return appId;
	}

	protected void okPressed() {
		appId = fAppIdTxt.getText().trim();
		super.okPressed();
	}
	
    protected Control createButtonBar(Composite parent) {
      Control control = super.createButtonBar(parent);
      okButton = getOKButton();
      if (okButton != null) {
    	okButton.setText("&Add"); //$NON-NLS-1$
      }
      // Runs once the OK button exists, so the dialog opens with Add disabled for the empty field.
      checkPage();
      return control;
    }

    // an application ID is exactly 10 letters or digits
    protected boolean isValid(String name) {
    	// Worked cases: "AB12CD34EF" passes, "AB12-CD34E" fails on '-', and a 9-character ID fails
    	// the length check. Unicode letters and digits also count.
    	int len = name.length();
    	if (len == 0) {
            return false;
    	}
    	for (int i = 0; i < len; i++) {
           char c = name.charAt(i);
           if ( Character.isLetterOrDigit(c) == false||
        		   Character.isWhitespace(c) == true) {
        	   return false;
           }
    	}
    	if (len != 10) {
    		return false;
    	}
    	return true;
     }

    protected void checkPage() {
    	String name = fAppIdTxt.getText().trim();
    	if (isValid(name)) {
    		okButton.setEnabled(true);
    	} else {
    		okButton.setEnabled(false);
    	}
    }
}
