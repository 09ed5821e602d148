package com.sybebex.dalrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPathFactory;

import com.sybebex.dalrinex.lib.CallManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The analyses of FAPIAnalysis on the Demo project, through the stand-in parser and the SDK lists
 * of stubs/sdk (manifest API version 1.2, privilege LOCATION declared; the code uses CAMERA).
 */
public class FAPIAnalysisTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TestProject demo;

	@BeforeClass
	public static void setUp() throws Exception {
		demo = new TestProject(folder.newFolder("demo"));
		// parses the *.i files once; the analyses read the cached results
		assertEquals(13, CallManager.getCallInfo(demo.sdk.getPath(), demo.workDir.getPath(), null, null).callSet.size());
	}

	private static List<String> sorted(List<String> rows) {
		Collections.sort(rows);
		return rows;
	}

	@Test
	public void versionCheckReportsApisNewerThanTheManifest() throws Exception {
		List<String> table = FAPIAnalysis.FAnalysisVersionCheck(demo.sdk.getPath(), demo.manifest(), demo.workDir.getPath());
		assertEquals(Arrays.asList(
				"2.0 CAMERA_SECONDARY 20 ../src/Demo.cpp",
				"2.0 Osp::Media::CAMERA_SECONDARY 20 ../src/Demo.cpp",
				"2.0 Osp::Media::Camera::Construct 20 ../src/Demo.cpp",
				"2.0 Osp::Uix::MAX_SENSOR_COUNT 30 ../src/Demo.cpp"), sorted(TestProject.rows(table)));
		// one header row
		assertEquals(1, table.stream().filter(line -> line.contains("Num")).count());
	}

	@Test
	public void compatibilityCheckReportsChangedApis() throws Exception {
		assertEquals(Arrays.asList("2.0 Osp::Media::Camera::PowerOn 21 ../src/Demo.cpp"), TestProject.rows(
				FAPIAnalysis.FAnalysisCompatibilityCheck(demo.sdk.getPath(), demo.manifest(), demo.workDir.getPath())));
	}

	@Test
	public void internalCheckReportsInternalApis() throws Exception {
		assertEquals(Arrays.asList("1.0 Osp::Base::String::GetPointer 29 ../src/Demo.cpp"), TestProject.rows(
				FAPIAnalysis.FAnalysisInternalCheck(demo.sdk.getPath(), demo.manifest(), demo.workDir.getPath())));
	}

	@Test
	public void deprecatedCheckReportsEveryUseOfADeprecatedClass() throws Exception {
		assertEquals(Arrays.asList(
				"2.0 Osp::Uix::SensorManager 23 ../src/Demo.cpp",
				"2.0 Osp::Uix::SensorManager 24 ../src/Demo.cpp",
				"2.0 Osp::Uix::SensorManager 25 ../src/Demo.cpp"), sorted(TestProject.rows(
				FAPIAnalysis.FAnalysisDeprecatedCheck(demo.sdk.getPath(), demo.manifest(), demo.workDir.getPath()))));
	}

	@Test
	public void sensorCheckReportsSensorUseAsTableAndXml() throws Exception {
		assertEquals(Arrays.asList("SENSOR_TYPE_ACCELERATION Osp::Uix::SensorManager::AddSensorListener 25 ../src/Demo.cpp"),
				TestProject.rows(FAPIAnalysis.FAnalysisSensorCheck(demo.sdk.getPath(), demo.workDir.getPath())));

		String xml = new File(folder.getRoot(), "sensor_call.xml").getPath();
		assertTrue(FAPIAnalysis.FAnalysisSensorCheck(demo.sdk.getPath(), demo.workDir.getPath(), xml));
		assertEquals("../src/Demo.cpp 25", value(TestProject.xml(xml), "concat(/sensor_call_data/sensor_call/file, ' ', /sensor_call_data/sensor_call/line)"));
	}

	@Test
	public void privilegeAnalysisReportsMissingAndUnusedPrivileges() throws Exception {
		assertEquals(Arrays.asList("CAMERA Osp::Media::Camera::Construct 20 ../src/Demo.cpp", "LOCATION"),
				TestProject.rows(FAPIAnalysis.FPrivilegeAnlaysis(demo.sdk.getPath(), "Demo", demo.manifest(),
						demo.sbuild("privgroup.xml"), demo.workDir.getPath())));
	}

	private static String value(Document document, String xpath) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(xpath, document);
	}

	@Test
	public void analysisApiWritesTheSevenReports() throws Exception {
		File info = folder.newFolder("Info");
		String[] reports = {"non-priv.xml", "non-open.xml", "external.xml", "vulnerable_string.xml", "suspicious_call.xml",
				"vulnerable_api.xml", "unused-priv.xml"};
		String[] paths = new String[reports.length];
		for (int i = 0; i < reports.length; i++) {
			paths[i] = new File(info, reports[i]).getPath();
		}
		assertEquals(0, FAPIAnalysis.FAnalysisAPI(demo.sdk.getPath(), null, "Demo", demo.manifest(), demo.sbuild("openapi.xml"),
				demo.sbuild("privgroup.xml"), demo.workDir.getPath(), paths[0], paths[1], paths[2],
				demo.sbuild("bada_vulnerable_function_list.xml"), demo.sbuild("bada_string_list.xml"),
				demo.sbuild("bada_target_function_list.xml"), paths[3], paths[4], paths[5], paths[6]));

		assertEquals("illegal privileged api Demo Osp::Media::Camera::Construct ../src/Demo.cpp 20", value(TestProject.xml(paths[0]),
				"concat(/alarms/type, ' ', /alarms/appname, ' ', /alarms/alarm/apiname, ' ', //filename, ' ', //line)"));
		assertEquals("Osp::Base::String::GetPointer", value(TestProject.xml(paths[1]), "/alarms/alarm/apiname"));
		Document external = TestProject.xml(paths[2]);
		assertEquals("1", value(external, "count(//call[name='strcpy'])"));
		// defined in the project's C file (parsed in gcc mode)
		assertEquals("0", value(external, "count(//call[name='Util_Log'])"));
		assertEquals("L\"http://example.com\" 22", value(TestProject.xml(paths[3]), "concat(//string_value, ' ', //line)"));
		assertEquals("sprintf(char*, const char*, ...) \"%s\" ../src/Demo.cpp", value(TestProject.xml(paths[4]),
				"concat(//function_sig, ' ', //actual_value, ' ', //file)"));
		assertEquals("libc strcpy 26", value(TestProject.xml(paths[5]), "concat(//libname, ' ', //function, ' ', //line)"));
		assertEquals("LOCATION", value(TestProject.xml(paths[6]), "/unused_privileges/privilege"));
	}

	@Test
	public void analysisApiRunAgainReportsEachSuspiciousAndVulnerableCallOnce() throws Exception {
		// the first run parses and caches the *.i files, the second reads the cache
		TestProject fresh = new TestProject(folder.newFolder("again"));
		String suspicious = new File(fresh.project, "suspicious_call.xml").getPath();
		String vulnerable = new File(fresh.project, "vulnerable_api.xml").getPath();
		for (int run = 0; run < 2; run++) {
			String other = new File(fresh.project, "other.xml").getPath();
			assertEquals(0, FAPIAnalysis.FAnalysisAPI(fresh.sdk.getPath(), null, "Demo", fresh.manifest(), null, fresh.sbuild("privgroup.xml"),
					fresh.workDir.getPath(), other, other, other, fresh.sbuild("bada_vulnerable_function_list.xml"),
					fresh.sbuild("bada_string_list.xml"), fresh.sbuild("bada_target_function_list.xml"), other, suspicious, vulnerable, other));
		}
		assertEquals("1 1", value(TestProject.xml(suspicious), "count(//suspicious_call)") + " "
				+ value(TestProject.xml(vulnerable), "count(//vulnerable_api)"));
	}

	@Test
	public void callInfoParsesAgainAfterAFailedParse() throws Exception {
		TestProject fresh = new TestProject(folder.newFolder("failed"));
		File parser = new File(fresh.sbuild, "osp_dalrinex_parser.exe");
		Path program = Files.readSymbolicLink(parser.toPath());
		parser.delete();
		// a front end that stops early: empty lists, exit code 1
		Files.write(parser.toPath(), ("#!/bin/sh\necho '<def_list/>' > \"$6\"; echo '<call_list/>' > \"$7\"; "
				+ "echo '<constants/>' > \"$8\"; echo '<variables/>' > \"$9\"; exit 1\n").getBytes());
		parser.setExecutable(true);
		CallManager.getCallInfo(fresh.sdk.getPath(), fresh.workDir.getPath(), null, null);
		parser.delete();
		Files.createSymbolicLink(parser.toPath(), program);
		assertEquals(13, CallManager.getCallInfo(fresh.sdk.getPath(), fresh.workDir.getPath(), null, null).callSet.size());
	}

	@Test
	public void apiPrivilegeCheckWritesTheConsentNotice() throws Exception {
		String application = new File(demo.project, "application.xml").getPath();
		assertTrue(FAPIAnalysis.FAnalysisApiPrivilegeCheck(demo.sdk.getPath(), demo.manifest(), application, demo.workDir.getPath()));
		// LOCATION is declared (0x2, 0x4), CAMERA's Construct is called (0x1)
		assertEquals("Demo 0x3 0x4", value(TestProject.xml(application),
				"concat(/Application/Name, ' ', /Application/ConsentNotice/FirstLaunch, ' ', /Application/ConsentNotice/EveryLaunch)"));
	}

	@Test
	public void analysisDeleteRemovesTheIFileOfASource() throws Exception {
		TestProject other = new TestProject(folder.newFolder("delete"));
		assertTrue(FAPIAnalysis.FAnalysisDelete(other.workDir.getPath(), "Util.c"));
		assertFalse(new File(other.workDir, "Util.i").exists());
		assertFalse(FAPIAnalysis.FAnalysisDelete(other.workDir.getPath(), "Util.c"));
	}

	@Test
	public void checksAnswerWithAMessageWithoutBuildOrApiList() throws Exception {
		assertEquals(Arrays.asList("API Check : Build the project to check APIs."), FAPIAnalysis.FAnalysisVersionCheck(
				demo.sdk.getPath(), demo.manifest(), new File(folder.getRoot(), "unbuilt").getPath()));

		// an SDK with the parser but without the API lists (the parse results are cached already)
		File sbuild = new File(folder.newFolder("no-lists"), "Tools/sbuild");
		sbuild.mkdirs();
		Files.createSymbolicLink(new File(sbuild, "osp_dalrinex_parser.exe").toPath(), new File(demo.sbuild, "osp_dalrinex_parser.exe").toPath());
		assertEquals(Arrays.asList("cannot find API information"),
				FAPIAnalysis.FAnalysisInternalCheck(sbuild.getParentFile().getParent(), demo.manifest(), demo.workDir.getPath()));
	}
}
