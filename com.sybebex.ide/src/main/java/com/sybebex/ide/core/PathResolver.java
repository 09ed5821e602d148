package com.sybebex.ide.core;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.utils.WorkspaceUtils;

import org.eclipse.core.resources.IProject;

/**
 * Expands the variables of a path template for a project: ${SDKROOT} (the project's SDK),
 * ${MODEL_NAME} (its model) and ${APPLICATION_ID} (the manifest Id). The result uses the
 * separators of the running platform.
 */
public class PathResolver {
	public static final String SDKROOT = "${SDKROOT}";
	public static final String MODEL_NAME = "${MODEL_NAME}";
	public static final String APPLICATION_ID = "${APPLICATION_ID}";

	public static String getAbsolutePath(String template, IProject project) {
		String path = template;
		if (path.contains(SDKROOT)) {
			path = path.replace(SDKROOT, IdePlugin.getDefault().getSDKPath(project));
		}
		if (path.contains(MODEL_NAME)) {
			path = path.replace(MODEL_NAME, IdePlugin.getDefault().getModel(project));
		}
		if (path.contains(APPLICATION_ID)) {
			path = path.replace(APPLICATION_ID, getApplicatuonID(project));
		}
		return WorkspaceUtils.convertPlatformSpecific(path);
	}

	/**
	 * @return the Id of the project's manifest.xml, "" without one
	 */
	public static String getApplicatuonID(IProject project) {
		return IdePlugin.getDefault().getManifestXmlStore(project).getId();
	}
}
