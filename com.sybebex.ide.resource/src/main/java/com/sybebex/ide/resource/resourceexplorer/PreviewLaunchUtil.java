/*
 * Helpers for launching a preview. They find the resource behind the active form editor, start a
 * process through CDT's ProcessFactory, and copy manifest.xml and application.xml into the
 * simulator's Info folder after creating its Bin and Info folders. Every failure is turned into a
 * CoreException through terminateLaunch and abort.
 */
package com.sybebex.ide.resource.resourceexplorer;

import com.sybebex.ide.resource.common.FileUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.cdt.launch.internal.ui.LaunchUIPlugin;
import org.eclipse.cdt.utils.pty.PTY;
import org.eclipse.cdt.utils.spawner.ProcessFactory;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PreviewLaunchUtil {
	/**
	 * Backslash-separated path template with ${SDKROOT}, ${MODEL_NAME} and ${APPLICATION_ID}
	 * placeholders; copyInformation passes it with the project to FileUtil.getAbsolutePath.
	 */
	final public static String BADA_SIMULATOR_ROOT =
		"${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\" +
		"Win32FS\\Osp\\Applications\\${APPLICATION_ID}";

	static final String SumulatorLaunchDelegate_8= "Error starting process."; //$NON-NLS-1$
	static final String SumulatorLaunchDelegate_9= "Eclipse runtime does not support working directory."; //$NON-NLS-1$

    /**
     * Status codes used in the thrown statuses: 100 when the working-directory overload is
     * missing, 150 for other failures.
     */
    final public static int ERR_WORKING_DIRECTORY_NOT_SUPPORTED = 100;
    final public static int ERR_INTERNAL_ERROR = 100 + 50;

    /**
     * Returns the IResource adapter of the active editor's input, but only when that editor's site
     * id is the form editor id; a missing window, page, editor or input gives null.
     */
    public static IResource getEditerInputResource()
    {
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWorkbenchWindow == null)
		{
			return null;
		}

		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		if (activePage == null)
		{
			return null;
		}

		IEditorPart activeEditor = activePage.getActiveEditor();
		try {
			if (activeEditor == null || !activeEditor.getEditorSite().getId().equals("com.sybebex.ide.resource.editor.frame.OspFormEditor"))
			{
				return null;
			}
		} catch (NullPointerException e) {
			return null;
		}

		IEditorInput editorInput = activeEditor.getEditorInput();
		if (editorInput == null)
		{
			return null;
		}
		return editorInput.getAdapter(IResource.class);
    }

    /**
	 * Executes the specified command line in the given environment.
	 *
	 * @param cmdLine the command line
	 * @param environ the environment
	 * @return the system process
	 * @exception CoreException if an error occurs while starting the process
	 */
	protected Process exec(String[] cmdLine, String[] environ, File workingDirectory, boolean forceDefault) throws CoreException
	{
		Process p = null;
		try
		{
			// Without a working directory the plain overload is used; with one, a PTY is attached
			// only when forceDefault is true and PTYs are supported.
			if (workingDirectory == null)
			{
				p = ProcessFactory.getFactory().exec(cmdLine, environ);
			}
			else
			{
				if( forceDefault && PTY.isSupported())
				{
					p = ProcessFactory.getFactory().exec(cmdLine, environ, workingDirectory, new PTY());
				}
				else
				{
					p = ProcessFactory.getFactory().exec(cmdLine, environ, workingDirectory);
				}
			}
		}
		catch (IOException e)
		{
			// abort always throws, so an IOException is reported as a CoreException with code 150.
			abort(SumulatorLaunchDelegate_8, e, ERR_INTERNAL_ERROR);
		}
		catch (NoSuchMethodError e)
		{
			String s = e.getMessage();
			if (s != null)
			{
				s = null;
			}
	        IStatus status= new Status(IStatus.ERROR, LaunchUIPlugin.getUniqueIdentifier(), ERR_WORKING_DIRECTORY_NOT_SUPPORTED, SumulatorLaunchDelegate_9, e);
			IStatusHandler statusHandler= DebugPlugin.getDefault().getStatusHandler(status);
	        if (statusHandler != null) {
	        	Object result = statusHandler.handleStatus(status, this);
				// Only a Boolean true answer retries the launch with a null working directory,
				// which uses the plain overload; with no handler or any other answer, null is
				// returned.
				if (result instanceof Boolean && ((Boolean)result).booleanValue()) {
	        		p = exec(cmdLine, environ, null, forceDefault);
	        	}
	        }
		}
		return p;
	}

	/*
	 * 1. 매니패스트 파일과 애플리케이션XML파일을 시뮬레이터의 Info폴더로 복사한다.
	 * 2. 만약, 시뮬레이터 폴더가 존재하지 않는다면, 해당 폴더를 만든다.
	 * 3. 예외처리
	 */
	protected void copyInformation(IProject project, IProgressMonitor monitor) throws CoreException
	{
    	// Both folders are created before any copy, and each failed step throws through
    	// terminateLaunch, so later steps never run after a failure.
    	String dirRoot = FileUtil.getAbsolutePath(BADA_SIMULATOR_ROOT, project);
    	String dir = dirRoot + "\\" + "Bin";
    	FileUtil fu = new FileUtil();
    	if (!fu.mkDir(dir))
    	{
    		terminateLaunch(fu.getErrorMsg(), fu.getException());
    	}

    	dir = dirRoot + "\\" + "Info";
    	if (!fu.mkDir(dir))
    	{
    		terminateLaunch(fu.getErrorMsg(), fu.getException());
    	}

    	// manifest.xml and application.xml are read from the project's absolute location and
    	// copied into the Info folder.
    	if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir))
    	{
    		terminateLaunch(fu.getErrorMsg(), fu.getException());
    	}

    	if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir))
    	{
    		terminateLaunch(fu.getErrorMsg(), fu.getException());
    	}
    }

	/*
	 * Throws a <code>CoreException</code> with the given message text and
	 * the internal error code.
	 *
	 * @param msg message or null
	 * @param exceptionSource
	 */
    protected void terminateLaunch(String msg, Throwable exceptionSource)
		throws CoreException {
		abort(msg, exceptionSource, ERR_INTERNAL_ERROR);
	}

	/*
	 * Throws a <code>CoreException</code> with the given message text and code;
	 * if an exception is given, a child status with its message is added.
	 *
	 * @param message message or null
	 * @param exception
	 * @param code
	 */
	protected void abort(String message, Throwable exception, int code) throws CoreException
	{
		// With an exception the result is a MultiStatus holding the message plus a child status
		// with the exception's localized message; without one it is a single error Status.
		IStatus error = null;
		if (exception != null)
		{
			MultiStatus multiStatus = new MultiStatus("com.sybebex.ide.resource", code, message, exception);
			IStatus status = new Status(IStatus.ERROR, "com.sybebex.ide.resource", code, exception.getLocalizedMessage(), exception);
			multiStatus.add(status);
			error = multiStatus;
		}
		else
		{
			error = new Status(IStatus.ERROR, "com.sybebex.ide.resource", code, message, null);
		}
		throw new CoreException(error);
	}
}
