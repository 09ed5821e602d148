package com.sybebex.ide.message.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * One connection of the broker (or simulator) to the IDE message server: reads its lines and hands
 * each to NetManager, and writes the messages the IDE sends.
 */
public class NetClientRunnable implements Runnable {
	private final Socket socket;
	private final NetManager manager;
	private OutputStream out;
	private volatile boolean run = false;

	NetClientRunnable(Socket socket, NetManager manager) throws IOException {
		this.socket = socket;
		this.manager = manager;
		this.out = socket.getOutputStream();
		run = true;
	}

	@Override
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.defaultCharset()));
			String line;
			while (run && (line = reader.readLine()) != null) {
				// The shutdown marker ends this connection, as the performance analyzer's socket does.
				if (line.indexOf("BADA_PHONE_SHUTDOWN") >= 0) {
					break;
				}
				manager.received(line);
			}
		} catch (IOException e) {
			// the socket was closed by stop() or by the peer
		} finally {
			stop();
		}
	}

	public boolean isRunning() {
		return run;
	}

	/**
	 * Writes the message and ends it with a new line unless it already ends with one.
	 */
	public synchronized void sendMessage(String message) {
		if (!run) {
			return;
		}
		if (!message.endsWith("\n")) {
			message = message + "\n";
		}
		try {
			out.write(message.getBytes(Charset.defaultCharset()));
			out.flush();
		} catch (IOException e) {
			stop();
		}
	}

	public void stop() {
		run = false;
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
