package com.sybebex.dri.agent.channel;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.sybebex.dri.agent.channel.message.Message;

public class ChannelTest {
	/** Messages written within one millisecond come out as written. */
	@Test
	public void readGivesTheMessagesInTheOrderWritten() {
		Channel channel = new Channel("client", 5809);
		for (int i = 0; i < 1000; i++) {
			Message message = new Message();
			message.setContent(new byte[] {(byte) i});
			channel.write(message);
		}
		List<Message> read = channel.read();
		assertEquals(1000, read.size());
		for (int i = 0; i < 1000; i++) {
			assertEquals((byte) i, read.get(i).getContent()[0]);
		}
	}
}
