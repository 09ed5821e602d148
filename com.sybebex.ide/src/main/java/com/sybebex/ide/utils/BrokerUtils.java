package com.sybebex.ide.utils;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * Where the broker of the project's SDK is (Tools/Broker/Broker.exe).
 */
public class BrokerUtils {
	/**
	 * @return the broker's folder, null when it does not exist
	 */
	public static File getBrokerDirectory(IProject project) {
		File dir = new File(WorkspaceUtils.getBrokerFullPath(project)).getParentFile();
		return dir.isDirectory() ? dir : null;
	}

	/**
	 * @return the broker's path, null when the file does not exist
	 */
	public static String verifyBrokerFile(IProject project) {
		File broker = new File(WorkspaceUtils.getBrokerFullPath(project));
		return broker.isFile() ? broker.getPath() : null;
	}
}
