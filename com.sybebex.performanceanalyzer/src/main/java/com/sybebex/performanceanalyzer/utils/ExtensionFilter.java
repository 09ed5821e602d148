package com.sybebex.performanceanalyzer.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end with the given extension, for example ".monitor".
 */
public class ExtensionFilter implements FilenameFilter {
	private String extension;

	public ExtensionFilter(String extension) {
		this.extension = extension;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(extension);
	}
}
