/*
 * Action delegate that toggles JavaScript debugging based on the action's label. On the start
 * label it asks the shared listener to take over the action and sends the start message if the
 * simulator socket runs. Otherwise, while the socket runs, it unloads the agents on the UI thread,
 * sends the stop message and restores the start label. It then enables the action only if the
 * socket is still running.
 */
package com.sybebex.jsdt.ide.internal.actions;

import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.jsdebug.actions.DRIAgentAdaptor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class StartJavaScriptDebugging  implements IWorkbenchWindowActionDelegate {

	@Override
	public void dispose() {
	}

	@Override
	public void init(IWorkbenchWindow window) {
	}

	@Override
	public void run(IAction action) {
		JavaScriptDebugMessageListener listener = JavaScriptDebugMessageListener.getInstance();
		if (action.getText().equals("Start JavaScript Debugging")) {
			// The action stays disabled until the listener's execute re-enables it, so repeated
			// clicks cannot send more start messages.
			action.setEnabled(false);
			if (NetManager.getInstance().getSimulatorSocket().isRunning()) {
				listener.setJsAction(action);
				NetManager.getInstance().sendMessage_003(true);
			}
		} else if (NetManager.getInstance().getSimulatorSocket().isRunning()) {
			try{
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						DRIAgentAdaptor adaptor = JavaScriptDebugMessageListener.getAdaptor();
						//Stop debugging
						adaptor.unloadDRIAgents();
					}
				});
			}finally{
				NetManager.getInstance().sendMessage_003(false);
				action.setText("Start JavaScript Debugging");
				NetManager netManager = NetManager.getInstance();
				if (netManager.getSimulatorSocket() == null
						|| !netManager.getSimulatorSocket().isRunning()) {
					action.setEnabled(false);
				} else {
					action.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}
	
}
