package com.sybebex.performanceanalyzer.socket;

/**
 * <p>The MessageManager class.</p>
 * 
 */
public class MessageManager {
	
	/** The message manager. */
	private static MessageManager messageManager = new MessageManager();
	
	/**
	 * Gets the single instance of MessageManager.
	 *
	 * @return single instance of MessageManager
	 */
	public static MessageManager getInstance() {
		// Created eagerly when the class loads; every caller shares this instance.
		return messageManager;
	}
	
	/** The communicator server. */
	private CommunicatorServer communicatorServer = null;

	/** The broker. */
	private Process	broker = null;

	/**
	 * Reset by each startServer. Set once the broker reports version 1.1 or later.
	 */
	private boolean isMessageSeperatorAvailable = false;

	/**
	 * Gets the broker.
	 *
	 * @return the broker
	 */
	public Process getBroker() {
		return broker;
	}
	
	/**
	 * Gets the simulator server.
	 *
	 * @return the simulator server
	 */
	public CommunicatorServer getCommunicatorServer() {
		return communicatorServer;
	}

	/**
	 * Gets the simulator socket.
	 *
	 * @return the simulator socket
	 */
	public CommunicatorSocket getCommunicatorSocket() {
		if( communicatorServer != null ) {
			return communicatorServer.getCommunicatorSocket();
		} else {
			return null;
		}
	}

	/**
	 * Marks that outgoing messages are terminated by a line separator.
	 */
	public void onMessageSeparatorAvailable() {
		isMessageSeperatorAvailable = true;
	}

	/**
	 * Send a message.
	 *
	 * @param message the message
	 */
	public synchronized void sendMessage(String message) {
		if (communicatorServer != null) {
			CommunicatorSocket simulatorSocket = communicatorServer.getCommunicatorSocket();
			// With no server, or no running socket, the message is dropped silently.
			if (simulatorSocket != null && simulatorSocket.isRunning()) {
				// A newline is added only after separators are enabled, and never doubled.
				if (isMessageSeperatorAvailable && !message.endsWith("\n")) {
					message = message + "\n";
				}
				simulatorSocket.sendMessage(message);
			}
		}
	}

	/**
	 * Sets the broker.
	 *
	 * @param processBroker the new broker
	 */
	public void setBroker(Process processBroker) {
		broker = processBroker;
	}
	
	/**
	 * Start server.
	 */
	public void startServer() {
		isMessageSeperatorAvailable = false;

		if(communicatorServer == null) {
			communicatorServer = new CommunicatorServer();
			new Thread(communicatorServer).start();
			
			// Waits at most 300 × 10 ms = 3 s for the server to be waiting or connected. On
			// timeout it returns with the server thread still started.
			int sleepCount = 300;
			while (communicatorServer.isWaiting() == false && communicatorServer.getCommunicatorSocket() == null) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sleepCount--;
				if (sleepCount == 0) {
					return;
				}
			}	
		} else {
			// The restart path stops first and pauses 1 s before the new server, with no readiness
			// wait.
			stopServer();

			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			communicatorServer = new CommunicatorServer();
			new Thread(communicatorServer).start();	
		}
	}
	
	/**
	 * Stop server.
	 */
	public void stopServer() {
		// 1st
		if( communicatorServer != null ) {
			communicatorServer.stop();
			
			// Waits at most 50 × 100 ms = 5 s for the socket to go away. The server reference is
			// dropped even if it never does.
			int sleepCount = 50;
			while( getCommunicatorSocket() != null ) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sleepCount--;
				if (sleepCount == 0) {
					System.out.println("Cannot close simulator server..");
					break;
				}			
			}
			
			communicatorServer = null;
		}
		
		// 2nd
		if( broker != null ) {
			// The broker is killed only after the server has been stopped.
			broker.destroy();
			broker = null;
		}
		
		System.out.println("Stop Server...");
		
	}

	/**
	 * To dispose object.
	 */
	public void dispose() {
	}
}
