package com.sybebex.debugger.launch.target;

import com.sybebex.debugger.launch.emul.EmulatorRunLaunchListener;

import org.eclipse.debug.core.ILaunch;

/**
 * Watches a target launch: when it terminates or is removed, the message server stops (which ends
 * the broker), as for an emulator launch.
 */
public class TargetRunLaunchListner extends EmulatorRunLaunchListener {

	public TargetRunLaunchListner(ILaunch launch) {
		super(launch);
	}
}
