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
 * The C++ sources of a form: the .cpp that constructs the form from its resource id
 * (Construct(L"&lt;form id&gt;")) and the header it includes.
 */
public class OspCDTFileUtil {

	/** The translation unit of the form's source, or null when the project has none. */
	public static ITranslationUnit getCppUnit(IProject project, String formName) {
		IFile file = findFormSource(project, formName);
		if (file == null)
			return null;
		ICElement element = CoreModel.getDefault().create(file);
		return element instanceof ITranslationUnit ? (ITranslationUnit) element : null;
	}

	/** The text of a file, null when it cannot be read. */
	public static String read(IFile file) {
		try (java.io.InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (CoreException | java.io.IOException e) {
			return null;
		}
	}

	/** The .cpp file of the project that constructs the form, or null. */
	public static IFile findFormSource(IContainer container, String formId) {
		if (container == null || !container.isAccessible())
			return null;
		try {
			for (IResource member : container.members()) {
				if (member instanceof IContainer) {
					IFile file = findFormSource((IContainer) member, formId);
					if (file != null)
						return file;
				} else if (member.getName().endsWith(".cpp")) {
					String text = read((IFile) member);
					if (text != null && text.contains("Construct(L\"" + formId + "\")"))
						return (IFile) member;
				}
			}
		} catch (CoreException e) {
			return null;
		}
		return null;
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

	/** Opens the unit and, when select is set, selects the definition of the method. */
	public static void openCppFile(ITranslationUnit unit, String formName, String method, boolean select)
			throws PartInitException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = IDE.openEditor(page, (IFile) unit.getResource());
		if (!select || method == null || !(editor instanceof ITextEditor))
			return;
		ITextEditor text = (ITextEditor) editor;
		String source = text.getDocumentProvider().getDocument(text.getEditorInput()).get();
		String definition = "::" + method + "(";
		int offset = source.indexOf(definition);
		if (offset >= 0)
			text.selectAndReveal(offset, definition.length());
	}

	/** Whether the unit is the source of a form: it constructs a form whose resource file is in the project. */
	public static boolean isFormUnit(ITranslationUnit unit) {
		if (unit == null || !(unit.getResource() instanceof IFile))
			return false;
		String text = read((IFile) unit.getResource());
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("Construct\\(L\"(\\w+)\"\\)").matcher(text == null ? "" : text);
		while (m.find())
			if (findFile(unit.getResource().getProject(), m.group(1) + ".xml") != null)
				return true;
		return false;
	}
}
