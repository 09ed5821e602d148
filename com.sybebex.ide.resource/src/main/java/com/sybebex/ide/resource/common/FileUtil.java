package com.sybebex.ide.resource.common;

import com.sybebex.ide.core.PathResolver;

import org.eclipse.core.resources.IProject;

/**
 * The IDE core's file helpers (folders, copies, the message of the last failure) with the path
 * templates of a project.
 */
public class FileUtil extends com.sybebex.ide.utils.FileUtil {

	/** Expands ${SDKROOT}, ${MODEL_NAME} and ${APPLICATION_ID} of a project (the IDE core's PathResolver). */
	public static String getAbsolutePath(String template, IProject project) {
		return PathResolver.getAbsolutePath(template, project);
	}
}
