/*
 * Thread that reads a stream to its end. Each chunk of up to 4096 bytes is decoded with the
 * default charset and appended to the preparation log as its own line. A chunk holding the
 * invalid-target message opens an error dialog on the UI thread and waits for it to close. A read
 * error ends the thread silently.
 */
package com.dalrinex.pa.finch.util;

import com.dalrinex.pa.finch.Activator;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class StreamConsumer extends Thread {
	private InputStream in;
	private IProject project;

	public StreamConsumer(InputStream in, IProject project) {
		this.in = in;
		this.project = project;
	}

	public void run() {
		final LogUtil logUtil = LogUtil.getInstance();
		byte[] bytes = new byte[4096];
		try {
			int count;
			while ((count=in.read(bytes))!=-1) {
				final String buff = new String(bytes, 0, count);
				logUtil.edg(buff);
				if ((buff.indexOf("Error: Invalid Target : Target should be BADA application"))>=0 ) {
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
		} catch (IOException e) {
		}
	}
}
