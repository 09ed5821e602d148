/*
 * Appends log text to three files in one base directory: a preparation log, an analysis log, and
 * an error log of exception stack traces. getInstance creates the shared instance on first use.
 * init deletes the three files so a run starts empty, and edg, core and error then append to them.
 */
package com.dalrinex.pa.finch.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/*
 * Writes debug logs to files
 */
public class LogUtil {
	private static LogUtil instance = null;
	/**
	 * These paths are static. They are set from the path that reached the constructor when the
	 * instance was first made.
	 */
	private static String edgPath;
	private static String corePath;
	private static String errorPath;

	private static void rm(String path) {
		File f = new File(path);
		if (f.exists()) f.delete();
	}

	/* Singleton Pattern */
	private LogUtil(String path) {
		edgPath = path + File.separator + "OspSpaPrep.log";
		corePath = path + File.separator + "OspSpaAnalysis.log";
		errorPath = path + File.separator + "OspSpa.log";
	}

	public static LogUtil getInstance() {
		// Without an argument the base directory is "C:". Once an instance exists, any path passed
		// later is ignored.
		return getInstance("C:");
	}

	public static LogUtil getInstance(String path) {
		if (instance == null) instance = new LogUtil(path);
		return instance;
	}

	public static void setInstance(LogUtil lutil) {
		instance = lutil;
	}

	public void init() {
		rm(edgPath);
		rm(corePath);
		rm(errorPath);
	}

	public boolean edg(String content) {
		return write(content, edgPath);
	}
	
	public boolean core(String content) {
		return write(content, corePath);
	}

	private synchronized boolean write(String content, String path) {
		FileOutputStream fos = null;
		// Each call appends one line: the content plus a newline, encoded in the platform default
		// charset.
		byte[] bytes = (content + "\n").getBytes();
		try {
			fos = new FileOutputStream(path, true);
			fos.write(bytes, 0, bytes.length);
			fos.close();
		} catch (IOException e) {
			return false;
		} finally {
			if (fos != null) try {fos.close();} catch(Exception e){}
		}
		return true;
	}
	
	public boolean error(Exception e) {
		return error(e, true);
	}

	public synchronized boolean error(Exception e, boolean append) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(errorPath, append), "UTF-8"), true);
			e.printStackTrace(pw);
			pw.close();
		} catch (IOException ex) {
			return false;
		} finally {
			if (pw != null) pw.close();
		}
		return true;
	}
}
