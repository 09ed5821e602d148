package com.sybebex.ban.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.core.BanManager;
import com.sybebex.ide.utils.MarkerUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.extension.impl.CDefaultConfigurationData;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * C++ projects with the BAN nature (src/test/resources/BanDemo: API version 1.2, the LOCATION
 * privilege, a source using APIs of the stand-in SDK's lists) built in the running IDE: BanDemo
 * without SDK build output (the checkers check its sources), BanBatch with the preprocessed source
 * of an SDK build of its configuration Simulator-Debug in the workspace's repository (the
 * Dalrinex checks check that).
 */
public class BanBuilderIdeTest {
	private static final String SOURCE = "src/BanDemo.cpp";
	private static IProject project;
	private static IProject built;
	private static File repository;

	@BeforeClass
	public static void buildProjects() throws Exception {
		repository = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("repository").toFile();
		project = createProject("BanDemo");
		built = createProject("BanBatch");
		// the SDK build's output: the source with its header, preprocessed
		File config = new File(repository, "BanBatch/Simulator-Debug");
		config.mkdirs();
		String source = text(SOURCE);
		Files.write(new File(config, "BanDemo.i").toPath(), ("# 1 \"../src/BanDemo.cpp\"\n# 1 \"../src/Osp.h\" 1\n" + text("src/Osp.h")
				+ "# 2 \"../src/BanDemo.cpp\" 2\n" + source.substring(source.indexOf('\n') + 1)).getBytes(StandardCharsets.UTF_8));
		for (IProject banProject : new IProject[] { project, built }) {
			IProjectDescription description = banProject.getDescription();
			List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
			natures.add(BanCorePlugin.NATURE_ID);
			description.setNatureIds(natures.toArray(new String[natures.size()]));
			banProject.setDescription(description, null);
			banProject.build(IncrementalProjectBuilder.FULL_BUILD, null);
		}
	}

	private static IProject createProject(String name) throws Exception {
		IProject newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		newProject.create(null);
		newProject.open(null);
		newProject.getFolder("src").create(true, true, null);
		for (String file : new String[] { "manifest.xml", "src/Osp.h", SOURCE }) {
			newProject.getFile(file).create(resource(file), true, null);
		}
		CProjectNature.addCNature(newProject, null);
		CCProjectNature.addCCNature(newProject, null);
		ICProjectDescriptionManager manager = CoreModel.getDefault().getProjectDescriptionManager();
		ICProjectDescription description = manager.createProjectDescription(newProject, false);
		CDefaultConfigurationData data = new CDefaultConfigurationData(name + ".debug", "Simulator-Debug", null);
		data.initEmptyData();
		description.createConfiguration(CCorePlugin.DEFAULT_PROVIDER_ID, data);
		manager.setProjectDescription(newProject, description);
		return newProject;
	}

	@AfterClass
	public static void deleteProjects() throws Exception {
		project.delete(true, true, null);
		built.delete(true, true, null);
		deleteAll(repository);
	}

