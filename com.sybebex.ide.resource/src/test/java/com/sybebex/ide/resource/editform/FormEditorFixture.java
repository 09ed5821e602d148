package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.documents.OspForm;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.FormFramePart;
import com.sybebex.ide.resource.part.OspNodeCreationFactory;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * A project with one form resource (header and footer) of 480x800, opened in the form editor.
 * The UI work of a test runs on the display thread (run).
 */
public class FormEditorFixture {
	public IProject project;
	public IFile file;
	public OspFormEditor editor;

	public FormEditorFixture(String projectName) throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project.exists())
			project.delete(true, null);
		project.create(null);
		project.open(null);
		project.getFile("manifest.xml").create(new ByteArrayInputStream(
				"<?xml version=\"1.0\"?><Manifest><ApiVersion>2.0</ApiVersion></Manifest>".getBytes(StandardCharsets.UTF_8)),
				true, null);
		file = project.getFile("Res/480x800/IDF_FORM1.xml");
		// The controls read their skin through the Resource Explorer, as when it opens the form.
		run(() -> {
			OspResourceManager manager = new OspResourceManager(projectName);
			OspForm form = manager.insertForm("480x800", "IDF_FORM1");
			manager.saveFormXML("480x800", form.getOldFile(), form.getId());
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			((ResourceExplorer) page.showView(ResourceExplorer.ID)).setCurProject(projectName, true);
			editor = (OspFormEditor) IDE.openEditor(page, file, OspFormEditor.ID);
			editor.getGraphicalViewer().flush();
		});
	}

	public void dispose() throws Exception {
		run(() -> {
			if (editor != null)
				editor.getSite().getPage().closeEditor(editor, false);
		});
		project.delete(true, null);
	}

	public interface UiWork {
		void run() throws Exception;
	}

	/** Runs on the display thread; a failure there fails the test. */
	public static void run(UiWork work) throws Exception {
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		Display.getDefault().syncExec(() -> {
			try {
				work.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		if (failure[0] != null)
			throw failure[0];
	}

	public FormFramePart getFormPart() {
		return (FormFramePart) editor.getGraphicalViewer().getContents().getChildren().get(0);
	}

	public CommandStack getCommandStack() {
		return editor.getGraphicalViewer().getEditDomain().getCommandStack();
	}

	/** A palette drop of the type at x, y (form coordinates) with the given size on the part, executed. */
	public Command drop(GraphicalEditPart target, Class<?> type, int x, int y, int width, int height) {
		Rectangle form = getFormPart().getFigure().getBounds().getCopy();
		getFormPart().getFigure().translateToAbsolute(form);
		CreateRequest request = new CreateRequest();
		request.setFactory(new OspNodeCreationFactory(type));
		request.setLocation(new Point(form.x + x, form.y + y));
		if (width > 0)
			request.setSize(new Dimension(width, height));
		Command command = target.getCommand(request);
		if (command != null && command.canExecute())
			execute(command);
		return command;
	}

	/** A palette drop of the type at the center of the part's figure on target, executed when it can be. */
	public Command dropOn(GraphicalEditPart target, GraphicalEditPart at, Class<?> type) {
		Rectangle form = getFormPart().getFigure().getBounds().getCopy();
		Rectangle bounds = at.getFigure().getBounds().getCopy();
		return drop(target, type, bounds.getCenter().x - form.x, bounds.getCenter().y - form.y, -1, -1);
	}

	/** Executes on the editor's command stack and lays the figures out, as the display would. */
	public void execute(Command command) {
		getCommandStack().execute(command);
		editor.getGraphicalViewer().flush();
	}

	/** The first child of the form model of the type. */
	public <T> T find(Class<T> type) {
		for (FrameNode node : editor.getModel().getChildrenArray())
			if (type.isInstance(node))
				return type.cast(node);
		return null;
	}

}
