/*
 * Runs external commands and collects their output. Each exec starts the process and drains stderr
 * and stdout on two reader threads into fresh buffers of the one shared instance. It then waits
 * for the exit and joins both readers. Because the exec methods and getters are static
 * synchronized, exec calls run one at a time, and a getter waits for a running exec before
 * returning that run's text.
 */
package com.sybebex.dalrinex.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuntimeUtil {
	private static RuntimeUtil runtimeUtil = new RuntimeUtil();
	private StringBuffer standardMsg;
	private StringBuffer errorMsg;

	private Thread standardThread;
	private Thread errorThread;

	/**
	 * The buffers are null until the first exec, so call this only afterwards.
	 */
	public static synchronized String getStandardMsg() {
		return runtimeUtil.standardMsg.toString();
	}

	public static synchronized String getErrorMsg() {
		return runtimeUtil.errorMsg.toString();
	}

	/**
	 * Echoes each raw line to standard output and stores it trimmed, followed by a newline. Text
	 * is decoded with the platform default charset.
	 */
	private class OutputThread extends Thread {
		private InputStream is;
		private StringBuffer stringBuffer;

		OutputThread(InputStream is, StringBuffer stringBuffer) {
			this.is = is;
			this.stringBuffer = stringBuffer;
		}

		public void run() {
			BufferedReader bufferedReader = null;

			try {
				bufferedReader = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuffer.append(line.trim() + '\n');
					System.out.println(line);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				if (bufferedReader != null) { try { bufferedReader.close(); } catch (IOException ioe) {} }
				if (is != null) { try { is.close(); } catch (IOException ioe) {} }
			}
		}
	}

	/**
	 * Both streams are drained at the same time so the child does not stall on a full pipe. New
	 * buffers on each run discard the previous run's output.
	 */
	private void processOutputStart(Process process) {
		errorMsg = new StringBuffer();
		(errorThread = new OutputThread(process.getErrorStream(), errorMsg)).start();

		standardMsg = new StringBuffer();
		(standardThread = new OutputThread(process.getInputStream(), standardMsg)).start();
	}

	private int processOutputWait(Process process) throws InterruptedException {
		int exitCode = process.waitFor();
		errorThread.join();
		standardThread.join();
		return exitCode;
	}

	private static String makeQuote(String path) {
		// Wraps a path in double quotes unless it is empty or already quoted, so splitCommand
		// keeps a path with spaces as one argument. An empty path yields no argument at all, which
		// shifts the later ones.
		return (path.length() > 0 && !path.startsWith("\"")) ? "\"" + path + "\"" : path;
	}

	/**
	 * Splits a command line into its arguments, a "..." quoted part being one argument without its
	 * quotes, as the Windows command line does.
	 */
	private static String[] splitCommand(String command) {
		List<String> arguments = new ArrayList<String>();
		// Each match is either a quoted run, kept without its quotes, or a run of non-space
		// characters. For example, a "b c" d gives a, b c and d.
		Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
		while (matcher.find()) {
			arguments.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		}
		return arguments.toArray(new String[0]);
	}

	public static synchronized int exec(String command) throws IOException, InterruptedException {
		Process process = Runtime.getRuntime().exec(splitCommand(command));
		runtimeUtil.processOutputStart(process);
		// Returns the exit code. The reader threads are joined, so all output has been
		// collected when this returns.
		return runtimeUtil.processOutputWait(process);
	}

	public static synchronized int exec(
    		String command,
    		boolean cpp,
    		String iFilePath,
    		String defPath,
    		String callPath,
    		String stringPath,
    		String varPath,
    		Logger logger) throws IOException, InterruptedException {
		// "dummy" runs nothing and reports exit code 0.
		if (command.equals("dummy")) { return 0; }

		// The tool comes first, then --g++ or --gcc depending on cpp, then the fixed flags and the
		// five paths in order.
		String runStr = makeQuote(command) + " " + (cpp?"--g++":"--gcc") + " --gnu_version 40401 -w " + makeQuote(iFilePath) + " " +
                makeQuote(defPath) + " " + makeQuote(callPath) + " " + makeQuote(stringPath) + " " + makeQuote(varPath);

		Process process = Runtime.getRuntime().exec(splitCommand(runStr));
		logger.info("RuntimeUtil", runStr);
		runtimeUtil.processOutputStart(process);
		return runtimeUtil.processOutputWait(process);
	}
}
