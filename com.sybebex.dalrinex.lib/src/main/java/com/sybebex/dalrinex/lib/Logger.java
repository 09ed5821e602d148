package com.sybebex.dalrinex.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Logger 클래스
 * 
 */
public class Logger implements Serializable {
	private static final long serialVersionUID = 41070624769L;

	/**
	 * The first getInstance call fixes the log path, and later logPath arguments are ignored. The
	 * flags and the path are static.
	 */
	private static Logger instance = null;
	private static SimpleDateFormat sdf = new SimpleDateFormat();
	private static String logFilePath;
	private static boolean isDebug = false;
	private static boolean isError = false;
	
	public boolean isDebug() {
		return isDebug;
	}
	
	/**
	 * Singleton 클래스, Logger 생성자
	 * 
	 * @param logPath
	 *            log 파일이 저장될 경로
	 */
	private Logger(String logPath) {
		sdf.applyPattern("yyyy/MM/dd HH:mm:ss");
		// Debug and error file output are switched on by marker files on C: or D:. They are
		// checked once, when the instance is built.
		isDebug = new File("C:\\bada_spa_debug").exists() || new File("D:\\bada_spa_debug").exists();
		isError = new File("C:\\bada_spa_error").exists() || new File("D:\\bada_spa_error").exists();
		// The log is <logPath>/dalrinex.log and is deleted here, so each process starts a fresh file.
		// getInstance() without a path uses C:\.
		logFilePath = logPath + "/dalrinex.log";
		new File(logFilePath).delete();
	}

	/**
	 * Singleton 인스턴스를 반환한다.
	 * 
	 * @return Logger 객체
	 */
	public static Logger getInstance() {
		if (instance == null)
			instance = new Logger("C:\\");
		return instance;
	}

	/**
	 * Singleton 인스턴스를 반환한다.
	 * 
	 * @param logPath
	 *            log 파일이 저장될 경로
	 * @return Logger 객체
	 */
	public static Logger getInstance(String logPath) {
		if (instance == null)
			instance = new Logger(logPath);
		return instance;
	}

	/**
	 * INFO log를 기록한다.<br>
	 * 출력값 : (현재시간, yyyy/MM/dd HH:mm:ss) INFO [moduleName] 전달받은 message<br>
	 * 만약 getInstance(String logPath)의 logPath 파라미터가 있다면, logPath에 해당 값이 저장된다.<br>
	 * 
	 * 파라미터가 없는 getInstance()의 경우, C:\에 저장.
	 * 
	 * @param moduleName
	 *            로그를 요청한 모듈 명
	 * @param msg
	 *            기록할 메시지
	 */
	synchronized public void info(String moduleName, String msg) {
		// info always writes to stdout and to the file. debug and error reach the file only when
		// their flag is set.
		msg = sdf.format(System.currentTimeMillis()) + " INFO [" + moduleName + "] " + msg;
		System.out.println(msg);
		writeLog(msg + "\n");
	}

	/**
	 * DEBUG 모드인 경우만 로그 파일에 기록한다.
	 * 
	 * @param moduleName
	 * @param msg
	 */
	synchronized public void debug(String moduleName, String msg) {
		msg = sdf.format(System.currentTimeMillis()) + " DEBUG [" + moduleName + "] " + msg;
		System.out.println(msg);

		if (isDebug) {
			writeLog(msg + "\n");
		}
	}
	
	/**
	 * error.
	 * 
	 * @param moduleName
	 * @param msg
	 */
	synchronized public void error(String moduleName, String msg) {
		msg = sdf.format(System.currentTimeMillis()) + " ERROR [" + moduleName + "] " + msg;
		System.out.println(msg);

		if (isError) {
			writeLog(msg + "\n");
		}
	}
	
	/**
	 * error.
	 * 
	 * @param moduleName
	 * @param t
	 */
	synchronized public void error(String moduleName, Throwable t) {
		String msg = sdf.format(System.currentTimeMillis()) + " ERROR [" + moduleName + "] " + t;
		System.out.println(msg);

		if (isError) {
			writeLog(msg + "\n");
			
			PrintWriter pw = null;
			try {
				// Append mode puts the stack trace after the message line written above.
				pw = new PrintWriter(new FileOutputStream(logFilePath, true), true);
				t.printStackTrace(pw);
				pw.close();
			} catch (Exception e) {
			} finally {
				if (pw != null) pw.close();
			}
		}
	}

	/**
	 * log를 문자열로 작성한다.
	 * 
	 * @param msg
	 */
	synchronized private void writeLog(String msg) {

		// Uses the platform default charset. The file is reopened in append mode for every
		// message, and write errors are ignored.
		byte[] bytes = msg.getBytes();
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(logFilePath, true);
			fout.write(bytes, 0, bytes.length);
			fout.close();
		} catch (Exception e) {
		} finally {
			if (fout != null) {
				try {fout.close();} catch(Exception e) {}
			}
		}
	}
}
