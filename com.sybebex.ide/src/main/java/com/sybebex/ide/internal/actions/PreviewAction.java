/*
 * Previews a form XML resource in a UI previewer. run resolves the chosen file from the Resource
 * Explorer view or the active form editor, maps its parent folder name to a screen size, and
 * schedules a PreviewJob. The job refreshes the previewer's Res folder with the form, copies the
 * previewer files and the project's Res tree into a Temp directory, then starts PreviewRunnable on
 * another thread to start the emulator. The job waits on the volatile bStartBroker flag until the
 * runnable ends, then runs the broker through brokerLaunch. NetManager.formViewerFlag is shared
 * state: it is raised during a preview and cleared on each of its ending paths.
 */
package com.sybebex.ide.internal.actions;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.ModelManager;
import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.ide.internal.ui.ModelSelectionDialog;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.EmulMgrUtil;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.ThreadKiller;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.eclipse.core.internal.resources.File;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Workbench action delegate. The action's description decides whether the file comes from the
 * Resource Explorer or from the active editor.
 */
public class PreviewAction extends ActionDelegate implements IWorkbenchWindowActionDelegate {

	static Action actionTool = null;

	/**
	 * Nothing in this class changes it. While true, files go to the SDK's Temp folder and the
	 * broker command is used instead of the simulator command.
	 */
	private boolean isEmulUiPreviewer = true;

	/**
	 * Disables the action at once so a second preview can't start. Every return before the job is
	 * scheduled re-enables it; after scheduling, PreviewRunnable's finally does.
	 */
	public void run(IAction action) {
		action.setEnabled(false);
		File file = getActiveEditorResource(action.getDescription());
		if(file == null)
		{
			action.setEnabled(true);
			return;
		}

		IProject project = ((IFile) file).getProject();
		if (project == null) {
			action.setEnabled(true);
			return;
		}

		IFile resourceFile = (IFile) file;
		IContainer ic = resourceFile.getParent();

		// The text after the last '/' of the container's string form is used as the folder name.
		// For example, a parent folder "480x800" yields "WVGA".
		String path = ic.toString();
		path = path.substring(path.lastIndexOf("/") + 1, path.length());
		String screenSize = "";
		if (path.equals("320x480"))
			screenSize = "HVGA";
		else if (path.equals("480x800"))
			screenSize = "WVGA";
		else if (path.equals("240x400"))
			screenSize = "WQVGA";
		else if (path.equals("ScreenSize-Normal")) {
			ModelSelectionDialog dlg = new ModelSelectionDialog(Display.getDefault().getActiveShell());
			dlg.open();
			
			// An empty model type from the dialog ends the action without previewing.
			if(dlg.getModelType().equals(""))
			{
				action.setEnabled(true);
				return;
			}
			
			screenSize = dlg.getModelType();
		} else {
			// Any other folder name can't be mapped to a screen size, so the action reports an
			// error and stops.
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Preview Failed",
					"Unable to preview the selected XML form.");

			action.setEnabled(true);
			return;
		}

