package com.sybebex.performanceanalyzer.socket;

import com.sybebex.performanceanalyzer.CommunicatorManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <p>The CommunicatorServer class.</p>
 * The TCP server the broker connects back to (the port given to it with --port). It accepts one
 * broker connection and runs a CommunicatorSocket on it until the link ends.
 */
public class CommunicatorServer implements Runnable {

	/** The server socket. */
	private ServerSocket serverSocket = null;

	/** The socket of the connected broker; null until connected and after the link ends. */
	private CommunicatorSocket communicatorSocket = null;

	/** True while bound and waiting for the broker. */
	private boolean waiting = false;

	/** Set by stop(). */
	private boolean stopped = false;

	/**
	 * Gets the socket of the connected broker.
	 *
	 * @return the socket, or null when no broker is connected
	 */
	public CommunicatorSocket getCommunicatorSocket() {
		return communicatorSocket;
	}

	/**
	 * Checks if the server waits for the broker.
	 *
	 * @return true, while waiting
	 */
	public boolean isWaiting() {
		return waiting;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			synchronized (this) {
				if (stopped) {
					return;
				}
				serverSocket = new ServerSocket();
				serverSocket.setReuseAddress(true);
				serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(),
						CommunicatorManager.getInstance().getConnectionPort()));
			}
			waiting = true;
			Socket socket = serverSocket.accept();
			waiting = false;
			serverSocket.close();
			synchronized (this) {
				if (stopped) {
					socket.close();
					return;
				}
				communicatorSocket = new CommunicatorSocket(socket);
			}
			communicatorSocket.run();
		} catch (IOException e) {
			if (!stopped) {
				e.printStackTrace();
			}
		} finally {
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			waiting = false;
			communicatorSocket = null;
		}
	}

	/**
	 * Stops waiting and ends the link to the broker.
	 */
	public synchronized void stop() {
		stopped = true;
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		CommunicatorSocket socket = communicatorSocket;
		if (socket != null) {
			socket.stop();
		}
	}
}
