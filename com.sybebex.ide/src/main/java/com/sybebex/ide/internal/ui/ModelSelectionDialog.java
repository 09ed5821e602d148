/*
 * Modal dialog that asks for an emulator screen resolution from three radio choices, HVGA, WVGA
 * and WQVGA, with HVGA preselected. Each radio's listener calls setSelection so that exactly one
 * button stays checked. okPressed copies the checked button's text into modelType before the
 * dialog closes. Callers read getModelType after open returns; it stays the empty string unless OK
 * was pressed.
 */
package com.sybebex.ide.internal.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ModelSelectionDialog extends Dialog{

	/**
	 * Radio buttons in display order. setSelection and okPressed compare against these fields, so
	 * createDialogArea must have run before either is called.
	 */
	private Button select1, select2, select3;
	
	/**
	 * Text of the chosen button, written only in okPressed.
	 */
	private String modelType="";
	
	public ModelSelectionDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell newShell){
		super.configureShell(newShell);
		newShell.setText("Selection Model");
	}
	
	protected Control createDialogArea(Composite parent) {
		return createSelectButton(parent);
	}
	
	/**
	 * Builds a three-column grid. An instruction line and a blank line each span all columns. Then
	 * each resolution gets its own row, with its radio in the middle column between two empty
	 * labels that pad it on either side.
	 */
	private Control createSelectButton(Composite parent){
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER));
		
		Label label = new Label(composite,SWT.NONE);
		label.setText("Select the resolution of emulator to preview the form.");
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		label.setLayoutData(gd);
		
		// Empty full-width label acting as a blank spacer row under the instruction.
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		label.setLayoutData(gd);
		
		// Left padding cell of the HVGA row; the label created after the radio fills the right
		// cell.
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		
		select1 = new Button(composite,SWT.RADIO);
		select1.setText("HVGA");
		select1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		select1.setSelection(true);
		select1.addSelectionListener(new SelectionListener() {
			// Acts only when the button becomes checked. SWT also fires widgetSelected on the
			// radio that loses its check, and this test ignores that event.
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Button){
					Button but = (Button)e.getSource();
					if(but.getSelection()){
						setSelection(select1);
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		label.setLayoutData(gd);
		
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		label.setLayoutData(gd);
		
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		
		select2 = new Button(composite,SWT.RADIO);
		select2.setText("WVGA");
		select2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		select2.setSelection(false);
		select2.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Button){
					Button but = (Button)e.getSource();
					if(but.getSelection()){
						setSelection(select2);
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		label.setLayoutData(gd);
		
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		label.setLayoutData(gd);
		
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		
		select3 = new Button(composite,SWT.RADIO);
		select3.setText("WQVGA");
		select3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		select3.setSelection(false);
		select3.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if(e.getSource() instanceof Button){
					Button but = (Button)e.getSource();
					if(but.getSelection()){
						setSelection(select3);
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		label.setLayoutData(gd);
		
		label = new Label(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		
		// Returns the parent passed in rather than the new composite.
		return parent;
	}
	
	/**
	 * Forces a single checked button. select1 and select2 are matched explicitly; any other
	 * button, including select3, falls to the last branch and checks select3.
	 */
	void setSelection(Button select){
		if(select.equals(select1)){
			select1.setSelection(true);
			select2.setSelection(false);
			select3.setSelection(false);
		}else if(select.equals(select2)){
			select1.setSelection(false);
			select2.setSelection(true);
			select3.setSelection(false);
		}else{
			select1.setSelection(false);
			select2.setSelection(false);
			select3.setSelection(true);
		}
	}
	/**
	 * Reads the checked button before super.okPressed closes the dialog and disposes its widgets,
	 * after which getSelection and getText can no longer be called. If no button is checked,
	 * modelType keeps its previous value.
	 */
	protected void okPressed(){
		if(select1.getSelection()){
			modelType = select1.getText();
		}else if(select2.getSelection()){
			modelType = select2.getText();
		}else if(select3.getSelection()){
			modelType = select3.getText();
		}
		super.okPressed();
	}

	public String getModelType() {
		return modelType;
	}
	
}
