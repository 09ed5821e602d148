/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.core.data.TaskData (not served): the attributes of a
 * task, under one root.
 */
package org.eclipse.mylyn.tasks.core.data;

public class TaskData {
	private final TaskAttribute root = new TaskAttribute(null, "root");

	public TaskAttribute getRoot() {
		return root;
	}
}
