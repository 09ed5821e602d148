package com.sybebex.ide.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorPartDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.IFormPage;
import org.junit.Test;

/**
 * Runs inside the IDE: a new task of the vendor's tracker opens in the task editor with the bada
 * page (bug report template, without the people, actions and work log parts); a task of another
 * Jira repository keeps the stock Jira page.
 */
public class badaJiraTaskEditorPageIdeTest {

	private static IFormPage openJiraPage(String repositoryUrl) throws Exception {
		final IFormPage[] result = new IFormPage[1];
		final Exception[] failure = new Exception[1];
		Display.getDefault().syncExec(() -> {
			TaskTask task = new TaskTask("jira", repositoryUrl);
			task.setAttribute("outgoingNewRepositoryUrl", repositoryUrl);
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				TaskEditor editor = (TaskEditor) page.openEditor(new TaskEditorInput(task, new TaskData()), TaskEditor.ID_EDITOR);
				result[0] = editor.findPage("org.eclipse.mylyn.tasks.ui.pages.jira");
				page.closeEditor(editor, false);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return result[0];
	}

	@Test
	public void theVendorsTrackerGetsTheBadaPage() throws Exception {
		badaJiraTaskEditorPage page = (badaJiraTaskEditorPage) openJiraPage("http://issue.vendor.example");
		List<String> parts = new ArrayList<String>();
		for (TaskEditorPartDescriptor part : page.createPartDescriptors()) {
			parts.add(part.getId());
		}
		assertFalse(parts.contains("org.eclipse.mylyn.tasks.ui.editors.parts.people"));
		assertFalse(parts.contains("org.eclipse.mylyn.tasks.ui.editors.parts.actions"));
		assertFalse(parts.contains("com.atlassian.connnector.eclipse.jira.worklog"));
		assertTrue(parts.contains("org.eclipse.mylyn.tasks.ui.editors.parts.attributes"));
		String environment = page.getModel().getTaskData().getRoot().getAttribute("attribute.jira.environment").getValue();
		assertTrue(environment, environment.startsWith("Follow the rules given below when reporting bugs:"));
	}

	@Test
	public void otherJiraRepositoriesKeepTheStockPage() throws Exception {
		IFormPage page = openJiraPage("http://jira.example.org");
		assertEquals("com.atlassian.connector.eclipse.internal.jira.ui.editor.JiraTaskEditorPage", page.getClass().getName());
	}
}
