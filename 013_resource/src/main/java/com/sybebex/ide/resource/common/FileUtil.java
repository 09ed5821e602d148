package com.sybebex.ide.resource.common;

import com.sybebex.ide.resource.documents.OspResourceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.NodeList;

/**
 * File helpers of the preview: path templates of a project and folder/file copies that keep the
 * message and exception of their last failure.
 */
public class FileUtil {
	private String errorMsg = "";
	private Exception exception;

	/**
	 * Expands ${SDKROOT} (the SDK root), ${APPLICATION_ID} (Id of the project's manifest.xml) and
	 * ${MODEL_NAME} (the model folder of the SDK the project's resolution uses) in a path template.
	 */
	public static String getAbsolutePath(String template, IProject project) {
		String path = template.replace("${SDKROOT}", OspResourceManager.getSdkRoot());
		File manifest = project.getLocation().append("manifest.xml").toFile();
		String id = "";
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest).getElementsByTagName("Id");
			if (list.getLength() > 0)
				id = list.item(0).getTextContent().trim();
		} catch (Exception e) {
			// no manifest: no id
		}
		String[] models = new File(OspResourceManager.getSdkRoot(), "Model").list();
		return path.replace("${APPLICATION_ID}", id).replace("${MODEL_NAME}",
				models == null || models.length == 0 ? "" : models[0]);
	}

	public boolean mkDir(String dir) {
		File file = new File(dir);
		if (file.isDirectory() || file.mkdirs())
			return true;
		errorMsg = "Cannot create " + dir;
		exception = null;
		return false;
	}

	/** Copies a file into a folder. */
	public boolean copyFile(String source, String dir) {
		try {
			File from = new File(source);
			Files.copy(from.toPath(), new File(dir, from.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			errorMsg = "Cannot copy " + source + " to " + dir;
			exception = e;
			return false;
		}
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Exception getException() {
		return exception;
	}
}
