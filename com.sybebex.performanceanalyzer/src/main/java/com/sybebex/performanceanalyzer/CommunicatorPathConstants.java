/*
 * Defines default file-system locations for the external tools the analyzer uses: a Broker
 * executable under a Tools folder, dtrace.exe in a DTrace folder, and a D script with its ".dof"
 * companion in a Monitors folder. Paths are joined with File.separator from two roots,
 * AnalyzerUtil's default root and AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER, and are
 * computed once when the interface is initialized.
 */
package com.sybebex.performanceanalyzer;

import java.io.File;

import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

public interface CommunicatorPathConstants {
	public static final String DEFAULT_DIR_PATH_TOOLS = AnalyzerUtil.getDefaultPerformanceAnalyzerRoot() + File.separator + "Tools";
	public static final String DIR_BROKER = "Broker";
	/**
	 * The folder and the executable share one name, giving Tools/Broker/Broker.exe under the root.
	 */
	public static final String BROKER_FILE_PATH_DEFAULT = 	DEFAULT_DIR_PATH_TOOLS + File.separator + DIR_BROKER + File.separator + DIR_BROKER + ".exe";	
	public static final String DTRACE_DIR_NAME = "DTrace";
	public static final String DIR_DTRACE_DEFAULT = AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER + File.separator + DTRACE_DIR_NAME;
	public static final String DTRACE_FILE_PATH_DEFAULT = DIR_DTRACE_DEFAULT + File.separator + "dtrace.exe";
	public static final String TARGET_BIN_DIR_NAME    = "Bin";
	public static final String SCRIPT_DIR_NAME = "Monitors";
	public static final String SCRIPT_DIR_PATH_DEFAULT = AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER + File.separator + SCRIPT_DIR_NAME;
	public static final String D_FILE_NAME_DEFAULT = "Script.d";
	public static final String D_FILE_PATH_DEFAULT = SCRIPT_DIR_PATH_DEFAULT + File.separator + D_FILE_NAME_DEFAULT;
	/**
	 * ".dof" is appended to the full script name rather than replacing ".d", so the path ends in
	 * Script.d.dof.
	 */
	public static final String DOF_FILE_PATH_DEFAULT = SCRIPT_DIR_PATH_DEFAULT + File.separator + D_FILE_NAME_DEFAULT + ".dof";	
}
