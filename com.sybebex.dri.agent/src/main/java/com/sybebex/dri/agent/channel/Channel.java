package com.sybebex.dri.agent.channel;

import com.sybebex.dri.agent.DRIAgentConf;
import com.sybebex.dri.agent.channel.message.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Either a "client" or a "target" endpoint. Messages written to it wait in its queue until read()
 * drains them.
 */
public class Channel {
	private String type = null;
	private String id = null;

	private Queue<Message> queue = null;

	private Channel peer = null;

	private int agentPort = DRIAgentConf.DefaultPort;

	public Channel(String type, int agentPort) {
		this.type = type;

		queue = new LinkedList<Message>();

		id = ChannelManager.nextChannelId();
		updateTime = System.currentTimeMillis();

		this.agentPort = agentPort;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * A peerConnected or peerDisconnected event is queued on this channel, so its reader learns of
	 * the change on the next read.
	 */
	public void setPeer(Channel channel) {
		if (channel == null) {
			sendDisconnected();
		} else {
			sendConnected();
		}

		peer = channel;
	}

	public Channel getPeer() {
		return peer;
	}

	public ChannelManager getChannelManager() {
		return GlobalChannelManager.getChannelManager(agentPort);
	}

	/**
	 * Reading counts as activity and keeps ChannelGC from dropping the channel. It drains the
	 * whole queue in the order written and returns an empty list when nothing is queued.
	 */
	public synchronized List<Message> read() {
		updateTime = System.currentTimeMillis();

		List<Message> messages = new ArrayList<Message>();

		if (type.equalsIgnoreCase("target")) {
		}

		while (!queue.isEmpty()) {
			Message m = queue.poll();
			messages.add(m);
		}

		return messages;
	}

	public synchronized boolean write(Message message) {
		assert (message != null);

		queue.add(message);

		return true;
	}

	// for GC
	private long updateTime = -1;

	public long getUpdateTime() {
		return updateTime;
	}

	private static String PeerHeader = "";
	private static String PeerConnected = "";
	private static String PeerDisconnected = "";
	static {
		PeerHeader = "\"Headers\":";
		PeerHeader += "[[\"Tool\",\"WebInspectorRemote\"],[\"Origin\",\"agent\"]]";

		PeerConnected = "\"Content\":";
		PeerConnected += "{\"event\":\"peerConnected\"}";

		PeerDisconnected = "\"Content\":";
		PeerDisconnected += "{\"event\":\"peerDisconnected\"}";
	}

	private void sendConnected() {
		String result = "{" + PeerHeader + "," + PeerConnected + "}";

		Message message = new Message();
		message.setContent(result.getBytes());
		write(message);
	}

	private void sendDisconnected() {
		String result = "{" + PeerHeader + "," + PeerDisconnected + "}";

		Message message = new Message();
		message.setContent(result.getBytes());
		write(message);
	}
}
