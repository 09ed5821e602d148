package com.sybebex.ide.utils;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.message.socket.NetManager;

import java.io.File;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.ide.IDE;

/**
 * Workspace, SDK-path and view helpers of the IDE. The SDK paths are in the form of the running
 * platform.
 */
public class WorkspaceUtils {
	private static final String SEP = File.separator;

	/**
	 * The SDK root set in the IDE's preferences.
	 */
	public static String getDefaultBadaSdkRoot() {
		IdePlugin plugin = IdePlugin.getDefault();
		return plugin == null ? "" : plugin.getPreferenceStore().getString(IdePlugin.PREF_SDK_ROOT);
	}

	/** The SDK the project builds with. */
	public static String getBadaSdkRootOfSbuild(IProject project) {
		return IdePlugin.getDefault().getSDKPath(project);
	}

	/** The sbuild tool folder of the project's SDK (API lists, privgroup.xml). */
	public static String getSbuildPath(IProject project) {
		return getBadaSdkRootOfSbuild(project) + SEP + "Tools" + SEP + "sbuild";
	}

	public static String getBrokerFullPath(IProject project) {
		return IdePlugin.getDefault().getSDKPath(project) + SEP + "Tools" + SEP + "Broker" + SEP + "Broker.exe";
	}

	public static String getEmulMgrFullPath() {
		return getDefaultBadaSdkRoot() + SEP + "Tools" + SEP + "Emulator" + SEP + "EmulatorManager" + SEP + "EmulatorManager.jar";
	}

	/** The folder the IDE is installed in. */
	public static String getIdeInstalledPath() {
		if (Platform.getInstallLocation() == null) {
			return "";
		}
		return new File(Platform.getInstallLocation().getURL().getPath()).getPath();
	}

	/**
	 * "\" and "/" become the separator of the running platform.
	 */
	public static String convertPlatformSpecific(String path) {
		if (path == null) {
			return null;
		}
		return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
	}

	/**
	 * @return true for a manifest API version of 2.0 or later
	 */
	public static boolean isVersion_Above_2_0(String version) {
		if (version == null) {
			return false;
		}
		String[] parts = version.trim().split("[.]");
		try {
			return Integer.parseInt(parts[0]) >= 2;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static Display getStandardDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	private static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window == null ? null : window.getActivePage();
	}

	/**
	 * Shows the view on the UI thread (callers are often jobs).
	 */
	public static void showView(final String viewId) {
		getStandardDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = getActivePage();
				if (page != null) {
					try {
						page.showView(viewId);
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Shows the "Output" console, where NetManager writes the IDE's and the broker's lines.
	 */
	public static void showOutputView() {
		ActiveConsoleView(NetManager.getInstance().getOutputConsole());
	}

	public static void ActiveConsoleView(final IConsole console) {
		if (console == null) {
			return;
		}
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
	}

	/**
	 * Opens the file in its editor at the (1-based) line.
	 */
	public static void openEditor(final IFile file, final int selectLine) {
		getStandardDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = getActivePage();
				if (page == null) {
					return;
				}
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(IMarker.LINE_NUMBER, Integer.valueOf(selectLine));
					IMarker marker = file.createMarker(IMarker.TEXT);
					marker.setAttributes(map);
					IDE.openEditor(page, marker);
					marker.delete();
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Reads the project's files again from disk. */
	public static void refreshOspProject(IProject project) {
		refresh(project);
	}

	/** Reads the project's manifest.xml again, on which its model list depends. */
	public static void refreshModel(IProject project) {
		refresh(project.getFile("manifest.xml"));
	}

	public static void refreshApplicationXML(IProject project) {
		refresh(project.getFile("application.xml"));
	}

	private static void refresh(IResource resource) {
		try {
			if (resource.getProject().isAccessible()) {
				resource.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
