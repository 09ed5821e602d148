/*
 * Parses trace lines whose fields are separated by a backtick and a comma into per-monitor event
 * data, keeping all state in static fields that every caller shares. readLog matches field 4 of
 * each line to a monitor through findMonitor and queues one EventDataSet per matched line on that
 * monitor. When building a log, readLog also hands lines to onParsing extensions and copies
 * matched lines into a temporary trace file through getOutputStream. getNextPath takes file paths
 * from the front of a queue, a single named background thread is started or interrupted on demand,
 * and closeOutFile ends the trace file by closing the stream and deleting the file.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.extensionPoints.IOnParsing;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.threads.LogParsingThread;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;

public class LogParser {

	/**
	 * Queue of pending log paths; getFilePaths recreates it if it is null, and getNextPath takes
	 * entries from the front.
	 */
	private static List<String> filePaths = new ArrayList<String>();
	/**
	 * Event with the largest numeric first field seen so far by lastDataCompare; null until the
	 * first non-null event arrives.
	 */
	private static EventData lastData = null; 

	private static Thread logParsingThread = null;

	private static OutputStream outStream = null;
	private static File outFile = null;

	private final static String THREAD_LOG_PARSE = "logParsingThread";

	public static synchronized void clearFilePaths() {
		if (!getFilePaths().isEmpty()) {
			filePaths.clear();
		}
	}

	/**
	 * Returns true when closing the stream throws or the trace file still exists after deletion,
	 * and false otherwise, including when no file was ever created. The stream is set to null only
	 * after a clean close, so a failed close leaves it set.
	 */
	public static boolean closeOutFile() {
		if (outStream != null) {
			try {
				outStream.close();
				outStream = null;
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
		}

		if (outFile != null) {
			outFile.delete();
			return outFile.exists();
		}
		
		return false;
	}
	
	/**
	 * Returns the first monitor, in list order, whose components contain c exactly; a null or
	 * empty c, or no match, gives null.
	 */
	public static Monitor findMonitor(String c, List<Monitor> mons) {

		if (c != null && !c.isEmpty()) {
			for (Monitor mon : mons) {
				for (String comp : mon.getComponents()) {
					if (c.equals(comp)) {
						return mon;
					}
				}
			}
		}

		return null;
	}

	public static List<String> getFilePaths() {
		if (filePaths == null) {
			filePaths = new ArrayList<String>();
		}
		return filePaths;
	}

	/**
	 * Removes and returns the head of the path queue, so paths come out in the order they were
	 * added; returns null when the queue is empty.
	 */
	public static String getNextPath() {
		
		if (getFilePaths().isEmpty()) {
			return null;
		}
		
		final String path = getFilePaths().get(0);	
		getFilePaths().remove(0);

		return path;
	}

	/**
	 * Created once on first call as DEFAULT_DIR_PATH_PERFORMANCEANALYZER + separator + "trace.temp".
	 */
	public static File getOutFile() {
		if (outFile == null) {

			outFile = new File(AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER
					.concat(File.separator)
					.concat("trace.temp"));

		}
		return outFile;
	}

	/**
	 * Opens the trace file lazily, replacing any earlier content on first open; if the file cannot
	 * be opened the error is printed, null is returned, and the next call tries again.
	 */
	public static OutputStream getOutputStream() {
		if (outStream == null) {
			try {
				outStream = new FileOutputStream(getOutFile());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return outStream;
	}

	/**
	 * Keeps whichever event has the larger first field parsed as a long: with a last value of
	 * "12", an event with "15" replaces it and one with "9" does not. A first field that is not a
	 * number leaves lastData unchanged, and the first non-null event is stored without any
	 * comparison.
	 */
	public static void lastDataCompare(EventData ed){
		if(null == ed){
			return;
		}
		
		if(null == lastData){
			lastData = ed;
			return;
		}
		
		String numCurrent = ed.getData(0);
		String numLast = lastData.getData(0);
		
		long conver = 0;
		long conver2 = 0;
		
		try{
			conver = Long.parseLong(numCurrent);
			conver2 = Long.parseLong(numLast);
		
			if(conver > conver2){
				lastData = ed;
			}
			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * When isCreateLog is false the first line of the file is skipped. When isSelectFile is true
	 * the target is deleted afterwards, but only if it still exists and is writable.
	 */
	public static void readLog(File target, boolean isSelectFile, boolean isCreateLog) {
		List<Monitor> mons = AnalyzerManager.getMonitors();
		Monitor mon = null;

		String s;
		FileReader in = null;
		BufferedReader bin = null;
		
		String[] sArr = null;
		String strNum = null;

		try {
			in = new FileReader(target);
			bin = new BufferedReader(in);
			// skip the first line when not parsing a log
			if (!isCreateLog) {
				bin.readLine();
				s = null;
			}

			while ((s = bin.readLine()) != null) {
				// Field 4 of the split line names the component that is looked up among the
				// monitors.
				sArr= s.split("`,");

				if (isCreateLog) {
					IConfigurationElement[] config = Platform
							.getExtensionRegistry().getConfigurationElementsFor(
									"com.sybebex.performanceanalyzer.onParsing");
					try {
						for (IConfigurationElement e : config) {
							final Object object = e
									.createExecutableExtension("class");
							if (object instanceof IOnParsing) {
								// The extension receives this line's fields but the number and
								// monitor captured from the last matched line before it, and it
								// acts only once such a monitor exists.
								final String[] value = sArr;
								final String number = strNum;
								final Monitor monitor = mon;

								ISafeRunnable runnable = new ISafeRunnable() {
									// SafeRunner passes any exception from an extension here, and
									// it is dropped, so one failing extension does not stop the
									// loop.
									public void handleException(Throwable exception) {
									}

									public void run() throws Exception {
										if (monitor != null) {
											((IOnParsing) object).onParsingEvents(number, value);
										}
									}
								};
								SafeRunner.run(runnable);
							}
						}
					} catch (CoreException ex) {
						ex.printStackTrace();
					}
				}
				// Lines with fewer than five fields have no component field and are not turned
				// into events.
				if (sArr.length < 5) {
					continue;
				}
				
				for (int i = 0, j = mons.size(); i < j; i++) {
					mon = findMonitor(sArr[4], mons);
				}

				if (mon != null) {

					// Every field is copied by index, so field 0 becomes the event number that is
					// also kept in strNum.
					EventData ed = new EventData(mon);
					for (int k = 0; k < sArr.length; k++) {
						String data = new String(sArr[k]);
						ed.setData(k, data);
					}
					
					strNum = ed.getData(0);
					// Each matched line becomes its own single-event data set, appended to its
					// monitor's queue.
					EventDataSet ds = new EventDataSet();
					ds.setMonitorId(mon.getId());
					ds.getDataSet().add(ed);
					mon.getEventDataSetQueue().getEventDataSet().add(ds);

					if (isCreateLog) {
						// The line is written back with a newline, so trace.temp holds one matched
						// line per row.
						s += "\n";
						OutputStream os = getOutputStream();
						if (os != null) {
							os.write(s.getBytes());
						}
					}
				}

				s = null;

			}
			// Marks the trace as changed once the whole file has been read, writing the state only
			// when it differs.
			String traceState = AnalyzerUtil.getTraceState("com.sybebex.performanceanalyzer.trace.state");
			if (!traceState.equals("trace dirty")) {
				AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state",
						"trace dirty");
			}
			
			in.close();
			bin.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// A missing or read-only target prints a message instead of being deleted.
			if (!target.exists()) {
				System.out.println(AnalyzerMessages.LOG_ERROR_NO_FILE_SELECTED);
			} else if (!target.canWrite()) {
				System.out
						.println(AnalyzerMessages.LOG_ERROR_FILE_IS_NOT_WRITABLE);
			} else {
				if (isSelectFile) {
					target.delete();
				}
			}
		}
	}

	public static void startLogParsingThread() {
		
		// At most one parsing thread is kept running; a thread that has finished is replaced by a
		// new one.
		if (logParsingThread == null || !logParsingThread.isAlive()) {
			
			logParsingThread = new Thread(null, new LogParsingThread(), THREAD_LOG_PARSE);
			logParsingThread.start();
		}
		
	}
	
	/**
	 * Interruption only signals the thread; whether it stops depends on how LogParsingThread
	 * handles the interrupt.
	 */
	public static void stopLogParsingThread() {
		if (logParsingThread != null && logParsingThread.isAlive()) {
			logParsingThread.interrupt();
		}
	}
}
