package com.sybebex.ide.message.socket;

import com.sybebex.ide.message.MessagePlugin;
import com.sybebex.ide.message.core.IMessageListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;

/**
 * The IDE end of the broker link: a server on MessagePlugin's connect port that the broker (or
 * simulator) connects to. It sends the IDE's lines and numbered commands, tracks the phone status
 * and hands every received line to each IMessageListener contributed to
 * com.sybebex.ide.message.messageListener (isAccept, then execute).
 * Commands are written as "0|&lt;command&gt;|&lt;parameters&gt;", the form the performance analyzer
 * uses with the same broker.
 */
public class NetManager {
	public static final String LISTENER_EXTENSION_POINT = "com.sybebex.ide.message.messageListener";
	public static final String OUTPUT_CONSOLE_NAME = "Output";

	/** Set while the form previewer runs the broker. */
	public static boolean formViewerFlag = false;

	private static NetManager netManager = new NetManager();

	public static NetManager getInstance() {
		return netManager;
	}

	private ServerSocket serverSocket = null;
	private Thread acceptThread = null;
	private NetClientRunnable simulatorSocket = null;
	private Process broker = null;
	private String phoneStatus = "PHONESTATUS:OFF";
	private int phoneStatus04ErrorType = 0;
	private final List<String> ospMessageList = new ArrayList<String>();
	private MessageConsole outputConsole = null;

	/** Created once from the extension registry, so a listener keeps its state between lines. */
	List<IMessageListener> listeners = null;

	public synchronized void startServer() {
		stopServer();
		phoneStatus = "PHONESTATUS:OFF";
		phoneStatus04ErrorType = 0;
		try {
			final ServerSocket server = new ServerSocket(MessagePlugin.getConnectPort(), 1, InetAddress.getLoopbackAddress());
			serverSocket = server;
			acceptThread = new Thread(new Runnable() {
				public void run() {
					while (!server.isClosed()) {
						try {
							Socket socket = server.accept();
							NetClientRunnable client = new NetClientRunnable(socket, NetManager.this);
							synchronized (NetManager.this) {
								if (simulatorSocket != null) {
									simulatorSocket.stop();
								}
								simulatorSocket = client;
							}
							new Thread(client, "IDE message socket").start();
						} catch (IOException e) {
							// closed by stopServer()
						}
					}
				}
			}, "IDE message server");
			acceptThread.setDaemon(true);
			acceptThread.start();
		} catch (IOException e) {
			addMessage("Cannot listen on port " + MessagePlugin.getConnectPort() + ": " + e.getMessage());
		}
	}

	/**
	 * Closes the server and the connection, then ends the broker.
	 */
	public synchronized void stopServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				// The port is free only once the accept thread has left accept(); bounded, as a
				// connection it has just accepted waits for this lock.
				acceptThread.join(1000);
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
			serverSocket = null;
		}
		if (simulatorSocket != null) {
			simulatorSocket.stop();
			simulatorSocket = null;
		}
		if (broker != null) {
			broker.destroy();
			broker = null;
		}
	}

	public synchronized NetClientRunnable getSimulatorSocket() {
		return simulatorSocket;
	}

	public Process getBroker() {
		return broker;
	}

	public void setBroker(Process process) {
		broker = process;
	}

	public String getPhoneStatus() {
		return phoneStatus;
	}

	public int getPhoneStatus04ErrorType() {
		return phoneStatus04ErrorType;
	}

	/**
	 * Sends the line to the connected broker; dropped when nothing is connected.
	 */
	public void sendMessage(String message) {
		NetClientRunnable socket = getSimulatorSocket();
		if (socket != null && socket.isRunning()) {
			socket.sendMessage(message);
		}
	}

	/** Install the application. */
	public void sendMessage_001(String appId) {
		sendMessage("0|1|" + appId);
	}

	/** Run the application's executable. */
	public void sendMessage_002(String appId, String exeName) {
		sendMessage("0|2|" + appId + "|" + exeName);
	}

	/** Turn JavaScript debugging on or off. */
	public void sendMessage_003(boolean on) {
		sendMessage("0|3|" + (on ? "1" : "0"));
	}

	/** Ask for the phone status after an install. */
	public void sendMessage_101() {
		sendMessage("0|101|");
	}

	/**
	 * Adds a line to the output list and shows it in the "Output" console.
	 */
	public void addMessage(String message) {
		synchronized (ospMessageList) {
			ospMessageList.add(message);
		}
		MessageConsole console = getOutputConsole();
		if (console != null) {
			console.newMessageStream().println(message);
		}
	}

	public void clearOspMessageList(boolean clearOutput) {
		synchronized (ospMessageList) {
			ospMessageList.clear();
		}
		MessageConsole console = getOutputConsole();
		if (clearOutput && console != null) {
			console.clearConsole();
		}
	}

	/**
	 * The console the output lines go to; null when the workbench is not running.
	 */
	public synchronized MessageConsole getOutputConsole() {
		if (outputConsole == null && Platform.isRunning() && Platform.getBundle("org.eclipse.ui.console") != null) {
			outputConsole = new MessageConsole(OUTPUT_CONSOLE_NAME, null);
			ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { outputConsole });
		}
		return outputConsole;
	}

	/**
	 * A line from the broker: phone status, output list, then every listener.
	 */
	void received(final String message) {
		int index = message.indexOf("PHONESTATUS:");
		if (index >= 0 && message.length() >= index + 14) {
			phoneStatus = message.substring(index, index + 14);
			phoneStatus04ErrorType = 0;
			if (phoneStatus.equals("PHONESTATUS:04")) {
				String rest = message.substring(index + 14).replaceAll("[^0-9]", "");
				if (rest.length() > 0) {
					phoneStatus04ErrorType = Integer.parseInt(rest);
				}
			}
		}
		addMessage(message);
		for (final IMessageListener listener : getListeners()) {
			SafeRunner.run(new ISafeRunnable() {
				public void handleException(Throwable exception) {
					exception.printStackTrace();
				}

				public void run() throws Exception {
					if (listener.isAccept(message)) {
						listener.execute(message);
					}
				}
			});
		}
	}

	private synchronized List<IMessageListener> getListeners() {
		if (listeners == null) {
			listeners = new ArrayList<IMessageListener>();
			if (Platform.getExtensionRegistry() != null) {
				for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(LISTENER_EXTENSION_POINT)) {
					try {
						Object object = element.createExecutableExtension("class");
						if (object instanceof IMessageListener) {
							listeners.add((IMessageListener) object);
						}
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return listeners;
	}
}
