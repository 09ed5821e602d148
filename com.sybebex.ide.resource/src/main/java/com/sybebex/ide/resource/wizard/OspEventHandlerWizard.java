/*
 * Runs the add-event-handler wizard on a selected edit part. It resolves the part's model and
 * owning form, and builds an EventHandlerUtil for the form's project. It adds one
 * OspEventHandlerMainPage. On finish it copies the chosen handlers and IDs into the util and runs
 * it.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.editform.EventHandlerUtil;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.FormFramePart;
import com.sybebex.ide.resource.part.OspAbstractEditPart;

import java.util.ArrayList;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class OspEventHandlerWizard extends Wizard implements INewWizard
{
	OspEventHandlerMainPage eventHandlerPage;
	
	private Form form;
	private FrameNode model;
	private EventHandlerUtil util;
	
	public OspEventHandlerWizard()
	{
		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(false);
		setWindowTitle("bada Event Handler wizard");
	}

	public OspEventHandlerWizard(String curProject, ISelection selection)
	{
		this();
		
		if (selection instanceof IStructuredSelection)
		{
			Object element = ((IStructuredSelection) selection).getFirstElement();
			setForm(element);
		}
	}
	
	/**
	 * This overload ignores both arguments and applies only the defaults. model, form and util
	 * stay null unless setForm is called later.
	 */
	public OspEventHandlerWizard(String curProject, FrameNode node)
	{
		this();
	}	
	
	public Form getForm()
	{
		return form;
	}
	
	public FrameNode getModel()
	{
		return model;
	}
	
	/**
	 * The model always comes from the edit part. The form comes from the part itself for a
	 * FormFramePart, and otherwise from the model's frame model. A non-edit-part clears form but
	 * leaves model and util as they were.
	 */
	public void setForm(Object part)
	{
		if (part instanceof OspAbstractEditPart)
		{
			model = (FrameNode)((OspAbstractEditPart) part).getModel();
			
			if (part instanceof FormFramePart)
				form = (Form) ((FormFramePart) part).getModel();
			else
				form = (Form) model.getFrameModel();
		}
		else
		{
			form = null;
		}
		
		if (form != null)
		{
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IProject prj = workspace.getRoot().getProject(form.editor.m_frame.m_project);
			
			// The util is built only when a form exists; the project is looked up in the workspace
			// by the name the form's editor frame holds.
			util = new EventHandlerUtil(prj, model);
		}
	}
	
	public EventHandlerUtil getEventHandlerUtil()
	{
		return util;
	}
		
	@Override
	public boolean performFinish()
	{ 		
		// Without a form or a util, false is returned, so under the Wizard contract the dialog
		// stays open and nothing is generated.
		if (form != null && util != null)
		{
			ArrayList<String> handlers = eventHandlerPage.getSelectedHandlers();
			
			if (handlers.contains("IActionEventListener"))
			{
				if (model instanceof Form || model instanceof Check)
				{
					// For Form and Check, the option-key (or "Selected") ID goes to setActoinId,
					// and the two softkey IDs go to their own setters.
					util.setActoinId(eventHandlerPage.getOptionkeyId());
					util.setSoftkey0Id(eventHandlerPage.getSoftkey0Id());
					util.setSoftkey1Id(eventHandlerPage.getSoftkey1Id());
				}
				else
				{
					util.setActoinId(eventHandlerPage.getActionId());
				}
			}
			
			util.setHandlerList(handlers);
			
			try
			{
				util.run(new NullProgressMonitor());
			} 
			catch (CoreException e)
			{
				// A CoreException is reported but still falls through to return true, so the
				// dialog closes even when generation fails.
				Activator.setErrorMessage("OspEventHandlerWizard", e.getMessage(), e);
			}
			
			return true;
		}
		
		return false;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		Object element = selection.getFirstElement();
		
		setForm(element);
	}
	
	@Override
	public void addPages()
	{
		String windowTitle = "badaEventHandlerWizardPage";
		
		eventHandlerPage = new OspEventHandlerMainPage(windowTitle, this);
		addPage(eventHandlerPage);
	}
}
