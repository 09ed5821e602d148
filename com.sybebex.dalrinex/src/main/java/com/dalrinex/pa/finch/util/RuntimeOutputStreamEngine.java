/*
 * Turns lines written by an analysis run into progress-monitor updates. Each line is first
 * appended to the analysis log. A line holding the invalid-target message opens an error dialog
 * and stops there. "Number of total function" and "Analyzing" lines set the task total, the task
 * name with a percentage, and the worked amount. Cancelling the monitor interrupts the writing
 * thread.
 */
package com.dalrinex.pa.finch.util;

import com.dalrinex.pa.finch.Activator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class RuntimeOutputStreamEngine extends RuntimeOutputStream {

	private IProgressMonitor monitor;
	private Pattern number = Pattern.compile("[0-9]+");
	private Pattern identifier = Pattern.compile("[a-zA-Z][a-zA-Z0-9]*");
	/**
	 * last holds the count from the previous Analyzing line, so worked receives only the increase.
	 */
	private float last=0;
	private float total=0;
	private boolean initFlag=true;

	public RuntimeOutputStreamEngine(int type, IProgressMonitor monitor) {
		super(type);
		this.monitor = monitor;
	}

	public void print(String line) {

		if(monitor.isCanceled()){
			Thread.currentThread().interrupt();
			return;
		}

		if(line!=null){
			LogUtil.getInstance().core(line);
			if ((line.indexOf("Error: Invalid Target : Target should be BADA application"))>=0 ) {
				Display display = PlatformUI.getWorkbench().getDisplay();
				display.syncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(),
						"Check potential bugs", "The target should be a bada application.");
					}
				});
				return;
			}

			if(total==0&&line.startsWith("Number of total function : ")){
				Matcher matcher = number.matcher(line);
				while (matcher.find()){
					total = Float.valueOf(matcher.group());
					monitor.setTaskName("Analyzing codes...");
					monitor.worked(1);
					break;
				}
			}else if(line.startsWith("Analyzing ")){
				String totalMatcher=null;
				Matcher matcher = number.matcher(line);
				while (matcher.find()){
					float current = Float.valueOf(matcher.group());

					// On the first Analyzing line, the second number is taken as the total. For
					// example, "Analyzing 10 / 200" begins a 200-unit task and shows 10/200*100 as
					// "5.0", cut to one decimal, then calls worked(10). A later "Analyzing 30 /
					// 200" adds worked(20).
					if(initFlag){
						if(matcher.find()){
							totalMatcher=matcher.group();
							monitor.beginTask("Analyzing...", Integer.parseInt(totalMatcher));
							initFlag=false;
							total=Float.valueOf(totalMatcher);
						}
					}
					String percentage = String.valueOf((current/total)*100);
					monitor.setTaskName("Analyzing ("+percentage.substring(0,percentage.indexOf(".")+2) +"%)");
					monitor.worked(((int)current)-((int)last));
					last=current;
					break;
				}
			}
		}
	}
}
