package com.sybebex.debugger.launch.emul;

import com.sybebex.ide.message.socket.NetManager;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;

/**
 * Runs the broker in its own thread, adds its process to the launch and hands it to NetManager,
 * which ends it when the server stops.
 */
public class BrokerStarter extends Thread {
	private final String[] cmdLine;
	private final String[] envp;
	private final File workingDirectory;
	private final ILaunch launch;
	private final String label;
	private final IProject project;

	/**
	 * @param usePty not used: the broker runs with plain pipes
	 */
	public BrokerStarter(String[] cmdLine, String[] envp, File workingDirectory, boolean usePty, ILaunch launch, String label, IProject project) {
		super("Broker starter");
		this.cmdLine = cmdLine;
		this.envp = envp;
		this.workingDirectory = workingDirectory;
		this.launch = launch;
		this.label = label;
		this.project = project;
	}

	@Override
	public void run() {
		try {
			// An empty environment means the IDE's own, not none at all.
			Process process = DebugPlugin.exec(cmdLine, workingDirectory, envp == null || envp.length == 0 ? null : envp);
			if (process == null) {
				return;
			}
			NetManager.getInstance().setBroker(process);
			DebugPlugin.newProcess(launch, process, label);
		} catch (CoreException e) {
			NetManager.getInstance().addMessage(project.getName() + ": " + e.getMessage());
		}
	}
}
