package com.sybebex.ide.core;

import static org.junit.Assert.assertEquals;

import com.sybebex.ide.IdePlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: the SDK, model and application id of a project expand a path template,
 * and a changed manifest is read again.
 */
public class PathResolverIdeTest {
	private IProject project;

	private static String manifest(String id) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Manifest><Id>" + id + "</Id><ApiVersion>2.0</ApiVersion></Manifest>";
	}

	@Before
	public void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("PathResolverIdeTest");
		project.create(null);
		project.open(null);
		project.getFile("manifest.xml").create(new ByteArrayInputStream(manifest("abcde12345").getBytes(StandardCharsets.UTF_8)), true, null);
		OspPropertyStore store = IdePlugin.getDefault().getOspPropertyStore(project);
		store.setSdkPath("/opt/sdk");
		store.setModel("WaveWVGA");
		store.store();
	}

	@After
	public void tearDown() throws Exception {
		project.delete(true, null);
	}

	@Test
	public void expandsTheProjectVariables() {
		String path = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\${APPLICATION_ID}", project);
		String sep = File.separator;
		assertEquals(sep + "opt" + sep + "sdk" + sep + "Model" + sep + "WaveWVGA" + sep + "Simulator" + sep + "FS" + sep + "abcde12345", path);
	}

	@Test
	public void aChangedManifestIsReadAgain() throws Exception {
		assertEquals("abcde12345", PathResolver.getApplicatuonID(project));
		IFile file = project.getFile("manifest.xml");
		file.setContents(new ByteArrayInputStream(manifest("zyxwv98765").getBytes(StandardCharsets.UTF_8)), true, false, null);
		assertEquals("zyxwv98765", PathResolver.getApplicatuonID(project));
	}
}
