/*
 * Lets the user set how many times playback repeats, using a bordered, wrapping spinner limited to
 * 1 to 1,000,000 beside a caption. User edits fire a modify listener that marks the owning page
 * dirty when checkInput accepts the text. setValueWithoutDetection detaches that listener around a
 * programmatic change, so loading a stored value does not mark the page dirty.
 */
package com.sybebex.system.internal.ui.editor.event;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EventRepeater extends Composite {
	Spinner repeatSpinner;
	EventElementPage page;
	FormToolkit tk;
	ModifyListener modifyListener;
	final int MIN_VALUE = 1;
	final int MAX_VALUE = 1000000;
	protected EventRepeater(Composite parent, FormToolkit toolkit,
			EventElementPage page) {
		super(parent, SWT.NONE);
		this.page = page;
		this.tk = toolkit;
		setupLayout();
		// The listener must exist before createControl registers it on the spinner. SWT rejects a
		// null listener, so swapping these two calls would throw.
		setupListener();
		createControl();
	}

	private void setupLayout() {
		setLayout(new GridLayout(2, false));
	}

	private void setupListener() {
		modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (checkInput()) {
					page.setDirty();
				} 
			}
		};
	}

	private void createControl() {
		setBackground(ColorConstants.white);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		gd.widthHint = 90;
		Label comboLabel = tk.createLabel(this, "PLAY Repeat : ");
		comboLabel.setLayoutData(gd);

		gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		gd.widthHint = 50;
		repeatSpinner = new Spinner(this, SWT.BORDER | SWT.WRAP);
		repeatSpinner.setMinimum(MIN_VALUE);
		repeatSpinner.setMaximum(MAX_VALUE);
		repeatSpinner.setFont(CommonResource.systemDefaultFont);
		repeatSpinner.setLayoutData(gd);
		repeatSpinner.addModifyListener(modifyListener);		
	}

	protected Spinner getControl() {
		return this.repeatSpinner;
	}

	public String getValue() {
		return repeatSpinner.getText();
	}
	
	/**
	 * Parses the string as an int, so non-numeric text throws NumberFormatException. The change
	 * fires the modify listener, so it can mark the page dirty.
	 */
	public void setValue(String repeatCycle) {
		repeatSpinner.setSelection(Integer.parseInt(repeatCycle));
	}

	public void setValueWithoutDetection(String repeatCycle) {
		repeatSpinner.removeModifyListener(modifyListener);
		repeatSpinner.setSelection(Integer.parseInt(repeatCycle));
		repeatSpinner.addModifyListener(modifyListener);
	}
	
	/**
	 * Rejects only values above MAX_VALUE: it shows an info dialog, returns focus to the spinner
	 * and skips the dirty mark. Empty text passes, and the lower bound is left to the spinner's
	 * minimum.
	 */
	private boolean checkInput(){
		if(getValue() != null && getValue().trim().length() >0 && Integer.parseInt(getValue()) >MAX_VALUE){
			MessageDialog.openInformation(getShell(), "Info!", "The input value must be between " +MIN_VALUE +" and "+MAX_VALUE +".");
			repeatSpinner.setFocus();
			return false;
		}
		return true;
	}

}
