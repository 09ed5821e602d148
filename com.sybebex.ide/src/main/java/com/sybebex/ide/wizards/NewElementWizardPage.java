package com.sybebex.ide.wizards;

import com.sybebex.ide.internal.ui.wizards.project.ICreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * A page of the new bada project wizards: it reads and writes the wizard's data store and shows
 * the most severe of its statuses.
 */
public abstract class NewElementWizardPage extends WizardPage {

	public NewElementWizardPage(String name) {
		super(name);
	}

	/**
	 * @return the wizard's data store; null when the wizard has none
	 */
	protected OSPCreateDataStore getDataStore() {
		IWizard wizard = getWizard();
		return wizard instanceof ICreateDataStore ? ((ICreateDataStore) wizard).getDataStore() : null;
	}

	/**
	 * The page is complete unless the status is an error; its message is shown with its severity.
	 */
	protected void updateStatus(IStatus status) {
		setPageComplete(!status.matches(IStatus.ERROR));
		String message = status.getMessage();
		if (status.matches(IStatus.ERROR)) {
			setErrorMessage(message);
			setMessage(null);
		} else {
			setErrorMessage(null);
			int type = status.matches(IStatus.WARNING) ? IMessageProvider.WARNING : status.matches(IStatus.INFO) ? IMessageProvider.INFORMATION : IMessageProvider.NONE;
			setMessage(message == null || message.length() == 0 ? null : message, type);
		}
	}

	/**
	 * Shows the most severe of the statuses (the first of equal ones).
	 */
	protected void updateStatus(IStatus[] status) {
		IStatus max = null;
		for (IStatus each : status) {
			if (each != null && (max == null || each.getSeverity() > max.getSeverity())) {
				max = each;
			}
		}
		if (max != null) {
			updateStatus(max);
		}
	}
}
