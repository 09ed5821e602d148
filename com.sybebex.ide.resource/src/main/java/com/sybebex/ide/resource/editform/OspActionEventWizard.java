/*
 * A wizard that adds an action-event listener for a selected frame node. A constructor or init
 * resolves the node and its owning Form, and, when a form is found, builds an EventHandlerUtil for
 * the form's project. The page reads the model and the util from this wizard while it builds its
 * controls, so they must be set before the page is created. performFinish copies the page's IDs
 * into the util and runs it.
 */
package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.ButtonPart;
import com.sybebex.ide.resource.part.CheckPart;
import com.sybebex.ide.resource.part.DrawCanvasPart;
import com.sybebex.ide.resource.part.EditAreaPart;
import com.sybebex.ide.resource.part.EditFieldPart;
import com.sybebex.ide.resource.part.FormFramePart;
import com.sybebex.ide.resource.part.OspAbstractEditPart;

import java.util.ArrayList;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class OspActionEventWizard extends Wizard implements INewWizard {
	OspActionEventMainPage actionEventPage;
	private Form form;
	private FrameNode model;
	private EventHandlerUtil util;
	
	public OspActionEventWizard() {
		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(false);
		setWindowTitle("bada Action Event wizard");
	}

	public OspActionEventWizard(String curProject, ISelection selection) {
		this();

		if( selection instanceof IStructuredSelection)
		{
			Object element = ((IStructuredSelection)selection).getFirstElement();
			
			setForm(element);
		}
	}

	public OspActionEventWizard(String curProject, FrameNode node) {
		this();

		model = node;
		// form is set only when the node's frame model is a Form. Otherwise util stays null and
		// performFinish returns false.
		form = (node.getFrameModel() instanceof Form) ? (Form)node.getFrameModel() : null;

		if (form != null) {
			// The project is looked up in the workspace by the name stored on the form's editor
			// frame.
			IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);
			util = new EventHandlerUtil(prj, model);
		}
	}
	
	public Form getForm() {
		return form;
	}
	
	public FrameNode getModel() {
		return model;
	}
	
	/**
	 * Any edit part sets model. The form comes from the part itself, from a canvas's first child,
	 * or from the control's frame model. Other edit-part kinds leave form unchanged, and a
	 * non-edit-part clears it. util is rebuilt only when form is non-null, and otherwise it keeps
	 * its current value.
	 */
	public void setForm(Object part) {
		if (part instanceof OspAbstractEditPart) {
			model = (FrameNode)((OspAbstractEditPart)part).getModel();
			
			if (part instanceof FormFramePart) {
				form = (Form)((FormFramePart)part).getModel();
			} else if (part instanceof DrawCanvasPart) {
				form = (Form)((DrawCanvasPart)part).getModelChildren().get(0);
			} else if (part instanceof ButtonPart
					|| part instanceof CheckPart
					|| part instanceof EditAreaPart
					|| part instanceof EditFieldPart) {
				form = (Form)model.getFrameModel();
			}
		} else {
			form = null;
		}
		
		if (form != null) {
			IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);
			util = new EventHandlerUtil(prj, model);
		}
	}
	
	public EventHandlerUtil getEventHandlerUtil() {
		return util;
	}
	
	public boolean performFinish() 
	{
		// Returning false keeps the wizard open. This happens whenever no form or util was
		// resolved.
		if (form != null && util != null) {
			ArrayList<String> handlers = new ArrayList<String>();

			if (!handlers.contains("IActionEventListener")) {
				handlers.add("IActionEventListener");
			}
			
			// For Form and Check nodes, the optionkey, or selected, ID goes into the action ID
			// slot, and the two softkey IDs are passed separately. Other nodes pass only the
			// single Action ID.
			if (model instanceof Form || model instanceof Check) {
				util.setActoinId(actionEventPage.getOptionkeyId());
				util.setSoftkey0Id(actionEventPage.getSoftkey0Id());
				util.setSoftkey1Id(actionEventPage.getSoftkey1Id());
			} else {
				util.setActoinId(actionEventPage.getActionId());
			}
			
			util.setHandlerList(handlers);

			try {
				util.run(new NullProgressMonitor());
			} catch (CoreException e) {
				// A failure is reported through the Activator. Finish still returns true, so the
				// dialog closes anyway.
				Activator.setErrorMessage("OspActionEventWizard", e.getMessage(), e);
			}
			
			return true;
		}

		return false;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Like the selection constructor, this uses only the first selected element.
		Object element = selection.getFirstElement();
		
		setForm(element);
	}
	
	public void addPages() {
		String windowTitle = "badaActionEventWizardPage";

		// The page keeps this wizard so it can read the model and util when it builds its
		// controls.
		actionEventPage = new OspActionEventMainPage(windowTitle, this);

		addPage(actionEventPage);
	}
}
