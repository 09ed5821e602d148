package com.sybebex.ide.internal.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.junit.After;
import org.junit.Test;

/**
 * Runs inside the IDE against the stand-in SDK: the preview stages a WVGA form for the previewer
 * and has the Emulator Manager start the WaveWVGA emulator, where the broker installs and runs the
 * previewer until its process manager prompt.
 */
public class PreviewActionIdeTest {
	private static final String FORM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Scene><Form id=\"IDF_FORM1\"/></Scene>";
	private IProject project;
	private ServerSocket ide;
	private final String sdk = WorkspaceUtils.getDefaultBadaSdkRoot();

	@After
	public void tearDown() throws Exception {
		ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(sdk)
				&& p.info().commandLine().orElse("").contains("badaEmulator.exe")).forEach(ProcessHandle::destroy);
		FileUtil.removeDirectory(sdk + "/Temp/6k2rrz1dge");
		if (ide != null) {
			ide.close();
		}
		project.delete(true, null);
	}

	@Test
	public void stagesTheFormStartsTheEmulatorAndRunsThePreviewer() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("PreviewActionIdeTest");
		project.create(null);
		project.open(null);
		project.getFolder("Res").create(true, true, null);
		project.getFolder("Res/480x800").create(true, true, null);
		IFile form = project.getFile("Res/480x800/IDF_FORM1.xml");
		form.create(new ByteArrayInputStream(FORM.getBytes(StandardCharsets.UTF_8)), true, null);
		IdePlugin.getDefault().getOspPropertyStore(project).setModel("WaveWVGA");

		// another Emulator Manager on the port (of another SDK tree) would start its own emulator,
		// another IDE on the message port (6200) would take the broker; held here, it stays until ended
		boolean ownManager;
		try (ServerSocket probe = new ServerSocket(30321, 1, InetAddress.getLoopbackAddress())) {
			ide = new ServerSocket(6200, 1, InetAddress.getLoopbackAddress());
			ownManager = true;
		} catch (IOException e) {
			ownManager = false;
		}
		File emulatorLog = new File(sdk, "Tools/Emulator/Bin/Logs/badaEmulator.log");
		long logLength = emulatorLog.length();

		PreviewAction.PreviewJob job = new PreviewAction().new PreviewJob(project, new Action() {
		}, "WVGA", form);
		job.schedule();
		assertTrue(job.join(60000, null));
		assertFalse(NetManager.formViewerFlag);

		File staged = new File(sdk, "Tools/UiPreviewer/SDK2.0(WVGA)/Res/480x800/IDF_PREVIEW.xml");
		assertEquals(FORM, Files.readString(staged.toPath()));
		assertTrue(new File(sdk, "Temp/6k2rrz1dge/Res/480x800/IDF_PREVIEW.xml").isFile());
		assertTrue(new File(sdk, "Temp/6k2rrz1dge/Bin/Preview.exe").isFile());
		if (ownManager) {
			String started = Files.readString(emulatorLog.toPath()).substring((int) logLength);
			assertTrue(started, started.contains("WaveWVGA"));
			try (Socket broker = ide.accept()) {
				String said = new BufferedReader(new InputStreamReader(broker.getInputStream(), StandardCharsets.UTF_8))
						.lines().collect(Collectors.joining("\n"));
				assertTrue(said, said.contains("PHONESTATUS:04 0"));
				assertTrue(said, said.contains("PROCESSMGR:00>/Osp/Applications/6k2rrz1dge/Bin/Preview.exe"));
			}
		}
	}
}
