package com.sybebex.ide.utils;

import com.sybebex.dalrinex.FAPIAnalysis;
import com.sybebex.dalrinex.FSigning;
import com.sybebex.ide.IdePlugin;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The analysis files a build leaves in &lt;workspace&gt;/repository/&lt;project&gt;/&lt;configuration&gt;
 * (the preprocessed *.i sources) and the signed analysis results made from them.
 */
public class AnalysisUtil {
	static final String[] REPORTS = { "non-priv.xml", "non-open.xml", "external.xml", "vulnerable_string.xml", "suspicious_call.xml",
			"vulnerable_api.xml", "unused-priv.xml" };

	private boolean errorOccured = false;
	private String errorMsg = "";
	private Throwable exception = null;

	/**
	 * @return true when the folder holds at least one *.i file
	 */
	public static boolean hasAnalysysFiles(String dir) {
		File[] files = new File(WorkspaceUtils.convertPlatformSpecific(dir)).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".i")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs the packaging analysis over the build output of the executable's configuration into
	 * the project's .analysis/Info, puts the executable in .analysis/Bin and signs the results.
	 *
	 * @return the privilege report (for the application's Info folder) and the signature (for its
	 *         root); null after an error
	 */
	public IFile[] createAnalysisFile(IProject project, IPath exePath, IProgressMonitor monitor) {
		String configName = exePath.removeLastSegments(1).lastSegment();
		String workingDirectory = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("repository").append(project.getName())
				.append(configName).toOSString();
		String sdk = IdePlugin.getDefault().getSDKPath(project);
		String sbuild = WorkspaceUtils.getSbuildPath(project) + File.separator;
		IFolder root = project.getFolder(".analysis");
		IFolder info = root.getFolder("Info");
		try {
			if (!hasAnalysysFiles(workingDirectory)) {
				return error("Build the project to create the analysis files.", null);
			}
			FileUtil fileUtil = new FileUtil();
			if (!fileUtil.mkDir(info.getLocation().toOSString()) || !fileUtil.copyFile(exePath.toOSString(), root.getLocation().append("Bin").toOSString())) {
				return error(fileUtil.getErrorMsg(), fileUtil.getException());
			}
			String[] paths = new String[REPORTS.length];
			for (int i = 0; i < REPORTS.length; i++) {
				paths[i] = info.getLocation().append(REPORTS[i]).toOSString();
			}
			int result = FAPIAnalysis.FAnalysisAPI(sdk, null, project.getName(), project.getLocation().append("manifest.xml").toOSString(),
					sbuild + "openapi.xml", sbuild + "privgroup.xml", workingDirectory, paths[0], paths[1], paths[2],
					sbuild + "bada_vulnerable_function_list.xml", sbuild + "bada_string_list.xml", sbuild + "bada_target_function_list.xml",
					paths[3], paths[4], paths[5], paths[6]);
			if (result != 0) {
				return error("The analysis of the project failed (" + result + ").", null);
			}
			IFile signature = root.getFile("signature.xml");
			result = FSigning.SigningAnalysisResultCmd(sdk, root.getLocation().toOSString(), exePath.lastSegment(), signature.getLocation().toOSString());
			if (result != 0) {
				return error("Signing the analysis results failed (" + result + ").", null);
			}
			root.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			return new IFile[] { info.getFile(REPORTS[0]), signature };
		} catch (Exception e) {
			return error(e.getMessage(), e);
		}
	}

	private IFile[] error(String msg, Throwable e) {
		errorOccured = true;
		errorMsg = msg;
		exception = e;
		return null;
	}

	public boolean isErrorOccured() {
		return errorOccured;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Throwable getException() {
		return exception;
	}
}
