package com.sybebex.dalrinex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The stand-in SDK (stubs/sdk/Tools/sbuild: its programs and lists) under a folder whose name has
 * a space, and the Demo project of src/test/resources/project (manifest.xml, application.xml and
 * the preprocessed *.i files of its build) whose SDK header paths point there.
 */
class TestProject {
	final File sdk;
	final File sbuild;
	final File project;
	final File workDir;

	TestProject(File folder) throws IOException {
		this(folder, new File(".."));
	}

	/**
	 * @param root the source tree (stubs/sdk, com.sybebex.dalrinex.lib/src/test/resources)
	 */
	TestProject(File folder, File root) throws IOException {
		sdk = new File(folder, "sdk home");
		sbuild = new File(sdk, "Tools/sbuild");
		sbuild.mkdirs();
		for (File file : new File(root, "stubs/sdk/Tools/sbuild").getAbsoluteFile().listFiles()) {
			// certificates made by an earlier signing in the source tree are left out
			if (!file.getName().matches("bada(CA|Dev)\\.cer|bada(Ca|Dev)PriKey\\.pem")) {
				Files.createSymbolicLink(new File(sbuild, file.getName()).toPath(), file.toPath());
			}
		}
		File workspace = new File(folder, "ws");
		copy(new File(root, "com.sybebex.dalrinex.lib/src/test/resources/project"), workspace);
		project = new File(workspace, "Demo");
		workDir = new File(workspace, "repository/Demo/Simulator-Debug");
	}

	private void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File file : from.listFiles()) {
				copy(file, new File(to, file.getName()));
			}
		} else {
			String text = new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8);
			Files.write(to.toPath(), text.replace("@SDK@", sdk.getAbsolutePath()).getBytes(StandardCharsets.UTF_8));
		}
	}

	String manifest() {
		return new File(project, "manifest.xml").getAbsolutePath();
	}

	String sbuild(String name) {
		return new File(sbuild, name).getAbsolutePath();
	}

	/**
	 * The "#" rows of an analysis table without their number, one space between the columns, e.g.
	 * "2.0 Osp::Media::Camera::Construct 20 ../src/Demo.cpp".
	 */
	static List<String> rows(List<String> table) {
		List<String> rows = new ArrayList<String>();
		for (String line : table) {
			if (line.trim().startsWith("#")) {
				rows.add(line.trim().replaceFirst("^#\\d+\\s+", "").replaceAll("\\s+", " "));
			}
		}
		return rows;
	}

	/**
	 * Parses the file as XML (fails on a malformed one).
	 */
	static Document xml(String file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
	}
}
