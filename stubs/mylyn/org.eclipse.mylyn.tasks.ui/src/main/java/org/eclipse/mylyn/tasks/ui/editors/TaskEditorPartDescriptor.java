/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.ui.editors.TaskEditorPartDescriptor (not served): a
 * part (section) of a task editor page.
 */
package org.eclipse.mylyn.tasks.ui.editors;

public class TaskEditorPartDescriptor {
	private final String id;
	private final String label;

	public TaskEditorPartDescriptor(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
