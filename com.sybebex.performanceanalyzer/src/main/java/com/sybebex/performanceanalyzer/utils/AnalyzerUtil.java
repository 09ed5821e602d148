package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.LogParser;
import com.sybebex.performanceanalyzer.extensionPoints.ICloseTrace;
import com.sybebex.performanceanalyzer.extensionPoints.INewTrace;
import com.sybebex.performanceanalyzer.extensionPoints.IOpenTrace;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.service.MonitorStateSourceProvider;
import com.sybebex.performanceanalyzer.service.OperationStateSourceProvider;
import com.sybebex.performanceanalyzer.service.TraceStateSourceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Main util class.
 * 
 */

public class AnalyzerUtil {

	private static boolean isCanceled = false;

	/**
	 * This holds the answer from openMessageBox. The Runnable runs on the UI thread and cannot
	 * return a value, so the answer is stored here and read after syncExec returns. All callers
	 * share this one field.
	 */
	private static int retValue;
	/**
	 * This holds the result of getOperationState and getTraceState, filled inside syncExec. It is
	 * not cleared between calls, so a call that finds no active window returns the value from the
	 * previous call.
	 */
	private static String state;

	/**
	 * this method checks whether the current trace is dirty
	 * 
	 * @return SWT.CANCEL (256), when the cancel button is pressed. else 64
	 */
	public static int checkTraceDirty() {
		// The key and state strings must match the ones the trace state source provider uses. Any
		// other value skips the prompt, including null when no window is active.
		if ("trace dirty".equals(getTraceState("com.sybebex.performanceanalyzer.trace.state"))) {
			// Yes saves first and No discards. Cancel aborts without touching the trace state. Any
			// other result falls to default and proceeds like No.
			switch (openMessageBox(SWT.ICON_WARNING | SWT.YES | SWT.NO | SWT.CANCEL,
					AnalyzerLabels.WARNING,
					AnalyzerMessages.SAVE_TRACE_CHANGES_MESSAGE)) {
			case SWT.YES:
				executeCommand("com.sybebex.performanceanalyzer.trace.save");

				break;
			case SWT.CANCEL:
				// This returns before the state reset below, so the trace keeps its dirty state.
				return SWT.CANCEL;
			default:
				break;
			}
		}
		// This is reached after Yes, after No, or when the trace was not dirty. The state is reset
		// even if the save command failed, because executeCommand only prints its exceptions.
		setTraceState("com.sybebex.performanceanalyzer.trace.state",
				"trace non exists");

		// Callers only need to tell SWT.CANCEL apart. Every other path returns SWT.YES, including
		// No.
		return SWT.YES;
	}

