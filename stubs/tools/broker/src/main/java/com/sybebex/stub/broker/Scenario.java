package com.sybebex.stub.broker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's broker: what the device holds and does, read from a scenario file. Each
 * line is "keyword rest"; blank lines and lines starting with # are skipped. Each protocol reads the
 * keywords it knows.
 */
public class Scenario {
	private final File file;
	private final List<String[]> steps = new ArrayList<String[]>();

	public Scenario(File file) throws IOException {
		this.file = file;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String trimmed = line.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("#")) {
				continue;
			}
			String[] step = trimmed.split("\\s+", 2);
			steps.add(new String[] { step[0], step.length > 1 ? step[1] : "" });
		}
	}

	/** The steps in file order, each { keyword, rest of the line }. */
	public List<String[]> getSteps() {
		return steps;
	}

	/** The rest of the first line with this keyword, or the default. */
	public String get(String keyword, String defaultValue) {
		for (String[] step : steps) {
			if (step[0].equals(keyword)) {
				return step[1];
			}
		}
		return defaultValue;
	}

	/** A path named in the scenario, relative to the scenario's folder. */
	public File resolve(String path) {
		File named = new File(path);
		return named.isAbsolute() ? named : new File(file.getAbsoluteFile().getParentFile(), path);
	}
}
