/*
 * Workbench action that opens coverage for the container the user last selected. selectionChanged
 * maps the selected C element or resource to a folder or project, stores it in a field, and
 * enables the action only when that container's project has the coverage nature. run then hands
 * the stored container to CoverageManager, or lets CoverageManager ask for a project when no
 * container was ever stored.
 */
package com.sybebex.coverage.gcov.action;

import com.sybebex.coverage.gcov.core.CoverageManager;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.make.ui.actions.AbstractTargetAction;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ViewCovereageAction extends AbstractTargetAction {
    /**
     * Last non-null container derived from a selection; it is kept across later selections that
     * yield no container.
     */
    private IContainer fContainer;

    protected IContainer getSelectedContainer() {
        return fContainer;
    }

    public void run(IAction action) {
        IContainer container = getSelectedContainer();
        if (container != null) {
            CoverageManager.openCoverage(container, getShell());
        }
        else {
            // Reached only when no container has been stored yet; CoverageManager then asks the
            // user to choose a project.
            CoverageManager.openCoverage(getShell());
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {
    	boolean bEnable = false;
    	IContainer selContainer = null;

        if(selection instanceof IStructuredSelection){
        	IStructuredSelection sel1 = (IStructuredSelection) selection;
        	Object selObj = sel1.getFirstElement();

        	if(selObj instanceof ICElement){
        		if((selObj instanceof ICContainer) || (selObj instanceof ICProject)) {

        			// C folders and C projects map directly to their underlying workspace
        			// container.
        			selContainer = (IContainer)((ICElement)selObj).getUnderlyingResource();
        		}else {
        			// Other C elements resolve to their resource, and that resource's parent
        			// folder is used; for example, a selected src/main.c yields the src folder.
        			selObj = ((ICElement) selObj).getResource();

        			if((selObj != null)){
        				selContainer = ((IResource)selObj).getParent();
        			}

        		}
        	}else if(selObj instanceof IResource){

        		if ((selObj instanceof IContainer)){
        			selContainer = (IContainer)selObj;
        		}else {
        			// A plain file selects its parent folder.
        			selContainer = ((IResource)selObj).getParent();
        		}


        	}else{
        		selContainer = null;
        	}
        }

        // keep the last valid container when the selection has none
        if(selContainer != null) {
        	fContainer = selContainer;
        }

        // Checked against the stored container, so after an unrelated selection the action stays
        // enabled if the previous container's project still has the nature.
        if(fContainer != null && isEnableProject(fContainer.getProject())) {
        	bEnable = true;
        }

        action.setEnabled(bEnable);

    }

    private boolean isEnableProject(IProject project) {
    	if (project == null) {
    		return false;
    	}

    	boolean enable = false;
        try {
        	// A failure while querying the nature is treated as not enabled rather than passed on.
        	enable = project.hasNature("com.sybebex.coverage.gcov.coverageNature");
        } catch (CoreException e) {
        	enable = false;
        }
        return enable ;
    }
}
