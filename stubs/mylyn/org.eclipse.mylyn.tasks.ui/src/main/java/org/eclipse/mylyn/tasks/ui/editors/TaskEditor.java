/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.ui.editors.TaskEditor (not served): the form editor
 * of a task. Its pages come from the page factories contributed to org.eclipse.mylyn.tasks.ui.editors.
 */
package org.eclipse.mylyn.tasks.ui.editors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class TaskEditor extends FormEditor {
	public static final String ID_EDITOR = "org.eclipse.mylyn.tasks.ui.editors.task";

	public TaskEditorInput getTaskEditorInput() {
		return (TaskEditorInput) getEditorInput();
	}

	@Override
	protected void addPages() {
		TaskEditorInput input = getTaskEditorInput();
		List<AbstractTaskEditorPageFactory> factories = new ArrayList<AbstractTaskEditorPageFactory>();
		Set<String> conflicting = new HashSet<String>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.mylyn.tasks.ui.editors")) {
			if (!element.getName().equals("pageFactory")) {
				continue;
			}
			try {
				AbstractTaskEditorPageFactory factory = (AbstractTaskEditorPageFactory) element.createExecutableExtension("class");
				factory.setId(element.getAttribute("id"));
				if (factory.canCreatePageFor(input)) {
					factories.add(factory);
					for (String id : factory.getConflictingIds(input)) {
						conflicting.add(id);
					}
				}
			} catch (CoreException e) {
				Platform.getLog(TaskEditor.class).log(e.getStatus());
			}
		}
		for (AbstractTaskEditorPageFactory factory : factories) {
			if (!conflicting.contains(factory.getId())) {
				try {
					addPage(factory.createPage(this));
				} catch (PartInitException e) {
					Platform.getLog(TaskEditor.class).log(e.getStatus());
				}
			}
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
