/*
 * Customises the Jira task editor page: while the part descriptors are built, an empty environment
 * attribute is filled with a bug-reporting template, and the people, actions and worklog parts are
 * dropped from the superclass's set.
 */
package com.sybebex.ide.editor;

import com.atlassian.connector.eclipse.internal.jira.ui.editor.JiraTaskEditorPage;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorPartDescriptor;

@SuppressWarnings("restriction")
public class badaJiraTaskEditorPage extends JiraTaskEditorPage {

	public badaJiraTaskEditorPage(TaskEditor editor) {
		super(editor);
	}

	@Override
	protected Set<TaskEditorPartDescriptor> createPartDescriptors() {
		Set<TaskEditorPartDescriptor> parts = super.createPartDescriptors();
		TaskAttribute editor = this.getModel().getTaskData().getRoot().getAttribute("attribute.jira.environment");
		if(editor.getId().equals("attribute.jira.environment")) {
			 // Only an empty value is filled, so text the reporter already entered is kept.
			 if(editor.getValue().isEmpty() == true) {
				 
				 StringBuilder value = new StringBuilder();
				 value.append("Follow the rules given below when reporting bugs:\n");
				 value.append(" - Inputs provided must be only in English.\n");
				 value.append(" - Report only bugs.\n\n");
				 value.append("Platform: \n");
				 value.append("- Select a Simulator (Wave Simulator or WaveWQ Simulator) or a target device (Wave, Wave525, Wave533, Wave723, Wave575, or WaveII).\n");
				 // os.name and os.arch are read from the running JVM, for example "Linux amd64".
				 value.append("OS: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
				 
				 editor.setValue(value.toString());
			 }
		}
		removePart(parts, "org.eclipse.mylyn.tasks.ui.editors.parts.people");
		removePart(parts,"org.eclipse.mylyn.tasks.ui.editors.parts.actions");
		removePart(parts,"com.atlassian.connnector.eclipse.jira.worklog");
		return parts;
	}
	
	/**
	 * Removes the first descriptor with a matching id and returns true, or returns false if none
	 * matches; returning right after remove means the iterator is never advanced over the changed
	 * set.
	 */
	private boolean removePart(Set<TaskEditorPartDescriptor> parts, String partId) {
		Iterator<TaskEditorPartDescriptor> iter = parts.iterator();
		TaskEditorPartDescriptor part;
		
		while (iter.hasNext()) {
			part = iter.next();
			if (part.getId().equals(partId)) {
				parts.remove(part);
				return true;
			}
		}

		return false;
	}

}
