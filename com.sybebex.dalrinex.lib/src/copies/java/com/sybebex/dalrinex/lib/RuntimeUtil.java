/*
 * Runs external commands and waits for them to finish. Two threads drain each process's error and
 * standard output into buffers held by one shared instance. Both exec methods are static
 * synchronized, so only one command runs at a time through this class, and getStandardMsg and
 * getErrorMsg return the output of the most recent run.
 */
package com.sybebex.dalrinex.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RuntimeUtil
{
	private static RuntimeUtil runtimeUtil = new RuntimeUtil();

	private StringBuffer standardMsg;
	private StringBuffer errorMsg;
	private Thread errorThread;
	private Thread standardThread;

	public static String getStandardMsg()
	{
		return runtimeUtil.standardMsg.toString();
	}

	public static String getErrorMsg()
	{
		return runtimeUtil.errorMsg.toString();
	}

	private void processOutputStart(Process process)
	{
		errorMsg = new StringBuffer();
		errorThread = new OutputThread(process.getErrorStream(), errorMsg);
		errorThread.start();
		standardMsg = new StringBuffer();
		standardThread = new OutputThread(process.getInputStream(), standardMsg);
		standardThread.start();
	}

	/**
	 * Waits until both pipes have been read to the end.
	 */
	private void processOutputJoin() throws InterruptedException
	{
		errorThread.join();
		standardThread.join();
	}

	private static String makeQuote(String path)
	{
		// Wraps a non-empty path in double quotes unless it already starts with one, so C:\a b.i
		// becomes "C:\a b.i". An empty string is returned unchanged.
		return path.length() > 0 && !path.startsWith("\"") ? "\"" + path + "\"" : path;
	}

	public static synchronized int exec(String command) throws IOException, InterruptedException
	{
		Process process = Runtime.getRuntime().exec(command);
		runtimeUtil.processOutputStart(process);
		// waitFor only waits for the process to exit. The join that follows makes sure the reader
		// threads have copied all output into the buffers before the method returns.
		int exitCode = process.waitFor();
		runtimeUtil.processOutputJoin();
		return exitCode;
	}

	public static synchronized int exec(
		String command,
		boolean gcc,
		String iFilePath,
		String defPath,
		String callPath,
		String stringPath,
		String varPath,
		Logger logger
	) throws IOException, InterruptedException
	{
		// A parser name of "dummy" skips execution and reports success.
		if (command.equals("dummy"))
			return 0;
		
		// Builds one command line in this order: the parser, the language mode (--gcc when gcc is
		// true, otherwise --g++), fixed options, the input path, then the four output paths.
		String runStr = makeQuote(command) + " " + (gcc ? "--gcc" : "--g++") + " --gnu_version 40401 -w "
			+ makeQuote(iFilePath) + " "
			+ makeQuote(defPath) + " " + makeQuote(callPath) + " "
			+ makeQuote(stringPath) + " " + makeQuote(varPath);

		Process process = Runtime.getRuntime().exec(runStr);
		logger.info("RuntimeUtil", runStr);
		
		runtimeUtil.processOutputStart(process);
		int exitCode = process.waitFor();
		runtimeUtil.processOutputJoin();
		return exitCode;
	}

	/**
	 * Reading both pipes at once keeps the child process from blocking when one pipe's buffer
	 * fills.
	 */
	private class OutputThread extends Thread
	{
		private InputStream is;
		private StringBuffer stringBuffer;

		OutputThread(InputStream is, StringBuffer stringBuffer)
		{
			this.is = is;
			this.stringBuffer = stringBuffer;
		}

		@Override
		public void run()
		{
			BufferedReader bufferedReader = null;

			try
			{
				bufferedReader = new BufferedReader(new InputStreamReader(is));
				String line;

				while ((line = bufferedReader.readLine()) != null)
				{
					// Each line is stored trimmed with a newline added, and echoed untrimmed to
					// standard output.
					stringBuffer.append(line.trim() + "\n");

					System.out.println(line);
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
			finally
			{
				// Both the reader and the raw stream are closed, and failures on close are
				// ignored.
				if (bufferedReader != null)
				{
					try
					{
						bufferedReader.close();
					}
					catch (IOException ignore)
					{
					}
				}
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException ignore)
					{
					}
				}
			}
		}
	}
}
