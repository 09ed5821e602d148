/*
 * Thread that reads a stream to its end and discards the bytes. If a read fails, the message and a
 * CRLF are written to outException when it is set, and the stack trace is printed. The
 * two-argument constructor leaves outException null.
 */
package com.dalrinex.pa.finch.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IProject;

public class StreamConsumer2 extends Thread {
	private InputStream in;
	private IProject project;
	private OutputStream out=null;
	private OutputStream outException=null;

	public StreamConsumer2(InputStream in, OutputStream out, IProject project, OutputStream outException) {
		this.in = in;
		this.project = project;
		this.out = out;
		this.outException = outException;
	}

	public StreamConsumer2(InputStream in, IProject project) {
		this.in = in;
		this.project = project;
	}

	/** Drains the stream, discarding its content */
	public void run() {
		try {
			byte[] bytes = new byte[4096];
			int count;
			while ((count=in.read(bytes))!=-1) {
			}
		} catch (IOException e) {
			try {
				if(outException!=null)outException.write((e.getMessage()+"\r\n").getBytes());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
}
