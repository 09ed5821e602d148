package com.sybebex.stub.broker;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's broker: the line link to the IDE. Each line the broker sends is
 * "dest,f1,f2,f3,f4,f5,payload": dest 6 for the broker itself, 0..3 for the device.
 */
public class Link {
	/** Messages of the broker itself. */
	public static final int FROM_BROKER = 6;
	/** Messages of the device (target). */
	public static final int FROM_TARGET = 0;

	private final OutputStream out;

	public Link(OutputStream out) {
		this.out = out;
	}

	public synchronized void send(int dest, String payload) throws IOException {
		out.write((dest + ",0,0,0,0,0," + payload + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
