/*
 * Reads an analysis engine's text output line by line, echoes each line to an optional stream and
 * turns progress lines into progress-monitor updates. parse hands every line to process, which
 * also destroys the engine process on cancellation and shows an error dialog for the
 * invalid-target message. The fields last, total and initialFlag carry progress between lines;
 * only initialFlag is reset by parse.
 */
package com.sybebex.dalrinex.logParser;

import com.dalrinex.pa.finch.Activator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SparrowLogParser {

    private IProgressMonitor monitor;
    private Process process;
    private Pattern number;
    private Pattern identifier;
    private OutputStream out;
    /**
     * Item count from the previous Analyzing line, so each line reports only the increase.
     */
    private float last;
    private float total;
    private boolean initialFlag = false;

    public SparrowLogParser(Process process, IProgressMonitor monitor, OutputStream out){
            this.process = process;
            this.monitor = monitor;
            this.out = out;
            number = Pattern.compile("[0-9]+");
            identifier = Pattern.compile("[a-zA-Z][a-zA-Z0-9]*");
            last = 0;
    }

    public void parse(InputStream in){
            BufferedReader reader;
            String line;
            try {
            	// Lets the first Analyzing line of this stream start a new monitor task.
            	initialFlag = false;
                reader = new BufferedReader(new InputStreamReader(in));
                while((line = reader.readLine())!=null)
                    process(line);
            } catch (IOException e) {
            }

    }

    public void process(final String line)
    {
    	try {
    		if (out != null) {
				// Each line is echoed in the platform default charset with a CRLF ending; a write
				// failure is printed and the line is still parsed.
				out.write(new StringBuilder(line).append("\r\n").toString().getBytes()); 
		    }
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
        // Checked before parsing, so the line that sees cancellation is echoed but not parsed.
        if (monitor.isCanceled()) {
            process.destroy();
            return;
        }
        
        if(line.indexOf("Error: Invalid Target : Target should be BADA application") >= 0) {
        	Display display = PlatformUI.getWorkbench().getDisplay();
        	// syncExec blocks this reading thread until the modal dialog is closed.
        	display.syncExec (new Runnable() {
        		public void run () {
        			MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(), "Check potential bugs",
					"The target should be a bada application.");
        		}
        	});

            return;
        }
        
        if(line.indexOf("Number of total function")>=0) {
                Matcher matcher = number.matcher(line);
                if (matcher.find()) {
                    total = Float.valueOf(matcher.group());
                    monitor.setTaskName("running engine...");
                    monitor.worked(1);
                }
        }
        else if(line.startsWith("Analyzing")) { // count
                String function = "";

                Matcher matcher = number.matcher(line);
                if (matcher.find()) {
                    float current = Float.valueOf(matcher.group());
                    if (matcher.find()){
                    	String totalMatcher = matcher.group();
                    	
                    	if (initialFlag == false) {
                    		// Runs once per parse call; the task size is the line's second number.
                    		monitor.beginTask("Analyzing...", Integer.parseInt(totalMatcher));
                    		initialFlag = true;
                    	}
                    	
						total = Float.valueOf(totalMatcher);
                    }
                    
                    // Example: Analyzing 25 of 200 gives 12.5, shown as 12.5%; 1 of 3 gives about
                    // 33.33, cut to one decimal as 33.3%.
                    String percentage = String.valueOf((current / total) * 100);
                    monitor.setTaskName("Analyzing ("
                            + percentage.substring(0, percentage.indexOf(".")+2) + "%)");
                    // With last at 10, a line whose current is 25 adds 15 units.
                    monitor.worked((int)(current-last));
                    last = current;
                }
        }
             
        return;
    }

}
