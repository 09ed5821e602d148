/*
 * Stand-in for the Jira connector's JiraTaskEditorPage (not served): the task editor page of a Jira
 * task. Its task data has the Jira attributes (summary, description, environment) and its parts
 * add the work log to Mylyn's.
 */
package com.atlassian.connector.eclipse.internal.jira.ui.editor;

import java.util.Set;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorPartDescriptor;

public class JiraTaskEditorPage extends AbstractTaskEditorPage {
	public static final String CONNECTOR_KIND = "jira";
	public static final String ID_PART_WORKLOG = "com.atlassian.connnector.eclipse.jira.worklog";
	static final String[] ATTRIBUTES = { "attribute.jira.summary", "attribute.jira.description", "attribute.jira.environment" };

	public JiraTaskEditorPage(TaskEditor editor) {
		super(editor, CONNECTOR_KIND);
		TaskAttribute root = getModel().getTaskData().getRoot();
		for (String id : ATTRIBUTES) {
			if (root.getAttribute(id) == null) {
				root.createAttribute(id);
			}
		}
	}

	@Override
	protected Set<TaskEditorPartDescriptor> createPartDescriptors() {
		Set<TaskEditorPartDescriptor> parts = super.createPartDescriptors();
		parts.add(new TaskEditorPartDescriptor(ID_PART_WORKLOG, "Work Log"));
		return parts;
	}
}
