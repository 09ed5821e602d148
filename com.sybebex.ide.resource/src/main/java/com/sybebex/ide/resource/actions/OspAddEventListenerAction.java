/*
 * Offers an editor action that adds an event handler for a control on a form. calculateEnabled
 * reads the current selection and stores the selected edit part in the part field, which run later
 * uses; setPart can set that field directly instead. Running the action first checks that a C++
 * translation unit exists for the form. If there is none, it runs the form editor's add-class
 * action instead. If there is one, it either opens the source at the first handler or shows the
 * event handler wizard.
 */
package com.sybebex.ide.resource.actions;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.editform.EventHandlerUtil;
import com.sybebex.ide.resource.editform.FormTemplateXmlStore;
import com.sybebex.ide.resource.editform.OspCDTFileUtil;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.FormFramePart;
import com.sybebex.ide.resource.part.OspAbstractEditPart;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.wizard.OspEventHandlerWizard;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IProject;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OspAddEventListenerAction extends SelectionAction implements
		FrameConst {

	/**
	 * ID of this action
	 */
	public static final String EVENTLISTENER_ACTION_ID = "com.sybebex.ide.resource.editor.frame.addEventListenerAction";
	/**
	 * Name of the action
	 */
	private static final String NAME = "Add event handler";

	/**
	 * Edit part the action works on, set by calculateEnabled from the selection or by setPart; it
	 * is left null when the selection is not on a form, which makes run do nothing.
	 */
	OspAbstractEditPart part;

	/**
	 * Constructor
	 * 
	 * @param part
	 *            The workbench part this action is associated with.
	 */
	public OspAddEventListenerAction(IWorkbenchPart part) {
		super(part);
		// Enablement is computed only when it is asked for, so part is refreshed from the
		// selection at that moment rather than on every selection change.
		this.setLazyEnablementCalculation(true);
	}

	@Override
	protected void init() {
		super.init();
		setText(NAME);
		setId(EVENTLISTENER_ACTION_ID);
		ISharedImages sharedImages = PlatformUI.getWorkbench()
				.getSharedImages();
		setHoverImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_NEW_WIZARD));
		setImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_NEW_WIZARD));
		setDisabledImageDescriptor(sharedImages
				.getImageDescriptor(ISharedImages.IMG_TOOL_NEW_WIZARD_DISABLED));
		// Starts disabled until calculateEnabled has seen a selection.
		setEnabled(false);
	}

	@Override
	protected boolean calculateEnabled() {
		ISelection obj = getSelection();
		if (obj instanceof StructuredSelection) {
			Object object = ((StructuredSelection) obj).getFirstElement();
			if (object instanceof OspAbstractEditPart) {
				part = (OspAbstractEditPart) object;
			} else {
				part = null;
			}
		} else {
			part = null;
		}

		// reject if part is not form editor's part
		if (part != null) {
			FrameNode model = (FrameNode) part.getModel();
			// Parts whose model has no frame model of type Form are dropped here, so the action
			// stays disabled outside form editors.
			if (model == null || !(model.getFrameModel() instanceof Form)) {
				part = null;
			}
		}
		// The form frame itself is enabled only once a C++ translation unit named after the form
		// exists; child controls are enabled without this check, because run handles a missing
		// unit by adding the class.
		if (part != null && part instanceof FormFramePart) {// check whether cpp
															// file exists
			Form form = (Form) part.getModel();
			IProject project = ((FormFramePart) part).getProject();
			ITranslationUnit temp = OspCDTFileUtil.getCppUnit(project,
					form.getName());
			if (temp != null) {
				return true;
			}
			return false;
		}

		if (part != null) {
			return true;
		}
		return false;
	}

	/**
	 * Assigns the part directly; a part whose model's frame model is not a Form is ignored, and
	 * the previous part is kept.
	 */
	public void setPart(OspAbstractEditPart part) {
		FrameNode model = (FrameNode) part.getModel();
		if (model == null || !(model.getFrameModel() instanceof Form)) {
			return;
		}
		this.part = part;
	}

	/**
	 * Add the event handler through a wizard dialog
	 */
	@Override
	public void run() {
		// A plain run passes false, so it never opens the source file and goes to either the
		// add-class action or the wizard.
		run(false);
	}

	/**
	 * Add the event handler through a wizard dialog
	 */
	public void run(boolean openFile) {
		if (part == null) {
			return;
		}

		// reject if part is not form editor's part
		FrameNode model = (FrameNode) part.getModel();
		if (model == null || !(model.getFrameModel() instanceof Form)) {
			return;
		}
		Form form = (Form) model.getFrameModel();
		IProject project = part.getProject();

		// check whether cpp file exists
		ITranslationUnit temp = OspCDTFileUtil.getCppUnit(project,
				form.getName());
		// Without a translation unit there is no class to add a handler to, so the add-class
		// action from the form editor's registry is run on the form's part and the wizard is
		// skipped.
		if (temp == null) {
			// execute add class action
			IAction action = form.editor.getActionRegistry().getAction(
					"com.sybebex.ide.resource.editor.frame.OspAddClassAction");

			if (action != null && action instanceof OspAddClassAction) {
				((OspAddClassAction) action).setPart(form.getPart());
				action.run();
			}
			return;
		} else {
			if (openFile) {

				// open the cpp file

				EventHandlerUtil util = new EventHandlerUtil(project, model);
				// With openFile set, the first method found in the source for this control is
				// mapped through the form template store to the handler for the control's type,
				// and the C++ file is opened at that handler; if no method is found, the wizard
				// opens instead.
				String init = util.getFirstMethodFromSource();

				if (init != null && !init.isEmpty()) {
					try {
						String handler = FormTemplateXmlStore
								.getFirstMethodFromHandlerInit(model.getType(),
										init);
						OspCDTFileUtil.openCppFile(temp, form.getName(),
								handler, true);
					} catch (PartInitException e) {
						// A failure to open the editor is reported through the plug-in's error
						// message, and the wizard is not shown afterwards.
						Activator
								.setErrorMessage(
										"OspAddClassAction.run()", e.getMessage(), e);
					}
					return;
				}
			}
		}

		IWorkbenchWindow window = getWorkbenchPart().getSite()
				.getWorkbenchWindow();
		ISelection selection = getSelection();
		// The wizard gets the resource explorer's current project and the current selection, and
		// setForm passes it the part that will receive the handler.
		OspEventHandlerWizard wizard = new OspEventHandlerWizard(
				ResourceExplorer.getResourceView().getCurProject(), selection);
		wizard.setForm(part);
		Shell parent = window.getShell();
		WizardDialog dialog = new WizardDialog(parent, wizard);
		dialog.setHelpAvailable(false);
		dialog.create();
		dialog.open();

	}
}
