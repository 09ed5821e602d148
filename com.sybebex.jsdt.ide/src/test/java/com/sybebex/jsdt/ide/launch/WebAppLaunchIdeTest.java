package com.sybebex.jsdt.ide.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;
import com.sybebex.jsdebug.actions.DRIAgentAdaptor;
import com.sybebex.jsdt.ide.JSIdePlugin;
import com.sybebex.jsdt.ide.core.badaJsNature;
import com.sybebex.jsdt.ide.internal.actions.JavaScriptDebugMessageListener;
import com.sybebex.jsdt.ide.internal.ui.wizards.project.OSPJSProjectHelper;
import com.sybebex.jsdt.ide.launch.emul.EmulatorLaunchDelegate;
import com.sybebex.jsdt.ide.launch.shortcut.OSPSimulLaunchShortcut;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.actions.ILaunchable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: a Web application launched on the simulator stand-in (from a file of the
 * project) is installed and executed, and JavaScript debugging starts and stops on it; the
 * debugging action is off again once the simulator is gone; the debugger's port is free again.
 */
public class WebAppLaunchIdeTest {
	private static final String APP_ID = "93web1p12e";
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WebLaunch");
	private final int port = IdePlugin.getDefault().getSimulatorConnectPort();

	/** A Web project made by the wizard's helper from the test manifest, for the stand-in SDK. */
	static void createWebProject(IProject project) throws Exception {
		project.create(null);
		project.open(null);
		File manifest = File.createTempFile("WebManifest", ".xml");
		try (InputStream in = WebAppLaunchIdeTest.class.getResourceAsStream("/web/manifest.xml")) {
			Files.copy(in, manifest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		OSPCreateDataStore data = new OSPCreateDataStore();
		data.setProjectName(project.getName());
		data.setProjectType(6);
		data.setManifestFile(manifest.getPath());
		data.setSdkPath(WorkspaceUtils.getDefaultBadaSdkRoot());
		data.setModel("WaveWVGA");
		new OSPJSProjectHelper(data).createProject(project, true);
		badaJsNature.addJsNature(project, null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		manifest.delete();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Before
	public void setUp() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			IdePlugin.getDefault().getPreferenceStore().setValue("Simulator Port", free.getLocalPort());
		}
		createWebProject(project);
	}

	@After
	public void tearDown() throws Exception {
		ILaunch launch = simulatorLaunch();
		if (launch != null) {
			launch.terminate();
			launch.getLaunchConfiguration().delete();
		}
		NetManager.getInstance().stopServer();
		waitFor(() -> !debugAction().isEnabled());
		IdePlugin.getDefault().getPreferenceStore().setValue("Simulator Port", port);
		project.delete(true, true, null);
		FileUtil.removeDirectory(WorkspaceUtils.getDefaultBadaSdkRoot() + "/Model/WaveWVGA/Simulator/FS/Win32FS/Osp/Applications/" + APP_ID);
		FileUtil.removeDirectory(WorkspaceUtils.getDefaultBadaSdkRoot() + "/Temp/" + APP_ID);
	}

	/** Launches the project with the simulator shortcut on a selected file, until the application runs. */
	private void launchOnSimulator() throws Exception {
		Display.getDefault().syncExec(() -> new OSPSimulLaunchShortcut()
				.launch(new TreeSelection(new TreePath(new Object[] { project.getFile("Res/index.html") })), "run"));
		waitFor(() -> debugAction().isEnabled());
	}

	/** Start/Stop JavaScript Debugging: enabled once the IDE reads that the Web application runs. */
	private static IAction debugAction() {
		IAction[] action = new IAction[1];
		Display.getDefault().syncExec(() -> action[0] = JavaScriptDebugMessageListener.getAction("com.sybebex.jsdt.ide.startJavaScriptDebuggingAction"));
		return action[0];
	}

	private static ILaunch simulatorLaunch() {
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			if ("Simulator".equals(launch.getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE"))) {
				return launch;
			}
		}
		return null;
	}

	@Test
	public void installsAndExecutesOnTheSimulator() throws Exception {
		launchOnSimulator();
		ILaunchConfiguration config = simulatorLaunch().getLaunchConfiguration();
		assertEquals(project.getName(), config.getAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", ""));
		assertEquals("PHONESTATUS:04", NetManager.getInstance().getPhoneStatus());
		assertEquals(0, NetManager.getInstance().getPhoneStatus04ErrorType());
	}

	@Test
	public void startsJavaScriptDebuggingOnTheEmulatorThroughTheBroker() throws Exception {
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.sybebex.jsdt.ide.EmulatorLaunch").newInstance(null, "WebLaunch Emulator");
		config.setAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", project.getName());
		config.setAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, IdePlugin.getDefault().getSimulatorConnectPort());
		ILaunch launch = config.doSave().launch("run", null);
		waitFor(() -> debugAction().isEnabled());
		IAction action = debugAction();
		Display.getDefault().syncExec(() -> action.run());
		waitFor(() -> action.getText().equals("Stop JavaScript Debugging"));
		assertTrue(DRIAgentAdaptor.idList.contains(APP_ID));
		Display.getDefault().syncExec(() -> action.run());
		launch.terminate();
		launch.getLaunchConfiguration().delete();
	}

	@Test
	public void startsAndStopsJavaScriptDebugging() throws Exception {
		launchOnSimulator();
		IAction action = debugAction();
		Display.getDefault().syncExec(() -> action.run());
		waitFor(() -> action.getText().equals("Stop JavaScript Debugging"));
		assertTrue(DRIAgentAdaptor.idList.contains(APP_ID));

		Display.getDefault().syncExec(() -> action.run());
		assertEquals("Start JavaScript Debugging", action.getText());
		assertTrue(DRIAgentAdaptor.idList.isEmpty());
		new ServerSocket(5809).close();
	}

	@Test
	public void offersRunAsOnTheProject() {
		assertTrue(Platform.getAdapterManager().hasAdapter(project, ILaunchable.class.getName()));
	}

	@Test
	public void passesTheDebugInfoFolderOfALocationWithASpaceWhole() throws Exception {
		IProject spaced = ResourcesPlugin.getWorkspace().getRoot().getProject("Web Two");
		createWebProject(spaced);
		try {
			ILaunchConfiguration config = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("com.sybebex.jsdt.ide.EmulatorLaunch").newInstance(null, "Web Two");
			String[] args = new EmulatorLaunchDelegate() {
				{
					project = spaced;
				}
			}.getProgramArgumentsArray(config, spaced.getFolder("DebugInfo"));
			assertTrue(Arrays.asList(args).contains("--dbginfo-folder=" + spaced.getLocation().append("DebugInfo").toOSString()));
		} finally {
			spaced.delete(true, true, null);
		}
	}

	@Test
	public void passesTheProjectsOwnLoaderWholeWhenNotCopying() throws Exception {
		IProject spaced = ResourcesPlugin.getWorkspace().getRoot().getProject("Web Two");
		createWebProject(spaced);
		try {
			ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("com.sybebex.jsdt.ide.EmulatorLaunch").newInstance(null, "Web Two");
			config.setAttribute("CopyEnable", false);
			String[] args = new EmulatorLaunchDelegate() {
				{
					project = spaced;
				}
			}.getProgramArgumentsArray(config, spaced.getFolder("DebugInfo"));
			int l = Arrays.asList(args).indexOf("-l");
			assertEquals(spaced.getLocation().append("WebAppLoader.exe").toOSString(), args[l + 1]);
		} finally {
			spaced.delete(true, true, null);
		}
	}
}
