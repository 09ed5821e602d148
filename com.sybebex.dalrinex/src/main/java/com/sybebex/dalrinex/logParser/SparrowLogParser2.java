/*
 * Has the same line handling as SparrowLogParser, plus a second stream that receives read-error
 * messages. parse here only consumes the input until it ends and does not call process. process,
 * when called with a line, echoes it, destroys the engine on cancellation, shows the
 * invalid-target dialog and updates the monitor from progress lines, keeping last, total and
 * initialFlag between calls.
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

public class SparrowLogParser2 {

    private IProgressMonitor monitor;
    private Process process;
    private Pattern number;
    private Pattern identifier;
    private OutputStream out;
	/**
	 * Receives the message of an IOException raised while parse reads.
	 */
	private OutputStream outException;
    private float last;
    /**
     * Set from the Number of total function line or from the second number of an Analyzing line,
     * and used as the percentage divisor.
     */
    private float total;
    private boolean initialFlag = false;

    public SparrowLogParser2(Process process, IProgressMonitor monitor, OutputStream out, OutputStream outException){
            this.process = process;
            this.monitor = monitor;
            this.out = out;
            this.outException = outException;
            number = Pattern.compile("[0-9]+");
            identifier = Pattern.compile("[a-zA-Z][a-zA-Z0-9]*");
            last = 0;
    }

    public void parse(InputStream in){
            BufferedReader reader;
            String line;
            try {
            	// Only this flag is reset per parse; last and total keep their values.
            	initialFlag = false;
                reader = new BufferedReader(new InputStreamReader(in));
                // drain the stream without processing the lines
                while((line = reader.readLine())!=null);
            } catch (IOException e) {
            	// The trace is printed and the message is also written to outException.
            	e.printStackTrace();
            	
            	try {
					// String.valueOf turns a null message into the text null, so a line is still
					// written.
					outException.write(new StringBuilder(String.valueOf(e.getMessage())).append("\r\n").toString().getBytes());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
            }

    }

    public void process(final String line)
    {
    	try {
    		if (out != null) {
				out.write(new StringBuilder(line).append("\r\n").toString().getBytes()); 
		    }
		} catch (IOException e) {
			e.printStackTrace();
		}    	
    	
        // The cancelled line is echoed above but not parsed.
        if (monitor.isCanceled()) {
            process.destroy();
            return;
        }
        
        if(line.indexOf("Error: Invalid Target : Target should be BADA application") >= 0) {
        	Display display = PlatformUI.getWorkbench().getDisplay();
        	// Blocks the caller until the dialog on the UI thread is closed.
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
                    		// The task begins only once per parse call, sized by the line's second
                    		// number.
                    		monitor.beginTask("Analyzing...", Integer.parseInt(totalMatcher));
                    		initialFlag = true;
                    	}
                    	
						total = Float.valueOf(totalMatcher);
                    }
                    
                    // Example: Analyzing 3 of 8 gives 37.5; the substring keeps one digit after
                    // the point, so 37.5% is shown.
                    String percentage = String.valueOf((current / total) * 100);
                    monitor.setTaskName("Analyzing ("
                            + percentage.substring(0, percentage.indexOf(".")+2) + "%)");
                    // Work reported so far always sums to the latest current value, e.g. 10 then
                    // 25 adds 10 then 15.
                    monitor.worked((int)(current-last));
                    last = current;
                }
        }
             
        return;
    }

}
