/*
 * Captures one console entry (text, channel id and raw payload bytes) with a readable date and a
 * millisecond stamp, and writes it as JSON bytes. Records compare by that stamp, so
 * ConsoleManager's priority queue drains them oldest first into a JSON array.
 */
package com.sybebex.dri.agent.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ConsoleDataRecord implements Comparable {

	private String text = "";
	private String channelId = "";
	private byte[] content = null;
	private String date = "";
	private long createdTime = -1;

	public ConsoleDataRecord(String text, String channelId, byte[] content) {
		this.text = text;
		this.channelId = channelId;
		this.content = content;
		Calendar calendar = Calendar.getInstance();
		this.date = calendar.getTime().toString();
		createdTime = System.currentTimeMillis();
	}

	/** Escapes backslashes and quotes so the value stays inside its JSON string */
	private static String escape(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled before quotes are escaped, so the backslash added before each
		// quote is not doubled again: say "hi" becomes say \"hi\".
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Convert to a JSON byte array */
	public byte[] toJson() {
		/*
		 * format:
		 * {"text":"text1","channelId":"channelId","channelMessage":content1,
		 * "date":"date1"}
		 * where content1 is written as raw bytes
		 */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] result = null; // default

		try {
			baos.write('{');
			baos.write(new String("\"text\"").getBytes());
			baos.write(':');
			baos.write(new String("\"" + escape(text) + "\"").getBytes());
			baos.write(',');
			baos.write(new String("\"channelId\"").getBytes());
			baos.write(':');
			baos.write(new String("\"" + escape(channelId) + "\"").getBytes());
			baos.write(',');
			baos.write(new String("\"channelMessage\"").getBytes());
			baos.write(':');
			// The payload is written unquoted and unescaped, so the output parses as JSON only
			// when content is itself a JSON value.
			baos.write(content);
			baos.write(',');

			baos.write(new String("\"date\"").getBytes());
			baos.write(':');
			baos.write(new String("\"" + date + "\"").getBytes());

			baos.write('}');
			result = baos.toByteArray();
			baos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return result;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * Records made in the same millisecond compare equal, so the queue may emit them in either
	 * order.
	 */
	@Override
	public int compareTo(Object msg) {
		/* return 0 if the keys are identical; otherwise the sign of arg1-arg2 */
		if (createdTime == ((ConsoleDataRecord) msg).getCreatedTime())
			return 0;
		else {
			if (createdTime > ((ConsoleDataRecord) msg).getCreatedTime())
				return 1;
			else
				return -1;
		}
	}

}
