package com.sybebex.ide.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.IdePlugin;

import java.io.InputStream;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.After;
import org.junit.Test;

/**
 * Runs inside the IDE: CDT asks the bada tool chain's applicability calculator whether the map
 * file option goes on the linker's command line; for a WVGA target build of an API 2.0 project it
 * does, as "-Wl,-Map" with the map file; for the simulator it does not.
 */
public class TargetOptionPresetChangeHandlerIdeTest {
	private IProject project;

	@After
	public void tearDown() throws Exception {
		project.delete(true, null);
	}

	private static IOption option(ITool tool, String name) {
		for (IOption option : tool.getOptions()) {
			if (option.getName().equals(name)) {
				return option;
			}
		}
		return null;
	}

	private static ITool linker(IConfiguration configuration) {
		for (ITool tool : configuration.getTools()) {
			if (tool.getId().contains("cpp.linker")) {
				return tool;
			}
		}
		return null;
	}

	/** Sets the map file output and switches the map file on; whether it is used on the command line. */
	private static boolean mapFileUsed(IConfiguration configuration) throws Exception {
		ITool tool = linker(configuration);
		ManagedBuildManager.setOption(configuration, tool, option(tool, "Map file output"), " out.map");
		ManagedBuildManager.setOption(configuration, tool, option(tool, "Create map file"), true);
		IOption map = option(tool, "Create map file");
		return map.getApplicabilityCalculator().isOptionUsedInCommandLine(configuration, tool, map);
	}

	@Test
	public void theMapFileGoesOnTheTargetLinkerCommandLine() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("BuildDemo");
		project.create(null);
		project.open(null);
		try (InputStream in = getClass().getResourceAsStream("/check/manifest.xml")) {
			project.getFile("manifest.xml").create(in, true, null);
		}
		IdePlugin.getDefault().getOspPropertyStore(project).setModel("WaveWVGA");
		CProjectNature.addCNature(project, null);
		CCProjectNature.addCCNature(project, null);
		IManagedProject managed = ManagedBuildManager.createManagedProject(project,
				ManagedBuildManager.getExtensionProjectType("cdt.managedbuild.target.osp.gnu.arm.exe"));
		IConfiguration[] defined = managed.getProjectType().getConfigurations();
		IConfiguration simulator = managed.createConfiguration(defined[0], ManagedBuildManager.calculateChildId(defined[0].getId(), null));
		IConfiguration target = managed.createConfiguration(defined[1], ManagedBuildManager.calculateChildId(defined[1].getId(), null));
		ManagedBuildManager.setDefaultConfiguration(project, target);
		ManagedBuildManager.saveBuildInfo(project, true);

		assertTrue(mapFileUsed(target));
		assertEquals("-Wl,-Map out.map", option(linker(target), "Create map file").getCommand());
		assertFalse(mapFileUsed(simulator));
	}
}
