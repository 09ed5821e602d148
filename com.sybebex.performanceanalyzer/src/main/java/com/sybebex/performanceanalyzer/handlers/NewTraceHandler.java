/*
 * Starts a new trace. If a trace already exists, the user must confirm and the close command runs
 * first; a cancel at either prompt aborts. Call sequence is then switched off and NewTraceWizard
 * is shown. On success the timeline and event views are set up, the INewTrace extensions run, and
 * the trace state becomes "trace exists". If the wizard asked to start immediately, recording
 * starts, except for a web application, which gets an error box instead.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.extensionPoints.INewTrace;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.ui.wizards.NewTraceWizard;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class NewTraceHandler extends AbstractHandler
{

    public static final String ID = "com.sybebex.performanceanalyzer.trace.new";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Check if the trace exists
        if (!"trace non exists".equals(AnalyzerUtil
                .getTraceState("com.sybebex.performanceanalyzer.trace.state")))
        {
            // Any button other than Cancel, here OK, goes on to close the existing trace.
            switch (AnalyzerUtil.openMessageBox(SWT.OK | SWT.CANCEL | SWT.ICON_INFORMATION,
                    AnalyzerLabels.CONFIRMATION, AnalyzerMessages.CLEAR_TRACE_MESSAGE))
            {
                case SWT.CANCEL:
                {
                    return null;
                }

                default:
                {
                    // Clear the view
                    AnalyzerUtil.executeCommand(CloseTraceHandler.ID);
                    // The close command stops when the user cancels saving a dirty trace; in that
                    // case the old trace is kept and no wizard opens.
                    if (CloseTraceHandler.isCanceled())
                        return null;
                }
            }
        }

        AnalyzerManager.setCallSequenceOn(false);

        // create the wizard
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        NewTraceWizard wizard = new NewTraceWizard();
        WizardDialog dialog = new WizardDialog(shell, wizard);
        // In JFace a return code of 1 is Window.CANCEL. When the wizard is cancelled nothing below
        // runs, but an old trace closed above stays closed.
        if (1 == dialog.open())
            return null;

        // The views are built before the INewTrace extensions run and before the trace state
        // changes.
        postNewTrace();

        AnalyzerUtil.configureExtension(INewTrace.ID);

        // Make the command visible
        AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state",
                "trace exists");

        // Execute the command Start Immediately
        boolean isWeb = ApplicationListDelegator.getInstance().isWeb();
        // For a web application the immediate start is refused with an error, but the new trace
        // stays created and the trace state stays "trace exists".
        if (isWeb && wizard.isStartImmediately())
        {
            AnalyzerUtil.openMessageBox(SWT.OK | SWT.ICON_ERROR, AnalyzerLabels.NEW_TRACE_ERROR,
                    AnalyzerMessages.WEB_APPLICATION_MESSAGE);
            return null;
        }
        else if (wizard.isStartImmediately())
        {
            AnalyzerUtil.executeCommand("com.sybebex.performanceanalyzer.communicator.command.record");
        }

        return null;
    }

    /**
     * Returns early when there is no timeline view or no monitors. Otherwise it initialises the
     * event views, builds the timeline from the monitors and sets the monitors command state to
     * "monitor".
     */
    public void postNewTrace()
    {
        TimelineView view = TimelineUtils.getTimelineView();
        List<Monitor> monitors = AnalyzerManager.getMonitors();
        if (view == null || monitors.isEmpty())
            return;

        // set EventDataView ViewData for the select monitor
        EventDataManager.initNewViews();

        // inflate timeline for the monitors
        view.newTrace(monitors);
        
        // update command state
        if (!AnalyzerManager.getProject().getMonitors().isEmpty())
        {
            AnalyzerUtil.setMoniotrsState("com.sybebex.performanceanalyzer.monitors.state",
                    "monitor");
        }
    }
}
