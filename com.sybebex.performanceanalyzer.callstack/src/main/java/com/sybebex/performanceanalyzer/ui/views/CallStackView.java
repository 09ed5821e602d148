/*
 * Shows the call stack of a selected event as a table of addresses and method names. Selections
 * come from the workbench selection service for the summary, warning and timeline parts, or from
 * viewers that attach the getCallStackListener listener. Both paths read the event number from
 * column 0 of the EventData and pass it to refresh, which loads that event's addresses from
 * CallStackManager. The TableViewer is static, so all callers share whichever viewer
 * createPartControl built last.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.CallStackLabels;
import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackData2;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.utils.CallStackUtil;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class CallStackView extends ViewPart implements ISelectionListener {
	public static final String ID = CallStackView.class.getName();
	/**
	 * refresh, setInput, setFocus and setColumns assume this is non-null, while clear checks it
	 * first and returns early.
	 */
	private static TableViewer viewer;

	/**
	 * Unlike selectionChanged below, this listener ignores EventDataWrapper and Monitor elements
	 * and returns without changing the table.
	 */
	private ISelectionChangedListener callstackListener = new ISelectionChangedListener() {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			ISelection selection = event.getSelection();
			if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
				String eventNum = null;
				String monitorId = null;
				if(!(((IStructuredSelection) selection).getFirstElement() instanceof EventData))
					return;
				EventData ed = (EventData)((IStructuredSelection) selection).getFirstElement();
				eventNum = ed.getData(0);	// #
				monitorId = ed.getData(4);	// monitor id

				refresh(eventNum, monitorId);
			}
		}
	};

	public CallStackView() { }

	public void clear() {
		if(viewer == null || viewer.getTable() == null)
			return;

		// syncExec runs the removal on the UI thread and blocks the caller until it finishes, so
		// clear can be called from background threads.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				viewer.getTable().removeAll();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void createPartControl(Composite parent) {
		Table callstackTable = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		callstackTable.setVisible(true);
		callstackTable.setEnabled(true);

		viewer = new TableViewer(callstackTable);

		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new CallStackContentProvider());
		viewer.setLabelProvider(new CallStackLabelProvider());
		// Columns are created in a fixed order, address then method, which matches column indices
		// 0 and 1 in CallStackLabelProvider.
		setColumns();

		// Add selection listener.
		CallStackUtil.getWorkbenchWindow()
		.getSelectionService().addSelectionListener(SummaryView.ID, this);
		// The view is registered for three part IDs, and dispose removes the same three so the
		// service stops notifying this view once it is disposed.
		CallStackUtil.getWorkbenchWindow()
		.getSelectionService().addSelectionListener(WarningView.ID, this);
		CallStackUtil.getWorkbenchWindow()
		.getSelectionService().addSelectionListener(TimelineView.ID, this);
	}

	@Override
	public void dispose() {
		// Remove the selection listener.
		CallStackUtil.getWorkbenchWindow()
		.getSelectionService().removeSelectionListener(SummaryView.ID, this);
		CallStackUtil.getWorkbenchWindow()
		.getSelectionService().removeSelectionListener(WarningView.ID, this);
		CallStackUtil.getWorkbenchWindow()
		.getSelectionService().removeSelectionListener(TimelineView.ID, this);

		super.dispose();
	}

	public ISelectionChangedListener getCallStackListener() {
		return callstackListener;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public void refresh(final String eventNum, final String monitorId) {
		// Sometimes command ends without call stack.
		// In that case, just return blank table.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// A null or empty event number blanks the table; this happens after a Monitor
				// selection, which passes null.
				if(eventNum == null || eventNum.isEmpty()) {
					viewer.setInput(null);
					return;
				}
				CallStackData2 csd = CallStackManager.getCallStack(eventNum);
				// A missing stack, a null list or an empty list all give a blank table, for
				// example for an event number with no stored call stack.
				if(csd == null || csd.getAddrs() == null || csd.getAddrs().isEmpty())
					viewer.setInput(null);
				else
					viewer.setInput(csd.getAddrs());
			}
		});
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			String eventNum = null;
			String monitorId = null;

			// A wrapper from another view is first unwrapped to its EventData, so both branches
			// read the event number from column 0.
			if(((IStructuredSelection) selection).getFirstElement() instanceof EventData) {
				EventData ed = (EventData)((IStructuredSelection) selection).getFirstElement();

				eventNum = ed.getData(0);	// #
				monitorId = ed.getData(4);	// monitor id
			}
			else if(((IStructuredSelection) selection).getFirstElement() instanceof EventDataWrapper) {
				EventData ed = ((EventDataWrapper)((IStructuredSelection) selection).getFirstElement()).getData();

				eventNum = ed.getData(0);	// #
				monitorId = ed.getData(4);	// monitor id
			}
			else if(((IStructuredSelection) selection).getFirstElement() instanceof Monitor) {
				// Selecting a monitor empties the table; eventNum stays null, so the refresh below
				// also sets null input.
				clear();
			}
			else
				return;

			refresh(eventNum, monitorId);
		}
	}

	/**
	 * Each call appends two more columns and removes none, so this should run once per table.
	 */
	public void setColumns() {
		Table callstackTable = viewer.getTable();
		callstackTable.setHeaderVisible(true);
		callstackTable.setLinesVisible(true);

		TableColumn address = new TableColumn(callstackTable, SWT.NONE);
		address.setMoveable(true);
		address.setResizable(true);
		address.setText(CallStackLabels.ADDRESS);
		address.setWidth(100);

		TableColumn method = new TableColumn(callstackTable, SWT.NONE);
		method.setMoveable(true);
		method.setResizable(true);
		method.setText(CallStackLabels.METHOD_NAME);
		method.setWidth(400);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void setInput(final List<Long> input) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// The table is hidden while setInput runs and shown again afterwards, so rows are
				// not drawn while the item list is rebuilt.
				viewer.getTable().setVisible(false);
				viewer.setInput(input);
				viewer.getTable().setVisible(true);
			}
		});
	}
}
