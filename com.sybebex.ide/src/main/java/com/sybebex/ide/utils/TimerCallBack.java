/*
 * Runs once when the ThreadKiller delay expires: it stops its timer and, if the target still
 * reports isAlive(), closes its socket when available and shows an error dialog.
 */
package com.sybebex.ide.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.PlatformUI;

class TimerCallBack extends TimerTask {
	
	EmulMgrUtil t;
	Timer timer;
    
    private String reasonMessage = "Could not retrieve the Emulator status.";
    private String detailsMessage = "Time out occurred. Relaunch the Emulator.";
    
	TimerCallBack(EmulMgrUtil t, Timer timer){
		this.t = t;
		this.timer = timer;
	}
	
	@Override
	public void run() {
		// Each Timer holds only this task, so cancelling lets its thread end once run() returns.
		timer.cancel();
		if(t.isAlive()){
			try {
				if(t.isSocketAvailable()){
					t.tryCloseSocket(true); 
				}
				// This runs on the timer thread, so the dialog is handed to the UI thread through
				// asyncExec.
				PlatformUI.getWorkbench().getDisplay().asyncExec(
						new Runnable(){
							@Override
							public void run() {
								IStatus status = new Status(IStatus.ERROR, "com.sybebex.ide", reasonMessage, new Exception(detailsMessage));
								
								ErrorDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
												  null, t.getMainErrorMessage(), status);
							}
						}
				);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
