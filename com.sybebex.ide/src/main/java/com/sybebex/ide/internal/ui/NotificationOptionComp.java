/*
 * Builds a one-row composite: a labelled checkbox, On and Off radios and a filler label in a
 * four-column grid. The checkbox gates the radios. Toggling it enables or disables them and
 * notifies registered NofifticationChangeListner objects through checkChanged. Picking a radio
 * notifies them through statusChanged. The programmatic setters change state without notifying any
 * listener.
 */
package com.sybebex.ide.internal.ui;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NotificationOptionComp extends Composite{

	Button fCheckButton;

	Button fRadioOn;

	Button fRadioOff;

	Label dummyLabel;

	/**
	 * Listeners in registration order; a listener added twice is kept twice and notified twice.
	 */
	private ArrayList<NofifticationChangeListner> listeners = new ArrayList<NofifticationChangeListner>();

	public NotificationOptionComp(String text, Composite parent, int style) {

		super(parent, style);
		{
			//create layout
			GridLayout layout = new GridLayout();		
			layout.numColumns = 4;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.verticalSpacing = 0;
			setLayout(layout);			
			
		}

		// A fixed 150-pixel width hint for the checkbox makes the radios start at the same offset
		// whatever the label length.
		GridData gd  = new GridData();
		gd.widthHint = 150;
		
		fCheckButton = new Button(this, SWT.CHECK);
		fCheckButton.setText(text);
		fCheckButton.setLayoutData(gd);
		fCheckButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				checkButtonsSelected();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}			
		});

		fRadioOn = new Button(this, SWT.RADIO);
		fRadioOn.setText("On");
		fRadioOn.setLayoutData(new GridData());
		fRadioOn.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				radioButtonsSelected();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}			
		});		

		fRadioOff = new Button(this, SWT.RADIO);
		fRadioOff.setText("Off");
		fRadioOff.setLayoutData(new GridData());
		fRadioOff.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				radioButtonsSelected();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}			
		});		

		dummyLabel = new Label(this, SWT.NONE);
		// The filler takes the remaining horizontal space, so the three buttons keep their
		// preferred widths.
		dummyLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * The radios follow the argument only while the checkbox is checked; otherwise they are
	 * disabled even when enabled is true.
	 */
	public void setEnabled(boolean enabled) {

		fCheckButton.setEnabled(enabled);

		if(fCheckButton.getSelection()) {
			fRadioOn.setEnabled(enabled);
			fRadioOff.setEnabled(enabled);
		} else {
			fRadioOn.setEnabled(false);
			fRadioOff.setEnabled(false);
		}
	}

	/**
	 * Listeners are notified before the radios are enabled or disabled. A listener reading
	 * getCheck sees the new value, but the radios still carry their old enabled state.
	 */
	private void checkButtonsSelected() {
		fireCheckChanged();
		boolean select = fCheckButton.getSelection();
		fRadioOn.setEnabled(select);
		fRadioOff.setEnabled(select);
	}

	/**
	 * Both radios route here. SWT fires selection on the radio losing its check as well as on the
	 * one gaining it, so one click can call statusChanged twice.
	 */
	private void radioButtonsSelected() {
		fireStatusChanged();
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);
		fCheckButton.setBackground(color);
		fRadioOn.setBackground(color);
		fRadioOff.setBackground(color);
		dummyLabel.setBackground(color);
	}

	public boolean getCheck() {
		return fCheckButton.getSelection();
	}

	/**
	 * Sets the checkbox and the radios' enabled state together without notifying listeners; which
	 * radio is selected does not change.
	 */
	public void setCheck(boolean flag) {
		fCheckButton.setSelection(flag);
		fRadioOn.setEnabled(flag);
		fRadioOff.setEnabled(flag);
	}

	public boolean getOn() {
		return fRadioOn.getSelection();
	}

	/**
	 * Keeps the two radios mutually exclusive, so setOn(false) unchecks On and checks Off;
	 * listeners are not notified.
	 */
	public void setOn(boolean flag) {
		fRadioOn.setSelection(flag);
		fRadioOff.setSelection(!flag);
	}

	public void addSelectionListener(NofifticationChangeListner listener) {		
		listeners.add(listener);
	}

	public void removeSelectionListener(NofifticationChangeListner listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Iterates the live list, so a listener that adds or removes listeners during its callback
	 * makes the iterator throw ConcurrentModificationException.
	 */
	public void fireCheckChanged() {
		
		Iterator i = listeners.iterator();
		
		while(i.hasNext()) {
			((NofifticationChangeListner) i.next()).checkChanged();
		}
	}

	public void fireStatusChanged() {
		
		Iterator i = listeners.iterator();
		
		while(i.hasNext()) {
			((NofifticationChangeListner) i.next()).statusChanged();
		}		
	}

}
