/*
 * At workbench start-up, sets the system-test action status to STATUS_WAIT.
 */
package com.sybebex.system.internal.ui.start;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;

public class StartUp implements IStartup {

	@Override
	public void earlyStartup() {
		Display display = Display.getDefault() ;
		// earlyStartup is called off the UI thread, so syncExec runs the change on the display
		// thread and waits for it to finish.
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_WAIT);
			}});
	}

}
