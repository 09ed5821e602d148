package com.sybebex.dri.agent.channel;

import com.sybebex.dri.agent.DRIAgentConf;

import java.util.HashMap;
import java.util.Map;

public class GlobalChannelManager {
	private static Map<Integer, ChannelManager> channelManagers = new HashMap<Integer, ChannelManager>();

	/**
	 * Each agent port gets one manager, created on first lookup. Creating a manager also starts
	 * its ChannelGC thread.
	 */
	public static ChannelManager getChannelManager(int port) {
		ChannelManager channelManager = channelManagers.get(port);

		if (channelManager == null) {
			channelManager = new ChannelManager();
			channelManagers.put(port, channelManager);
		}

		return channelManager;
	}

	/**
	 * Forgets the manager of a stopped agent's port and stops its ChannelGC thread, so an agent
	 * started later on that port gets a new one.
	 */
	public static void removeChannelManager(int port) {
		ChannelManager channelManager = channelManagers.remove(port);

		if (channelManager != null) {
			channelManager.finalize();
		}
	}

	public static ChannelManager getChannelManager(DRIAgentConf conf) {
		return getChannelManager(conf.getPort());
	}

	// GC -------------------------------------------------------------
	private static int delay = 10000;

	public static void setDelay(int delay) {
		GlobalChannelManager.delay = delay;
	}

	public static int getDelay() {
		return delay;
	}
}