		PreviewJob pj = new PreviewJob(project, (Action) action, screenSize, resourceFile);
		pj.schedule();

	}

	private void copyResource(String resourcePath, String idProjectPath, IFile resourceFile) throws IOException {

		java.io.File resourceSource = new java.io.File(resourcePath);
		java.io.File resourceTarget = new java.io.File(idProjectPath);

		while (!resourceSource.getName().equals("Res")) {
			resourceSource = resourceSource.getParentFile();
			resourceTarget = resourceTarget.getParentFile();
		}

		copyDirectory(resourceSource, resourceTarget, resourcePath);

	}

	/**
	 * Recursively mirrors sourcePath into targetPath. Failures surface as an IOException from
	 * copyFile_internal, never as a false result.
	 */
	public boolean copyDirectory(java.io.File sourcePath, java.io.File targetPath, String strResPath) throws IOException {
	
		boolean ret = false;
	
		// A name starting with "." skips that entry and, for a folder, its whole subtree.
		if (sourcePath.getName().startsWith("."))
			return true;
	
		if (sourcePath.isDirectory()) {
			// mkdir creates only one level. That is enough here because the recursion creates each
			// parent before its children.
			if (targetPath == null || !targetPath.exists()){
				targetPath.mkdir();
			}
			String[] list = sourcePath.list();
			// list() returns null when the directory can't be read, so such a folder is left empty
			// instead of failing.
			if (list != null)
				for (int i = 0; i < list.length; i++) {
					ret = copyDirectory(new java.io.File(sourcePath, list[i]), new java.io.File(targetPath, list[i]), strResPath);
					if (ret == false) {
						return false;
					}
				}
		} else {
	
			// The form being previewed is copied separately, so it is skipped here.
			if (!strResPath.equals(sourcePath.getParent() + "\\" + sourcePath.getName())) {
				copyFile_internal(sourcePath, targetPath);
			}
		}
		return true;
	}

	/**
	 * Runs the preview off the UI thread. It shares the two flags below with PreviewRunnable.
	 */
	public class PreviewJob extends Job {
		private IProject project = null;
		private Action action = null;
		private String screenSize = null;
		private IFile resourceFile;
		/**
		 * Set by PreviewRunnable: false when another model is already running or on a general
		 * exception. The write happens before the volatile bStartBroker write, so the job sees it
		 * once its polling loop ends.
		 */
		protected boolean bBrokerLaunch = true;
		/**
		 * Handshake flag. PreviewRunnable sets it in finally and the job polls it, then resets it
		 * to false.
		 */
		private volatile boolean bStartBroker = false;

		public PreviewJob(IProject project, Action action, String modelType, IFile resourceFile) {
			super("UI Previewer");
			this.project = project;
			this.action = action;
			this.screenSize = modelType;
			this.resourceFile = resourceFile;
		}

		/**
		 * Starts the emulator on its own thread and records whether the broker should follow.
		 */
		public class PreviewRunnable implements Runnable {

			private IProgressMonitor monitor = null;
			private Action action = null;
			private String[] cmdArray = null;
			private String modelName = null;
			private IProject project = null;

			public PreviewRunnable(IProgressMonitor monitor, Action action, String[] cmdArray, String modelName,
					IProject project) {
				this.monitor = monitor;
				this.action = action;
				this.cmdArray = cmdArray;
				this.modelName = modelName;
				this.project = project;
			}

			@Override
			public void run() {

				try {
					action.setEnabled(false);
					// formViewerFlag is raised for the whole preview. It is cleared here only on
					// an exception; otherwise brokerLaunch clears it, or the job does when the
					// broker is not launched.
					NetManager.formViewerFlag = true;
					String targetModelName = null;

					// Without a property store, targetModelName stays null and is passed to
					// EmulMgrUtil as is.
					OspPropertyStore property = IdePlugin.getDefault().getOspPropertyStore(project);
					if (property != null) {
						String sdkPath = property.getSdkPath();
						String emulatorModelName = modelName;
						ModelManager modelManager = new ModelManager();
						ManifestXmlStore mxbStore = IdePlugin.getDefault().getManifestXmlStore(project);
						modelManager.setManifestVersion(mxbStore.getApiVersion());
						modelManager.setProjectType(property.getProjectType());
						modelManager.setSDKPath(sdkPath, emulatorModelName);
						// A non-empty model name passed in takes priority over the model manager's
						// selection.
						if (!emulatorModelName.equals(""))
							targetModelName = emulatorModelName;
						else
							targetModelName = modelManager.getSelectedModel(); 
					}

					//Start the emulator.
					EmulMgrUtil emulMgr = new EmulMgrUtil(null, 3, 0, 0 | 0x3000, targetModelName);
					emulMgr.start();
					new ThreadKiller(emulMgr, 600000);
					// join blocks this thread until the emulator manager's thread finishes.
					emulMgr.join();
					bBrokerLaunch = !emulMgr.isbAnotherModelRunning();
					// The early return still runs finally, so the job is released and the action
					// re-enabled.
					if (emulMgr.IsBootIdleStatus()) {
						return;
					}
				} catch (InterruptedException ie) {
					NetManager.formViewerFlag = false;
					ie.printStackTrace();
				} catch (Exception ie) {
					NetManager.formViewerFlag = false;
					bBrokerLaunch = false;
					ie.printStackTrace();
				} finally {
					// Running this in finally means the job's polling loop ends on every outcome,
					// including exceptions.
					bStartBroker = true;
					action.setEnabled(true);					
				}
			}
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			monitor.beginTask("Starting the preview...", IProgressMonitor.UNKNOWN);
			monitor.worked(10);

			int i = 0;
			// For "WVGA", modelName becomes "WaveWVGA" and, on Windows, screenSize becomes
			// "UiPreviewer\SDK2.0(WVGA)". The field itself is overwritten.
			String modelName = "Wave" + screenSize;
			screenSize = "UiPreviewer" + java.io.File.separator + "SDK2.0(" + screenSize + ")";
			String targetPath = resourceFile.getFullPath().toString();
			// Trace: "/P/Res/480x800/Form.xml" gives "/Res/480x800/Form.xml", a project-relative
			// path. A full path without "/Res" makes lastIndexOf return -1, and substring then
			// throws.
			targetPath = targetPath.substring(targetPath.lastIndexOf("/Res"), targetPath.length());
			IFile srcRscFile = project.getFile(targetPath);

			// These two steps cut "/Res/480x800/Form.xml" down to "Res/480x800" and then
			// "480x800". The form is then targeted as IDF_PREVIEW.xml inside that folder of the
			// previewer's Res.
			targetPath = targetPath.substring(targetPath.indexOf("/") + 1, targetPath.lastIndexOf("/"));
			targetPath = targetPath.substring(targetPath.indexOf("/") + 1, targetPath.length());
			String folder = targetPath;
			targetPath = WorkspaceUtils.getDefaultBadaSdkRoot() + java.io.File.separator + "Tools"
					+ java.io.File.separator + screenSize + java.io.File.separator + "Res" + java.io.File.separator
					+ targetPath + java.io.File.separator + "IDF_PREVIEW.xml";

			folder = WorkspaceUtils.getDefaultBadaSdkRoot() + java.io.File.separator + "Tools" + java.io.File.separator
					+ screenSize + java.io.File.separator + "Res";

			java.io.File prevRscFolder = new java.io.File(folder);
			// Clears each subfolder one level below Res: its files first, then the folder.
			// File.delete removes only empty directories, so a subfolder that still holds folders
			// stays. Files directly in Res are kept.
			if (prevRscFolder != null && prevRscFolder.exists() && prevRscFolder.isDirectory()) {
				java.io.File list[] = prevRscFolder.listFiles();

				for (i = 0; i < list.length; i++) {
					if (list[i].isDirectory()) {
						java.io.File list1[] = list[i].listFiles();
						for (int j = 0; j < list1.length; j++) {
							if (!list1[j].isDirectory()) {
								list1[j].delete();
							}
						}
						list[i].delete();
					}

				}
			}

			FileUtil util = new FileUtil();

			String originPath = srcRscFile.getLocation().toString();
			// copyFile takes the source path first. Here the form's OS path is the source and the
			// IDF_PREVIEW.xml location is the destination.
			copyFile(changePath(originPath), targetPath);

			OspPropertyStore property = IdePlugin.getDefault().getOspPropertyStore(project);
			String targetDirPath = property.getSdkPath() + java.io.File.separator + "Model" + java.io.File.separator
					+ modelName;

			String srcPath = WorkspaceUtils.getDefaultBadaSdkRoot() + java.io.File.separator + "Tools"
					+ java.io.File.separator + screenSize + java.io.File.separator;

			String desPath = targetDirPath + java.io.File.separator + "Simulator" + java.io.File.separator + "FS"
					+ java.io.File.separator + "Win32FS" + java.io.File.separator + "Osp" + java.io.File.separator
					+ "Applications" + java.io.File.separator + "6k2rrz1dge" + java.io.File.separator;

			String appId = "6k2rrz1dge";
			String simulExePath = targetDirPath + java.io.File.separator + "Simulator" + java.io.File.separator
					+ "Simulator.exe";
			String conStr = "-s PhoneShell.dll -d Generic.dbi -i 6k2rrz1dge -l Preview.exe";

			String dirPath = targetDirPath + java.io.File.separator + "Simulator" + java.io.File.separator + "FS"
					+ java.io.File.separator + "Win32FS" + java.io.File.separator + "Osp" + java.io.File.separator
					+ "Applications" + java.io.File.separator;
			java.io.File dstDirFile = new java.io.File(dirPath);

			// Because isEmulUiPreviewer is true, this replaces the simulator Applications path
			// built above with <SDK>/Temp/<appId>/.
			if (isEmulUiPreviewer) {
				desPath = property.getSdkPath() + java.io.File.separator + "Temp" + java.io.File.separator + appId
						+ java.io.File.separator;
			}

			String tempDirPath = property.getSdkPath() + java.io.File.separator + "Temp";
			java.io.File tempDirFile = new java.io.File(tempDirPath);

			// mkdir creates only the last level, so the SDK path itself must already exist.
			if (tempDirFile == null || !tempDirFile.exists()) {
				tempDirFile.mkdir();
			}
			if (dstDirFile == null || !dstDirFile.exists()) {
				dstDirFile.mkdir();
			}
			// The previewer's Tools folder is the source and desPath the target.
			util.copyDirectory(srcPath, desPath);

			try {
				// The form itself is skipped because it already went to IDF_PREVIEW.xml. An
				// IOException is printed, and the job still launches.
				copyDirectory(new java.io.File(project.getFolder("Res").getLocation().toOSString()), new java.io.File(
						desPath + java.io.File.separator + "Res"), changePath(originPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// This simulator command is replaced when isEmulUiPreviewer is true.
			String[] cmdArray = { simulExePath, conStr };
			if (isEmulUiPreviewer) {
				// desPath already ends in a separator, so "Bin" follows it directly. targetDirPath
				// is reused to hold the Preview.exe path.
				targetDirPath = desPath + "Bin" + java.io.File.separator + "Preview.exe";

				String brokerFullPath = WorkspaceUtils.getBrokerFullPath(project);
				// changePath drops desPath's trailing separator before it is passed after "-f".
				String[] sampleCmdArray = {
						brokerFullPath,
						"-i",
						appId,
						"-l",
						targetDirPath,
						"-f",
						changePath(desPath), "-r", "/Osp/Applications", "-p", "6200",
						"--connect-emul" };
				cmdArray = sampleCmdArray;
			}

			Thread emulThread;
			emulThread = new Thread(new PreviewRunnable(monitor, action, cmdArray, modelName, project),
					"StartEmulatorForPreview");
			emulThread.start();

			boolean interrupted = false;
			// Polls every 500 ms. An interrupt does not end the wait; it is recorded and restored
			// afterwards so the job's interrupt status is not lost.
			while (!bStartBroker) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e2) {
					interrupted = true;
					e2.printStackTrace();
				}
			}
			bStartBroker = false;
			try {
				// brokerLaunch normally clears formViewerFlag, so the no-broker branch clears it
				// here instead.
				if (bBrokerLaunch)
					brokerLaunch(cmdArray, action);
				else
					NetManager.formViewerFlag = false;
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			// Returns OK on every path. Copy and launch failures are only printed.
			return Status.OK_STATUS;
		}
	}

	/**
	 * Starts the process with stderr merged into stdout and echoes its output. It then waits for
	 * the process to exit and clears formViewerFlag; an exception skips that clearing.
	 */
	private void brokerLaunch(String[] cmdArray, Action act) throws IOException, InterruptedException {

		Process p = null;
		if (isEmulUiPreviewer) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cmdArray.length; i++) {
				// All parts are joined into one string. The process receives the parts as separate
				// arguments, so a path containing spaces stays one argument.
				sb.append(cmdArray[i] + " ");
			}
			String cmd = sb.toString();
			p = new ProcessBuilder(cmdArray).redirectErrorStream(true).start();
		} else {
			// Splits both entries on whitespace. The simulator path plus conStr gives 9 arguments
			// ("-s", "PhoneShell.dll", and so on) when the path has no spaces, but a space inside
			// the path would split it too.
			StringTokenizer st = new StringTokenizer(cmdArray[0] + " " + cmdArray[1]);
			String[] parts = new String[st.countTokens()];
			for (int i = 0; i < parts.length; i++)
				parts[i] = st.nextToken();
			p = new ProcessBuilder(parts).redirectErrorStream(true).start();
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String str;
		try {
			while ((str = in.readLine()) != null) {
				System.out.println(str);
				// Output is read until the stream ends or the prompt "PROCESSMGR:00>", which destroys
				// the process (off Windows, destroy also closes the stream: reading on would fail).
				if (str.contains("PROCESSMGR:00>")) {
					p.destroy();
					break;
				}
			}
		} finally {
			// Both streams are closed in finally even if reading throws, before waitFor runs.
			in.close();
			p.getOutputStream().close();
		}

		p.waitFor();
		NetManager.formViewerFlag = false;
	}

	/**
	 * Intentionally empty: the enabled state is managed only by run and PreviewRunnable.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
	
	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}

	@Override
	public void init(IAction action) {
	
	}

	public String changePath(String originPath) {
		// Splits on "/", rejoins with the platform separator and drops the final separator. On
		// Windows, "C:/ws/P/Res/a.xml" becomes "C:\ws\P\Res\a.xml". A leading "/" is kept, and an
		// empty input throws StringIndexOutOfBoundsException.
		StringTokenizer stk = new StringTokenizer(originPath, "/");
		String subFolder = originPath.startsWith("/") ? java.io.File.separator : "";

		do {
			if (!stk.hasMoreElements()) {
				break;
			}
			subFolder = subFolder.concat(stk.nextToken());
			subFolder = subFolder + java.io.File.separator;
		} while (true);
		subFolder = subFolder.substring(0, subFolder.length() - 1);
		return subFolder;
	}

	/**
	 * Despite the parameter names, the first argument is the source and the second the
	 * destination. Returns false if the source is missing or the copy throws.
	 */
	public boolean copyFile(String targetPath, String originPath) {
		java.io.File srcFile = new java.io.File(targetPath);
		if (!srcFile.exists())
			return false;

		java.io.File dstFile = new java.io.File(originPath);
		// Creates only one missing parent level.
		if (!dstFile.getParentFile().exists())
			dstFile.getParentFile().mkdir();

		try {
			copyFile_internal(srcFile, dstFile);
		} catch (IOException e) {
			e.getMessage();
			return false;
		}

		return true;
	}

	private void copyFile_internal(java.io.File sourceFile, java.io.File destinationFile) throws IOException {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			inputStream = new FileInputStream(sourceFile);
		} catch (FileNotFoundException ex) {
			throw ex;
		}

		try {
			// FileOutputStream truncates an existing destination file.
			outputStream = new FileOutputStream(destinationFile);
		} catch (FileNotFoundException ex) {
			// The input stream is already open, so it is closed before rethrowing.
			inputStream.close();
			throw ex;
		}

		BufferedInputStream source = null;
		BufferedOutputStream destination = null;
		try {
			source = new BufferedInputStream(inputStream);
			destination = new BufferedOutputStream(outputStream);
			int bytesRead;
			// Copies in 8192-byte chunks. The buffered output is flushed before both streams are
			// closed in finally.
			byte[] buffer = new byte[8192];

			while ((bytesRead = source.read(buffer)) != -1) {

				destination.write(buffer, 0, bytesRead);
			}
			destination.flush();
		} catch (IOException ex) {
			throw ex;
		} finally {
			try {
				if (source != null) {
					source.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
			try {
				if (destination != null) {
					destination.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Returns the workspace file to preview, or null when there is no window or page, the
	 * selection is not a file, or the user declines to save.
	 */
	private File getActiveEditorResource(String description) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			return null;
		IWorkbenchPage page = window.getActivePage();
		if (page == null)
			return null;

		if (description.equals("Resource Explorer")) {
			IViewPart view = page.findView("com.sybebex.ide.resource.resourceexplorer.ResourceExplorer");
			Object treeSelection = view.getAdapter(IResource.class);

			File fileTemp = null;
			if (treeSelection instanceof File) {
				fileTemp = (File) treeSelection;
			}

			if (fileTemp == null)
				return null;
			return fileTemp;

		} else {
			// It's for preview of editor.
			IEditorPart editor = page.getActiveEditor();
			Shell shell = Display.getDefault().getActiveShell();

			if (editor == null)
				return null;

			// Only the form editor qualifies; any other active editor yields null.
			if (editor != null && editor.getEditorSite().getId().equals("com.sybebex.ide.resource.editor.frame.OspFormEditor")) {
				Object treeSe = editor.getEditorInput().getAdapter(IResource.class);

				File fileTemp = null;
				if (treeSe instanceof File) {
					fileTemp = (File) treeSe;
				}

				if (fileTemp == null)
					return null;

				// A clean editor's file is returned directly. For a dirty one, OK saves
				// synchronously before returning the file, and Cancel returns null so run
				// re-enables the action.
				if (!editor.isDirty())
					return fileTemp;

				MessageBox msg = new MessageBox(shell, SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
				msg.setText("Save Form");
				msg.setMessage("'" + editor.getTitleToolTip() + "'" + " has been modified. "
						+ "Do you want to save the changes?");
				int ret = msg.open();

				if (ret == SWT.OK) {
					editor.doSave(new NullProgressMonitor());
				} else {
					return null;
				}
				return fileTemp;

			} else

				return null;
		}

	}
}
