package com.sybebex.ide;

import com.sybebex.ide.core.AppXmlStore;
import com.sybebex.ide.core.ManifestManager;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.OspPropertyManager;
import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.ide.core.ProjectChangeListener;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the IDE core plug-in. Holds the per-project manifest and property stores and the
 * plug-in preferences (the SDK root among them).
 */
public class IdePlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.sybebex.ide";

	/** Preference: the SDK root folder (set by the product's plugin_customization.ini). */
	public static final String PREF_SDK_ROOT = "SdkRoot";

	private static IdePlugin plugin;

	protected ManifestManager manifestManager;

	protected OspPropertyManager ospPrefManager = new OspPropertyManager();

	ProjectChangeListener projectChangeListener;

	public IdePlugin() {
		plugin = this;
	}

	public static IdePlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		manifestManager = new ManifestManager();
		projectChangeListener = new ProjectChangeListener();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(projectChangeListener);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(manifestManager);
		super.stop(context);
	}

	public ManifestXmlStore getManifestXmlStore(IProject prj) {
		return manifestManager.getManifestXmlStore(prj);
	}

	/**
	 * Drops the cached manifest of the project and refreshes its views on the UI thread.
	 */
	public void manifestChanged(final IProject prj) {
		manifestManager.mainfestChanged(prj);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				WorkspaceUtils.refreshModel(prj);
				WorkspaceUtils.refreshApplicationXML(prj);
				WorkspaceUtils.refreshOspProject(prj);
			}
		});
	}

	public void sdkRootPathChanged() {
		manifestManager.clearAll();
	}

	public OspPropertyStore getOspPropertyStore(IProject prj) {
		return ospPrefManager.getOspPropertyStore(prj);
	}

	public String getModel(IProject prj) {
		OspPropertyStore store = getOspPropertyStore(prj);
		return store != null ? store.getModel() : "";
	}

	public String getSDKPath(IProject prj) {
		OspPropertyStore store = getOspPropertyStore(prj);
		return store != null ? store.getSdkPath() : "";
	}

	/**
	 * The screen folder of the project's application.xml; "" without application.xml.
	 */
	public String getSimualLibDir(IProject prj) {
		IFile file = prj.getFile(new Path("application.xml"));
		if (!file.exists())
			return "";
		AppXmlStore xmlManager = new AppXmlStore(file);
		xmlManager.loadXML();
		return IConstants.SCREEN_DIR_NAME[xmlManager.getScreenResolution(prj)];
	}

	public int getSimulatorConnectPort() {
		return getPreferenceStore().getInt("Simulator Port");
	}

	public String getDeveloperSite() {
		return getPreferenceStore().getString("Developer Site");
	}

	public int getLastCreatedProjectType() {
		return getPreferenceStore().getInt("Last Project Type");
	}

	public void setLastCreatedProjectType(int type) {
		getPreferenceStore().setValue("Last Project Type", type);
	}

	public boolean getShowBrowser() {
		return getPreferenceStore().getBoolean("Show Browser");
	}

	public void setShowBrowser(boolean bShow) {
		getPreferenceStore().setValue("Show Browser", bShow);
	}

	/**
	 * The developers page of the RSS wizard's easter egg is open while its copy stands in the
	 * workspace (the copy is removed when its browser closes).
	 */
	public static boolean isOpenEsterEgg() {
		return new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString(), "ShowMeThebadaDevelopers").isDirectory();
	}

	public static ImageDescriptor createImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * A file URL of the bundle entry (extracted when the bundle is a jar); the bundle URL if that
	 * fails.
	 */
	public URL getResourceLocationURL(String path) {
		URL installURL = getBundle().getEntry("/" + path);
		if (installURL == null)
			return null;
		try {
			return FileLocator.toFileURL(installURL);
		} catch (IOException e) {
			return installURL;
		}
	}
}
