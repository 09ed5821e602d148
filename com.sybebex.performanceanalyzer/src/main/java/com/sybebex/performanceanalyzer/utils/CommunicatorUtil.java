package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.service.CommunicatorStateSourceProvider;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Main util class.
 * 
 */
public class CommunicatorUtil {

	/**
	 * This holds the result of getCommunicatorState, written on the UI thread inside syncExec. It
	 * is not reset, so a call with no active window returns the previous value.
	 */
	private static String state;

	/**
	 * This method converts string type message onto the SMT's communication
	 * protocol qualified message
	 * 
	 * @param command
	 * @param cmdParm
	 * @return a message which added on protocol's field
	 */
	public static String composeMessage(int command, String cmdParm) {
		String composedMessage = null;

		// 0: sample value default, 1|2: command, text: parms
		composedMessage = "0|" + command + "|" + cmdParm;

		// For example, command 5 with "abc" gives "0|5|abc", and a null cmdParm gives "0|5|null".
		return composedMessage;
	}

	/**
	 * This method composes a protocol qualified message that has no
	 * parameters
	 * 
	 * @param command
	 * @return a message which added on protocol's field
	 */
	public static String composeSingleMessage(int command) {
		// The empty parameter still leaves the trailing separator, for example "0|7|".
		return composeMessage(command, "");
	}

	/**
	 * This method will return the current communicator state
	 * 
	 * @param key
	 * @return the state of communicator
	 */
	public static String getCommunicatorState(final String key) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				if (window == null) {
					return;
				}
				ISourceProviderService service = window
						.getService(ISourceProviderService.class);
				CommunicatorStateSourceProvider provider = (CommunicatorStateSourceProvider) service
						.getSourceProvider(key);

				state = provider.getCurrentState().get(key);
			}
		});
		return state;
	}

	/**
	 * @param msgOrder
	 * @return true, when the message order matches the current one
	 */
	private static boolean isSendingMessage(int msgOrder) {
		// The method sleeps 10 ms only on a mismatch, so the caller's loop polls instead of
		// spinning.
		if (msgOrder == CommunicatorManager.getInstance().getMsgOrder()) {
			return true;
		} else {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return false;
		}
	}

	/**
	 * @param msgOrder
	 * @return true, when all messages are sent.
	 */
	public static boolean isSendingMessageSucceed(int msgOrder) {
		// This polls up to 100 times, waiting 10 ms after each miss, so it gives up after roughly
		// one second.
		for (int i = 100; i > 0; --i) {
			if (isSendingMessage(msgOrder)) {
				return true;
			}
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
		}

		return false;
	}

	/**
	 * check the socket is connected
	 * 
	 * @return true, when the socket exists
	 */
	public static boolean isSocketConnected() {
		// This is a single check. With no socket, it waits 1 s and returns false without checking
		// again, so callers must loop to wait longer.
		if (CommunicatorManager.getInstance().getCommunicatorSocket() != null) {
			return true;
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * This method allows users to select call stack functions while setting in
	 * preference pages
	 * 
	 * @param monitor
	 * @return corresponding define of the monitor
	 */
	public static String selectCallstackDef(String monitor) {
		// callstack
		IPreferenceStore prefStore = AnalyzerPlugin.getDefault()
				.getPreferenceStore();

		// The name must match exactly, case included, and its callstack preference must be on.
		// Otherwise a single space is returned.
		if (monitor.equals("Database")
				&& prefStore.getBoolean("database callstack preference")) {
			return "-D_SM_DATABASE_CALLSTACK";
		} else if (monitor.equals("File")
				&& prefStore.getBoolean("file callstack preference")) {
			return "-D_SM_FILE_CALLSTACK";
		} else if (monitor.equals("Memory")
				&& prefStore.getBoolean("memory callstack preference")) {
			return "-D_SM_MEMORY_CALLSTACK";
		} else if (monitor.equals("Timer")
				&& prefStore.getBoolean("timer callstack preference")) {
			return "-D_SM_TIMER_CALLSTACK";
		} else if (monitor.equals("Socket")
				&& prefStore.getBoolean("socket callstack preference")) {
			return "-D_SM_SOCKET_CALLSTACK";
		} else if (monitor.equals("Registry")
				&& prefStore.getBoolean("registry callstack preference")) {
			return "-D_SM_REGISTRY_CALLSTACK";
		} else if (monitor.equals("Form")
				&& prefStore.getBoolean("form callstack preference")) {
			return "-D_SM_FORM_CALLSTACK";
		} else if (monitor.equals("Thumbnail")
				&& prefStore.getBoolean("thumbnail callstack preference")) {
			return "-D_SM_THUMBNAIL_CALLSTACK";
		}
		return " ";

	}

	/**
	 * This method allows users to select monitors while setting in preference
	 * pages
	 * 
	 * @param monitor
	 * @return corresponding define of the monitor
	 */
	public static String selectMonitorsDef(String monitor) {
		// Names are matched exactly and case-sensitively. An unknown name gets a single space.
		if (monitor.equals("Database")) {
			return "-D_SM_DATABASE";
		} else if (monitor.equals("File")) {
			return "-D_SM_FILE";
		} else if (monitor.equals("Memory")) {
			return "-D_SM_MEMORY";
		} else if (monitor.equals("Timer")) {
			return "-D_SM_TIMER";
		} else if (monitor.equals("Socket")) {
			return "-D_SM_SOCKET";
		} else if (monitor.equals("Registry")) {
			return "-D_SM_REGISTRY";
		} else if (monitor.equals("Form")) {
			return "-D_SM_FORM";
		} else if (monitor.equals("Thumbnail")) {
			return "-D_SM_THUMBNAIL";
		}
		return " ";
	}

	/**
	 * This method will set the current communicator state
	 * 
	 * @param key
	 * @param state
	 */
	public static void setCommunicatorState(final String key,
			final String state) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				if (window == null) {
					return;
				}
				ISourceProviderService service = window
						.getService(ISourceProviderService.class);
				CommunicatorStateSourceProvider provider = (CommunicatorStateSourceProvider) service
						.getSourceProvider(key);

				provider.setState(key, state);
			}
		});
	}

	/**
	 * pop up dialog
	 * 
	 * @param style
	 * @param message
	 * @param title
	 */
	public static void syncOpenMessageBox(final int style, final String title,
			final String message) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// openMessageBox does its own syncExec, which SWT runs directly when already on
				// the UI thread. The user's answer is discarded here.
				AnalyzerUtil.openMessageBox(style, title, message);
			}
		});
	}

	/**
	 * Refreshes the UI elements of the command, when its handler is active.
	 * 
	 * @param id
	 *            - command id
	 */
	public static void updateElement(String id) {
		ICommandService service = PlatformUI.getWorkbench()
				.getService(ICommandService.class);

		Command command = service.getCommand(id);
		IHandler handler = command.getHandler();

		// Elements are refreshed only when a handler is set, enabled and handled. The null filter
		// refreshes every element of this command.
		if (handler != null && handler.isEnabled() && handler.isHandled()) {
			service.refreshElements(command.getId(), null);
		}
	}
}
