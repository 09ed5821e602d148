package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.DrawCanvasPart;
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

/**
 * An event handler wizard.
 * <p>
 * It contains a main page and performs action to execute.
 * </p>
 */
public class OspEventHandlerWizard extends Wizard implements INewWizard {

    OspEventHandlerMainPage eventHandlerPage;
    private Form form;
    private FrameNode model;
    private EventHandlerUtil util;

    /**
     * The first constructor
     */
    public OspEventHandlerWizard() {
        // Dialog settings come from the CDT UI plugin.
        setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
        setNeedsProgressMonitor(true);
        setForcePreviousAndNextButtons(false);
        setWindowTitle("bada Event Handler wizard");
    }

    /**
     * The second constructor
     * @param String curProject : An opened project name of BADA Resource Editor
     * @param ISelection selection : Selected resources
     */
    public OspEventHandlerWizard(String curProject, ISelection selection) {
        this();
        // Only the first selected element is used.
        if (selection instanceof IStructuredSelection) {
            Object element = ((IStructuredSelection) selection).getFirstElement();
            setForm(element);
        }
    }

    /**
     * The third constructor
     * @param String curProject : An opened project name
     * @param FrameNode node : A node on which to add a Event Handler (not used)
     */
    public OspEventHandlerWizard(String curProject, FrameNode node) {
        // The node is ignored. Form, model and util stay null until setForm or init runs, and
        // performFinish returns false in the meantime.
        this();
    }

    /**
     * Returns a FormFrame node.
     * @return The FormFrame node
     */
    public Form getForm() {
    	return form;
    }

    /**
     * Returns a Frame node.
     * @return The Frame node
     */
    public FrameNode getModel() {
    	return model;
    }

    /**
     * Returns EventHandlerUtil.
     * @return EventHandlerUtil
     */
    public EventHandlerUtil getEventHandlerUtil() {
    	return util;
    }

    /**
     * Sets the FormFrame node and the model from the given part.
     * @param part : A part which can be set a FormFrame node
     */
    public void setForm(Object part) {

    	// A FormFramePart is the form itself, a DrawCanvasPart holds the form as its first child,
    	// and any other edit part gives its frame model.
    	if(part instanceof OspAbstractEditPart) {
    		this.model = (FrameNode)((OspAbstractEditPart) part).getModel();

            if (part instanceof FormFramePart) {
                this.form = (Form)((FormFramePart) part).getModel();
            } else 	if (part instanceof DrawCanvasPart) {
    		    this.form = (Form)((DrawCanvasPart) part).getModelChildren().get(0);
    	    } else {
                form = (Form)this.model.getFrameModel();
            }
    	} else {
    		// Only form is cleared here; model and util keep any earlier values.
    		form = null;
    	}

    	if(form != null) {
    		// The project is found by the project name held by the form's editor frame.
    		IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);
    		util = new EventHandlerUtil(prj, model);
    	}
    }

    @Override
    public boolean performFinish() {

    	// Returning false keeps the wizard open when no form or util was resolved.
    	if(form != null && util != null){

        	ArrayList<String> handlers =  eventHandlerPage.getSelectedHandlers();
        	if(handlers.contains("IActionEventListener")) {
        		// For Form and Check, the option key field is passed as the action ID alongside
        		// the two softkeys.
        		if ( model instanceof Form || model instanceof Check) {
        			util.setActoinId(eventHandlerPage.getOptionkeyId());
        			util.setSoftkey0Id(eventHandlerPage.getSoftkey0Id());
        			util.setSoftkey1Id(eventHandlerPage.getSoftkey1Id());
        		} else {
        			util.setActoinId(eventHandlerPage.getActionId());
        		}
        	}
        	util.setHandlerList(handlers);

	    	try {
	    		util.run(new NullProgressMonitor());
			} catch (CoreException e) {
				// A CoreException is only reported; the wizard still closes.
				Activator.setErrorMessage("OspEventHandlerWizard", e.getMessage(), e);
			}

	    	return true;
    	} else {
    		return false;
    	}
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {

    	Object element = selection.getFirstElement( );
        setForm(element);
    }

    /**
     * Adds the event handler page to this wizard.
     */
    @Override
    public void addPages() {
        String windowTitle = "badaEventHandlerWizardPage";

        eventHandlerPage = new OspEventHandlerMainPage(windowTitle, this);
        this.addPage(eventHandlerPage);
    }
} // End of class
