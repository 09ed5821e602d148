package com.sybebex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.message.MessagePlugin;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;
import com.sybebex.system.core.TestCaseXmlStore;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.TestCaseContext;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.action.contribution.EventCaptureAction;
import com.sybebex.test.system.action.contribution.EventPlayAction;
import com.sybebex.test.system.action.contribution.EventRecordAction;
import com.sybebex.test.system.action.contribution.EventStopAction;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Recording and play against the device of a Web application launched on the emulator (015's
 * Emulator launch, which connects the broker stand-in stubs/sdk/Tools/Broker/Broker.exe to
 * NetManager; the device plays the trace and screen of its scenario.txt).
 */
public class SystemTestDeviceIdeTest {
	private static final String PROJECT = "SystemTestDeviceIdeTest";
	private static final String APP_ID = "93sys1p12e";

	/** What the broker printed: the AT commands the device received. */
	private static final StringBuffer received = new StringBuffer();
	private static ILaunch launch;
	private static IProject project;
	private static IProject app;
	private static File events;

	@BeforeClass
	public static void connect() throws Exception {
		SystemTestProjectIdeTest.createProject(PROJECT);
		project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
		events = project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName).getLocation().toFile();
		app = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT + "App");
		app.create(null);
		app.open(null);
		app.getFolder("Res").create(true, true, null);
		for (String[] file : new String[][] { { "manifest.xml", "<Manifest><Id>" + APP_ID + "</Id><Type>WebApp</Type></Manifest>" },
				{ "application.xml", "<Application/>" }, { "Res/index.html", "<html/>" } }) {
			app.getFile(file[0]).create(new ByteArrayInputStream(file[1].getBytes(StandardCharsets.UTF_8)), true, null);
		}

		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.sybebex.jsdt.ide.EmulatorLaunch").newInstance(null, app.getName() + " Target-Release - Emulator");
		config.setAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", app.getName());
		try (ServerSocket free = new ServerSocket(0)) {
			config.setAttribute("com.sybebex.jsdt.ide.TARGET_PORT", free.getLocalPort());
		}
		launch = config.doSave().launch(ILaunchManager.RUN_MODE, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return launch.getProcesses().length > 0;
			}
		});
		launch.getProcesses()[0].getStreamsProxy().getOutputStreamMonitor().addListener((text, monitor) -> received.append(text));
		// ApplicationLaunchListener sees the launch and the running broker link: the toolbar gets ready
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_READY;
			}
		});
	}

	/** A small bitmap of one colour. */
	private static void screen(int rgb, File file) {
		ImageData data = new ImageData(48, 80, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				data.setPixel(x, y, rgb);
			}
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		loader.save(file.getPath(), SWT.IMAGE_BMP);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		launch.terminate();
		launch.getLaunchConfiguration().delete();
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		NetManager.getInstance().stopServer();
		MessagePlugin.setConnectPort(MessagePlugin.DEFAULT_CONNECT_PORT);
		ui(new Callable<Boolean>() {
			public Boolean call() {
				return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			}
		});
		project.delete(true, null);
		app.delete(true, null);
		FileUtil.removeDirectory(WorkspaceUtils.getDefaultBadaSdkRoot() + "/Temp/" + APP_ID);
	}

	private static <T> T ui(final Callable<T> call) {
		final List<T> result = new ArrayList<T>();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					result.add(call.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return result.get(0);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<EventContext> events(final EventEditor editor) {
		return ui(new Callable<ArrayList<EventContext>>() {
			public ArrayList<EventContext> call() {
				Object input = editor.getPage().getEventElementList().getTreeViewer().getInput();
				return input == null ? new ArrayList<EventContext>() : new ArrayList<EventContext>((ArrayList<EventContext>) input);
			}
		});
	}

	/** Answers the recorder's question (record into the open test case) once it is shown. */
	private static void answerYes() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : Display.getDefault().getShells()) {
					if (shell.getData() instanceof MessageDialog && shell.getDefaultButton() != null) {
						shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					}
				}
			}
		});
	}

	@Test
	public void recordsTheDeviceTraceIntoTheEventEditor() throws Exception {
		final EventEditor editor = SystemTestProjectIdeTest.createTestCase("Recorded", events);
		ui(new Callable<Boolean>() {
			public Boolean call() {
				answerYes();
				new EventRecordAction().run(null);
				return true;
			}
		});
		assertEquals(SystemTestConstants.STATUS_RECORD, SystemTestActionContributor.getActionStatus());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events(editor).size() == 5;
			}
		});
		new EventCaptureAction().run(null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events(editor).size() == 6;
			}
		});
		ui(new Callable<Boolean>() {
			public Boolean call() {
				new EventStopAction().run(null);
				editor.doSave(null);
				return true;
			}
		});
		assertEquals(SystemTestConstants.STATUS_READY, SystemTestActionContributor.getActionStatus());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return received.toString().contains("AT+KEYTRACE=OFF");
			}
		});

		TestCaseXmlStore store = new TestCaseXmlStore(new File(events, "Recorded.xml"));
		assertTrue(store.loadXML());
		ArrayList<?> saved = store.getTestCaseContext().getEventList();
		assertEquals(6, saved.size());
		Touch press = (Touch) saved.get(0);
		assertEquals("PRESS", press.getActionType());
		assertEquals("400", press.getY());
		Touch move = (Touch) saved.get(1);
		assertEquals("MOVE", move.getActionType());
		assertEquals("260", ((Touch) move.getChildren().get(0)).getX());
		assertEquals("RELEASE", ((Touch) saved.get(2)).getActionType());
		assertEquals("KEY_SEND", ((Key) saved.get(3)).getKeyName());
		assertEquals("RELEASE", ((Key) saved.get(4)).getActionType());
		Image capture = (Image) saved.get(5);
		assertTrue(new File(events, SystemUIMessage.Common_resourceFolder_Name + "/" + capture.getFileName()).isFile());
	}

	/**
	 * Plays a test case of the project until its fourth event (the capture) is saved with the
	 * result; returns the AT commands the device received.
	 */
	private List<String> play(final IFile file, final String result) throws Exception {
		final int before = received.length();
		ui(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
						SystemUIMessage.EventEditor_ID);
				new EventPlayAction().run(null);
				return true;
			}
		});
		assertEquals(SystemTestConstants.STATUS_PLAY, SystemTestActionContributor.getActionStatus());
		Job.getJobManager().join("com.sybebex.test.system.sendMessage", null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_READY;
			}
		});
		// the editor saves the results on the display thread, queued once the status is back
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TestCaseXmlStore store = new TestCaseXmlStore(file);
				return store.loadXML() && store.getTestCaseContext().getEventList().size() == 4
						&& result.equals(((EventContext) store.getTestCaseContext().getEventList().get(3)).getPlayResult());
			}
		});
		return Arrays.asList(received.substring(before).split("\n"));
	}

	@Test
	public void playsTheTestCaseAsAtCommandsAndComparesTheCapture() throws Exception {
		File resource = new File(events, SystemUIMessage.Common_resourceFolder_Name);
		resource.mkdirs();
		File recorded = new File(resource, "frmbuf_20240101_120000.000.bmp");
		Files.copy(new File(WorkspaceUtils.getDefaultBadaSdkRoot(), "Tools/Broker/screen.bmp").toPath(), recorded.toPath());
		TestCaseContext context = new TestCaseContext();
		context.setName("Played");
		context.setRepeatCycle("1");
		context.setLocation(events.getPath());
		Touch press = new Touch("PRESS", "120", "340");
		Touch release = new Touch("RELEASE", "120", "340");
		release.setPreviousDelaySecond("0.100");
		Image image = new Image("2024/01/01 12:00:00.000", "frmbuf_20240101_120000.000.bmp", "0");
		context.setEventList(new ArrayList<EventContext>(Arrays.asList(press, release, new Key("PRESS", "KEY_SEND"), image)));
		assertTrue(new TestCaseXmlStore(new File(events, "Played.xml")).saveTestCaseContext(context));
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		IFile file = project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName).getFile("Played.xml");

		// every command goes out only after the OK of the one before
		assertEquals(Arrays.asList("AT+TOUCH=120,340,0", "AT+TOUCH=120,340,1", "AT+KEY=11,PRESS", "AT+GETDPIMG=0"),
				play(file, EventContext.SUCCESS));

		// another screen recorded: the device's capture differs from it
		screen(0x0000FF, recorded);
		play(file, EventContext.FAILURE);
	}
}
