package com.sybebex.dalrinex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library as a bundle of the started IDE (embedded jdom and commons-io, the stand-in parser
 * run from there): the privilege analysis on the Demo project.
 */
public class FAPIAnalysisIdeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void privilegeAnalysisRunsInTheIde() throws Exception {
		// the IDE is assembled in <source tree>/product/target/eclipse
		File root = new File(new URL(System.getProperty("osgi.install.area")).toURI()).getParentFile().getParentFile().getParentFile();
		TestProject demo = new TestProject(folder.getRoot(), root);
		assertEquals(Arrays.asList("CAMERA Osp::Media::Camera::Construct 20 ../src/Demo.cpp", "LOCATION"),
				TestProject.rows(FAPIAnalysis.FPrivilegeAnlaysis(demo.sdk.getPath(), "Demo", demo.manifest(),
						demo.sbuild("privgroup.xml"), demo.workDir.getPath())));
	}
}
