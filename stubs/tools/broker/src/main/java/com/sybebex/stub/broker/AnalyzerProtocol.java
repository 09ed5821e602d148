package com.sybebex.stub.broker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's broker and the device behind it, for the performance analyzer
 * (--connect-pa). The IDE sends "0|cmd|params"; the device answers "SM_CMD:0|kind|params". The
 * device is a folder (scenario "device", else a new temporary folder) holding the installed apps
 * at their locations. Scenario keywords:
 * <pre>
 * app TIME NAME ID WEB LOCATION   an installed application (WEB 1 for a Web application)
 * latency MS                      the time the device takes to answer a command (default 50)
 * device DIR                      the device's file system
 * while recording, in order:
 * log LINE                        the traced app writes LINE to the current log file
 * alarm                           the log file is full: it is closed and reported, a new one starts
 * snapshot N                      the screen (blank) is captured for event N
 * wait MS                         the app runs on for MS milliseconds
 * exit                            the app exits
 * </pre>
 * The log files are __sm_out_NNNNNNNN.txt in the app's Bin folder, numbered from 0; the stop reply
 * names the last one written (00000000 names none).
 */
public class AnalyzerProtocol implements Protocol {
	private static final String LOG_PREFIX = "__sm_out_";

	private final Scenario scenario;
	private final List<String[]> apps = new ArrayList<String[]>();
	private final File device;
	private final long latency;
	private Link link;
	private Thread player;
	private String appLocation;
	private int logIndex;
	private int logLines;

	public AnalyzerProtocol(Scenario scenario) throws IOException {
		this.scenario = scenario;
		for (String[] step : scenario.getSteps()) {
			if (step[0].equals("app")) {
				apps.add(step[1].split("\\s+"));
			}
		}
		String dir = scenario.get("device", null);
		device = dir == null ? Files.createTempDirectory("device").toFile() : scenario.resolve(dir);
		latency = Long.parseLong(scenario.get("latency", "50"));
	}

	public void start(Link link) throws IOException {
		this.link = link;
		link.send(Link.FROM_BROKER, "9|10|bada Broker 1.1.0");
		link.send(Link.FROM_BROKER, "SM_CMD:0|35|");
	}

	public boolean handle(String message) throws Exception {
		String[] parts = message.split("\\|", 3);
		if (parts.length < 3 || !parts[0].equals("0")) {
			return false;
		}
		int command = Integer.parseInt(parts[1]);
		String params = parts[2];
		if (command != 29 && command != 30) {
			Thread.sleep(latency);
		}
		switch (command) {
		case 3: // connect
			target(4, "0x0");
			break;
		case 11: // application list
			for (String[] app : apps) {
				target(12, app[0] + "," + app[1] + "," + app[2] + "," + app[3]);
			}
			if (apps.isEmpty()) {
				target(12, " , ,");
			}
			break;
		case 21: // root path of an application
			String location = "0xff";
			for (String[] app : apps) {
				if (app[2].equals(params)) {
					location = app[4];
				}
			}
			target(22, location);
			break;
		case 13: // send a host file to the device
			upload(params.split(",", 2));
			break;
		case 5: // start the trace of an application
			startTrace(params.split(",", 2));
			break;
		case 7: // stop the trace
			stopPlayer();
			target(8, "0x0," + logName(closeLog()) + ",");
			break;
		case 15: // receive a device file on the host
			download(params.split(",", 2));
			break;
		case 9: // disconnect
			target(10, "0x0");
			break;
		default: // 29 and 30 acknowledge a transfer
			break;
		}
		return true;
	}

	private void target(int kind, String params) throws IOException {
		link.send(Link.FROM_TARGET, "SM_CMD:0|" + kind + "|" + params);
	}

	private void broker(int kind, String params) throws IOException {
		link.send(Link.FROM_BROKER, "SM_CMD:0|" + kind + "|" + params);
	}

	private File onDevice(String path) {
		return new File(device, path);
	}

	private void upload(String[] files) throws IOException {
		File host = new File(files[0]);
		if (files.length < 2 || !host.isFile()) {
			broker(14, "0xff");
			return;
		}
		File target = onDevice(files[1]);
		broker(31, target.getName() + "|" + host.length() + "|0|0");
		target.getParentFile().mkdirs();
		Files.copy(host.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		broker(32, Long.toString(host.length()));
		broker(14, "0x0");
	}

	private void download(String[] files) throws IOException {
		if (files.length < 2 || !onDevice(files[1]).isFile()) {
			broker(36, String.join(",", files));
			return;
		}
		broker(33, files[1]);
		File host = new File(files[0]);
		host.getAbsoluteFile().getParentFile().mkdirs();
		Files.copy(onDevice(files[1]).toPath(), host.toPath(), StandardCopyOption.REPLACE_EXISTING);
		broker(16, "0x0," + files[1]);
	}

	private void startTrace(String[] params) throws IOException {
		if (params.length < 2 || !onDevice(params[1]).isFile()) {
			target(6, "0xff");
			return;
		}
		appLocation = params[1].substring(0, params[1].lastIndexOf("/Bin/"));
		logIndex = 0;
		logLines = 0;
		target(6, "0x0");
		player = new Thread(new Runnable() {
			public void run() {
				play();
			}
		}, "device");
		player.setDaemon(true);
		player.start();
	}

	/** Plays the scenario's recording steps, as the traced application does them. */
	private void play() {
		try {
			for (String[] step : scenario.getSteps()) {
				if (step[0].equals("log")) {
					try (Writer log = new FileWriter(logFile(logIndex), logLines > 0)) {
						log.write(step[1] + "\n");
					}
					logLines++;
				} else if (step[0].equals("alarm")) {
					int full = closeLog();
					target(24, full + "," + logName(full));
				} else if (step[0].equals("snapshot")) {
					String name = LOG_PREFIX + step[1].trim() + ".jpg";
					ImageIO.write(new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB), "jpg", bin(name));
					target(25, "0x0," + name);
				} else if (step[0].equals("wait")) {
					Thread.sleep(Long.parseLong(step[1].trim()));
				} else if (step[0].equals("exit")) {
					target(20, "0x0," + logName(closeLog()) + ",");
					return;
				}
			}
		} catch (InterruptedException e) {
			// the trace was stopped
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopPlayer() throws InterruptedException {
		if (player != null) {
			player.interrupt();
			player.join();
			player = null;
		}
	}

	/** Closes the current log file when it holds lines; returns the number of the last one written. */
	private synchronized int closeLog() {
		if (logLines > 0) {
			logIndex++;
			logLines = 0;
		}
		return Math.max(logIndex - 1, 0);
	}

	private File bin(String name) {
		File bin = onDevice(appLocation + "/Bin");
		bin.mkdirs();
		return new File(bin, name);
	}

	private File logFile(int index) {
		return bin(logName(index));
	}

	private static String logName(int index) {
		return String.format(LOG_PREFIX + "%08d.txt", index);
	}
}
