package com.sybebex.ide.core;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.utils.WorkspaceUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The OSP settings of one project (model, SDK path, project type), kept in the project's
 * .settings/com.sybebex.ide.prefs. Getters read the stored values each time and never return
 * null; the SDK path defaults to the IDE's SDK root.
 */
public class OspPropertyStore {
	public static final String KEY_MODEL = "model";
	public static final String KEY_SDK_PATH = "sdkPath";
	public static final String KEY_PROJECT_TYPE = "projectType";

	private final IProject project;

	public OspPropertyStore(IProject project) {
		this.project = project;
	}

	private IEclipsePreferences node() {
		return new ProjectScope(project).getNode(IdePlugin.PLUGIN_ID);
	}

	public String getModel() {
		return node().get(KEY_MODEL, "");
	}

	public void setModel(String model) {
		node().put(KEY_MODEL, model == null ? "" : model);
	}

	public String getSdkPath() {
		String path = node().get(KEY_SDK_PATH, "");
		return path.length() > 0 ? path : WorkspaceUtils.getDefaultBadaSdkRoot();
	}

	public void setSdkPath(String path) {
		node().put(KEY_SDK_PATH, path == null ? "" : path);
	}

	public int getProjectType() {
		return node().getInt(KEY_PROJECT_TYPE, 0);
	}

	public void setProjectType(int type) {
		node().putInt(KEY_PROJECT_TYPE, type);
	}

	/**
	 * Writes the values to the project's settings file.
	 */
	public boolean store() {
		try {
			node().flush();
			return true;
		} catch (BackingStoreException e) {
			e.printStackTrace();
			return false;
		}
	}
}
