package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.List;

/**
 * The file extensions an application is associated with.
 */
public class FileAssociationData {
	private List<String> extensions = new ArrayList<String>();

	public boolean isAlreadyExists(String extension) {
		return extensions.contains(extension);
	}

	public void addExtension(String extension) {
		extensions.add(extension);
	}

	public List<String> getExtensions() {
		return extensions;
	}

	public void setExtensions(List<String> extensions) {
		this.extensions = extensions;
	}
}
