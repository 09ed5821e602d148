package com.sybebex.ide.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * File and folder copies for launches and wizards. Paths may be joined with "\" or "/"; they are
 * taken in the form of the running platform. Instance methods return false on failure and keep
 * the reason for getErrorMsg/getException.
 */
public class FileUtil {
	private String errorMsg = "";
	private Throwable exception = null;

	public String getErrorMsg() {
		return errorMsg;
	}

	public Throwable getException() {
		return exception;
	}

	private boolean fail(String msg, Throwable e) {
		errorMsg = msg;
		exception = e;
		return false;
	}

	private static File file(String path) {
		return new File(WorkspaceUtils.convertPlatformSpecific(path));
	}

	/**
	 * Copies the folder's content into dst (created when missing), sub-folders included.
	 */
	public boolean copyDirectory(String src, String dst) {
		File srcDir = file(src);
		if (!srcDir.isDirectory()) {
			return fail("The folder does not exist: " + srcDir, null);
		}
		return copyTree(srcDir, file(dst));
	}

	private boolean copyTree(File src, File dst) {
		if (!dst.isDirectory() && !dst.mkdirs()) {
			return fail("Cannot create the folder: " + dst, null);
		}
		File[] children = src.listFiles();
		for (File child : children) {
			File target = new File(dst, child.getName());
			if (child.isDirectory() ? !copyTree(child, target) : !copy(child, target)) {
				return false;
			}
		}
		return true;
	}

	private boolean copy(File src, File dst) {
		try {
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return fail("Cannot copy " + src + " to " + dst, e);
		}
	}

	/**
	 * Copies the file into the folder dstDir (created when missing) under its own name.
	 */
	public boolean copyFile(String srcFile, String dstDir) {
		File src = file(srcFile);
		if (!src.isFile()) {
			return fail("The file does not exist: " + src, null);
		}
		File dir = file(dstDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return fail("Cannot create the folder: " + dir, null);
		}
		return copy(src, new File(dir, src.getName()));
	}

	public boolean copyFiletoFile(String srcFile, String dstFile) {
		File src = file(srcFile);
		if (!src.isFile()) {
			return fail("The file does not exist: " + src, null);
		}
		File dst = file(dstFile);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		return copy(src, dst);
	}

	/**
	 * Copies the files of srcDir whose names end with suffix into dstDir.
	 */
	public boolean copyFiles(String srcDir, String dstDir, String suffix) {
		return copyMatching(srcDir, dstDir, suffix, true);
	}

	/**
	 * Copies the files of srcDir whose names contain part into dstDir.
	 */
	public boolean copyFilesisContain(String srcDir, String dstDir, String part) {
		return copyMatching(srcDir, dstDir, part, false);
	}

	private boolean copyMatching(String srcDir, String dstDir, String text, boolean suffix) {
		File src = file(srcDir);
		if (!src.isDirectory()) {
			return fail("The folder does not exist: " + src, null);
		}
		for (File each : src.listFiles()) {
			String name = each.getName();
			if (each.isFile() && (suffix ? name.endsWith(text) : name.contains(text)) && !copyFile(each.getPath(), dstDir)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the project's Home folder into dst; a project without one has nothing to copy.
	 */
	public boolean copyHomeFolder(String homeDir, String dst) {
		if (!file(homeDir).isDirectory()) {
			return true;
		}
		return copyDirectory(homeDir, dst);
	}

	public boolean mkDir(String dir) {
		File folder = file(dir);
		if (folder.isDirectory() || folder.mkdirs()) {
			return true;
		}
		return fail("Cannot create the folder: " + folder, null);
	}

	/**
	 * Removes the folder and all it holds; a missing folder counts as removed.
	 */
	public boolean rmDir(String dir) {
		if (!removeDirectory(dir)) {
			return fail("Cannot remove the folder: " + dir, null);
		}
		return true;
	}

	public static boolean removeDirectory(String dir) {
		return delete(file(dir));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return !file.exists() || file.delete();
	}

	/**
	 * @return the file's text, null when it cannot be read
	 */
	public static String loadFromFile(String path) {
		try {
			return new String(Files.readAllBytes(file(path).toPath()), Charset.defaultCharset());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The project folder of that name, created when missing; null when it cannot be created.
	 */
	public static IFolder createFolder(IProject project, String name, IProgressMonitor monitor) {
		IFolder folder = project.getFolder(name);
		try {
			if (!folder.exists()) {
				folder.create(true, true, monitor);
			}
			return folder;
		} catch (CoreException e) {
			return null;
		}
	}
}
