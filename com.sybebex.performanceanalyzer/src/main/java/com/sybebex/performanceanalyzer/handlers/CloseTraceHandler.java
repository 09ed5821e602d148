/*
 * Closes the current trace. The user first gets the chance to save a dirty trace. Then
 * AnalyzerManager.preCloseTrace and the ICloseTrace extensions run, the trace and operation
 * command states are reset, and temp files are deleted. Last, memory is freed under a progress
 * dialog on the display thread. A static flag records a cancel at the save prompt, so callers that
 * run this command indirectly, such as NewTraceHandler, can check isCanceled afterwards and stop.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.dialog.AnalyzerProgressMonitorDialog;
import com.sybebex.performanceanalyzer.extensionPoints.ICloseTrace;
import com.sybebex.performanceanalyzer.job.MemoryFreeProgress;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class CloseTraceHandler extends AbstractHandler
{

    public static final String ID = "com.sybebex.performanceanalyzer.trace.close";
    /**
     * Reset to false at the start of every execute; it becomes true only when the dirty-trace
     * check returns SWT.CANCEL.
     */
    private static boolean isCanceled = false;

    public static boolean isCanceled()
    {
        return isCanceled;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        isCanceled = false;

        // Check if the trace is dirty and the user canceled saving it.
        if (SWT.CANCEL == AnalyzerUtil.checkTraceDirty())
        {
            isCanceled = true;
            return null;
        }

        AnalyzerManager.preCloseTrace();

        // Call the extension point of the codes that want to do the work
        // before close a trace.
        AnalyzerUtil.configureExtension(ICloseTrace.ID);

        // Make the command invisible.
        // It is visible when the project is created.
        AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state",
                "trace non exists");
        AnalyzerUtil.setOperationState("com.sybebex.performanceanalyzer.operation.state",
                "operation done");
        AnalyzerUtil.deleteTempFiles();
        
        // syncExec blocks until the runnable ends, so execute returns only after the
        // memory-freeing run has finished on the display thread, where the shell and dialog are
        // accessed.
        Display.getDefault().syncExec(new Runnable()
        {
            @Override
            public void run()
            {
                Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

                AnalyzerProgressMonitorDialog progress = new AnalyzerProgressMonitorDialog(
                        shell, AnalyzerLabels.CLEAR_DATA);

                try
                {
                    // Exceptions from this run are only printed, so execute still returns normally
                    // when freeing memory fails.
                    progress.run(false, false, new MemoryFreeProgress());
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
