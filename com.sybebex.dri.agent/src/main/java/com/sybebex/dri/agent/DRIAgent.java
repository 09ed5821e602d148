package com.sybebex.dri.agent;

import com.sybebex.dri.agent.channel.GlobalChannelManager;
import com.sybebex.dri.agent.handler.HttpHandlerEx;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DRIAgent {

	private DRIAgentConf conf = null;

	private HttpServer server = null;

	private ExecutorService executor = null;

	/**
	 * Call setConf first. The returned conf holds the port actually bound, which can be higher
	 * than the one requested.
	 */
	public DRIAgentConf start() {
		assert (conf != null);

		// try successive ports until one can be bound
		while (true) {
			try {
				InetSocketAddress addr = new InetSocketAddress(conf.getPort());
				server = HttpServer.create(addr, 0);
				break;
			} catch (IOException ioe) {
				int port = conf.getPort();
				
				// The stored port is raised by one after each failed bind, so later readers of
				// conf see the bound port.
				conf.setPort(++port);
			}
		}

		server.createContext(conf.getContext(),
				new HttpHandlerEx(this));

		executor = Executors.newSingleThreadScheduledExecutor();
		server.setExecutor(executor);
		server.start();

		return conf;
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
		GlobalChannelManager.removeChannelManager(conf.getPort());
	}

	public void setConf(DRIAgentConf conf) {
		this.conf = conf;
	}

	public DRIAgentConf getConf() {
		return conf;
	}
}
