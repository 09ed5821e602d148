/*
 * Thread that replays text already captured in a ByteArrayOutputStream, line by line. run copies
 * the buffer once, so bytes written after that are not seen. Each line goes to process, which
 * copies it with a CRLF ending to out and opens an error dialog when the line holds the
 * invalid-target message. Read and write errors are reported by message to outException when set.
 */
package com.dalrinex.pa.finch.util;

import com.dalrinex.pa.finch.Activator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class StreamConsumer3 extends Thread {
	private ByteArrayOutputStream baosOut;
	private IProject project;
	private OutputStream out=null;
	private boolean interrupt;
	private OutputStream outException=null;

	public StreamConsumer3(ByteArrayOutputStream baosOut, OutputStream out, OutputStream outException) {
		this.baosOut = baosOut;
		this.outException= outException;
		this.out = out;
	}

	/**
	 * This constructor leaves out and outException null, so process only checks for the error
	 * message.
	 */
	public StreamConsumer3(ByteArrayOutputStream baosOut, IProject project) {
		this.baosOut = baosOut;
		this.project = project;
	}
	
	public void run() {
		try {
		    BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baosOut.toByteArray())));
		    // ready stays true while the in-memory copy has unread bytes, so the loop ends at its
		    // end. readLine drops each line terminator, and process puts back CRLF.
		    while(reader.ready()){
		    	final String line = reader.readLine();
		    	process(line);
		    }
		} catch (IOException e) {
			e.printStackTrace();

			try {
				if(outException!=null)outException.write((e.getMessage()+"\r\n").getBytes());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public void process(String line){
		try {
			if(out!=null){
				byte[] lineBytes = (line+"\r\n").getBytes();
				out.write(lineBytes, 0, lineBytes.length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if(outException!=null)outException.write((e.getMessage()+"\r\n").getBytes());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		if ((line.indexOf("Error: Invalid Target : Target should be BADA application"))>=0 ) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(),
					"Check potential bugs", "The target should be a bada application.");
				}
			});
		}
	}
}
