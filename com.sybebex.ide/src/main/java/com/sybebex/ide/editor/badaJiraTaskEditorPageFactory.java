package com.sybebex.ide.editor;

import com.atlassian.connector.eclipse.internal.jira.ui.editor.JiraTaskEditorPageFactory;

import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * Page factory that opens the tasks of the vendor's tracker with the customised page instead of the
 * stock Jira page; for other repositories the stock page stays.
 */
public class badaJiraTaskEditorPageFactory extends JiraTaskEditorPageFactory {

	@Override
	public IFormPage createPage(TaskEditor parentEditor) {
		return new badaJiraTaskEditorPage(parentEditor);
	}

	@Override
	public String[] getConflictingIds(TaskEditorInput input) {
		ITask task = input.getTask();
		String[] str = new String[1];
		if ("http://issue.vendor.example".equals(task.getAttribute("outgoingNewRepositoryUrl"))) {
			str[0] = "org.eclipse.mylyn.jira.ui.pageFactory";
		} else {
			str[0] = "org.eclipse.mylyn.jira.ui.badaPageFactory";
		}
		return str;
	}
}
