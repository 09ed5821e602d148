package com.sybebex.ide.resource;

import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.xmlstore.ScreenSizeReader;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in of the UI resource designer. Its statics give the resolutions (screen folders) the
 * designer knows, the API version and privileges of the current project's manifest.xml (the
 * project of the Resource Explorer), and the error and status messages.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.sybebex.ide.resource";

	/** Resolution folders of a project's Res folder; the first one is the 2.0 logical screen. */
	public static final String[] sScreenSize = { "480x800", "240x400", "320x480" };

	/** The help link appended to wizard texts. */
	public static final String LINK_HELP = " <a>Help</a>";

	private static Activator plugin;

	@Override
	public void start(org.osgi.framework.BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(org.osgi.framework.BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/** "480x800" gives (480, 800); the density folders give the size of their class. */
	public static Point getSScreenToPoint(String screen) {
		if (screen != null) {
			if (screen.endsWith("-High"))
				return new Point(480, 800);
			if (screen.endsWith("-Middle"))
				return new Point(320, 480);
			if (screen.endsWith("-Low"))
				return new Point(240, 400);
			String[] wh = screen.toLowerCase().split("x");
			if (wh.length == 2) {
				try {
					return new Point(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()));
				} catch (NumberFormatException e) {
					// not a size
				}
			}
		}
		return new Point(480, 800);
	}

	/** The resolutions a form or popup can be made for: the project's screen sizes, else all. */
	public static Vector<String> getStringScreen() {
		Vector<String> screens = getManifest().getScreenSizes();
		if (screens.isEmpty())
			Collections.addAll(screens, sScreenSize);
		return screens;
	}

	/** The keys of an item table in alphabetical order (reversed with descending). */
	public static Vector<String> getSortedKeys(Hashtable<String, ITEM_INFO> items, boolean descending) {
		Vector<String> keys = new Vector<String>(items.keySet());
		Collections.sort(keys);
		if (descending)
			Collections.reverse(keys);
		return keys;
	}

	// ------------------------------------------------------------ the current project's manifest
	/** The manifest.xml of the Resource Explorer's project (empty without one). */
	private static ScreenSizeReader getManifest() {
		ResourceExplorer view = ResourceExplorer.getResourceView();
		IProject project = view == null ? null : view.getIProject();
		return new ScreenSizeReader(project != null && project.exists() ? project : null);
	}

	public static boolean isVersion_2_0() {
		return getManifest().isVersion_2_0();
	}

	public static boolean isVersion_Above_2_0() {
		return getManifest().isVersion_Above_2_0();
	}

	public static boolean isFlashPrivilegesExist() {
		return getManifest().getPrivileges().contains("FLASH_SERVICE");
	}

	// ------------------------------------------------------------ messages
	/** Logs an error of this plug-in (where = the method it happened in). */
	public static void setErrorMessage(String where, String message, Throwable e) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, where + ": " + message, e);
		if (plugin != null)
			plugin.getLog().log(status);
		else
			System.err.println(status);
	}

	/** Shows a message in the status line of the active editor (or view). */
	public static void setStatusMessage(final String message) {
		Display display = Display.getCurrent();
		if (display == null || !PlatformUI.isWorkbenchRunning())
			return;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IWorkbenchPart part = page == null ? null : page.getActivePart();
		if (part instanceof IEditorPart)
			((IEditorPart) part).getEditorSite().getActionBars().getStatusLineManager().setMessage(message);
		else if (part instanceof IViewPart)
			((IViewPart) part).getViewSite().getActionBars().getStatusLineManager().setMessage(message);
	}
}
