package com.dalrinex.pa.finch.util;

import com.dalrinex.pa.finch.Activator;

import java.io.File;

import org.apache.commons.exec.CommandLine;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds and runs the analysis engine command line for one project build directory.
 */
public class EngineCommand extends Command {

	public static final String SCAN_ID = "scanId";

	/***
	 * Open Sparrow Command Line 실행 명령어<br>
	 * 
	 * @param checker /engine/bin_linux/checker
	 * @param list fileManager.dat
	 * @param stdlib /engine/config/o1_stdlib
	 * @param libm /engine/config/libm
	 * @param workDir repository/java_proc/Debug
	 * @param prjDir repository/java_proc
	 * @param incremental true/false
	 * @param monitor 취소 여부를 확인할 progress monitor
	 * @return 프로세스 종료 코드, 실행 실패 시 -1
	 * 
	 * CLI Command<br>
	 * engine/bin_linux/checker -fl engine/repository/basic_test/Release/fileManager.dat
	 * -o1_stdlib engine/config/o1_stdlib
	 * -libm engine/config/libm
	 * -prj engine/repository/basic_test -o1_i
	 * -o1_db1 engine/repository/basic_test/Release/_db1
	 * -o1_db2 engine/repository/basic_test/Release/_db2_current
	 * -o1_detect_complex true
	 * -o1_scan_id 77
	 * 
	 */
	public int run(String checker, String list, String stdlib, String libm, File workDir, String prjDir, boolean incremental, IProgressMonitor monitor) {
		File opusBinFile = new File(checker);
		// _db1 receives result XML and _db2_current the summary. They match BadaUtil's
		// getSparrowResultFiles and getCurrentSummary when workDir is that project's output
		// directory.
		File db2Current = new File(workDir, "_db2_current");
		File db1 = new File(workDir, "_db1");

		CommandLine commandLine = new CommandLine(opusBinFile);
		// FIXME: task 가 외부에서 설정한 threads로 수행되는지 검토 필요
		// FIXME: fileManager.dat 가 Finch 에서도 동일하게 사용 가능한지 검토 필요
		commandLine.addArgument("-fl"); // -fl : Specify File list name to analyze
		commandLine.addArgument(list); // fileManager.dat
		commandLine.addArgument("-o1_stdlib");
		commandLine.addArgument(stdlib); // /engine/config/o1_stdlib
		commandLine.addArgument("-libm");
		commandLine.addArgument(libm); // /engine/config/libm
		commandLine.addArgument("-prj"); // -prj : Specify project directory
		commandLine.addArgument(prjDir); // repository/java_proc
		// Needs -prj, which is always added just above.
		if ( incremental ) commandLine.addArgument("-o1_i"); // -o1_i : Supporting change analysis. (need -prj option setting)
		commandLine.addArgument("-o1_db1"); // -o1_db1 :   Specify xml file directory name for DB
		commandLine.addArgument(db1.getAbsolutePath()); // repository/java_proc/Debug/_db1
		commandLine.addArgument("-o1_db2"); // -o1_db2 :   Specify naive summary directory name
		commandLine.addArgument(db2Current.getAbsolutePath()); // repository/java_proc/Debug/_db2_current

		// Complexity detect
		commandLine.addArgument("-o1_detect_complex").addArgument("true");
		// Scan id
		int scanId = Activator.getDefault().getPreferenceStore().getInt(EngineCommand.SCAN_ID);
		// The scan id is the stored preference plus one, e.g. stored 76 sends 77. An unset
		// preference reads 0, giving 1 on the first run.
		scanId++;
		commandLine.addArgument("-o1_scan_id").addArgument(String.valueOf(scanId));
		// Saved before the engine starts, so a failed run still consumes its id.
		Activator.getDefault().getPreferenceStore().setValue(EngineCommand.SCAN_ID, scanId);

		ResultHandler resultHandler = run(monitor, commandLine, workDir.getAbsolutePath(), new RuntimeOutputStreamEngine(1, monitor), new RuntimeOutputStreamEngine(2, monitor)); 
		// Command.run treats a non-zero exit as failure. This returns 0 on success and -1 for
		// every kind of failure.
		return resultHandler != null ? resultHandler.getExitValue() : -1;		
	}

}
