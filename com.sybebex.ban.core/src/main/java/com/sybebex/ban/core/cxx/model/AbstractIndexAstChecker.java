package com.sybebex.ban.core.cxx.model;

import com.sybebex.ban.core.BanCorePlugin;

import java.text.MessageFormat;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Base of the checkers contributed to the extension point com.sybebex.ban.core.checkers
 * (&lt;checker class&gt; holding &lt;problem id markerType messagePattern&gt;). A checker is
 * handed one file at a time: the AST of a C/C++ translation unit, parsed by CDT with the headers it
 * includes, or a UI form (XML). The problems it reports become markers of the type its problem id
 * names, with the message pattern filled with the reported arguments.
 */
public abstract class AbstractIndexAstChecker {
	public static final String EXTENSION_POINT = BanCorePlugin.PLUGIN_ID + ".checkers";

	private IFile file;

	public abstract void processAst(IASTTranslationUnit ast);

	public abstract void processXmlFile(IFile file);

	public abstract boolean isApiChecker();

	public abstract boolean isForPackaging();

	public abstract boolean isUnusedPrivilegeChecker();

	/**
	 * Removes the markers this checker made on the current file.
	 */
	public void clearMarkers() {
	}

	public IFile getFile() {
		return file;
	}

	public IProject getProject() {
		return file == null ? null : file.getProject();
	}

	/**
	 * Checks one file of the project: a translation unit goes to processAst, an XML file to
	 * processXmlFile; other files are left alone.
	 */
	public void processResource(IFile resource) throws CoreException {
		file = resource;
		ICElement element = CoreModel.getDefault().create(resource);
		if (element instanceof ITranslationUnit) {
			IASTTranslationUnit ast = ((ITranslationUnit) element).getAST();
			if (ast != null) {
				processAst(ast);
			}
		} else if ("xml".equalsIgnoreCase(resource.getFileExtension())) {
			processXmlFile(resource);
		}
	}

	/**
	 * Reports a problem at the node. Nodes of included files are left to the check of that file.
	 */
	public void reportProblem(String problemId, IASTNode node, Object... args) {
		IASTFileLocation location = node.getFileLocation();
		if (location != null && file.getLocation() != null && file.getLocation().equals(new Path(location.getFileName()))) {
			createMarker(problemId, file, location.getStartingLineNumber(), location.getNodeOffset(),
					location.getNodeOffset() + location.getNodeLength(), args);
		}
	}

	/**
	 * Reports a problem of a whole file.
	 */
	public void reportProblem(String problemId, IFile resource, Object... args) {
		createMarker(problemId, resource, 1, -1, -1, args);
	}

	private void createMarker(String problemId, IResource resource, int line, int start, int end, Object[] args) {
		IConfigurationElement problem = getProblem(problemId);
		if (problem == null) {
			BanCorePlugin.log("Unknown problem " + problemId);
			return;
		}
		// arguments a report leaves out read as empty
		Object[] all = new Object[] { "", "", "", "" };
		System.arraycopy(args, 0, all, 0, Math.min(args.length, all.length));
		try {
			IMarker marker = resource.createMarker(problem.getAttribute("markerType"));
			marker.setAttribute(IMarker.MESSAGE, MessageFormat.format(problem.getAttribute("messagePattern"), all).trim());
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
			marker.setAttribute(IMarker.LINE_NUMBER, line);
			if (start >= 0) {
				marker.setAttribute(IMarker.CHAR_START, start);
				marker.setAttribute(IMarker.CHAR_END, end);
			}
		} catch (CoreException e) {
			BanCorePlugin.log(e);
		}
	}

	private static IConfigurationElement getProblem(String problemId) {
		for (IConfigurationElement checker : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			for (IConfigurationElement problem : checker.getChildren("problem")) {
				if (problemId.equals(problem.getAttribute("id"))) {
					return problem;
				}
			}
		}
		return null;
	}
}