	private static void deleteAll(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteAll(files[i]);
		}
		file.delete();
	}

	private static InputStream resource(String name) {
		return BanBuilderIdeTest.class.getResourceAsStream("/BanDemo/" + name);
	}

	private static String text(String name) throws Exception {
		try (InputStream in = resource(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * "line message" of the markers of the type, sorted
	 */
	private static List<String> markers(IResource resource, String type) throws Exception {
		List<String> list = new ArrayList<String>();
		for (IMarker marker : resource.findMarkers(type, false, IResource.DEPTH_ZERO)) {
			list.add(marker.getAttribute(IMarker.LINE_NUMBER, -1) + " " + marker.getAttribute(IMarker.MESSAGE, ""));
		}
		Collections.sort(list);
		return list;
	}

	private static List<String> sourceMarkers(String type) throws Exception {
		return markers(project.getFile(SOURCE), type);
	}

	private static List<String> builtMarkers(String type) throws Exception {
		return markers(built.getFile(SOURCE), type);
	}

	@Test
	public void apiVersionCheckerMarksApisNewerThanTheManifest() throws Exception {
		assertEquals(Arrays.asList("16 Osp::Media::Camera::Construct - API Version 2.0"), sourceMarkers(BanConstants.MARKER_TYPE_API_VERSION));
	}

	@Test
	public void compatibilityCheckerMarksChangedApis() throws Exception {
		assertEquals(Arrays.asList("17 Osp::Media::Camera::PowerOn - May be incompatible"), sourceMarkers(BanConstants.MARKER_TYPE_API_COMPATIBILITY));
	}

	@Test
	public void internalFunctionCheckerMarksInternalApis() throws Exception {
		assertEquals(Arrays.asList("21 Osp::Base::String::GetPointer - Cannot be used"), sourceMarkers(BanConstants.MARKER_TYPE_INTERNAL_FUNCTION));
	}

	@Test
	public void sensorCheckerMarksDeprecatedClassesAndTheGpsSensor() throws Exception {
		assertEquals(Arrays.asList("19 Osp::Uix::SensorManager - Deprecated", "20 Osp::Uix::SensorManager - Deprecated",
				"20 SENSOR_TYPE_GPS - Deprecated in favor of applications using explicit and separate API in getting updated with the location "
						+ "information. Use Osp::Locations::LocationProvider::RequestLocationUpdates() instead, which provides more functionality."),
				sourceMarkers(BanConstants.MARKER_TYPE_SENSOR_API));
	}

	@Test
	public void privilegeViolationCheckerMarksApisOfUndeclaredPrivileges() throws Exception {
		assertEquals(Arrays.asList("16 The CAMERA privilege is required for Osp::Media::Camera::Construct."),
				sourceMarkers(BanConstants.MARKER_TYPE_PRIVILEGE));
	}

	@Test
	public void unusedPrivilegeCheckerMarksTheProject() throws Exception {
		assertEquals(Arrays.asList("0 The LOCATION privilege remains unused."), markers(project, MarkerUtil.MARKER_PRIVIVIGE_UNUSED));
	}

	@Test
	public void dalrinexApiCheckMarksTheBuildOutput() throws Exception {
		assertEquals(Arrays.asList("16 Osp::Media::Camera::Construct - API Version 2.0"), builtMarkers(MarkerUtil.MARKER_API_VERSION));
		assertEquals(Arrays.asList("17 Osp::Media::Camera::PowerOn - May be incompatible"), builtMarkers(MarkerUtil.MARKER_API_COMPATIBILITY));
		assertEquals(Arrays.asList("21 Osp::Base::String::GetPointer - Cannot be used"), builtMarkers(MarkerUtil.MARKER_INTERNAL_API));
		assertEquals(Arrays.asList("20 Osp::Uix::SensorManager::AddSensorListener - Cannot be used with SENSOR_TYPE_GPS enumlator"), builtMarkers(MarkerUtil.MARKER_SENSOR_API));
		assertEquals(Arrays.asList("19 Osp::Uix::SensorManager - Deprecated", "20 Osp::Uix::SensorManager - Deprecated"),
				builtMarkers(MarkerUtil.MARKER_DEPRECATED_API));
		assertEquals(Collections.emptyList(), builtMarkers(BanConstants.MARKER_TYPE_API_VERSION));
	}

	@Test
	public void dalrinexPrivilegeCheckMarksTheBuildOutput() throws Exception {
		assertEquals(Arrays.asList("16 The CAMERA privilege is required for Osp::Media::Camera::Construct."),
				builtMarkers(MarkerUtil.MARKER_PRIVIVIGE_VIOLATION));
		assertEquals(Arrays.asList("0 The LOCATION privilege remains unused."), markers(built, MarkerUtil.MARKER_PRIVIVIGE_UNUSED));
	}

	@Test
	public void packagingWritesTheNonPrivilegedAndNonOpenApis() throws Exception {
		BanManager manager = BanCorePlugin.getDefault().getManager();
		manager.setPackaging();
		try {
			project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		} finally {
			manager.clearPackaging();
		}
		String nonPriv = new String(project.getFile(BanConstants.FILE_NON_PRIV_XML).getContents().readAllBytes(), StandardCharsets.UTF_8);
		String nonOpen = new String(project.getFile(BanConstants.FILE_NON_OPEN_XML).getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(nonPriv, nonPriv.replaceAll("\\s", "").contains("<type>illegalprivilegedapi</type><appname>BanDemo</appname><alarm>"
				+ "<apiname>Osp::Media::Camera::Construct</apiname><location><filename>BanDemo.cpp</filename><line>16</line>"));
		assertTrue(nonOpen, nonOpen.replaceAll("\\s", "").contains("<type>nonopenapi</type><appname>BanDemo</appname><alarm>"
				+ "<apiname>Osp::Base::String::GetPointer</apiname><location><filename>BanDemo.cpp</filename><line>21</line>"));
	}

	@Test
	public void aBuildKeepsTheProjectsOwnFormDtd() throws Exception {
		IFile dtd = project.getFile("UIForm.dtd");
		dtd.create(new ByteArrayInputStream("<!ELEMENT Form ANY>\n".getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			project.build(IncrementalProjectBuilder.FULL_BUILD, null);
			assertTrue(dtd.getLocation().toFile().isFile());
		} finally {
			dtd.delete(true, null);
		}
	}

	@Test
	public void anEditedFileIsCheckedAlone() throws Exception {
		IFile file = project.getFile(SOURCE);
		String source = text(SOURCE);
		try {
			file.setContents(new ByteArrayInputStream(source.replace("\turl.GetPointer();\n", "").getBytes(StandardCharsets.UTF_8)), true, false, null);
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
			assertEquals(Collections.emptyList(), sourceMarkers(BanConstants.MARKER_TYPE_INTERNAL_FUNCTION));
			assertEquals(Arrays.asList("16 Osp::Media::Camera::Construct - API Version 2.0"), sourceMarkers(BanConstants.MARKER_TYPE_API_VERSION));
		} finally {
			file.setContents(resource(SOURCE), true, false, null);
			project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		}
	}
}
