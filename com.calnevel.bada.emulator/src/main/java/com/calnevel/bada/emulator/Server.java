/*
 * Accepts TCP clients on one port. Each socket is wrapped in a ClientConnection, run on its own
 * thread and kept in a shared list. The call order is init to bind, then run, which loops on
 * accept and blocks. stop is called from another thread: it sets the stopped flag once, stops
 * every client and closes the server socket. The closed socket makes the blocked accept throw, so
 * run returns 0.
 */
package com.calnevel.bada.emulator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Server {
	private Logger logger = EmulatorManager.getLogger();

	private final List<ClientConnection> connections = new LinkedList<ClientConnection>();
	private ServerSocket srvSocket = null;
	private final int emPort;
	private boolean stopped = false;

	public Server(int emPort) {
		super();
		this.emPort = emPort;
	}
	
	public int init() {
		try {
			srvSocket = new ServerSocket();
			// Must be set before bind to take effect, so the port can be bound again while old
			// connections on it linger.
			srvSocket.setReuseAddress(true);
			srvSocket.bind(new InetSocketAddress(emPort));
		} catch (IOException e) {
			logger.log(Level.SEVERE,
					String.format("Server(port=%d) initialization failed!\n", emPort));
			logger.throwing("Server", "init", e);

			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Returns the number of connections in the list after the add.
	 */
	private int connectNewClient(ClientConnection conn) {
		synchronized (connections) {
			connections.add(conn);
			int size = connections.size();
			logger.log(Level.FINE, String.format("Connection added(%d): %s\n",
					size, conn));
			
			return size;
		}
	}
	
	/**
	 * For a given connection, removes and stops it and returns how many connections remain, or -1
	 * if it was not listed. For null, removes and stops the head of the list until it is empty and
	 * returns 0, or returns -1 if the list was already empty. c.stop runs outside the lock so the
	 * list is not held while a client shuts down.
	 */
	private int disconnectClient(ClientConnection conn) {
		int count = 0;
		ClientConnection c;
		do {
			synchronized (connections) {
				// null stands for every connection: the first one left is taken each round.
				c = (conn == null && !connections.isEmpty()) ? connections.get(0) : conn;
				if (connections.remove(c)) {
					count  = connections.size();
					logger.log(Level.FINE,
							String.format("Connection removed(%d): %s\n", count, c));
				} else
					return -1;
			}
			c.stop();		
		} while (count != 0 && conn == null);
		return count;
	}
	
	private int cleanup() {
		disconnectClient(null);

		try {
			if (!srvSocket.isClosed()) {
				srvSocket.close();
				logger.log(Level.INFO, "Server socket closed\n");
			}
		} catch (IOException e) {
			logger.log(Level.WARNING, "Server socket close failed!\n");
			logger.throwing("Server", "stop", e);
			return -1;
		}
		
		return 0;
	}
	
	public int run() {
		logger.log(Level.WARNING, String.format("Emulator Manager Server(port = %d) started!\n", emPort));
		
		for (;;) {
			try {
				Socket socket = srvSocket.accept();
				logger.log(Level.INFO, new StringBuilder()
						.append("Accept new client socket, ")
						.append(socket.toString()).append('\n').toString());
				
				ClientConnection conn = new ClientConnection(socket);
				connectNewClient(conn);
				
				new Thread(conn, "Client").start();
			} catch (IOException e) {
				// Once stop has closed the socket the loop ends. Any other accept failure is
				// logged and accepting continues.
				if (stopped) return 0;
				logger.log(Level.WARNING, "Client socket accept failed\n");
				logger.throwing("Server", "run", e);
			}
		}
	}

	public int stop() {
		logger.log(Level.FINE, "Server stopping...\n");
		// The flag is tested and set under one lock, so concurrent callers run cleanup at most
		// once.
		synchronized(this) {
			if (stopped) {
				logger.log(Level.FINE, "Server already stopped or being stopped!\n");
				return 0;
			} else
				stopped = true;
		}
		if (cleanup() < 0)
			return -1;
		
		logger.log(Level.INFO, "Server stopped\n");
		return 0;
	}
}
