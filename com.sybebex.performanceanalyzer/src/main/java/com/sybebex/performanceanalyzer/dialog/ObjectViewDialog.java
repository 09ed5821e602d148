/*
 * Shows one ObjectData record in an ObjectViewer inside a resizable modal shell titled with the
 * record's address in hex, with a Close button below. open builds this shell itself instead of
 * using the Dialog's own shell setup, and the Close button sets result and disposes the shell.
 */
package com.sybebex.performanceanalyzer.dialog;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.ui.views.ObjectViewer;
import com.sybebex.performanceanalyzer.utils.Formatter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ObjectViewDialog extends Dialog {
	ObjectData input = null;
	Shell parent = null;
	/**
	 * Stays 0 until Close is pressed, when the listener sets it to 64.
	 */
	int result = 0;
	Shell shell = null;

	private Listener listener = new Listener() {
		@Override
		public void handleEvent(Event event) {
			// Registered only for SWT.Selection on the Close button, so this runs when that button
			// is pressed.
			if (event.type == SWT.Selection) {
				result = 64;
				shell.dispose();
			}
		}
	};

	public ObjectViewDialog(Shell parentShell, ObjectData od) {
		super(parentShell);
		this.input = od;
		this.parent = parentShell;
		setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		new ObjectViewer(parent, input);
		return parent;
	}

	@Override
	public int open() {
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MAX | SWT.APPLICATION_MODAL);

		Monitor mon = AnalyzerManager.getSelectedMonitor();
		// The address column comes from the selected monitor's summary view info, so a selected
		// monitor and that view info are needed here.
		ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
		int addressIndex = objectViewInfo.getAddressIndex();
		String addr = input.getData(addressIndex);
		String title = "ObjectView - " + Formatter.toHexString(addr);
		shell.setText(title);
		// The shell starts at 600 by 330 and cannot be made smaller.
		shell.setSize(600, 330);
		shell.setMinimumSize(600, 330);

		GridLayout shellLayout = new GridLayout();
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.CENTER;
		shell.setLayout(shellLayout);
		shell.setLayoutData(gd);

		new ObjectViewer(shell, input);

		Composite buttonComp = new Composite(shell, SWT.PUSH);
		GridLayout bcfLayout = new GridLayout();
		buttonComp.setLayout(bcfLayout);
		GridData bcgd = new GridData();
		buttonComp.setLayoutData(bcgd);
		bcgd.horizontalAlignment = GridData.CENTER;

		Button button = new Button(buttonComp, SWT.PUSH);
		button.addListener(SWT.Selection, listener);
		button.setText("Close");
		GridData bgd = new GridData();
		bgd.widthHint = 150;
		button.setLayoutData(bgd);

		// shell.open shows the window and returns without waiting for it to close, so result is
		// returned as it stands at this point.
		shell.open();

		return result;
	}
}
