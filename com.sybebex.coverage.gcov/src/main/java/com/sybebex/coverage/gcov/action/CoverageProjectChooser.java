/*
 * Lets the user pick one workspace project that carries the coverage nature. Workspace projects
 * are filtered by nature and shown in a list dialog, and the chosen project is returned, or null
 * when the dialog is cancelled.
 */
package com.sybebex.coverage.gcov.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Project Choose
 */
public class CoverageProjectChooser {

    public static IProject chooseProject(Shell shell, IWorkspaceRoot workspaceRoot, IProject selectedProject) {
        IProject[] projects = getCoverageProject(workspaceRoot);

        ILabelProvider labelProvider = new WorkbenchLabelProvider();
        ElementListSelectionDialog dlg =
            new ElementListSelectionDialog(shell, labelProvider);
        dlg.setTitle("Project Selection"); //$NON-NLS-1$
        dlg.setMessage("&Choose a coverage project"); //$NON-NLS-1$
        // Only coverage-nature projects are offered; if none has the nature, the dialog shows an
        // empty list.
        dlg.setElements(projects);
        if (selectedProject != null) {
            // Preselects the caller's project so that it is highlighted when the dialog opens.
            dlg.setInitialSelections(new Object[] { selectedProject });
        }
        if (dlg.open() == Window.OK) {
            // Only the first selected element is returned.
            return (IProject)dlg.getFirstResult();
        }

        return null;
    }

    protected static IProject[] getCoverageProject(IWorkspaceRoot workspaceRoot) {
        IProject[] projects =  workspaceRoot.getProjects();
        List<IProject> items = new ArrayList<IProject>();

        for (IProject proj : projects) {
            try {
                // Asking a closed or missing project for its nature throws; the error is logged
                // and that project is skipped, so the remaining projects are still checked.
                if (proj.hasNature("com.sybebex.coverage.gcov.coverageNature")) {
                    items.add(proj);
                }
            } catch (CoreException e) {
                e.printStackTrace();
            }
        }

        // The typed array is sized to the list, so exactly the filtered projects are returned.
        return items.toArray(new IProject[items.size()]);
    }
}
