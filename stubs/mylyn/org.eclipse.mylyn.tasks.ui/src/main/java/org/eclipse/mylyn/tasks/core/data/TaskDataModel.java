/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.core.data.TaskDataModel (not served): the task data
 * an editor page edits.
 */
package org.eclipse.mylyn.tasks.core.data;

public class TaskDataModel {
	private final TaskData taskData;

	public TaskDataModel(TaskData taskData) {
		this.taskData = taskData;
	}

	public TaskData getTaskData() {
		return taskData;
	}
}
