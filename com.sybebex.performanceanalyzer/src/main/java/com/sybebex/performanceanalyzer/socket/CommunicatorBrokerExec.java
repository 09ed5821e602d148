/*
 * Starts the external broker process on its own thread and hands it to CommunicatorManager. run()
 * builds the command from the preferred broker location, the fixed connect flags and the
 * connection port, adds an emulator flag when the target device is "Emulator", then launches it
 * through the debug plug-in so it shows up as a launch process.
 */
package com.sybebex.performanceanalyzer.socket;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.Launch;

/**
 * <p>The CommunicatorBrokerExec class.</p>
 * 
 */
public class CommunicatorBrokerExec extends Thread {

	/** The broker. */
	private Process	processBroker = null;
	
	/** See the super class method. */
	@Override
	public void run() {	
		List<String> command = new ArrayList<String>();
		
		command.add(AnalyzerPlugin.getDefault().getPreferenceStore().getString("broker location"));		
		command.add("--connect-pa");
		command.add("--port");
		// The port number is turned into text so it can be passed as its own argument.
		String strPort = Integer.toString(CommunicatorManager.getInstance().getConnectionPort());
		command.add(strPort.trim());
		
		// get target device
		String target = ApplicationListDelegator.getInstance().getTargetDevice();
		// A null or empty target adds no flag, so the broker starts with only the port arguments.
		if( target != null && !target.isEmpty() )
		{
			// check target
			if( target.equals("Emulator") ) // emulator
			{
				command.add("--connect-emul");				
			}
		}
		
		String[] brokerCommand = command.toArray(new String[command.size()]);

		try {
			processBroker = DebugPlugin.exec(brokerCommand, null);			
			// A new launch with no configuration is needed to register the process under the name
			// "Broker Process".
			ILaunch launch = new Launch(null, "run", null);
			DebugPlugin.newProcess(launch, processBroker, "Broker Process");

			CommunicatorManager.getInstance().setBroker(processBroker);			

		} catch (CoreException e) {
			// If exec had already returned a process before the exception, it is destroyed and the
			// field cleared before the status is logged.
			if (processBroker != null)
			{			
				processBroker.destroy();
				processBroker = null;
			}

			AnalyzerPlugin.getDefault().getLog().log(e.getStatus());
			
		}

	}
}
