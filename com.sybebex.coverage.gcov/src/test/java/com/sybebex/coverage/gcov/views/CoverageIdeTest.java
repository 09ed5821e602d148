package com.sybebex.coverage.gcov.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybebex.coverage.gcov.ICoverageConstants;
import com.sybebex.coverage.gcov.action.ViewCovereageAction;
import com.sybebex.coverage.gcov.builder.CoverageBuilder;
import com.sybebex.coverage.gcov.core.coverageNature;
import com.sybebex.coverage.gcov.data.CollectCoverageDataOperaton;
import com.sybebex.coverage.gcov.data.CoverageXmlStore;
import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageItem;
import com.sybebex.coverage.gcov.model.CoverageModel;
import com.sybebex.coverage.gcov.model.CoverageTotalItem;
import com.sybebex.coverage.gcov.properties.GCovPropertyPage;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE on a bada C project whose Target-Debug build is made with the machine's gcc
 * --coverage and run once: the property page turns coverage on, View Coverage runs gcov (the
 * stand-in SDK's) into markers, the .coverage file and the Coverage view, and clean removes it all.
 */
public class CoverageIdeTest {
	private IProject project;
	private IConfiguration target;

	@Before
	public void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CoverageDemo");
		project.create(null);
		project.open(null);
		CProjectNature.addCNature(project, null);
		CCProjectNature.addCCNature(project, null);
		IManagedProject managed = ManagedBuildManager.createManagedProject(project,
				ManagedBuildManager.getExtensionProjectType("cdt.managedbuild.target.osp.gnu.arm.exe"));
		for (IConfiguration defined : managed.getProjectType().getConfigurations()) {
			IConfiguration cfg = managed.createConfiguration(defined, ManagedBuildManager.calculateChildId(defined.getId(), null));
			if (cfg.getName().equals("Target-Debug")) {
				target = cfg;
			}
		}
		ManagedBuildManager.setDefaultConfiguration(project, target);
		ManagedBuildManager.saveBuildInfo(project, true);
		project.getFolder("src").create(true, true, null);
		project.getFile("src/main.c").create(getClass().getResourceAsStream("/coverage/main.c"), true, null);
	}

	@After
	public void tearDown() throws Exception {
		project.delete(true, null);
	}

	/** The target build of src/main.c as its makefile makes it in .Target-Debug, run once. */
	private void buildAndRunTarget() throws Exception {
		File dir = project.getLocation().append(".Target-Debug").toFile();
		new File(dir, "src").mkdirs();
		run(dir, "gcc", "--coverage", "-c", "../src/main.c", "-o", "src/main.o");
		run(dir, "gcc", "--coverage", "-o", "app", "src/main.o");
		run(dir, "./app");
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	private static void run(File dir, String... cmd) throws Exception {
		assertEquals(Arrays.toString(cmd), 0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
	}

	private TreeSet<Integer> markerLines(String type) throws Exception {
		TreeSet<Integer> lines = new TreeSet<Integer>();
		for (IMarker marker : project.getFile("src/main.c").findMarkers(type, false, IResource.DEPTH_ZERO)) {
			lines.add(marker.getAttribute(IMarker.LINE_NUMBER, -1));
		}
		return lines;
	}

	private static Button findCheckBox(Control control) {
		if (control instanceof Button) {
			return (Button) control;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			Button button = findCheckBox(child);
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	/** The Coverage tab's check box on the project's Coverage property page, then OK. */
	private void applyCoverageOption(final boolean on) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell();
				GCovPropertyPage page = new GCovPropertyPage();
				page.setElement(project);
				page.createControl(shell);
				findCheckBox(shell).setSelection(on);
				page.performOk();
				page.dispose();
				shell.dispose();
			}
		});
	}

	private Object optionValue(String toolId, String name) throws Exception {
		for (ITool tool : target.getTools()) {
			if (ManagedBuildManager.getRealTool(tool).getId().equals(toolId)) {
				for (IOption option : tool.getOptions()) {
					if (option.getName().equals(name)) {
						return option.getValue();
					}
				}
			}
		}
		return null;
	}

	@Test
	public void coverageOptionSetsNatureAndTargetDebugFlags() throws Exception {
		applyCoverageOption(true);
		assertTrue(project.hasNature(coverageNature.NATURE_ID));
		ICommand[] spec = project.getDescription().getBuildSpec();
		assertEquals(CoverageBuilder.BUILDER_ID, spec[spec.length - 1].getBuilderName());
		assertEquals("-fprofile-arcs -ftest-coverage", optionValue("cdt.managedbuild.tool.osp.gnu.cpp.compiler", "Other flags"));
		assertEquals(Arrays.asList("gcov"), optionValue("cdt.managedbuild.tool.osp.gnu.cpp.linker", "Libraries (-l)"));

		applyCoverageOption(false);
		assertFalse(project.hasNature(coverageNature.NATURE_ID));
		assertEquals("", optionValue("cdt.managedbuild.tool.osp.gnu.c.compiler", "Other flags"));
		assertEquals(Arrays.asList(), optionValue("cdt.managedbuild.tool.osp.gnu.cpp.linker", "Libraries (-l)"));
	}

	@Test
	public void viewCoverageFillsViewAndMarksLines() throws Exception {
		coverageNature.addNature(project, null);
		buildAndRunTarget();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ViewCovereageAction delegate = new ViewCovereageAction();
				Action action = new Action() {
				};
				delegate.selectionChanged(action, new StructuredSelection(project.getFolder("src")));
				assertTrue(action.isEnabled());
				delegate.run(action);
			}
		});
		final CoverageModel[] shown = new CoverageModel[1];
		for (int i = 0; i < 300 && shown[0] == null; i++) {
			Thread.sleep(100);
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					CoverageView view = (CoverageView) PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
							.findView(ViewUtil.COVERAGE_VIEW_ID);
					shown[0] = view == null ? null : view.coverageContentProvider.getModel();
				}
			});
		}
		assertNotNull("the Coverage view shows the project's coverage", shown[0]);
		CoverageItem[] items = shown[0].getItems();
		assertEquals("src", items[0].getName());
		CoverageFileItem file = (CoverageFileItem) ((CoverageFolderItem) items[0]).getChildren(items[0])[0];
		assertEquals("src/main.c", file.getFilePath());
		assertEquals(9, file.getLinesExecuted().getLines());
		assertEquals(66.67f, file.getLinesExecuted().getPercent(), 0.01f);
		assertTrue(items[1] instanceof CoverageTotalItem);
		assertEquals(9, items[1].getLinesExecuted().getLines());

		assertEquals(new TreeSet<Integer>(Arrays.asList(3, 5, 13, 15, 17, 18)), markerLines(ICoverageConstants.COVER_MARKER_TYPE));
		assertEquals(new TreeSet<Integer>(Arrays.asList(8, 10, 16)), markerLines(ICoverageConstants.UNCOVER_MARKER_TYPE));

		CoverageXmlStore store = new CoverageXmlStore(project.getFile(".coverage"));
		assertTrue(store.loadXML());
		assertEquals("CoverageDemo", store.getCoverageModel().getProjectName());
		CoverageItem[] reloaded = store.getCoverageModel().getItems();
		assertEquals(1, reloaded.length);
		CoverageFileItem reloadedFile = (CoverageFileItem) ((CoverageFolderItem) reloaded[0]).getChildren(reloaded[0])[0];
		assertEquals("main.c.gcov", reloadedFile.getCreatedFileName());
		assertEquals(9, reloadedFile.getLinesExecuted().getLines());
	}

	/** Each line marker spans its line's text, so the editor highlights the line. */
	@Test
	public void lineMarkersSpanTheirLines() throws Exception {
		coverageNature.addNature(project, null);
		buildAndRunTarget();
		new CollectCoverageDataOperaton(project).run(new NullProgressMonitor());
		IFile source = project.getFile("src/main.c");
		String text = new String(source.getContents().readAllBytes());
		IMarker[] markers = source.findMarkers(ICoverageConstants.COVERAGE_MARKER_TYPE, true, IResource.DEPTH_ZERO);
		assertEquals(9, markers.length);
		for (IMarker marker : markers) {
			assertEquals(text.split("\n")[marker.getAttribute(IMarker.LINE_NUMBER, 0) - 1],
					text.substring(marker.getAttribute(IMarker.CHAR_START, 0), marker.getAttribute(IMarker.CHAR_END, 0)));
		}
	}

	@Test
	public void cleanRemovesCoverageData() throws Exception {
		coverageNature.addNature(project, null);
		buildAndRunTarget();
		new CollectCoverageDataOperaton(project).run(new NullProgressMonitor());
		List<IFile> data = Arrays.asList(project.getFile(".coverage"), project.getFile(".Target-Debug/main.c.gcov"),
				project.getFile(".Target-Debug/src/main.gcda"), project.getFile(".Target-Debug/src/main.gcno"));
		for (IFile file : data) {
			assertTrue(file.getName(), file.exists());
		}

		project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);

		for (IFile file : data) {
			assertFalse(file.getName(), file.exists());
		}
		assertArrayEquals(new IMarker[0], project.findMarkers(ICoverageConstants.COVERAGE_MARKER_TYPE, true, IResource.DEPTH_INFINITE));
	}
}
