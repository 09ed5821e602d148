package com.sybebex.debugger.launch.emul;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.PostGetDebugInfoProcessor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchesListener2;

/**
 * Watches one launch: when it terminates or is removed, the message server stops (which ends the
 * broker), the debug information the broker left in the project's DebugInfo folder (stackFrame.txt,
 * core) is post-processed, and the listener removes itself.
 */
public class EmulatorRunLaunchListener implements ILaunchesListener2 {
	/** The launch configuration attribute naming the launched project. */
	public static final String PROJECT_ATTR = "org.eclipse.wst.jsdt.core.PROJECT_ATTR";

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
				processDebugInfo();
				return;
			}
		}
	}

	private void processDebugInfo() {
		try {
			String name = launch.getLaunchConfiguration() == null ? "" : launch.getLaunchConfiguration().getAttribute(PROJECT_ATTR, "");
			if (name.length() == 0) {
				return;
			}
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			if (project.isAccessible()) {
				new PostGetDebugInfoProcessor(IdePlugin.getDefault().getSDKPath(project), project.getLocation().toOSString(),
						project.getLocation().append("DebugInfo").toOSString()).run();
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	public void launchesAdded(ILaunch[] launches) {
	}

	public void launchesChanged(ILaunch[] launches) {
	}
}
