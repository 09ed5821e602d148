/*
 * Watches simulator messages to drive the JavaScript debugging action. isAccept enables the start
 * action once a process-manager message names the web app loader. It also starts a one-second
 * timer task that keeps the action in step with the simulator socket, and that task unloads the
 * debug agents and cancels itself when the socket stops. Comma-separated log lines are parsed to
 * learn whether the target is an emulator. execute takes the JSDEBUG id list, loads the debug
 * agents on the UI thread and switches the action to its stop label.
 */
package com.sybebex.jsdt.ide.internal.actions;

import com.sybebex.ide.message.core.IMessageListener;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.jsdebug.actions.DRIAgentAdaptor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PluginActionSet;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.registry.IActionSet;

public class JavaScriptDebugMessageListener implements IMessageListener {

	/**
	 * Workbench action whose enabled state and start/stop label this listener toggles; it is
	 * looked up by id when first needed, or set by the action delegate.
	 */
	private IAction JsAction = null;
	/**
	 * Last instance constructed; getInstance returns it and clearListener resets it to null.
	 */
	private static JavaScriptDebugMessageListener jsMessageListener = null;
	/**
	 * Static, so the action delegate and the timer task can unload the agents that execute loaded;
	 * execute replaces it with a fresh adaptor each time.
	 */
	static DRIAgentAdaptor adaptor = new DRIAgentAdaptor();
	/**
	 * True when the broker reported a target type other than "Emulator". In that case execute
	 * loads agents against local interface addresses instead of passing no address.
	 */
	private boolean targetTypeFlag = false;
	
	public boolean isTargetTypeFlag() {
		return targetTypeFlag;
	}

	public void setTargetTypeFlag(boolean targetTypeFlag) {
		this.targetTypeFlag = targetTypeFlag;
	}

	/**
	 * Run every second by the timer started in isAccept; it holds that timer so it can cancel the
	 * whole schedule.
	 */
	public class netManagerChecker extends TimerTask {
		NetManager netManager = null;
		private Timer timer;
		private IEditorPart editor;

		public netManagerChecker() {
			netManager = NetManager.getInstance();
		}

		public netManagerChecker(Timer timer) {
			netManager = NetManager.getInstance();
			this.timer = timer;
		}

