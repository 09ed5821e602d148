package com.sybebex.debugger.launch.emul;

import com.sybebex.ide.message.socket.NetManager;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchesListener2;

/**
 * Watches one launch: when it terminates or is removed, the message server stops (which ends the
 * broker) and the listener removes itself.
 */
public class EmulatorRunLaunchListener implements ILaunchesListener2 {
	private final ILaunch launch;

	public EmulatorRunLaunchListener(ILaunch launch) {
		this.launch = launch;
		DebugPlugin.getDefault().getLaunchManager().addLaunchListener(this);
	}

	public void launchesTerminated(ILaunch[] launches) {
		launchesRemoved(launches);
	}

	public void launchesRemoved(ILaunch[] launches) {
		for (ILaunch each : launches) {
			if (each == launch) {
				DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
				NetManager.getInstance().stopServer();
				return;
			}
		}
	}

	public void launchesAdded(ILaunch[] launches) {
	}

	public void launchesChanged(ILaunch[] launches) {
	}
}
