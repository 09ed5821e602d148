package com.sybebex.ban.checkers;

import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.core.BanManager;
import com.sybebex.ban.core.TypeHierarchyManager;
import com.sybebex.ban.core.checkers.ApiChecker;
import com.sybebex.ban.core.checkers.PriviligeChecker;
import com.sybebex.ban.core.checkers.ReportUnusedPrivileges;
import com.sybebex.ban.core.cxx.model.AbstractIndexAstChecker;
import com.sybebex.ban.core.model.IUnrunnableInEditorChecker;
import com.sybebex.ban.internal.xmlstore.ApiMapWLocationXmlStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * The builder of the BAN nature. A full build checks the whole project: with the preprocessed
 * files of an SDK build of its active configuration, by the Dalrinex API and privilege checks;
 * else by every checker over every file, then the unused privileges of the manifest and, while
 * packaging, the lists of the non-privileged and non-open APIs used. An incremental build checks
 * the files saved from the editor as the editor does (runInEditor).
 */
public class BanBuilder extends IncrementalProjectBuilder {

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		IResourceDelta delta = kind == FULL_BUILD ? null : getDelta(getProject());
		if (delta == null) {
			runInProject(getProject());
		} else {
			final List<IFile> files = new ArrayList<IFile>();
			delta.accept(change -> {
				if (change.getResource() instanceof IFile && (change.getKind() == IResourceDelta.ADDED
						|| (change.getFlags() & IResourceDelta.CONTENT) != 0)) {
					files.add((IFile) change.getResource());
				}
				return true;
			});
			for (IFile file : files) {
				runInEditor(file);
			}
		}
		return null;
	}

	/**
	 * The checkers contributed to com.sybebex.ban.core.checkers, new for each run.
	 */
	static List<AbstractIndexAstChecker> createCheckers() throws CoreException {
		List<AbstractIndexAstChecker> checkers = new ArrayList<AbstractIndexAstChecker>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(AbstractIndexAstChecker.EXTENSION_POINT)) {
			checkers.add((AbstractIndexAstChecker) element.createExecutableExtension("class")); //$NON-NLS-1$
		}
		return checkers;
	}

	/**
	 * Checks the file of the open editor: only the immediate base classes of its classes are
	 * followed, and checkers that need the whole project are left out.
	 */
	public static void runInEditor(IFile file) throws CoreException {
		TypeHierarchyManager thManager = BanCorePlugin.getDefault().getTHManager();
		thManager.setRunInEditor(file.getProject(), true);
		try {
			for (AbstractIndexAstChecker checker : createCheckers()) {
				if (!(checker instanceof IUnrunnableInEditorChecker)) {
					checker.processResource(file);
				}
			}
		} finally {
			thManager.setRunInEditor(file.getProject(), false);
		}
	}

	public static void runInProject(IProject project) throws CoreException {
		BanManager manager = BanCorePlugin.getDefault().getManager();
		ReportUnusedPrivileges.clearPrivilegeMarkers(project);
		// the Dalrinex checks of the SDK build's output when there is one, else the checkers over
		// the sources (each clears the other's markers)
		if (BanConstants.USE_DALRINEX_COM_TOOL_IN_BAN && runDalrinexChecks(project)) {
			return;
		}
		final List<IFile> files = new ArrayList<IFile>();
		project.accept(resource -> {
			if (resource instanceof IFile) {
				files.add((IFile) resource);
			}
			return true;
		});
		List<AbstractIndexAstChecker> checkers = createCheckers();
		manager.enableUnusedPrivilegeCheck();
		try {
			for (IFile file : files) {
				for (AbstractIndexAstChecker checker : checkers) {
					checker.processResource(file);
				}
			}
		} finally {
			manager.disableUnusedPrivilegeCheck();
		}
		ReportUnusedPrivileges.reportProblems(project, manager.getUnusedPrivileges(project));
		if (manager.isPackaging()) {
			manager.getNonPrivApis().setProject(project);
			manager.getNonOpenApis().setProject(project);
			new ApiMapWLocationXmlStore(project.getFile(BanConstants.FILE_NON_PRIV_XML), manager.getNonPrivApis(),
					BanConstants.XMLFILE_TYPE_NON_PRIV).storeXML();
			new ApiMapWLocationXmlStore(project.getFile(BanConstants.FILE_NON_OPEN_XML), manager.getNonOpenApis(),
					BanConstants.XMLFILE_TYPE_NON_OPEN).storeXML();
		}
	}

	/**
	 * The batch API and privilege checks of the active configuration's build output.
	 *
	 * @return false when there is no build output to check
	 */
	private static boolean runDalrinexChecks(IProject project) {
		ICProjectDescription description = CoreModel.getDefault().getProjectDescription(project, false);
		if (description == null || description.getActiveConfiguration() == null) {
			return false;
		}
		String configName = description.getActiveConfiguration().getName();
		ApiChecker apiChecker = new ApiChecker(project, configName, null);
		apiChecker.clearMarkers();
		if (!apiChecker.doCheck()) {
			return false;
		}
		PriviligeChecker priviligeChecker = new PriviligeChecker(project, configName, null);
		priviligeChecker.clearMarkers();
		priviligeChecker.doCheck();
		return true;
	}
}
