package com.sybebex.system.internal.ui.editor.event.custom;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Question dialog of the recorder: Yes, No or Cancel.
 */
public class MsgDlg {
	/**
	 * @return 0 for Yes, 1 for No, -1 for Cancel or a closed dialog
	 */
	public static int openQuestionDlg(Shell shell, String title, String msg) {
		MessageDialog dialog = new MessageDialog(shell, title, null, msg, MessageDialog.QUESTION,
				new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
		int answer = dialog.open();
		return answer == 0 || answer == 1 ? answer : -1;
	}
}
