package com.sybebex.system.internal.ui.editor.system;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;

/**
 * Details page of the manifest editor's master/details block: subclasses build their widgets in
 * createPartContents and follow the master's structured selection.
 */
public abstract class AbstractDetailsPage implements IDetailsPage {
	private IManagedForm managedForm;

	public void initialize(IManagedForm form) {
		this.managedForm = form;
	}

	public void createContents(Composite parent) {
		createPartContents(managedForm, parent);
	}

	protected abstract void createPartContents(IManagedForm managedForm, Composite parent);

	public void selectionChanged(IFormPart part, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			selectionChanged((IStructuredSelection) selection);
		}
	}

	protected abstract void selectionChanged(IStructuredSelection selection);

	public void refresh() {
	}

	public void commit(boolean onSave) {
	}

	public void dispose() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isStale() {
		return false;
	}

	public void setFocus() {
	}

	public boolean setFormInput(Object input) {
		return false;
	}
}
