/*
 * Shows the current play count as a fixed caption followed by a value label, in a two-column grid
 * on a white background. The constructor sets the layout, creates both labels and then resets the
 * count to "0". setValue displays whatever string it is given, unchecked.
 */
package com.sybebex.system.internal.ui.editor.event;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EventPlayCounter extends Composite {
	Label currentPlayCntLabel;
	EventElementPage page;
	FormToolkit tk;
	ModifyListener modifyListener;

	protected EventPlayCounter(Composite parent, FormToolkit toolkit,
			EventElementPage page) {
		super(parent, SWT.NONE);
		this.page = page;
		this.tk = toolkit;
		setupLayout();
		createControl();
		initialize();
	}

	private void setupLayout() {
		setLayout(new GridLayout(2, false));
	}

	private void createControl() {
		setBackground(ColorConstants.white);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		// Fixed width hints of 130 and 100 pixels keep the caption and the count aligned. The
		// count is a plain SWT Label, not a toolkit-created one.
		gd.widthHint = 130;
		Label cntLabel = tk.createLabel(this, "Current PLAY Count : ");
		cntLabel.setLayoutData(gd);
		gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		gd.widthHint = 100;
		currentPlayCntLabel = new Label(this, SWT.NONE);
		currentPlayCntLabel.setLayoutData(gd);
	}

	public void setValue(String playCnt) {
		currentPlayCntLabel.setText(playCnt);
	}

	public void initialize() {
		currentPlayCntLabel.setText("0");
	}
}
