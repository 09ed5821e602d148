package com.sybebex.dri.agent;

import com.sybebex.dri.agent.channel.message.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DRIAgentConf {

	public static int DefaultPort = 5809;
	
	private int port = DefaultPort;
	private boolean isLogFileOn = false;
	private String context = "/";

	private String logFilePath = "./";

	private FileOutputStream fos = null;

	public void setLogFileOnOff(boolean isLogFileOn) {
		this.isLogFileOn = isLogFileOn;
	}

	public boolean isLogFileOn() {
		return isLogFileOn;
	}

	public void setPort(int port) {
		// This limit is only checked when assertions are enabled.
		assert (port > 1024);

		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setContext(String context) {
		assert (context != null);

		this.context = context;
	}

	public String getContext() {
		return context;
	}

	public void setLogFilePath(String path) {
		assert (path != null);

		logFilePath = path;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void writeToLogFile(Message message) {
		assert (message != null);

		writeToLogFile(message.getContent());
	}

	/**
	 * The file is opened on the first write. If opening fails, this write is dropped and the next
	 * call tries again.
	 */
	public void writeToLogFile(byte[] content) {
		assert (content != null);

		if (fos == null) {
			try {
				String fileName = "DRIAgent-Log-" + System.currentTimeMillis();
				// logFilePath is joined without a separator, so it must end with one: "./" gives
				// "./DRIAgent-Log-<millis>".
				fos = new FileOutputStream(new File(logFilePath + fileName));
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			}
		}

		if (fos == null) {
			return;
		}

		try {
			fos.write(content);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
