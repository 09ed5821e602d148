package com.sybebex.performanceanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.extensionPoints.INewTrace;
import com.sybebex.performanceanalyzer.extensionPoints.IOpenTrace;
import com.sybebex.performanceanalyzer.handlers.NewTraceHandler;
import com.sybebex.performanceanalyzer.handlers.OpenTraceHandler;
import com.sybebex.performanceanalyzer.job.GetApplicationList;
import com.sybebex.performanceanalyzer.listeners.EventsViewColumnMoveListener;
import com.sybebex.performanceanalyzer.listeners.TimelineSingleModeListener;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.TimelineChartInfo;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.preferences.CommunicatorCallstackPreferencePage;
import com.sybebex.performanceanalyzer.timeline.chart.ChartPreferenceManager;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.EventSortComparator;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

/**
 * The performance analyzer in the started IDE: the application list and
 * a recording come from the broker stand-in playing stubs/sdk/Tools/Broker/scenario.txt; the trace is
 * parsed into events, summary, warnings, call stacks and snapshots, then saved, closed and opened
 * again, a monitor added and closed.
 */
public class RecordTraceIdeTest {
	private static final String PA = "com.sybebex.performanceanalyzer.";

	@Test(timeout = 120000)
	public void recordSaveCloseOpen() throws Exception {
		ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			PlatformUI.getWorkbench().showPerspective(PA + "perspective", page.getWorkbenchWindow());
			for (String view : new String[] { "WarningView", "SummaryView", "ThumbnailView", "CallStackView" }) {
				page.showView(PA + "ui.views." + view);
			}
			return null;
		});
		try (ServerSocket free = new ServerSocket(0)) {
			AnalyzerPlugin.setConnectPort(free.getLocalPort());
		}

		ApplicationListDelegator apps = ApplicationListDelegator.getInstance();
		apps.setTargetDevice("Target");
		new GetApplicationList().run(new NullProgressMonitor());
		assertEquals("HelloFile", apps.getAppName());
		assertEquals("/Osp/Applications/93bt1p123e", apps.getAppLocation());

		List<Monitor> monitors = new ArrayList<Monitor>();
		for (BaseMonitor base : AnalyzerManager.getBaseMonitors()) {
			Monitor monitor = new Monitor();
			monitor.copyMonitor(base);
			monitors.add(monitor);
		}
		AnalyzerManager.newTrace("recordtest", "", apps.getAppName(), "Target", monitors);
		ui(() -> {
			new NewTraceHandler().postNewTrace();
			AnalyzerUtil.configureExtension(INewTrace.ID);
			AnalyzerUtil.setTraceState(PA + "trace.state", "trace exists");
			AnalyzerUtil.executeCommand(PA + "communicator.command.record");
			return null;
		});
		waitFor(() -> CommunicatorManager.getInstance().getRecordState() == 2 && CommunicatorManager.getInstance().isRecording());
		Thread.sleep(1000);
		ui(() -> {
			AnalyzerUtil.executeCommand(PA + "communicator.command.record");
			return null;
		});
		Monitor file = AnalyzerManager.getMonitors().get(0);
		waitFor(() -> file.getEventDataSet().getDataSet().size() == 5 && CommunicatorManager.getInstance().getCommunicatorSocket() == null);
		checkTrace(file);
		waitFor(() -> AnalyzerManager.getSelectedMonitor() != null);
		List<EventData> rows = new ArrayList<EventData>(); // sorted by Address, static objects go last
		for (int i = 0; i < 40; i++) {
			EventData row = new EventData(file);
			row.setData(6, i % 3 == 0 ? "Static" : String.valueOf(100 - i));
			rows.add(row);
		}
		Collections.sort(rows, new EventSortComparator(6, SWT.UP));
		assertEquals("62", rows.get(0).getData(6));
		assertEquals("99", rows.get(25).getData(6));
		assertEquals("Static", rows.get(39).getData(6));
		ui(() -> {
			AnalyzerUtil.executeCommand(PA + "events.refresh");
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			page.showView(PA + "ui.views.WarningView");
			AnalyzerUtil.executeCommand(PA + "warning.refresh");
			page.showView(PA + "ui.views.SummaryView"); // shown again, it fills itself
			return null;
		});
		ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			org.eclipse.jface.viewers.TableViewer events = ((com.sybebex.performanceanalyzer.ui.views.EventsView) page
					.findView(PA + "ui.views.EventsView")).getSelectedViewer();
			assertEquals(5, events.getTable().getItemCount());
			events.setSelection(new org.eclipse.jface.viewers.StructuredSelection(events.getElementAt(1)));
			assertEquals("Total", ((com.sybebex.performanceanalyzer.ui.views.SummaryView) page.findView(PA + "ui.views.SummaryView"))
					.getViewer().getTree().getItem(0).getText(0));
			assertTrue(((com.sybebex.performanceanalyzer.ui.views.WarningView) page.findView(PA + "ui.views.WarningView")).getTreeItemCount() > 0);
			assertEquals(2, ((com.sybebex.performanceanalyzer.ui.views.CallStackView) page.findView(PA + "ui.views.CallStackView"))
					.getViewer().getTable().getItemCount());
			return null;
		});
		ui(() -> { // a column shown through the column set: the column moves that follow raise no error
			com.sybebex.performanceanalyzer.ui.views.EventsView view = (com.sybebex.performanceanalyzer.ui.views.EventsView) PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(PA + "ui.views.EventsView");
			Table table = view.getSelectedViewer().getTable();
			EventsViewColumnMoveListener.setMoveColOrder(null);
			table.getColumn(0).notifyListeners(SWT.Move, new Event());
			boolean[] shown = new boolean[10];
			Arrays.fill(shown, true);
			view.getViewerData(file).setShowHideList(shown);
			view.refreshEvents(file, true);
			table.getColumn(9).notifyListeners(SWT.Move, new Event());
			return null;
		});

		ui(() -> {
			AnalyzerUtil.executeCommand(PA + "trace.save");
			AnalyzerUtil.executeCommand(PA + "trace.close");
			return null;
		});
		ui(() -> { // no monitor is selected once the trace is closed: a warning column moved left raises no error
			org.eclipse.swt.widgets.Tree tree = ((com.sybebex.performanceanalyzer.ui.views.WarningView) PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage().findView(PA + "ui.views.WarningView")).getViewer().getTree();
			int[] order = tree.getColumnOrder();
			int first = order[0];
			order[0] = order[1];
			order[1] = first;
			tree.setColumnOrder(order);
			return null;
		});
		File trace = new File(AnalyzerManager.getProject().getSavePath(), "trace");
		assertTrue(trace.isFile());
		assertEquals(0, CallStackManager.getCallStack().size());

		ui(() -> {
			new OpenTraceHandler().postOpenTrace(trace.getPath());
			new com.sybebex.performanceanalyzer.callstack.OpenTraceWithPathClient().postOpenTrace(trace.getPath());
			AnalyzerUtil.configureExtension(IOpenTrace.ID);
			return null;
		});
		assertEquals("/Osp/Applications/93bt1p123e", apps.getAppLocation());
		Monitor opened = AnalyzerManager.getMonitors().get(0);
		waitFor(() -> opened.getEventDataSet().getDataSet().size() == 5);
		checkTrace(opened);
		addMonitor(opened);
		ui(() -> { // a tag that falls inside a millisecond keeps its fraction
			EventData tag = new EventData(opened);
			tag.setData(0, "true");
			tag.setData(2, "2500000");
			opened.getEventDataSet().getDataSet().add(tag);
			try {
				AnalyzerManager.setSelectedMonitor(opened);
				new TimelineSingleModeListener().initTagList(TimelineUtils.getTimelineView().getActiveChart());
				java.lang.reflect.Field tags = TimelineSingleModeListener.class.getDeclaredField("tagList");
				tags.setAccessible(true);
				assertEquals(2.5, ((Number) ((List<?>) tags.get(null)).get(0)).doubleValue(), 0);
			} finally {
				opened.getEventDataSet().getDataSet().remove(tag);
			}
			return null;
		});
		ui(() -> {
			AnalyzerUtil.setTraceState(PA + "trace.state", "trace exists");
			AnalyzerUtil.executeCommand(PA + "trace.close");
			return null;
		});
	}

	/** Select All on the call stack page changes only the check boxes, not the stored values. */
	@Test
	public void callstackSelectAllKeepsStoredValues() throws Exception {
		IPreferenceStore store = AnalyzerPlugin.getDefault().getPreferenceStore();
		String key = "file callstack preference";
		boolean was = store.getBoolean(key);
		store.setValue(key, true);
		try {
			ui(() -> {
				Shell shell = new Shell();
				CommunicatorCallstackPreferencePage page = new CommunicatorCallstackPreferencePage();
				page.init(PlatformUI.getWorkbench());
				page.createControl(shell);
				button(shell, CommunicatorLabels.SelectAll).notifyListeners(SWT.Selection, new Event());
				shell.dispose();
				return null;
			});
			assertTrue(store.getBoolean(key));
		} finally {
			store.setValue(key, was);
		}
	}

	private static Button button(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) {
				return (Button) child;
			} else if (child instanceof Composite && button((Composite) child, text) != null) {
				return button((Composite) child, text);
			}
		}
		return null;
	}

	/** Timeline preferences applied to a monitor whose graph view holds two charts: it is still found. */
	@Test(timeout = 60000)
	public void chartPreferenceApplied() throws Exception {
		ui(() -> {
			ChartPreferenceManager.rollbackTimelineChartInfoList();
			TimelineChartInfo info = ChartPreferenceManager.getTimelineChartInfo("File");
			ChartInfo second = new ChartInfo();
			second.setChartName("File2");
			info.getChartInfo().add(second);
			try {
				ChartPreferenceManager.setChartInfo(info.getChartInfo().get(0));
				assertSame(info, ChartPreferenceManager.getTimelineChartInfo("File"));
			} finally {
				info.getChartInfo().remove(second);
				ChartPreferenceManager.rollbackTimelineChartInfoList();
			}
			return null;
		});
	}

	/** A copy of the File monitor under another id joins the open trace and its timeline. */
	private void addMonitor(Monitor selected) throws Exception {
		String monitors = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference monitors path");
		String file = new String(Files.readAllBytes(new File(monitors, "File.monitor").toPath()), "UTF-8");
		File file2 = File.createTempFile("File2", ".monitor");
		Files.write(file2.toPath(), file.replace(">File<", ">File2<").replace(">File operations<", ">File2 operations<").getBytes("UTF-8"));
		List<BaseMonitor> bases = AnalyzerManager.getBaseMonitors();
		bases.add((BaseMonitor) ModelManager.unmarshal(file2)); // as if it were in the monitors folder
		try {
			ui(() -> {
				ChartPreferenceManager.rollbackTimelineChartInfoList();
				AnalyzerManager.setSelectedMonitor(selected);
				AnalyzerManager.addMonitor(file2);
				EventDataManager.initNewViews();
				assertEquals(2, AnalyzerManager.getMonitors().size());
				TimelineView timeline = TimelineUtils.getTimelineView();
				timeline.setActiveChartID("File2");
				assertEquals("File2", timeline.getActiveMonitor().getId());
				return null;
			});
		} finally {
			bases.remove(bases.size() - 1);
			ChartPreferenceManager.rollbackTimelineChartInfoList();
		}
	}

	private void checkTrace(Monitor file) throws Exception {
		assertEquals("Read", file.getEventDataSet().getDataSet().get(1).getData(1));
		waitFor(() -> EventDataManager.getObjectDataSetByID("File") != null);
		ObjectData object = EventDataManager.getObjectDataSetByID("File").getDataSet().get(0);
		waitFor(() -> "4".equals(object.getData(3)));
		assertEquals("HelloFile::OnAppInitializing", CallStackManager.getAddressTable().get(
				CallStackManager.getCallStack("2").getAddrs().get(1)));
		assertNotNull(EventDataManager.getImageSet().get(2));
		WarningManager.warningCheck(file);
		assertEquals("Many operations on one file",
				((com.sybebex.performanceanalyzer.model.WarningData) WarningManager.getWarningDataSetByMon(file).getRootData().getChild().get(0)).getData(0));
		assertEquals("Open", ((com.sybebex.performanceanalyzer.model.EventDataWrapper) WarningManager.getWarningDataSetByMon(file)
				.getRootData().getChild().get(0).getChild().get(0)).getData().getData(1));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	private static <T> T ui(Callable<T> work) throws Exception {
		Object[] result = new Object[1];
		Throwable[] error = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			Consumer<RuntimeException> logged = Display.getDefault().getRuntimeExceptionHandler();
			Display.getDefault().setRuntimeExceptionHandler(e -> { throw e; }); // an error in a listener fails the step
			try {
				result[0] = work.call();
			} catch (Throwable e) {
				error[0] = e;
			} finally {
				Display.getDefault().setRuntimeExceptionHandler(logged);
			}
		});
		if (error[0] instanceof Exception) {
			throw (Exception) error[0];
		} else if (error[0] != null) {
			throw (Error) error[0];
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}
