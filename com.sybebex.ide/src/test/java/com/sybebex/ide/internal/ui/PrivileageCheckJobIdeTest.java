package com.sybebex.ide.internal.ui;

import static org.junit.Assert.assertEquals;

import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.After;
import org.junit.Test;

/**
 * Runs inside the IDE: the privilege check of a bada C++ project turns the analysis of its build
 * output (a *.i file in the workspace repository, the stand-in SDK's parser and privgroup.xml)
 * into a violation marker on the source line and an unused-privilege marker on the project.
 */
public class PrivileageCheckJobIdeTest {
	private IProject project;
	private final File repository = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("repository/CheckDemo").toFile();

	@After
	public void tearDown() throws Exception {
		FileUtil.removeDirectory(repository.getPath());
		project.delete(true, null);
	}

	private static byte[] resource(String name) throws Exception {
		try (InputStream in = PrivileageCheckJobIdeTest.class.getResourceAsStream("/check/" + name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void analysisRowsBecomeMarkers() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CheckDemo");
		project.create(null);
		project.open(null);
		CProjectNature.addCNature(project, null);
		CCProjectNature.addCCNature(project, null);
		IManagedProject managed = ManagedBuildManager.createManagedProject(project,
				ManagedBuildManager.getExtensionProjectType("cdt.managedbuild.target.osp.gnu.arm.exe"));
		IConfiguration simulator = managed.getProjectType().getConfigurations()[0];
		ManagedBuildManager.setDefaultConfiguration(project, managed.createConfiguration(simulator, ManagedBuildManager.calculateChildId(simulator.getId(), null)));
		ManagedBuildManager.saveBuildInfo(project, true);
		project.getFile("manifest.xml").create(new ByteArrayInputStream(resource("manifest.xml")), true, null);
		project.getFolder("src").create(true, true, null);
		project.getFile("src/Demo.cpp").create(new ByteArrayInputStream(new byte[0]), true, null);
		File workDir = new File(repository, simulator.getName());
		workDir.mkdirs();
		String preprocessed = new String(resource("Demo.i"), StandardCharsets.UTF_8).replace("@SDK@", WorkspaceUtils.getDefaultBadaSdkRoot());
		Files.write(new File(workDir, "Demo.i").toPath(), preprocessed.getBytes(StandardCharsets.UTF_8));

		PrivileageCheckJob job = new PrivileageCheckJob(project);
		job.schedule();
		job.join();

		IMarker[] violations = project.findMarkers("com.sybebex.ide.privilege_violation", false, IResource.DEPTH_INFINITE);
		assertEquals(1, violations.length);
		assertEquals(project.getFile("src/Demo.cpp"), violations[0].getResource());
		assertEquals(10, violations[0].getAttribute(IMarker.LINE_NUMBER, -1));
		IMarker[] unused = project.findMarkers("com.sybebex.ide.privilege_unused", false, IResource.DEPTH_INFINITE);
		assertEquals(1, unused.length);
		assertEquals("The LOCATION privilege remains unused", unused[0].getAttribute(IMarker.MESSAGE, ""));
	}
}
