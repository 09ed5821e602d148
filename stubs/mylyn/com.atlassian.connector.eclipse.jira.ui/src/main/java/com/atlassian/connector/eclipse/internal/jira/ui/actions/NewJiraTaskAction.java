/*
 * Stand-in for the Jira connector's "New Task" of a Jira repository (not served): asks for the
 * repository URL and opens the task editor on a new, unsubmitted task of it.
 */
package com.atlassian.connector.eclipse.internal.jira.ui.actions;

import com.atlassian.connector.eclipse.internal.jira.ui.editor.JiraTaskEditorPage;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public class NewJiraTaskAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	public void run(IAction action) {
		InputDialog dialog = new InputDialog(window.getShell(), "New Jira Task", "Repository URL:", "", null);
		if (dialog.open() != Window.OK) {
			return;
		}
		TaskTask task = new TaskTask(JiraTaskEditorPage.CONNECTOR_KIND, dialog.getValue().trim());
		task.setAttribute("outgoingNewRepositoryUrl", task.getRepositoryUrl());
		try {
			window.getActivePage().openEditor(new TaskEditorInput(task, new TaskData()), TaskEditor.ID_EDITOR);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
