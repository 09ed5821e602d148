/*
 * Runs the system-test project wizard and, once the user finishes it, opens the new project's
 * manifest file in the system editor. Only run does any work; dispose, init and selectionChanged
 * are empty, so the delegate keeps no window or selection state between calls.
 */
package com.sybebex.system.internal.ui.actions;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.wizard.project.SystemTestProjectWizard;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * This is an action delegate class - it just operate as interface of real "Open System Test" job  
 *
 */
public class OpenSystemTestActionDelgate implements IWorkbenchWindowActionDelegate {

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
     */
    public void dispose() {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
     */
    public void init(IWorkbenchWindow window) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        
        // A new wizard is built on every run, so no page state carries over from an earlier
        // invocation.
        SystemTestProjectWizard wizard = new SystemTestProjectWizard();
        // The dialog is parented to the shell of the currently active workbench window.
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell(), wizard);
        // The manifest is opened only when the wizard ends with OK; on cancel, run returns without
        // opening anything.
        if (dialog.open() == WizardDialog.OK) {
            // The manifest name comes from the message bundle and is resolved inside the project
            // that the wizard reports after finishing.
            IFile manifestFile = wizard.getSystemTestProject().getFile(
                    SystemUIMessage.SystemTestNewWizardPage_manifestFileName);

            SystemTestCommonUtil.openEditor(manifestFile,
                    SystemUIMessage.SystemEditor_ID);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }

}
