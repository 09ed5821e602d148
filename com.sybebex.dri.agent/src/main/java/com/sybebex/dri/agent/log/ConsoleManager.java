package com.sybebex.dri.agent.log;

import com.sybebex.dri.agent.channel.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * This class manages the console data that are to be consumed by the manager
 * daemon
 */
public class ConsoleManager {

	public Queue<ConsoleDataRecord> records = null;

	public ConsoleManager() {
		// Natural ordering via compareTo keeps the oldest record at the head.
		records = new PriorityQueue();
	}

	public synchronized void addConsoleDataRecord(String text,
			String channelId, Message message) {
		addConsoleDataRecord(text, channelId, message.getContent());
	}

	public synchronized void addConsoleDataRecord(String text,
			String channelId, byte[] content) {
		ConsoleDataRecord record = new ConsoleDataRecord(text, channelId,
				content);
		records.add(record);
	}

	/**
	 * Drains the queue, so each record is returned only once. With no records the result is "[]",
	 * and records come out oldest first.
	 */
	public synchronized byte[] getConsoleData() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] result = null; // default

		try {
			baos.write('[');

			// the queue shrinks while polling, so take its size up front
			int count = records.size();
			for (int i = 0; i < count; i++) {

				// The comma goes before every record except the first, so there is no trailing
				// comma.
				if (i != 0) {
					baos.write(',');
				}

				ConsoleDataRecord record = records.poll();
				baos.write(record.toJson());
			}
			baos.write(']');
			result = baos.toByteArray();
			baos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return result;
	}

}
