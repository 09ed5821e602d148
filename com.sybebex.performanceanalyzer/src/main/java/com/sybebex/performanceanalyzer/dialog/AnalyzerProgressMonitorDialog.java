/*
 * A progress monitor dialog whose window title is the text given to its constructor.
 */
package com.sybebex.performanceanalyzer.dialog;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class AnalyzerProgressMonitorDialog extends ProgressMonitorDialog {

	private String	titleText;

	public AnalyzerProgressMonitorDialog(Shell parent, String text) {
		super(parent);
		this.titleText = text;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Runs after the superclass setup, so this title replaces the one set there.
		shell.setText(titleText);
	}
}
