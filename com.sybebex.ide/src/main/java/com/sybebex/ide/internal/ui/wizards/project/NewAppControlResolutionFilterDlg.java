package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.core.MimeType;
import com.sybebex.ide.resource.xmlstore.AppControlSettingCommon;
import com.sybebex.ide.resource.xmlstore.Capability;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for one capability of the exported app control: an operation, a URI scheme and a MIME
 * type of the default MIME list. The extension of the chosen MIME type is handed back with it.
 */
public class NewAppControlResolutionFilterDlg extends TitleAreaDialog {
	private final List<MimeType> mimeList;
	private Combo fOperationCombo;
	private Combo fUriCombo;
	private Combo fMimeCombo;
	private Capability capability = null;
	private String extension = "";

	public NewAppControlResolutionFilterDlg(Shell parentShell, List<MimeType> mimeList) {
		super(parentShell);
		this.mimeList = mimeList;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("New capability");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite dlg_comp = new Composite(composite, SWT.NONE);
		dlg_comp.setLayout(new GridLayout(2, false));
		dlg_comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		fOperationCombo = addCombo(dlg_comp, "Operation ID:", SWT.READ_ONLY);
		for (String id : AppControlSettingCommon.OperationId) {
			fOperationCombo.add(id);
		}
		fUriCombo = addCombo(dlg_comp, "URI scheme:", SWT.NONE);
		for (String uri : AppControlSettingCommon.getURIs()) {
			fUriCombo.add(uri);
		}
		fMimeCombo = addCombo(dlg_comp, "MIME type:", SWT.READ_ONLY);
		fMimeCombo.add("");
		for (MimeType mime : mimeList) {
			fMimeCombo.add(mime.getMimeType());
		}
		fOperationCombo.select(0);
		setTitle("Add a capability of the application control");
		return composite;
	}

	private static Combo addCombo(Composite parent, String text, int style) {
		new Label(parent, SWT.NONE).setText(text);
		Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.BORDER | style);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setText("Add");
	}

	protected void okPressed() {
		int mimeIndex = fMimeCombo.getSelectionIndex() - 1;
		String mimeType = mimeIndex >= 0 ? mimeList.get(mimeIndex).getMimeType() : "";
		extension = mimeIndex >= 0 ? mimeList.get(mimeIndex).getExtension() : "";
		capability = new Capability(fOperationCombo.getText(), fUriCombo.getText().trim(), mimeType, false);
		super.okPressed();
	}

	public Capability getCapability() {
		return capability;
	}

	public String getExtension() {
		return extension;
	}
}
