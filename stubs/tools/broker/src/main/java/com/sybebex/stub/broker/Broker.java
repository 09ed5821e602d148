package com.sybebex.stub.broker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's broker program (Broker.exe): instead of relaying to a phone or the
 * emulator, it plays the device from a scenario file (system property broker.scenario). It
 * connects to the IDE on 127.0.0.1 at the port it is given and answers the protocols named by its
 * flags: --connect-pa the performance analyzer's, -l (an application to install and run: the Web
 * application launch's with --webapp/--flashapp, the form preview's without; port -p); the
 * system-test recorder's AT commands always.
 */
public class Broker {

	public static void main(String[] args) throws Exception {
		int port = -1;
		List<Protocol> protocols = new ArrayList<Protocol>();
		Scenario scenario = new Scenario(new File(System.getProperty("broker.scenario", "scenario.txt")));
		for (int i = 0; i < args.length; i++) {
			if ((args[i].equals("--port") || args[i].equals("-p")) && i + 1 < args.length) {
				port = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--connect-pa")) {
				protocols.add(new AnalyzerProtocol(scenario));
			} else if (args[i].equals("-l")) {
				protocols.add(new WebAppProtocol(scenario, args));
			}
		}
		protocols.add(new SystemTestProtocol(scenario));
		if (port < 0 || protocols.isEmpty()) {
			System.err.println("usage: Broker --connect-pa --port <port> [--connect-emul]");
			System.exit(2);
		}
		Socket socket;
		try {
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
		} catch (ConnectException e) {
			// no IDE listens (the form preview reads standard output only): the device still starts
			for (Protocol protocol : protocols) {
				protocol.start(new Link(OutputStream.nullOutputStream()));
			}
			return;
		}
		try (socket) {
			run(socket, protocols);
		}
	}

	/** Reads the IDE's messages, one a line, and hands each to the first protocol that takes it. */
	static void run(Socket socket, List<Protocol> protocols) throws Exception {
		Link link = new Link(socket.getOutputStream());
		for (Protocol protocol : protocols) {
			protocol.start(link);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String line;
		try {
			while ((line = in.readLine()) != null) {
				for (Protocol protocol : protocols) {
					if (protocol.handle(line.trim())) {
						break;
					}
				}
			}
		} catch (IOException e) {
			// the IDE closed the link
		}
	}
}
