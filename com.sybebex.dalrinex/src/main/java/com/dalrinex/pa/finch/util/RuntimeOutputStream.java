/*
 * Base stream for subclasses that handle output one line at a time through print, with type
 * holding TYPE_OUT or TYPE_ERR. Each byte becomes one char, and text after the last newline stays
 * buffered.
 */
package com.dalrinex.pa.finch.util;

import java.io.OutputStream;

public abstract class RuntimeOutputStream extends OutputStream {

	public static final int TYPE_OUT = 1;

	public static final int TYPE_ERR = 2;

	protected int type;
	private StringBuffer buffer = new StringBuffer();

	public RuntimeOutputStream(int type) {
		this.type = type;
	}

	/** Buffers characters and hands each completed line to print, dropping carriage returns */
	public synchronized void write(int b) {
		if (b == '\n') {
			print(buffer.toString());
			buffer = new StringBuffer();
		} else if (b != '\r') {
			buffer.append((char) b);
		}
	}

	public abstract void print(String line);
}
