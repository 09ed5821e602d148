/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput (not served): a task and
 * its data, opened in the task editor.
 */
package org.eclipse.mylyn.tasks.ui.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class TaskEditorInput implements IEditorInput {
	private final ITask task;
	private final TaskData taskData;

	public TaskEditorInput(ITask task, TaskData taskData) {
		this.task = task;
		this.taskData = taskData;
	}

	public ITask getTask() {
		return task;
	}

	public TaskData getTaskData() {
		return taskData;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return "New Task";
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return task.getRepositoryUrl();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