	/**
	 * Creates the executable extensions registered for the given extension
	 * point and runs their trace callbacks.
	 * 
	 * @param id
	 *            - extention point ID.
	 */
	public static void configureExtension(String id) {
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(id);
		try {
			// Each element's "class" attribute is instantiated, and its callback is chosen by
			// type. The first matching interface wins, so an object implementing several of them
			// only gets the first callback.
			for (IConfigurationElement element : config) {
				// A CoreException here ends the whole loop, so later elements are not created or
				// run.
				final Object object = element.createExecutableExtension("class");

				// plugin.xml definition inspection
				ISafeRunnable runnable = new ISafeRunnable() {

					// Exceptions thrown by a callback are dropped here, so the remaining
					// contributions still run.
					public void handleException(Throwable exception) {
					}

					public void run() throws Exception {
						if (object instanceof INewTrace) {
							((INewTrace) object).postNewProject();
						} else if (object instanceof ICloseTrace) {
							((ICloseTrace) object).preCloseProject();
						} else if (object instanceof IOpenTrace) {
							((IOpenTrace) object).postOpenTrace();
						}
					}
				};
				SafeRunner.run(runnable);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies file.
	 * 
	 * @param src
	 *            - file to copy
	 * @param dest
	 *            - location where to copy the file
	 */
	public static void copyFile(String src, String dest) {
		File src1 = new File(src);
		File dest1 = new File(dest);
		FileInputStream fi = null;
		FileOutputStream fo = null;
		// The data is copied in 1024-byte chunks. Errors are printed, not thrown, so callers
		// cannot tell a failed copy from a successful one.
		int readCount = 0;
		byte[] buffer = new byte[1024];

		try {
			// src, dest streaming
			fi = new FileInputStream(src1);
			// The output is opened after the input, so a missing source never creates or truncates
			// dest.
			fo = new FileOutputStream(dest1);

			// read from src, write to dest
			while ((readCount = fi.read(buffer)) != -1) {
				// Only readCount bytes are written, so a short last read does not append stale
				// buffer content.
				fo.write(buffer, 0, readCount);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// close streams
				if (fi != null) {
					fi.close();
				}
				if (fo != null) {
					fo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes file.
	 * 
	 * @param regExt
	 *            - file extension to be deleted.
	 */
	public static void deleteFiles(String regExt) {
		List<String> fileList = getFiles(
				AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER, regExt);
		String srcName = null;
		File src = null;

		// when there are no files exists
		if (fileList == null || fileList.size() == 0) {
			return;
		}

		for (int i = 0, fileListSize = fileList.size(); i < fileListSize; i++) {
			// getFiles yields bare names, so the directory is prefixed with a separator.
			srcName = AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER
					+ File.separator + fileList.get(i);
			// The boolean result of delete is not checked. A file that cannot be removed stays
			// where it is, with no message.
			src = new File(srcName);

			// actual delete
			src.delete();
		}
	}

	/**
	 * This method will cleansing all unnecessary files.
	 */
	public static void deleteTempFiles() {
		// This is called before the deletes, so the parser's output file is no longer held open
		// while the directory is cleaned.
		LogParser.closeOutFile();

		// These are suffix matches. "trace.temp" hits any name ending in it, and ".jpg" and ".log"
		// remove every such file in the default directory.
		deleteFiles("trace.temp");
		deleteFiles(".jpg");
		deleteFiles(".log");
	}

	/**
	 * Executes command.
	 * 
	 * @param cmd
	 *            - command id
	 */
	public static void executeCommand(String cmd) {
		// get handlerservice
		IHandlerService handlerService = PlatformUI
				.getWorkbench().getService(IHandlerService.class);

		// Every command failure is printed and swallowed, so callers get no signal that the
		// command did not run.
		try {
			// execute command
			handlerService.executeCommand(cmd, new Event());
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (NotDefinedException e) {
			e.printStackTrace();
		} catch (NotEnabledException e) {
			e.printStackTrace();
		} catch (NotHandledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * this method will return the current running plugin path
	 * 
	 * @return dir of current running plugin path
	 */
	public static String getDefaultPerformanceAnalyzerRoot() {
		String smRoot = null;

		// Where the IDE is not installed inside the SDK, the setting "com.sybebex.sdk/root" (the
		// product customization) names the SDK root.
		smRoot = Platform.getPreferencesService().getString("com.sybebex.sdk", "root", null, null);
		if (smRoot != null) {
			return smRoot;
		}

		// This returns null when the platform has no install location.
		if (Platform.getInstallLocation() != null) {
			// The last two segments of the install path are dropped. For example, segments
			// opt/tools/app/eclipse leave opt/tools.
			smRoot = new Path(Platform.getInstallLocation().getURL().getPath())
					.removeLastSegments(2).toOSString();

			// A trailing backslash is stripped so a caller can append "\\" plus a name without
			// doubling it.
			if (smRoot.endsWith("\\")) {
				smRoot = smRoot.substring(0, smRoot.length() - 1);
			}
		}

		return smRoot;
	}

	/**
	 * this method creates a file_directory dialog and opens a dialog box
	 * 
	 * @param title
	 *            title
	 * @param style
	 *            style
	 * @param path
	 *            path
	 * @param filter
	 *            filter
	 * 
	 * @return input or output file
	 */
	public static File getFileFromFileDialog(String title, int style,
			String path, String filter) {
		// This needs an active workbench window and opens the dialog directly, so it must run on
		// the UI thread.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell();

		FileDialog dialog = new FileDialog(shell, style);
		dialog.setText(title);
		dialog.setFilterPath(path);

		// Only one filter pattern is set, for example "*.txt".
		String[] filters = { filter };
		dialog.setFilterExtensions(filters);

		path = dialog.open();

		// open() returns null when the user cancels. That case and an empty path both give null.
		if (path == null || path.length() == 0) {
			return null;
		}
		// return
		return new File(path);
	}

	/**
	 * Gets file list by file extention.
	 * 
	 * @param src
	 *            path
	 * @param regExt
	 *            - file name suffix
	 * @return file list.
	 */
	public static List<String> getFiles(String src, String regExt) {
		File f = new File(src);

		// This returns null, not an empty list, when src is not a directory.
		if (f.isDirectory() == false) {
			return null;
		}
		// if files exist
		String[] fileList = f.list();
		List<String> list = new ArrayList<String>();

		for (int i = 0, fileListLength = fileList.length; i < fileListLength; i++) {
			// regExt is matched as a literal, case-sensitive suffix. For example, ".log" matches
			// "a.log" but not "a.LOG".
			if (fileList[i].endsWith(regExt)) {
				list.add(fileList[i]);
			}
		}
		return list;
	}

	/**
	 * This method will return the current monitors state
	 * 
	 * @param key
	 * @return the current state of monitors
	 */
	public static String getMoniotrsState(String key) {
		// Unlike the trace and operation getters, this runs on the calling thread without syncExec
		// and does not null-check the window. It needs an active window on that thread.
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		ISourceProviderService service = window
				.getService(ISourceProviderService.class);
		MonitorStateSourceProvider provider = (MonitorStateSourceProvider) service
				.getSourceProvider(key);

		return provider.getCurrentState().get(key);
	}

	/**
	 * This method will return the current operation state
	 * 
	 * @param key
	 * @return the state of operation
	 */
	public static String getOperationState(final String key) {
		// syncExec blocks until the UI thread has run the lookup, so state is set before it is
		// read below.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				// When no window is active, state keeps its previous value, and that value is
				// returned.
				if (window == null) {
					return;
				}
				ISourceProviderService service = window
						.getService(ISourceProviderService.class);
				OperationStateSourceProvider provider = (OperationStateSourceProvider) service
						.getSourceProvider(key);

				state = provider.getCurrentState().get(key);
			}
		});
		return state;
	}

	/**
	 * This method will return the current trace state
	 * 
	 * @param key
	 * @return the state of trace
	 */
	public static String getTraceState(final String key) {
		// This uses the same pattern as getOperationState and shares the same state field.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				if (window == null) {
					return;
				}
				ISourceProviderService service = window
						.getService(ISourceProviderService.class);
				TraceStateSourceProvider provider = (TraceStateSourceProvider) service
						.getSourceProvider(key);

				state = provider.getCurrentState().get(key);
			}
		});
		return state;
	}

	/**
	 * @return true, when canceled
	 */
	public static boolean isCanceled() {
		return isCanceled;
	}

	/**
	 * pop up dialog
	 * 
	 * @param style
	 * @param message
	 * @param title
	 */
	public static int openMessageBox(final int style, final String title,
			final String message) {
		// syncExec makes the caller wait for the user's answer. From a non-UI thread, this blocks
		// until the box closes.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell shell = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell();
				MessageBox messageBox = new MessageBox(shell, style);

				messageBox.setText(title);
				messageBox.setMessage(message);
				retValue = messageBox.open();
			}
		});

		return retValue;
	}

