package com.sybebex.ide.resource.actions;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.editform.OspCDTFileUtil;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.OspAbstractEditPart;
import com.sybebex.ide.resource.wizard.OspAddClassWidzard;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IProject;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

/**
 * Opens the C++ class of the selected form (at a handler method when one is given), or creates
 * the class with the add-class wizard when the form has none yet.
 */
public class OspAddClassAction extends SelectionAction {

	public static final String ID = "com.sybebex.ide.resource.editor.frame.OspAddClassAction";

	private OspAbstractEditPart part;
	private String openMethod;

	public OspAddClassAction(IWorkbenchPart part) {
		super(part);
		setLazyEnablementCalculation(false);
	}

	@Override
	protected void init() {
		super.init();
		setId(ID);
		setText("Add Class");
		setEnabled(false);
	}

	@Override
	protected boolean calculateEnabled() {
		Object selected = getSelection() instanceof IStructuredSelection
				? ((IStructuredSelection) getSelection()).getFirstElement() : null;
		part = selected instanceof OspAbstractEditPart
				&& ((FrameNode) ((OspAbstractEditPart) selected).getModel()).getFrameModel() instanceof Form
						? (OspAbstractEditPart) selected : null;
		openMethod = null;
		return part != null;
	}

	/** The part of the form (or of one of its controls) the action works on. */
	public void setPart(Object part) {
		if (part instanceof OspAbstractEditPart)
			this.part = (OspAbstractEditPart) part;
	}

	/** The handler method to show when the class is opened. */
	public void setOpenMethod(String method) {
		openMethod = method;
	}

	@Override
	public void run() {
		if (part == null)
			return;
		Form form = (Form) ((FrameNode) part.getModel()).getFrameModel();
		IProject project = part.getProject();
		ITranslationUnit unit = OspCDTFileUtil.getCppUnit(project, form.getName());
		if (unit != null) {
			try {
				OspCDTFileUtil.openCppFile(unit, form.getName(), openMethod, openMethod != null);
			} catch (PartInitException e) {
				Activator.setErrorMessage("OspAddClassAction.run()", e.getMessage(), e);
			}
		} else {
			WizardDialog dialog = new WizardDialog(getWorkbenchPart().getSite().getShell(), new OspAddClassWidzard(form));
			dialog.setHelpAvailable(false);
			dialog.open();
		}
		openMethod = null;
	}
}
