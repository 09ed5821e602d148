package com.sybebex.ide.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debug information a target crash leaves in a project's DebugInfo folder (at a location with a
 * space), post-processed with the stand-in SDK's tool chain (c++filt and GdbPost stand-ins): the
 * stack frames get readable names, the core becomes a dump with a .gdbinit.
 */
public class PostGetDebugInfoProcessorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void demanglesTheStackAndConvertsTheCore() throws Exception {
		File project = folder.newFolder("Web Two");
		File debugInfo = new File(project, "DebugInfo");
		debugInfo.mkdirs();
		Files.write(new File(debugInfo, "stackFrame.txt").toPath(),
				Arrays.asList("Call stack:", "0x0001a2b3 _ZN4Demo5StartEPKc +12", "0x00000010 _ZN3Osp3App11Application7ExecuteEv +4"));
		Files.write(new File(debugInfo, "core").toPath(), new byte[] { 1, 2, 3 });

		String sdk = new File("../stubs/sdk").getCanonicalPath();
		new PostGetDebugInfoProcessor(sdk, project.getPath(), debugInfo.getPath()).run();

		List<String> stack = Files.readAllLines(new File(debugInfo, "stackFrame.txt").toPath());
		assertEquals(Arrays.asList("Call stack:", "0x0001a2b3 Demo::Start(char const*) +12", "0x00000010 Osp::App::Application::Execute() +4"), stack);
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(debugInfo, "coredmp").toPath())));
		assertTrue(new File(debugInfo, ".gdbinit").isFile());
	}

	@Test
	public void demanglesWithTheSdkAtAPathWithASpace() throws Exception {
		File project = folder.newFolder("Demo");
		File debugInfo = new File(project, "DebugInfo");
		debugInfo.mkdirs();
		Files.write(new File(debugInfo, "stackFrame.txt").toPath(), Arrays.asList("0x0001a2b3 _ZN4Demo5StartEPKc +12"));
		File bin = new File(folder.getRoot(), "bada SDK/Tools/Toolchains/ARM/bin");
		bin.mkdirs();
		for (File tool : new File("../stubs/sdk/Tools/Toolchains/ARM/bin").listFiles()) {
			Files.copy(tool.toPath(), new File(bin, tool.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		}

		new PostGetDebugInfoProcessor(new File(folder.getRoot(), "bada SDK").getPath(), project.getPath(), debugInfo.getPath()).run();

		assertEquals(Arrays.asList("0x0001a2b3 Demo::Start(char const*) +12"), Files.readAllLines(new File(debugInfo, "stackFrame.txt").toPath()));
	}
}
