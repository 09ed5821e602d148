/*
 * Stand-in for CDT's org.eclipse.cdt.utils.spawner.ProcessFactory (CDT's native plug-in, not served):
 * starts the process through the JDK (Runtime.exec); the members that the served CDT core and the
 * parts call.
 */
package org.eclipse.cdt.utils.spawner;

import java.io.File;
import java.io.IOException;

import org.eclipse.cdt.utils.pty.PTY;

public class ProcessFactory {

	private static final ProcessFactory FACTORY = new ProcessFactory();

	public static ProcessFactory getFactory() {
		return FACTORY;
	}

	public Process exec(String[] cmdarray, String[] envp) throws IOException {
		return Runtime.getRuntime().exec(cmdarray, envp);
	}

	public Process exec(String[] cmdarray, String[] envp, File dir) throws IOException {
		return Runtime.getRuntime().exec(cmdarray, envp, dir);
	}

	/** The process runs without a terminal: this stand-in has no pseudo-terminal (PTY.isSupported() is false). */
	public Process exec(String[] cmdarray, String[] envp, File dir, PTY pty) throws IOException {
		return exec(cmdarray, envp, dir);
	}
}
