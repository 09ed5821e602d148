package com.sybebex.debugger.launch.simul;

import com.sybebex.ide.IdePlugin;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * Where the project's simulator lives: &lt;SDK&gt;/Model/&lt;model&gt;/Simulator.
 */
public class SimulatorPathHelper {
	public static final String SIMULATOR_EXE = "Simulator.exe";

	/**
	 * @param sdkRoot the SDK root, or "" for the project's SDK
	 */
	public static String getSimulatorDirectory(String sdkRoot, IProject project) {
		if (sdkRoot == null || sdkRoot.length() == 0) {
			sdkRoot = IdePlugin.getDefault().getSDKPath(project);
		}
		return sdkRoot + File.separator + "Model" + File.separator + IdePlugin.getDefault().getModel(project) + File.separator + "Simulator";
	}

	public static String getSimulatorPath(String sdkRoot, IProject project) {
		return getSimulatorDirectory(sdkRoot, project) + File.separator + SIMULATOR_EXE;
	}
}