	/**
	 * show the name of filenotfound error
	 */
	public static void openMessageBoxFileNotFound() {
		openMessageBox(SWT.ICON_ERROR | SWT.OK, AnalyzerLabels.ERROR,
				AnalyzerMessages.FILE_NOT_FOUND_MESSAGE);
	}

	/**
	 * This method will set the current monitors state
	 * 
	 * @param key
	 * @param state
	 */
	public static void setMoniotrsState(String key, String state) {
		// This runs on the calling thread and does not null-check the window, so call it from the
		// UI thread.
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		ISourceProviderService service = window
				.getService(ISourceProviderService.class);
		MonitorStateSourceProvider provider = (MonitorStateSourceProvider) service
				.getSourceProvider(key);

		provider.setState(key, state);
	}

	/**
	 * This method will set the current operation state
	 * 
	 * @param key
	 * @param state
	 */
	public static void setOperationState(final String key, final String state) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// This requires an active workbench window. There is no null check here, unlike
				// the getter.
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				ISourceProviderService service = window
						.getService(ISourceProviderService.class);
				OperationStateSourceProvider provider = (OperationStateSourceProvider) service
						.getSourceProvider(key);

				provider.setState(key, state);
			}
		});
	}

	/**
	 * This method sets the title of PerformanceAnalyzer window
	 * 
	 * @param traceName
	 * @param appName
	 * @param targetDevice
	 */
	public static void setTitlebarText(final String traceName,
			final String appName, final String targetDevice) {
		final IWorkbench workbench = PlatformUI.getWorkbench();

		// asyncExec returns at once. The title changes later on the UI thread, and the change is
		// skipped if no window is active by then.
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				String dashSpace = stringSpaceDashSpace();
				IWorkbenchWindow window = workbench
						.getActiveWorkbenchWindow();

				if (window != null) {
					// Started without a product (the plain IDE workbench), the title starts empty.
					String curTraceText = Platform.getProduct() == null ? "" : Platform.getProduct().getName();

					curTraceText += dashSpace;
					curTraceText += traceName;

					// appName and targetDevice are added only together, and only when appName is
					// set. For example, this gives "<product> - t1 - app - dev", or "<product> -
					// t1" when appName is null.
					if (appName != null) {
						curTraceText += dashSpace;
						curTraceText += appName;

						curTraceText += dashSpace;
						curTraceText += targetDevice;
					}
					window.getShell().setText(curTraceText);
				}
			}
		});
	}

	/**
	 * This method will set the current trace state
	 * 
	 * @param key
	 * @param state
	 */
	public static void setTraceState(final String key, final String state) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				ISourceProviderService service = window
						.getService(ISourceProviderService.class);
				TraceStateSourceProvider provider = (TraceStateSourceProvider) service
						.getSourceProvider(key);

				provider.setState(key, state);
			}
		});
	}

	/**
	 * @return dash
	 */
	private static String stringSpaceDashSpace() {
		return " - ";
	}
}
