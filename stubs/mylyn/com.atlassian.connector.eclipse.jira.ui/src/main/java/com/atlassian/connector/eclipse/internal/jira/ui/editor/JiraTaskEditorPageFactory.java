/*
 * Stand-in for the Jira connector's JiraTaskEditorPageFactory (not served): makes the Jira page for
 * the tasks of Jira repositories.
 */
package com.atlassian.connector.eclipse.internal.jira.ui.editor;

import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPageFactory;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;
import org.eclipse.ui.forms.editor.IFormPage;

public class JiraTaskEditorPageFactory extends AbstractTaskEditorPageFactory {
	@Override
	public boolean canCreatePageFor(TaskEditorInput input) {
		return JiraTaskEditorPage.CONNECTOR_KIND.equals(input.getTask().getConnectorKind());
	}

	@Override
	public IFormPage createPage(TaskEditor parentEditor) {
		return new JiraTaskEditorPage(parentEditor);
	}
}
