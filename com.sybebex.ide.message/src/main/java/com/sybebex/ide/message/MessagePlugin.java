package com.sybebex.ide.message;

import com.sybebex.ide.message.socket.NetManager;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the message plug-in. Holds the port the IDE message server listens on for the
 * broker or simulator.
 */
public class MessagePlugin extends Plugin {
	public static final String PLUGIN_ID = "com.sybebex.ide.message";

	/** The port NetManager's server listens on; the broker is started with "-p" and this port. */
	public static final int DEFAULT_CONNECT_PORT = 6200;

	private static MessagePlugin plugin;

	private static int connectPort = DEFAULT_CONNECT_PORT;

	public MessagePlugin() {
		plugin = this;
	}

	public static MessagePlugin getDefault() {
		return plugin;
	}

	public static int getConnectPort() {
		return connectPort;
	}

	/**
	 * Takes effect at the next NetManager.startServer().
	 */
	public static void setConnectPort(int port) {
		connectPort = port;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		NetManager.getInstance().stopServer();
		plugin = null;
		super.stop(context);
	}
}
