package com.sybebex.dalrinex;

import static org.junit.Assert.assertEquals;

import com.sybebex.dalrinex.config.ConfigReader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void confIniChoosesTheParserElseTheSdkOneRuns() throws Exception {
		File sbuild = new File(folder.getRoot(), "Tools/sbuild");
		sbuild.mkdirs();
		assertEquals(new File(sbuild, "osp_dalrinex_parser.exe").getPath(), new ConfigReader(folder.getRoot().getPath()).getParserName());

		Files.write(new File(sbuild, "conf.ini").toPath(), "PARSER_NAME = dummy\nSUBJECT_FOR_DEV=SdkDeveloper\n".getBytes());
		ConfigReader reader = new ConfigReader(folder.getRoot().getPath());
		assertEquals("dummy SdkDeveloper", reader.getParserName() + " " + reader.getSubjectForDev());
	}
}