		@Override
		public void run() {
			// While the socket runs, it re-enables the action and reverts a stop label once no
			// debugger editor is open.
			if (netManager.getSimulatorSocket() != null
					&& netManager.getSimulatorSocket().isRunning()) {
				if ( JsAction != null && !JsAction.isEnabled()) {
					JsAction.setEnabled(true);
				}

				if (JsAction.getText().startsWith("Stop ")
						&& isEditorClosed())
					JsAction.setText("Start JavaScript Debugging");

			} else {
				// When the socket is gone, the agents are unloaded on the UI thread and the stop
				// message is sent. The finally block disables the action and cancels both the
				// timer and this task, even if unloading throws.
				try {
					if(adaptor != null){
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								//Stop debugging
								adaptor.unloadDRIAgents();
							}
						});
						NetManager.getInstance().sendMessage_003(false);
					}
				} finally {
					if (JsAction != null) {
						JsAction.setEnabled(false);
						if (JsAction.getText().startsWith("Stop "))
							JsAction.setText("Start JavaScript Debugging");
						timer.cancel();
						cancel();
					}
				}

			}
		}

		/**
		 * Returns false as soon as any editor on any page has the tooltip "JavaScript Debugger";
		 * with no workbench, or no such editor, it returns true.
		 */
		private boolean isEditorClosed() {
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				IWorkbenchWindow window[] = workbench.getWorkbenchWindows();
				for (int i = 0; i < window.length; i++) {
					if (window[i] != null) {
						IWorkbenchPage pages[] = window[i].getPages();
						for (int j = 0; j < pages.length; j++) {
							if (pages[j] != null) {

								for (int j2 = 0; j2 < pages.length; j2++) {
									IEditorPart editors[] = pages[j2]
											.getEditors();
									for (int k = 0; k < editors.length; k++) {
										if (editors[k].getTitleToolTip()
												.equals("JavaScript Debugger")

										)
											return false;
									}
								}

							}
						}
					}
				}
				return true;
			} else
				return true;
		}

	}

	public JavaScriptDebugMessageListener() {
		// Each new instance replaces the shared one.
		jsMessageListener = this;
	}

	public static JavaScriptDebugMessageListener getInstance() {
		return jsMessageListener;
	}
	
	public static void clearListener() {
		jsMessageListener = null;
	}

	@Override
	public boolean isAccept(String message) {
		// Only a message carrying both markers arms the action. The timer starts only when the
		// action is found and still disabled, so repeated loader messages add no timers while it
		// stays enabled.
		if (message.contains("PROCESSMGR:00>")
				&& message.contains("Bin/WebAppLoader.exe")) {
			if (JsAction == null) {
				JsAction = getAction("com.sybebex.jsdt.ide.startJavaScriptDebuggingAction");
			}
			if ( JsAction != null && !JsAction.isEnabled()) {
				JsAction.setEnabled(true);
				Timer timer = new Timer();
				netManagerChecker netChecker = new netManagerChecker(timer);
				timer.scheduleAtFixedRate(netChecker, new Date(), 1000);
			}
		}
		
		// Every message is parsed for the target type, whether or not it is accepted.
		this.parseMessage(message);
		
		// Returns true only for messages containing "JSDEBUG:".
		if (message.contains("JSDEBUG:"))
			return true;
		return false;
	}

	
	private void parseMessage(String message){
		
		int dest = -1;
		int channel;
		int priority;
		int procId;
		String timestamp;
		String backtrace;
		String outputMessage;
		// split message by ','
		String[] messages = message.split(",", 7);		
		
		// The limit of 7 keeps any commas inside the last field, and lines with fewer parts are
		// ignored. For example, "6,1,2,3,t,b,9|12|Target type: Emulator" gives seven parts, the
		// last holding the broker text.
		if(messages.length == 7){			
			try{
				// The first four fields must be integers; any parse failure prints the line and
				// drops it.
				dest = Integer.parseInt(messages[0].toString().trim());
				channel = Integer.parseInt(messages[1].toString().trim());
				priority = Integer.parseInt(messages[2].toString().trim());
				procId = Integer.parseInt(messages[3].toString().trim());
			}catch(Exception e){
				e.printStackTrace();
				System.out.println(message);
				return;				
			}
			timestamp = messages[4].toString().trim();
			backtrace = messages[5].toString().trim();
			outputMessage = messages[6].trim();
			// Only destination 6 carries broker text.
			if(dest == 6)
				this.communicationWithBroker(outputMessage);			
		}
	
		
	}
	
	private void communicationWithBroker(String outputMessage){
		
		// SM_CMD: lines are ignored. Other broker text needs at least two '|' characters so the
		// split yields kind, subkind and payload.
		if(outputMessage.indexOf("SM_CMD:") != -1)
		{			
			return;	
		}
				
		if(!outputMessage.contains("|"))
			return;
		
		String[] broker_msg_seg = outputMessage.split("\\|", 3);
		
		if(broker_msg_seg.length < 3)
			return;

		int broker_msg_kind = 0;
		int broker_msg_kind2 = 0;	
		
		try
		{
			broker_msg_kind = Integer.parseInt(broker_msg_seg[0].trim());
			broker_msg_kind2 = Integer.parseInt(broker_msg_seg[1].trim());
		}catch(NumberFormatException e)
		{
			System.out.println(e.getMessage());
			return;
		}
				

		// Kind 9 with subkind 12 carries the target type. The payload "Target type: Emulator"
		// splits into two parts and sets the flag to false, and any other value after the label
		// sets it true. A payload without the label leaves the flag unchanged.
		switch(broker_msg_kind)
		{
			case 9:
				switch(broker_msg_kind2)
				{
					case 12:
						String strCommPropAndValue = broker_msg_seg[2].trim();
						String[] strCommValueTemp = strCommPropAndValue.split("Target type: ");
						if (strCommValueTemp.length == 2) {
							String strCommValue = strCommValueTemp[1];
							if (strCommValue.compareTo("Emulator") == 0)
							{
								targetTypeFlag = false;
							} else {
								targetTypeFlag = true;
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void execute(String message) {
		if (message.contains("JSDEBUG:")) {
			// Everything after "JSDEBUG:" is split on commas into the id list; for example,
			// "JSDEBUG:a,b" gives two ids.
			String webList = message.substring(
					message.indexOf("JSDEBUG:") + "JSDEBUG:".length(),
					message.length());
			String[] list = webList.split(",");
			if (list != null) {
				final String[] idList = list;
				adaptor = new DRIAgentAdaptor();
				// syncExec blocks until the agents are loaded on the UI thread, so the action is
				// relabelled only afterwards.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						if(isTargetTypeFlag() == true){//let's Loading DRI using target IP for Actual Device's WEBKit			
							Enumeration en = null;
							try {
								en = NetworkInterface.getNetworkInterfaces();
							} catch (SocketException e) {
								e.printStackTrace();
							}
							if(en == null)
								return;

							// For a device target, agents are loaded once for each address of
							// every interface whose display name contains "NDIS". If the
							// interfaces cannot be listed, nothing is loaded.
							while (en.hasMoreElements()) {
								NetworkInterface ni = (NetworkInterface) en.nextElement();
								Enumeration en2 = ni.getInetAddresses();

								while (en2.hasMoreElements()) {
									InetAddress ia = (InetAddress) en2.nextElement();
									if (ni.getDisplayName().contains("NDIS")) {
										String address = ia.getHostAddress();

										adaptor.loadDRIAgents(idList,
												idList.length, address);
									}
								}
							}
						}else{//Loading DRI using local host for Emulator's WEBKit
							adaptor.loadDRIAgents(idList, idList.length, null);
						}
					}
				});
			}
			if (JsAction == null) {
				JsAction = getAction("com.sybebex.jsdt.ide.startJavaScriptDebuggingAction");
			}
			if (JsAction != null) {
				JsAction.setEnabled(true);
				JsAction.setText("Stop JavaScript Debugging");
			}
		} else {
			System.out.println("JSDEBUG ERR!");
			JsAction.setEnabled(true);
			JsAction.setText("Start JavaScript Debugging");
		}
	}

	public IAction getJsAction() {
		return JsAction;
	}

	public void setJsAction(IAction jsAction) {
		JsAction = jsAction;
	}

	public static DRIAgentAdaptor getAdaptor() {
		return adaptor;
	}

	public static void setAdaptor(DRIAgentAdaptor adaptor) {
		JavaScriptDebugMessageListener.adaptor = adaptor;
	}

	/**
	 * Searches only the first workbench window's action sets for an action with the given id,
	 * casting through internal workbench types. It returns null when there is no window or no
	 * match.
	 */
	public static Action getAction(String actionId) {
		IWorkbenchWindow[] window = PlatformUI.getWorkbench()
				.getWorkbenchWindows();
		if (window != null && window.length > 0) {
			WorkbenchWindow wind = (WorkbenchWindow) window[0];

			IActionSet actionsets[] = wind.getActionPresentation()
					.getActionSets();
			for (int i = 0; i < actionsets.length; i++) {
				PluginActionSet actionSet = (PluginActionSet) actionsets[i];
				IAction act[] = actionSet.getPluginActions();
				for (int j = 0; j < act.length; j++) {
					if (act[j].getId().equals(actionId))
						return (Action) act[j];
				}
			}
		} else {
			return null;
		}
		return null;
	}
	
}
