/*
 * Holds a byte payload stamped with its construction time in milliseconds; comparing by that stamp
 * puts older messages first.
 */
package com.sybebex.dri.agent.channel.message;

public class Message implements Comparable {
	private long createdTime = -1;
	private byte[] content = null;

	public Message() {
		createdTime = System.currentTimeMillis();
	}

	/**
	 * Messages created in the same millisecond compare equal, so their order among themselves is
	 * unspecified.
	 */
	@Override
	public int compareTo(Object obj) {
		/* return 0 if the keys are identical; otherwise the sign of arg1-arg2 */
		if (createdTime == ((Message) obj).getCreatedTime())
			return 0;
		else {
			if (createdTime > ((Message) obj).getCreatedTime())
				return 1;
			else
				return -1;
		}
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public byte[] getContent() {
		return content;
	}

}
