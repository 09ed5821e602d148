/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPageFactory (not
 * served): a pageFactory of extension point org.eclipse.mylyn.tasks.ui.editors. The task editor
 * shows the pages of the factories that can show the task, except those whose id a factory names
 * as conflicting.
 */
package org.eclipse.mylyn.tasks.ui.editors;

import org.eclipse.ui.forms.editor.IFormPage;

public abstract class AbstractTaskEditorPageFactory {
	private String id;

	public abstract boolean canCreatePageFor(TaskEditorInput input);

	public abstract IFormPage createPage(TaskEditor parentEditor);

	/** The ids of the factories whose pages are not to be shown with this one. */
	public String[] getConflictingIds(TaskEditorInput input) {
		return new String[0];
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
