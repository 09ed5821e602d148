package com.sybebex.dri.agent.channel;

import com.sybebex.dri.agent.DRIAgent;
import com.sybebex.dri.agent.log.ConsoleManager;

/**
 * Holds at most one target and one client per agent port and pairs them as peers. A new channel of
 * either type unpairs the old pair and replaces the old channel.
 */
public class ChannelManager {
	private Channel target = null;
	private Channel client = null;

	private ConsoleManager consoleManager = null;

	private static int nextId = 0;

	private ChannelGC channelGC = null;

	private DRIAgent agent = null;

	// drops the target and its client once the target stops polling
	class ChannelGC extends Thread {
		private boolean runnable = false;

		public synchronized void setRunnable(boolean runnable) {
			this.runnable = runnable;
		}

		public synchronized boolean isRunnable() {
			return runnable;
		}

		@Override
		public void run() {
			// A target that has not read for longer than delay is dropped, and its client with it.
			// A client with no target is never dropped here.
			while (isRunnable()) {
				long curTime = System.currentTimeMillis();

				Channel target = getTarget();
				boolean disConnected = false;

				if (target != null) {
					if ((curTime - target.getUpdateTime()) > GlobalChannelManager
							.getDelay()) {
						initTarget();

						disConnected = true;
					}
				}

				Channel client = getClient();

				if (client != null && disConnected) {
					initClient();
				}

				try {
					// With delay 10000, a stale target is noticed 10 to 20 seconds after its last
					// read.
					Thread.sleep(GlobalChannelManager.getDelay());
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
	}

	public ChannelManager() {
		consoleManager = new ConsoleManager();

		channelGC = new ChannelGC();
		channelGC.setRunnable(true);
		channelGC.start();
	}

	public void setDRIAgent(DRIAgent agent) {
		this.agent = agent;
	}

	public DRIAgent getDRIAgent() {
		return agent;
	}

	public void finalize() {
		channelGC.setRunnable(false);
	}

	/**
	 * An id is the current millis and a counter, e.g. "123-0" then "123-1". The counter keeps ids
	 * distinct within one millisecond.
	 */
	public static synchronized String nextChannelId() {
		String id = System.currentTimeMillis() + "-" + String.valueOf(nextId);

		nextId++;

		return id;
	}

	public synchronized Channel createChannel(String httpRequestSource) {

		// setDRIAgent must have been called. Types other than client and target come back unpaired
		// and are not tracked.
		Channel channel = new Channel(httpRequestSource, agent.getConf()
				.getPort());

		String type = channel.getType();

		if (type.equalsIgnoreCase("client")) {
			if (client != null) {
				client.setPeer(null);

				if (target != null) {
					target.setPeer(null);
				}
			}

			client = channel;

			if (target != null) {
				client.setPeer(target);
				target.setPeer(client);
			}
		} else if (type.equalsIgnoreCase("target")) {
			if (target != null) {
				target.setPeer(null);

				if (client != null) {
					client.setPeer(null);
				}
			}

			target = channel;

			if (client != null) {
				client.setPeer(target);
				target.setPeer(client);
			}
		}

		return channel;
	}

	public synchronized Channel getChannelById(String id) {
		Channel channel = null;

		if (target != null && target.getId().equalsIgnoreCase(id)) {
			channel = target;
		} else if (client != null && client.getId().equalsIgnoreCase(id)) {
			channel = client;
		}

		return channel;
	}

	public ConsoleManager getConsoleManager() {
		return consoleManager;
	}

	/**
	 * Precondition: a client is set.
	 */
	public synchronized void initClient() {
		client.setPeer(null);
		client = null;
	}

	public synchronized Channel getClient() {
		return client;
	}

	/**
	 * Precondition: a target is set.
	 */
	public synchronized void initTarget() {
		target.setPeer(null);
		target = null;
	}

	public synchronized Channel getTarget() {
		return target;
	}
}
