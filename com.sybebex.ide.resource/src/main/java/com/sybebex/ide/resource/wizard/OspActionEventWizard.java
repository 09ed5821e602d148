/*
 * Runs the add-event-handler wizard for a selected frame node. A constructor or init records the
 * node and its Form and builds an EventHandlerUtil for the Form's project. addPages then creates
 * the single OspActionEventMainPage, which reads the node and the helper back from this wizard. On
 * Finish, the page's IDs and the IActionEventListener handler name are passed to the helper, and
 * its run method is called.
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
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class OspActionEventWizard extends Wizard implements INewWizard {

	/**
	 * Created in addPages; performFinish reads the entered IDs from it.
	 */
	OspActionEventMainPage actionEventPage;
	private Form form;
	private FrameNode model;
	private EventHandlerUtil util;

	public OspActionEventWizard() {
		super();

		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(false);
		setWindowTitle("bada Action Event wizard");
	}

	public OspActionEventWizard(String curProject, ISelection selection){

		this();

		if (selection instanceof IStructuredSelection) {
	    	Object element = ((IStructuredSelection) selection).getFirstElement();
	    	setForm(element);
	    }
	}
	public OspActionEventWizard(String curProject,FrameNode node) {

		this();
		model = node;
		// form is set only when the node's frame model is a Form. Otherwise form and util stay
		// null, and performFinish returns false.
		form = (node.getFrameModel() instanceof Form) ? (Form) node.getFrameModel() : null;
		if(form != null) {
			// The project is looked up by the name stored on the form's editor frame, and the
			// helper is bound to that project and this node.
			IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);
			util = new EventHandlerUtil(prj, model);
		}
	}
	
	public Form getForm(){
		return form;
	}
	
	public FrameNode getModel(){
		return model;
	}

	/**
	 * For a selected edit part, a FormFramePart's own model is the Form, while any other edit
	 * part's Form is its node's frame model. Any other selection clears form, but a util built
	 * earlier is kept.
	 */
	public void setForm(Object part){
		if(part instanceof OspAbstractEditPart) {
			model = (FrameNode) ((OspAbstractEditPart) part).getModel();
			if(part instanceof FormFramePart){
				form = (Form)((FormFramePart)part).getModel();
			}else{
				form = (Form) model.getFrameModel();
			}
		} else {
			form = null;
		}
		if(form != null) {
			IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);
			util = new EventHandlerUtil(prj, model);
		}
	}
	
	public EventHandlerUtil getEventHandlerUtil(){
		return util;
	}
	
	@Override
	public boolean performFinish() {
		// Returning false when form or the helper is missing keeps the wizard dialog open.
		if(form != null && util != null){
			ArrayList<String> handlers = new ArrayList<String>();
			if(!handlers.contains("IActionEventListener")) handlers.add("IActionEventListener");
	
			// For Form and Check nodes, the optionkey (or selected) ID goes to setActoinId along
			// with both softkey IDs. Other nodes pass their single Action ID.
			if(model instanceof Form || model instanceof Check){
				util.setActoinId(actionEventPage.getOptionkeyId());
				util.setSoftkey0Id(actionEventPage.getSoftkey0Id());
				util.setSoftkey1Id(actionEventPage.getSoftkey1Id());
			}else{
				util.setActoinId(actionEventPage.getActionId());
			}
			util.setHandlerList(handlers);
			
			try {
				util.run(new NullProgressMonitor());
			} catch (CoreException e) {
				Activator.setErrorMessage("OspActionEventWizard", e.getMessage(), e);
			}	
			return true;
		}
		
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		Object element = selection.getFirstElement();
		setForm(element);
	}
	
	@Override
	public void addPages() {		
		String windowTitle = "badaActionEventWizardPage";
		
		actionEventPage = new OspActionEventMainPage(windowTitle, this);
		
		addPage(actionEventPage);
	}
}
