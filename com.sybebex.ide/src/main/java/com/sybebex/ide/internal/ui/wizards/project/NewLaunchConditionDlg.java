/*
 * Builds a dialog that encodes one launch condition as a single text string. A read-only combo
 * picks the condition: its first two entries use a page with date and time controls, and the
 * second also shows a period spinner. The third and fourth entries use a page with a command
 * field. The tab folder's headers are hidden, so only the combo handler switches between the two
 * pages. On Add, okPressed turns the active controls into transferStr, which the caller reads
 * through getTransferStr once the dialog has closed.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class NewLaunchConditionDlg extends TrayDialog {
	
	private Composite composite1;
	private CTabFolder tabFolder;
	private CTabItem tabItem1;
	private Composite externalComp_1;
	private Composite dueComp;
	private Composite periodComp;
	
	private CTabItem tabItem2;
	private Composite externalComp_2;
	private Composite commandComp;
	
	private Combo fConditionTypeCombo;
	private DateTime fDateControl;
	private DateTime fTimeControl;
	private Spinner fPeriodMinSpinner;

	private Text fCommandText;	
	private Label fErrorLabel;
	
	/**
	 * Same pattern as the Add state: while the button is still null, setAddButton stores the
	 * wanted state here and createButtonsForButtonBar applies it later.
	 */
	Button addButton = null;
	boolean addButtonEnabled = false;
	private String fMimeTypeStr = "";
    private String fExtensionStr = "";
    
    private Object[] mimeList = null;
    /**
     * Result string, empty until Add is pressed and rebuilt from scratch on each press.
     */
    private String transferStr = "";
    
	public NewLaunchConditionDlg(Shell parentShell) {
		super(parentShell);
	}
	
	public void create() {
		super.create();
		getShell().setSize(470, 200);
		updateWidgetEnablements();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Add Launch Condition");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		((GridLayout)composite.getLayout()).numColumns = 1;
		
		Composite dlg_comp = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		dlg_comp.setLayout(layout);
		dlg_comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		setupComposite1(dlg_comp);
		setupTabFolder(dlg_comp);
		
		GridData gd_errorLabel = new GridData(GridData.FILL_BOTH);
		gd_errorLabel.heightHint = 30;
		
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fConditionTypeCombo_Changed();
			}
		};
		// The listener is attached only after setupTabFolder has run, because the handler reads
		// tabFolder, periodComp, the spinner and the command field.
		fConditionTypeCombo.addModifyListener(listener);
		fConditionTypeCombo.select(0);
		return composite; 
	}	
	
	private void setupComposite1(Composite dlg_comp)
	{
		composite1 = new Composite(dlg_comp, SWT.NONE);
		composite1.setLayout(new GridLayout());
		composite1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label conditionLabel = new Label(composite1, SWT.NONE);
		conditionLabel.setText("Condition");
		GridData gd_conditionLabel = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		gd_conditionLabel.verticalIndent = 5;
		conditionLabel.setLayoutData(gd_conditionLabel);
		
		fConditionTypeCombo = new Combo(composite1, SWT.DROP_DOWN | SWT.READ_ONLY);
		fConditionTypeCombo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		// Combo positions follow the order of LaunchConditionCommon.ConditionId; the change
		// handler and okPressed assign meaning only to indices 0 to 3.
		for(String condition : LaunchConditionCommon.ConditionId){
			fConditionTypeCombo.add(condition);
		}
	}
	
	/**
	 * Indices 0 and 1 both show the date page, reset the period to 60 and enable Add, and differ
	 * only in whether the period spinner is visible; indices 2 and 3 show the command page and
	 * clear it for new input.
	 */
	private void fConditionTypeCombo_Changed() {		
		if(fConditionTypeCombo.getSelectionIndex() == 0){
			tabFolder.setSelection(0);
			periodComp.setVisible(false);
			fPeriodMinSpinner.setSelection(60);
			setAddButton(true);
		}
		else if(fConditionTypeCombo.getSelectionIndex() == 1){
			tabFolder.setSelection(0);
			periodComp.setVisible(true);
			fPeriodMinSpinner.setSelection(60);
			setAddButton(true);
		}
		else if(fConditionTypeCombo.getSelectionIndex() == 2){
			tabFolder.setSelection(1);
			fCommandText.setText("");
			fCommandText.setFocus();
		}
		else if(fConditionTypeCombo.getSelectionIndex() == 3){
			tabFolder.setSelection(1);
			fCommandText.setText("");
			fCommandText.setFocus();
		}
	}

	
	private void setupTabFolder(Composite dlg_comp)
	{
		tabFolder = new CTabFolder(dlg_comp, SWT.FLAT);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		// A zero tab height hides the tab headers, leaving the combo as the only way to change the
		// visible page.
		tabFolder.setTabHeight(0);
		tabFolder.marginWidth = 0;
		tabFolder.marginHeight = 0;
		
		externalComp_1 = new Composite(tabFolder, SWT.NONE);
		externalComp_1.setLayout(new GridLayout(2, false));
		externalComp_1.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));

		tabItem1 = new CTabItem(tabFolder, SWT.NONE);
		tabItem1.setText("Due Time & Period");
		tabItem1.setControl(externalComp_1);
		
		setupComposite2(externalComp_1);		
		setupComposite3(externalComp_1);
		
		externalComp_2 = new Composite(tabFolder, SWT.NONE);
		externalComp_2.setLayout(new GridLayout());
		externalComp_2.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));

		tabItem2 = new CTabItem(tabFolder, SWT.NONE);
		tabItem2.setText("Serial & NFC");
		tabItem2.setControl(externalComp_2);
		
		setupComposite4(externalComp_2);
	}
	
	private void setupComposite2(Composite compo)
	{
		dueComp = new Composite(compo, SWT.NONE);
		dueComp.setLayout(new GridLayout(2, false));
		dueComp.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.BEGINNING));
		
		Label dueLabel = new Label(dueComp, SWT.NONE);
		dueLabel.setText("Due Time (Local Time)");
		GridData gd_conditionLabel = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		gd_conditionLabel.horizontalSpan = 2;
		dueLabel.setLayoutData(gd_conditionLabel);
		
		fDateControl = new DateTime(dueComp, SWT.DATE);
		fDateControl.setLayoutData(new GridData(GridData.BEGINNING));
		fTimeControl = new DateTime(dueComp, SWT.TIME);
		fTimeControl.setLayoutData(new GridData(GridData.BEGINNING));
	}
	
	private void setupComposite3(Composite compo)
	{
		periodComp = new Composite(compo, SWT.NONE);
		periodComp.setLayout(new GridLayout());
		periodComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label periodLabel = new Label(periodComp, SWT.NONE);
		periodLabel.setText("Period (min)");
		periodLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING));

		// Accepts whole minutes from 60 to 7200 in steps of 1; SWT.WRAP makes stepping past either
		// end jump to the other.
		fPeriodMinSpinner = new Spinner (periodComp, SWT.WRAP);
		fPeriodMinSpinner.setMinimum(60);
		fPeriodMinSpinner.setSelection(60);
		fPeriodMinSpinner.setMaximum(7200);
		fPeriodMinSpinner.setIncrement(1);
		fPeriodMinSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
	}
	
	private void setupComposite4(Composite compo)
	{
		commandComp = new Composite(compo, SWT.NONE);
		commandComp.setLayout(new GridLayout());
		commandComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label cmdLabel = new Label(commandComp, SWT.NONE);
		cmdLabel.setText("Command");
		cmdLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING));

		fCommandText = new Text(commandComp, SWT.SEARCH);
		GridData gd_commandText = new GridData(GridData.BEGINNING);
		gd_commandText.widthHint = 250;
		fCommandText.setLayoutData(gd_commandText);
		fCommandText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fCommandText_Modified();
			}
		});
	}
	
	/**
	 * Add follows the command text: empty or whitespace-only text disables it, and anything else
	 * enables it.
	 */
	private void fCommandText_Modified() {
		if(fCommandText.getText() == null || fCommandText.getText().trim().length() == 0){
			setAddButton(false);
		}
		else{
			setAddButton(true);
		}	
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		addButton = getButton(IDialogConstants.OK_ID);
		addButton.setText("Add");
		setAddButton(addButtonEnabled);
		Button closeButton = getButton(IDialogConstants.CANCEL_ID);
		closeButton.setText("Cancel");
	}
	
	protected void updateWidgetEnablements() {
		
	}

	private void setAddButton(boolean enabled) {
		if (addButton != null) {
			addButton.setEnabled(enabled);
		} else
			addButtonEnabled = enabled;
	}	
	
	private void reset(){
		transferStr = "";
	}
	
	/**
	 * Pads each single-digit part with a leading zero but leaves the year as given; for example
	 * hour 9, minute 5 and second 30 become 09:05:30. It replaces transferStr, so it must run
	 * before appendPeriodStr.
	 */
	private void setDateFormat(String month, String day, String year, String hour, String min, String sec){
		if(month.length() == 1) month = "0" + month;
		if(day.length() == 1) day = "0" + day;
		if(hour.length() == 1) hour = "0" + hour;
		if(min.length() == 1) min = "0" + min;
		if(sec.length() == 1) sec = "0" + sec;
		transferStr = "DateTime='" + month + "/" + day + "/" + year + " " + hour + ":" + min + ":" + sec + "'";
	}
	
	public String getTransferStr(){
		return transferStr;
	}
	
	/**
	 * Appends to whatever setDateFormat produced; for example a spinner value of 90 adds "
	 * LaunchPeriod='90'" after the DateTime part.
	 */
	protected void appendPeriodStr(String perStr){
		transferStr += perStr;
	}
	
	protected void okPressed() {
		// Clearing first means a selection index above 3, which matches no branch, closes the
		// dialog with an empty string.
		reset();
		
		int selectIndex = fConditionTypeCombo.getSelectionIndex();
		
		// Index 0 and index 1 take this branch, as does -1 when nothing is selected; only index 1
		// adds the period.
		if(selectIndex <= 1){
			// SWT DateTime months count from zero, so adding 1 turns the first month into "1",
			// which setDateFormat then pads to "01".
			String month = String.valueOf(fDateControl.getMonth() + 1);
			String day = String.valueOf(fDateControl.getDay());
			String year = String.valueOf(fDateControl.getYear());
			
			String hour = String.valueOf(fTimeControl.getHours());
			String min = String.valueOf(fTimeControl.getMinutes());
			String sec = String.valueOf(fTimeControl.getSeconds());
			setDateFormat(month, day, year, hour, min, sec);
			if(selectIndex==1){
				appendPeriodStr(" LaunchPeriod='" + String.valueOf(fPeriodMinSpinner.getSelection())+"'");
			}
		}
		else if(selectIndex == 2){
			// The command text goes into the string exactly as typed, without trimming.
			transferStr = "Serial='" + fCommandText.getText() + "'";
		}
		else if(selectIndex == 3){
			transferStr = "NFC='" + fCommandText.getText() + "'";
		}
				
		super.okPressed();
	}
		
	public String getMimeType(){
		return fMimeTypeStr;
	}
	
	public String getFileExtension(){
		return fExtensionStr;
	}
}
