package com.sybebex.ide.internal.ui.wizards.project;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * Writes the files of a new project: folders, copies of bundle or disk files, and template files
 * whose "$(key)" placeholders take the values given for them.
 */
public class TemplateGenerator {

	/** Creates the project folder (and its parents). */
	public boolean createDirectory(IProject project, String path) {
		try {
			IContainer container = project;
			for (String segment : path.split("/")) {
				IFolder folder = container.getFolder(new Path(segment));
				if (!folder.exists()) {
					folder.create(true, true, null);
				}
				container = folder;
			}
			return true;
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Copies the file at url into the project as dest. */
	public boolean copyFile(IProject project, URL url, String dest) {
		if (url == null) {
			return false;
		}
		try (InputStream in = url.openStream()) {
			return write(project, dest, in);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Copies the file at the disk path src into the project as dest. */
	public boolean copyFileToProject(IProject project, String src, String dest) {
		try (InputStream in = new FileInputStream(new File(src))) {
			return write(project, dest, in);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Writes the template at url as dest with every "$(key)" of values replaced. */
	public boolean createTemplateFile(IProject project, URL url, String dest, Map<String, String> values) {
		if (url == null) {
			return false;
		}
		try (InputStream in = url.openStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (Map.Entry<String, String> each : values.entrySet()) {
				text = text.replace("$(" + each.getKey() + ")", each.getValue() == null ? "" : each.getValue());
			}
			return write(project, dest, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean write(IProject project, String dest, InputStream in) {
		int slash = dest.lastIndexOf('/');
		if (slash > 0 && !createDirectory(project, dest.substring(0, slash))) {
			return false;
		}
		IFile file = project.getFile(dest);
		try {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
			return true;
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
	}
}
