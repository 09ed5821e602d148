package com.sybebex.ide.resource.editform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The C++ sources of a form: the class of form X is written in X.h and X.cpp of the project.
 */
public class OspCDTFileUtil {

	/** The translation unit of the form's X.cpp, or null when the project has none. */
	public static ITranslationUnit getCppUnit(IProject project, String formName) {
		IFile file = findFile(project, formName + ".cpp");
		if (file == null)
			return null;
		ICElement element = CoreModel.getDefault().create(file);
		return element instanceof ITranslationUnit ? (ITranslationUnit) element : null;
	}

	/** The first file of the name in the project, or null. */
	public static IFile findFile(IContainer container, String name) {
		if (container == null || !container.isAccessible())
			return null;
		try {
			List<IContainer> folders = new ArrayList<IContainer>();
			for (IResource member : container.members()) {
				if (member.getType() == IResource.FILE && member.getName().equals(name))
					return (IFile) member;
				if (member instanceof IContainer)
					folders.add((IContainer) member);
			}
			for (IContainer folder : folders) {
				IFile file = findFile(folder, name);
				if (file != null)
					return file;
			}
		} catch (CoreException e) {
			return null;
		}
		return null;
	}

	/** Opens the unit and, when select is set, selects the definition of formName::method. */
	public static void openCppFile(ITranslationUnit unit, String formName, String method, boolean select)
			throws PartInitException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = IDE.openEditor(page, (IFile) unit.getResource());
		if (!select || method == null || !(editor instanceof ITextEditor))
			return;
		ITextEditor text = (ITextEditor) editor;
		String source = text.getDocumentProvider().getDocument(text.getEditorInput()).get();
		String definition = formName + "::" + method;
		int offset = source.indexOf(definition);
		if (offset >= 0)
			text.selectAndReveal(offset, definition.length());
	}

	/** Whether the unit is the source of a form: a form resource of its name exists in the project. */
	public static boolean isFormUnit(ITranslationUnit unit) {
		if (unit == null || unit.getResource() == null)
			return false;
		String name = unit.getResource().getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 && findFile(unit.getResource().getProject(), name.substring(0, dot) + ".xml") != null;
	}
}
