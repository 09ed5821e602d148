/*
 * Callback receiving a project together with its new API version string.
 */
package com.sybebex.ide.properties;

import org.eclipse.core.resources.IProject;

public interface IManifestChangeListener {

	void apiVersionChanged(IProject project, String apiVersion);

}
