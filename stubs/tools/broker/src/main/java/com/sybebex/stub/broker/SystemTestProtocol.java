package com.sybebex.stub.broker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the SDK's broker and the device behind it, for the system-test recorder: the AT
 * commands the IDE sends on its link ("AT+..."). The device answers on "8," lines: OK to each
 * command, the screen capture's host path to AT+GETDPIMG, and while its key trace is on
 * (AT+KEYTRACE=ON until AT+KEYTRACE=OFF) the touches and keys of the scenario. Every command is
 * printed on standard output, the device's log. Scenario keywords:
 * <pre>
 * trace touch X Y ACTION   a touch (ACTION PRESS, RELEASE, MOVE, LONGPRESS or DBLPRESS)
 * trace key TYPE CODE      a key (TYPE 00 press, 01 release, 02 long press; CODE decimal, 3 digits)
 * trace wait MS            the user waits MS milliseconds
 * screen FILE              the image the device shows; each capture is a copy of it (none: ERROR)
 * captures DIR             the host folder captures are written to (default: captures)
 * </pre>
 * The trace steps are played in order each time the trace is switched on.
 */
public class SystemTestProtocol implements Protocol {
	/** Lines of the device's AT command channel. */
	public static final int FROM_AT = 8;

	private final Scenario scenario;
	private Link link;
	private volatile Thread tracer;

	public SystemTestProtocol(Scenario scenario) {
		this.scenario = scenario;
	}

	public void start(Link link) {
		this.link = link;
	}

	public boolean handle(String message) throws Exception {
		if (!message.startsWith("AT+")) {
			return false;
		}
		System.out.println(message);
		System.out.flush();
		if (message.equals("AT+KEYTRACE=ON")) {
			link.send(FROM_AT, "OK");
			startTrace();
		} else if (message.equals("AT+KEYTRACE=OFF")) {
			tracer = null;
			link.send(FROM_AT, "OK");
		} else if (message.startsWith("AT+GETDPIMG=")) {
			capture();
		} else {
			link.send(FROM_AT, "OK");
		}
		return true;
	}

	private void startTrace() {
		final Thread thread = new Thread("key trace") {
			public void run() {
				try {
					for (String[] step : scenario.getSteps()) {
						if (tracer != this) {
							return;
						}
						if (step[0].equals("trace")) {
							String[] args = step[1].split("\\s+");
							if (args[0].equals("wait")) {
								Thread.sleep(Long.parseLong(args[1]));
							} else if (args[0].equals("touch")) {
								link.send(FROM_AT, args[1] + "," + args[2] + "," + args[3]);
							} else if (args[0].equals("key")) {
								link.send(FROM_AT, "KEYPAD> " + args[1] + " " + args[2]);
							}
						}
					}
				} catch (Exception e) {
					// the link closed or the scenario line is incomplete: the trace ends
				}
			}
		};
		tracer = thread;
		thread.setDaemon(true);
		thread.start();
	}

	/** Copies the screen into the captures folder as frmbuf_yyyyMMdd_HHmmss.SSS.bmp. */
	private void capture() throws IOException {
		String screen = scenario.get("screen", null);
		if (screen == null || !scenario.resolve(screen).isFile()) {
			link.send(FROM_AT, "ERROR");
			return;
		}
		File folder = scenario.resolve(scenario.get("captures", "captures"));
		folder.mkdirs();
		File file = new File(folder, "frmbuf_" + new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date()) + ".bmp");
		Files.copy(scenario.resolve(screen).toPath(), file.toPath());
		link.send(FROM_AT, "+GETDPIMGLOCALFULLPATH:" + file.getAbsolutePath());
	}
}
