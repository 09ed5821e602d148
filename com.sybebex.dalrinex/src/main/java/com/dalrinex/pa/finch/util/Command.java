/*
 * Runs an external command line through Commons Exec and blocks until it exits. run picks a stream
 * handler from the optional output streams, installs an EngineExecuteWatchdog tied to the progress
 * monitor so that cancelling can kill the process, and sets the working directory. It then
 * executes synchronously and wraps the exit code and captured text in a ResultHandler. Every
 * failure path returns null, and both streams are closed in all cases.
 */
package com.dalrinex.pa.finch.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.PumpStreamHandler;
import org.eclipse.core.runtime.IProgressMonitor;

public class Command {

	/**
	 * One executor per Command instance; every run call replaces its watchdog, stream handler and
	 * exit value.
	 */
	public Executor executor = new DefaultExecutor();

	protected ResultHandler run(IProgressMonitor monitor, CommandLine commandLine, String workingDirectory) {
		// Without output streams, the default PumpStreamHandler copies process output to
		// System.out and System.err.
		return run(monitor, commandLine, workingDirectory, null, null);
	}

	protected ResultHandler run(IProgressMonitor monitor, CommandLine commandLine, String workingDirectory, RuntimeOutputStream rosOut, RuntimeOutputStream rosErr) {
		ResultHandler resultHandler = null;

		PumpStreamHandler pumpStreamHandler = new PumpStreamHandler();
		if ( rosOut != null && rosErr != null ) {
			pumpStreamHandler = new PumpStreamHandler(rosOut, rosErr);
		}
		else if ( rosOut != null ) {
			// The single-stream PumpStreamHandler sends both stdout and stderr to the one stream,
			// so with only rosErr given, stdout also lands in rosErr.
			pumpStreamHandler = new PumpStreamHandler(rosOut);
		}
		else if ( rosErr != null ) {
			pumpStreamHandler = new PumpStreamHandler(rosErr);
		}

		executor.setWatchdog(new EngineExecuteWatchdog(monitor));
		executor.setStreamHandler(pumpStreamHandler);
		// Any exit code other than 0 makes execute throw an ExecuteException, which is an
		// IOException and is handled by the catch below, returning null.
		executor.setExitValue(0);
		if (workingDirectory != null) {
			executor.setWorkingDirectory(new File(workingDirectory));
		}

		try {
			System.out.println("Executing blocking job : " + commandLine);
			// execute(CommandLine) blocks and returns the exit code, so the handler is already
			// marked complete and waitFor returns at once.
			resultHandler = new ResultHandler(executor.execute(commandLine));
			System.out.println("Successfully sent the job : " + commandLine);

			try {
				resultHandler.waitFor();
				System.out.println("The job has finished : " + commandLine);					
			} catch (InterruptedException e) {
				System.out.println("The job has failed : " + commandLine);					
				System.out.println(resultHandler.getMsg());
				e.printStackTrace();
				return null;
			}

			// Copies whatever each stream's toString yields into the handler after the process has
			// finished.
			if (rosOut != null) {
				resultHandler.setStandardMsg(rosOut.toString());
			}
			if (rosErr != null) {
				resultHandler.setErrorMsg(rosErr.toString());
			}

			return resultHandler;

		} catch (IOException e1) {
			System.out.println("The job has failed : " + commandLine);					
			e1.printStackTrace();
			return null;
		}
		finally {
			// Runs on every path, including the early returns; close errors are ignored.
			if ( rosOut != null ) try { rosOut.close(); } catch (IOException e) {}
			if ( rosErr != null ) try { rosErr.close(); } catch (IOException e) {}
		}
	}

	/**
	 * FIXME: command 실행결과값을 std, err를 나눠서 담고 있으나, 이를 구분하여 저장할 필요가 있는지 검토
	 */
	protected class ResultHandler extends DefaultExecuteResultHandler {

		private StringBuffer stdMsg = new StringBuffer();
		private StringBuffer errMsg = new StringBuffer();

		public String getStandardMsg() { return stdMsg.toString(); }
		public String getErrorMsg() { return errMsg.toString(); }
		public String getMsg() { return getStandardMsg()+getErrorMsg(); }

		public void setStandardMsg(String stdMsg) { this.stdMsg = new StringBuffer(stdMsg); }
		public void setErrorMsg(String errMsg) { this.errMsg = new StringBuffer(errMsg); }

		/**
		 * Records the exit code as a completed process so that getExitValue and waitFor work
		 * without an asynchronous execute.
		 */
		public ResultHandler(int exitValue) {
			super.onProcessComplete(exitValue);
		}
	}

}
