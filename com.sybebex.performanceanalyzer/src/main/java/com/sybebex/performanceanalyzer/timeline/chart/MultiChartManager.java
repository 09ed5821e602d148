/*
 * Lays out one timeline chart per monitor in a vertical SashForm, under a 23-pixel track chart,
 * inside the base composite, and keeps them in step. setMultiChartInput clears any old charts,
 * builds one chart per monitor from AnalyzerManager, marks one chart active and attaches listeners
 * from a single shared TimelineMultiModeListener. updateData refreshes the existing charts in
 * place, and clearChart and dispose tear them down. All charts and the track chart share one
 * running time: the largest last-event time across monitors. A resize of the parent reruns the
 * zoom layout with the stored magnification.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.listeners.TimelineMultiModeListener;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.TimelineChartInfo;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.swtchart.Chart;

public class MultiChartManager {
	private Composite baseComposite;
	private TrackChartManager trackManager;
	private SashForm multiSashComp;
	
	/**
	 * Pairs a created chart with the preference info it was built from. ACTIVATED marks the
	 * highlighted chart; setChartActivate clears it on every other entry before setting it on the
	 * chosen one.
	 */
	private static class ChartInfoManager {
		public TimelineChartInfo timelineChartInfo;
		public Chart chart;
		boolean ACTIVATED = false;
	}
	
	/**
	 * Stored by setMagnification and used only by the parent resize listener; setMultiChartInput
	 * lays out with 1 and leaves this value unchanged.
	 */
	private int CHART_MAGNIFICATION = 1;
	/**
	 * Grows only while charts exist, because both input paths keep the larger of this and the new
	 * maximum; clearChart resets it to 0.
	 */
	private double chartRunningTime = 0.0;
	
	/**
	 * Shared by every chart. The remove methods fetch the same getters as the add methods to
	 * detach what was attached.
	 */
	private TimelineMultiModeListener multiChartTrackListener;
	private List<ChartInfoManager> chartInfoManagerList;
	
	private Listener parentResizeListener = new Listener() {
		@Override
		public void handleEvent(Event e) {
			setTimelineSize(CHART_MAGNIFICATION);
		}
	};
	
	/**
	 * Lays out from the parent's client area at magnification 1, unlike zoomTimeline. Example: a
	 * client area of 800x600 with a 17-pixel horizontal bar leaves height 583, so the track chart
	 * gets 800x23 at the top and the sash gets 800x560 starting 23 pixels lower.
	 */
	private ControlAdapter sashControlListener = new ControlAdapter() {
		@Override
		public void controlResized(ControlEvent e) {
			if(multiSashComp == null) {
				return;
			}
			if(multiSashComp.isDisposed()) {
				return;
			}
			Rectangle rect = baseComposite.getParent().getClientArea();

			if(null != baseComposite.getHorizontalBar()) {
				rect.height -= baseComposite.getHorizontalBar().getSize().y;
			}
			
			Chart trackChart = trackManager.getChart();
			
			if(trackChart != null && !trackChart.isDisposed()) {
				trackChart.setBounds(rect.x, rect.y, rect.width, 23);
			}
			
			multiSashComp.setBounds(rect.x, rect.y + 23, rect.width, rect.height - 23);
		}
	};
	
	/**
	 * The track chart is created before the listener receives it and before the sash, so
	 * setMultiChartInput can assume both exist. The chart list stays null until input arrives.
	 */
	public MultiChartManager(Composite comp) {
		this.baseComposite = comp;
		
		addParentResizeListener(this.baseComposite);
		
		this.trackManager = new TrackChartManager();
		trackManager.createChart(this.baseComposite);
		
		this.multiChartTrackListener = new TimelineMultiModeListener();
		multiChartTrackListener.setTrackingChart(trackManager.getChart());
		
		this.multiSashComp = new SashForm(baseComposite, SWT.VERTICAL | SWT.DOUBLE_BUFFERED);
		addSashCompListener(multiSashComp);
	}
	
	/**
	 * Needs chartInfoManagerList to be non-null, because makeChartList reads its size.
	 */
	private void addListenerChartList() {
		addMouseListenerAllChart(makeChartList(chartInfoManagerList));
		addPaintListenerAllChartPlot(makeChartList(chartInfoManagerList));
	}
	
	/**
	 * Disposed charts are skipped so no listener is added to a dead widget.
	 */
	private void addMouseListenerAllChart(List<Chart> chartList) {
		if(chartList == null) {
			return;
		}
		
		int chartListSize = chartList.size();
		for(int i = 0; i < chartListSize; i++) {
			if(!chartList.get(i).isDisposed()) {
				chartList.get(i).getPlotArea().addMouseListener(multiChartTrackListener.getPlotMouseListener());
			}
		}
	}
	
	private void addPaintListenerAllChartPlot(List<Chart> chartList) {
		if(chartList == null) {
			return;
		}
		
		int chartListSize = chartList.size();
		for(int i = 0; i < chartListSize; i++) {
			if(!chartList.get(i).isDisposed()) {
				chartList.get(i).addPaintListener(multiChartTrackListener.getTrackPaintListener());
				chartList.get(i).getPlotArea().addPaintListener(multiChartTrackListener.getPlotPaintListener());
			}
		}
	}
	
	/**
	 * Hooked on the parent, not the base composite, because zoomTimeline sizes the base composite
	 * from the parent's client area.
	 */
	private void addParentResizeListener(Composite comp) {
		comp.getParent().addListener(SWT.Resize, parentResizeListener);
	}
	
	/**
	 * Only the active chart gets these extra plot-area mouse, move and paint listeners;
	 * removePlotListenerActiveChart detaches the same three.
	 */
	private void addPlotListenerActiveChart(Chart chart) {
		if(chart == null) {
			return;
		}
		
		if(chart.isDisposed()) {
			return;
		}
		chart.getPlotArea().addMouseListener(multiChartTrackListener.getActivePlotMouseListener());
		chart.getPlotArea().addMouseMoveListener(multiChartTrackListener.getActivePlotMouseMoveListener());
		chart.getPlotArea().addPaintListener(multiChartTrackListener.getActivePlotPaintListener());
	}
	
	private void addSashCompListener(SashForm sashComp) {
		sashComp.addControlListener(sashControlListener);
	}
	
	/**
	 * Assumes the track chart exists; setMultiChartInput recreates it first when getChart returns
	 * null.
	 */
	private void addTrackListener() {
		trackManager.getChart().addMouseListener(multiChartTrackListener.getTrackMouseListener());
		trackManager.getChart().addPaintListener(multiChartTrackListener.getTrackPaintListener());
	}
	
	/**
	 * Listeners come off before the charts are cleared and the widgets disposed. After this the
	 * sash is disposed, which makes updateData fall back to a full rebuild and makes
	 * setMultiChartInput create a new sash. If no list exists yet, only the running time is reset.
	 */
	public void clearChart() {
		this.chartRunningTime = 0;
		
		if(this.chartInfoManagerList == null) {
			return;
		}
		
		removeListenerChartList();
		
		int chartInfoManagerListSize = this.chartInfoManagerList.size();
		for(int i = 0; i < chartInfoManagerListSize; i++) {
			DrawChart.clearChart(this.chartInfoManagerList.get(i).chart);
		}
		
		removeTrackListener();
		
		this.trackManager.dispose();
		this.chartInfoManagerList.clear();
		
		removeSashCompListener(this.multiSashComp);
		this.multiSashComp.dispose();
	}
	
	/**
	 * Unlike clearChart, this also detaches the parent resize listener, so no further layout runs.
	 */
	public void dispose() {
		clearChart();
		removeParentResizeListener(this.baseComposite);
	}
	
	/**
	 * Returns the first chart whose title text equals chartName, or null. The title is compared,
	 * not the stored ChartInfo.
	 */
	private Chart findChart(String chartName) {
		List<Chart> chartList = makeChartList(this.chartInfoManagerList);
		
		int chartListSize = chartList.size();
		for(int i = 0; i < chartListSize; i++) {
			if(chartName.equals(chartList.get(i).getTitle().getText())) {
				return chartList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Only the first ChartInfo of each entry is checked, and its chart name is compared with the
	 * given string. Returns null when nothing matches.
	 */
	private ChartInfo findChartInfo(String string, List<ChartInfoManager> managerList) {
		ChartInfo cInfo = null;
		
		int managerListSize = managerList.size();
		for(int i = 0; i < managerListSize; i++) {
			cInfo = managerList.get(i).timelineChartInfo.getChartInfo().get(0);
			if(cInfo.getChartName().equals(string)) {
				return cInfo;
			}
		}
		
		return null;
	}
	
	/**
	 * If several entries were flagged, the last one wins. Returns null when none is active.
	 */
	public Chart getActiveChart() {
		if(this.chartInfoManagerList == null || this.chartInfoManagerList.size() == 0) {
			return null;
		}
		
		Chart chart = null;
		
		int chartInfoManagerListSize = this.chartInfoManagerList.size();
		for(int i = 0; i < chartInfoManagerListSize; i++) {
			if(this.chartInfoManagerList.get(i).ACTIVATED) {
				chart = this.chartInfoManagerList.get(i).chart;
			}
		}
		return chart;
	}
	
	/**
	 * Same scan as getActiveChart, but returns the monitor name stored in the entry's
	 * TimelineChartInfo.
	 */
	public String getActiveChartMonitorName() {
		if(this.chartInfoManagerList == null || this.chartInfoManagerList.size() == 0) {
			return null;
		}
		
		String name = null;
		
		int chartInfoManagerListSize = this.chartInfoManagerList.size();
		for(int i = 0; i < chartInfoManagerListSize; i++) {
			if(this.chartInfoManagerList.get(i).ACTIVATED) {
				name = this.chartInfoManagerList.get(i).timelineChartInfo.getMonitorName();
			}
		}
		return name;
	}
	
	public List<Chart> getChartList() {
		return makeChartList(this.chartInfoManagerList);
	}
	
	/**
	 * Takes the last entry of each monitor's sorted data, parses field 2 as a long and divides it
	 * by 1,000,000, then keeps the largest. Example: last values 2500000000 and 1800000000 give
	 * 2500.0 and 1800.0, so 2500.0 is returned. Monitors with no data, or with an unparsable
	 * value, add nothing, so the result is 0.0 when none qualify.
	 */
	private double getChartRunningTime(List<Monitor> monitorsList) {
		double lastTime = 0.0;
		
		for(Monitor mon : monitorsList) {
			List<EventData> eventData = EventDataManager.getSortedData(mon);
			if(eventData == null || eventData.size() == 0) {
				continue;
			}
			
			int index = eventData.size() - 1;
			double time = 0.0;
			try
			{
				time = Long.parseLong(eventData.get(index).getData(2)) / 1000000.0;

				if(lastTime <= time)
				{
					lastTime = time;
				}
			}
			catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
		}
		
		return lastTime;
	}
	
	/**
	 * Returns a new list in entry order, so callers can keep it without it changing when entries
	 * are added later.
	 */
	private List<Chart> makeChartList(List<ChartInfoManager> chartInfoList) {
		List<Chart> chartList = new ArrayList<Chart>();

		int chartInfoListSize = chartInfoList.size();
		for(int i = 0; i < chartInfoListSize; i++) {
			chartList.add(chartInfoList.get(i).chart);
		}
		return chartList;
	}
	
	/**
	 * Repaints the track chart first, then each monitor chart, so all show the new running time.
	 */
	private void redrawChartPlot() {
		List<Chart> chartList = makeChartList(this.chartInfoManagerList);
				
		if(trackManager.getChart() != null) {
			trackManager.getChart().redraw();
		}

		int chartListSize = chartList.size();
		for(int i = 0; i < chartListSize; i++) {
			chartList.get(i).redraw();
		}
	}
	
	private void removeListenerChartList() {
		removeMouseListenerAllChart(makeChartList(chartInfoManagerList));
		removePaintListenerAllChartPlot(makeChartList(chartInfoManagerList));
	}
	
	private void removeMouseListenerAllChart(List<Chart> chartList) {
		if(chartList == null) {
			return;
		}
		
		int chartListSize = chartList.size();
		for(int i = 0; i < chartListSize; i++) {
			if(!chartList.get(i).isDisposed()) {
				chartList.get(i).getPlotArea().removeMouseListener(multiChartTrackListener.getPlotMouseListener());
			}
		}
	}
	
	private void removePaintListenerAllChartPlot(List<Chart> chartList) {
		if(chartList == null) {
			return;
		}
		
		int chartListSize = chartList.size();
		for(int i = 0; i < chartListSize; i++) {
			if(!chartList.get(i).isDisposed()) {
				chartList.get(i).removePaintListener(multiChartTrackListener.getTrackPaintListener());
				chartList.get(i).getPlotArea().removePaintListener(multiChartTrackListener.getPlotPaintListener());
			}
		}
	}
	
	/**
	 * Skipped once the base composite is disposed, because its parent can then no longer be read
	 * through it.
	 */
	private void removeParentResizeListener(Composite comp) {
		if(comp != null && !comp.isDisposed()) {
			if(comp.getParent().getListeners(SWT.Resize) == null) {
				return;
			}
			comp.getParent().removeListener(SWT.Resize, parentResizeListener);
		}
	}
	
	/**
	 * Besides detaching the active-only listeners, it resets the shared listener's sticky and
	 * range values, so state from the old chart does not carry over.
	 */
	private void removePlotListenerActiveChart(Chart chart) {
		if(chart.isDisposed()) {
			return;
		}
		
		chart.getPlotArea().removeMouseListener(multiChartTrackListener.getActivePlotMouseListener());
		chart.getPlotArea().removeMouseMoveListener(multiChartTrackListener.getActivePlotMouseMoveListener());
		chart.getPlotArea().removePaintListener(multiChartTrackListener.getActivePlotPaintListener());
		multiChartTrackListener.initStickyValue();
		multiChartTrackListener.initRangeValue();
	}
	
	private void removeSashCompListener(SashForm sashComp) {
		if(sashComp.isDisposed()) {
			return;
		}
		sashComp.removeControlListener(sashControlListener);
	}
	
	private void removeTrackListener() {
		if(this.trackManager == null) {
			return;
		}
		Chart chart = trackManager.getChart();
		if(chart != null && !chart.isDisposed()) {
			chart.removeMouseListener(multiChartTrackListener.getTrackMouseListener());
			chart.removePaintListener(multiChartTrackListener.getTrackPaintListener());
		}
	}
	
	public void setActiveChart(Chart chart) {
		setChartActivate(chart);
	}
	
	/**
	 * Two passes. The first deactivates every other flagged entry: white background, active
	 * listeners removed, redraw. The second activates the matching entry unless it is already
	 * active. A chart that is not in the list only deactivates the rest, and passing the current
	 * active chart changes nothing.
	 */
	private void setChartActivate(Chart activatedChart) {
		if(this.chartInfoManagerList == null || this.chartInfoManagerList.size() == 0) {
			return;
		}
		int chartInfoManagerListSize = this.chartInfoManagerList.size();
		
		ChartInfoManager chartInfoManager = null;
				
		for(int i = 0; i < chartInfoManagerListSize; i++) {
			chartInfoManager = this.chartInfoManagerList.get(i);
						
			if(activatedChart != chartInfoManager.chart && chartInfoManager.ACTIVATED) {
				chartInfoManager.ACTIVATED = false;
				Chart oldChart = chartInfoManager.chart;
				oldChart.setBackground(oldChart.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				removePlotListenerActiveChart(oldChart);
				oldChart.redraw();
			}
		}
				
		for(int i = 0; i < chartInfoManagerListSize; i++) {
			chartInfoManager = this.chartInfoManagerList.get(i);
			if(activatedChart != chartInfoManager.chart || chartInfoManager.ACTIVATED) {
				continue;
			}
			
			chartInfoManager.ACTIVATED = true;
			activatedChart.setBackground(TimelineUtils.getActiveChartColor());
			this.multiChartTrackListener.setActiveChart(activatedChart);
			addPlotListenerActiveChart(activatedChart);
			break;
		}
	}
	
	/**
	 * Takes effect on the next parent resize; it does not relayout now.
	 */
	public void setMagnification(int magnification) {
		this.CHART_MAGNIFICATION = magnification;
	}

	public void setMultiChartInput(List<EventData> inputEventData, boolean UPDATED) {
		
		List<Monitor> monitorsList = AnalyzerManager.getMonitors();

		// Without monitors the existing charts stay as they are and are not cleared.
		if(monitorsList == null || monitorsList.size() == 0) {
			return;
		}
				
		// clear the charts
		clearChart();
		
		this.chartInfoManagerList = new ArrayList<ChartInfoManager>();
		
		// clearChart disposed the sash, so a new one is made and its resize listener attached
		// again.
		if(this.multiSashComp.isDisposed()) {
			this.multiSashComp = new SashForm(this.baseComposite, SWT.VERTICAL | SWT.DOUBLE_BUFFERED);
			addSashCompListener(this.multiSashComp);
		}
		
		if(this.trackManager.getChart() == null) {
			this.trackManager.createChart(this.baseComposite);
			this.multiChartTrackListener.setTrackingChart(this.trackManager.getChart());
		}
		// set the time for whole charts - check the maximum value of data
		double runningTime = getChartRunningTime(monitorsList);
		
		if(this.chartRunningTime < runningTime) {
			this.chartRunningTime = runningTime;
		}
		
		int monitorsListSize = monitorsList.size();
		for(int i = 0; i < monitorsListSize; i++) {
			ChartInfoManager ciManager = new ChartInfoManager();
			
			EventDataSet eventDataSet = null;
			ObjectDataSet sumDataSet = null;
			
			try
			{
				// get chart information
				ciManager.timelineChartInfo = ChartPreferenceManager.getTimelineChartInfo(monitorsList.get(i).getId());
				sumDataSet = EventDataManager.getObjectDataSetByID(monitorsList.get(i).getId());
				eventDataSet = monitorsList.get(i).getEventDataSet();
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
				continue;
			}
			
			// Returns from the whole method, so later monitors get no chart and the activation,
			// listener and layout steps below do not run.
			if(ciManager.timelineChartInfo == null) {
				return;
			}
			
			List<EventData> eventData = null;
			List<ObjectData> sumData = null;
			
			if(eventDataSet != null)
			{
				// get data - eventData
				eventData = eventDataSet.getDataSet();
			}
			
			if(sumDataSet != null)
			{
				// get data - summaryData
				sumData = sumDataSet.getDataSet();
			}
			
			// Only the first ChartInfo of a monitor's preferences is drawn.
			ChartInfo chartInfo = ciManager.timelineChartInfo.getChartInfo().get(0);
			
			DrawChart drawChart = new DrawChart();
			
			drawChart.setName(chartInfo.getChartName());
			drawChart.setAxisInfo(chartInfo.getAxisInfo());
			drawChart.setEventdata(eventData);
			drawChart.setSummarydata(sumData);
			
			// set mode - multi chart
			drawChart.setMultiChartMode(true);
			
			// set running time
			drawChart.setChartRunningTime(this.chartRunningTime);
			
			// Charts are created inside the sash, so they stack vertically in monitor order.
			ciManager.chart = drawChart.createChart(this.multiSashComp);
			this.chartInfoManagerList.add(ciManager);
		}
		
		// set the track chart
		trackManager.setChartRunningTime(this.baseComposite, this.chartRunningTime);
		
		Chart chart = null;
		
		// The selected monitor's description is matched against each entry's monitor name. Each
		// match is activated in turn, so the last match stays active, and with no match no chart
		// is active.
		Monitor selMonitor = AnalyzerManager.getSelectedMonitor();
		
		if(selMonitor != null) {
			int chartInfoManagerListSize = this.chartInfoManagerList.size();
			for(int i = 0; i < chartInfoManagerListSize; i++) {
				String monitorsName = this.chartInfoManagerList.get(i).timelineChartInfo.getMonitorName();
				if(selMonitor.getDescription().equals(monitorsName)) {
					chart = this.chartInfoManagerList.get(i).chart;
					setChartActivate(chart);
				}
			}
		}
		else {
			setChartActivate(this.chartInfoManagerList.get(0).chart);
		}
		
		// The listener gets the new chart list before the listeners below are attached.
		this.multiChartTrackListener.setChartList(makeChartList(this.chartInfoManagerList));

		addTrackListener();
		addListenerChartList();
		
		// Always lays out at magnification 1 here, whatever CHART_MAGNIFICATION holds.
		setTimelineSize(1);
	}
	
	public void setTimelineChartInfo(TimelineChartInfo tlChartInfo) {
		if(tlChartInfo == null) {
			return;
		}
		// With no list yet, an empty one is created. zoomTimeline and getActiveChart then pass
		// their null checks but stop at their size checks.
		if(this.chartInfoManagerList == null) {
			this.chartInfoManagerList = new ArrayList<ChartInfoManager>();
			ChartInfoManager ciManager = new ChartInfoManager();
			ciManager.timelineChartInfo = tlChartInfo;
			return;
		}
		int chartInfoManagerListSize = this.chartInfoManagerList.size();
		
		for(int i = 0; i < chartInfoManagerListSize; i++) {
			try {
				// An entry with the same monitor name ends the method. A null monitor name throws,
				// is printed, and the scan goes on.
				if(!this.chartInfoManagerList.get(i).timelineChartInfo.getMonitorName().equals(tlChartInfo.getMonitorName())) {
					continue;
				}
				return;
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
		ChartInfoManager ciManager = new ChartInfoManager();
		ciManager.timelineChartInfo = tlChartInfo;
	}

	/**
	 * The parameter hides the field; the resize listener passes the field and setMultiChartInput
	 * passes 1.
	 */
	private void setTimelineSize(int CHART_MAGNIFICATION) {
		zoomTimeline(CHART_MAGNIFICATION);
	}

	/**
	 * Once clearChart has disposed the sash, this does a full rebuild. Otherwise it updates each
	 * existing chart in place, using sorted event data where setMultiChartInput used the raw data
	 * set.
	 */
	public void updateData(List<EventData> dataSet) {
		if(multiSashComp.isDisposed()) {
			setMultiChartInput(dataSet, true);
			return;
		}
		
		if(this.trackManager.getChart() == null) {
			this.trackManager.createChart(this.baseComposite);
			this.multiChartTrackListener.setTrackingChart(this.trackManager.getChart());
		}
		
		List<Monitor> monitorsList = AnalyzerManager.getMonitors();
		
		if(monitorsList == null || monitorsList.isEmpty()) {
			return;
		}
		
		// set the time for whole charts - check the maximum value of data
		double runningTime = getChartRunningTime(monitorsList);
		
		if(this.chartRunningTime < runningTime) {
			this.chartRunningTime = runningTime;
		}

		int monitorsListSize = monitorsList.size();
		for(int i = 0; i < monitorsListSize; i++) {
			EventDataSet eventDataSet = null;
			ObjectDataSet sumDataSet = null;
			try
			{
				sumDataSet = EventDataManager.getObjectDataSetByID(monitorsList.get(i).getId());
				eventDataSet = monitorsList.get(i).getEventDataSet();
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
				continue;
			}

			List<EventData> input = null;
			List<ObjectData> sumData = null;
			
			if(eventDataSet != null) {
				// get data from eventDataSet
				input = EventDataManager.getSortedData(monitorsList.get(i));
			}
			
			if(sumDataSet != null) {
				// get data from SumDataSet
				sumData = sumDataSet.getDataSet();
			}
			
			// The monitor id is passed as the name to match, so a monitor's chart is refreshed
			// only if its chart name equals that id; otherwise the monitor is skipped.
			ChartInfo chartInfo = findChartInfo(monitorsList.get(i).getId(), this.chartInfoManagerList);
			if(chartInfo == null) {
				continue;
			}
			Chart chart = findChart(chartInfo.getChartName());

			DrawChart drawChart = new DrawChart();
			
			drawChart.setName(chartInfo.getChartName());
			drawChart.setAxisInfo(chartInfo.getAxisInfo());
			drawChart.setEventdata(input);
			drawChart.setSummarydata(sumData);
			
			// set mode - multi chart
			drawChart.setMultiChartMode(true);
			
			// set running time
			drawChart.setChartRunningTime(this.chartRunningTime);
			
			drawChart.updateChartData(chart);
		}
		// update track chart
		trackManager.setChartRunningTime(this.baseComposite, this.chartRunningTime);
		
		redrawChartPlot();
		
		// restore the highlight of the active chart
		Chart chart = getActiveChart();
		
		if(chart != null) {
			chart.setBackground(TimelineUtils.getActiveChartColor());
		}
	}
	
	/**
	 * Sizes the base composite to the parent's client area, then widens the track chart and the
	 * sash to the client width times magnification, capped at 32768. Example: width 1000 at
	 * magnification 3 gives 3000, and at 40 gives 40000, which is capped to 32768. The scroll
	 * thumb is the unmagnified width.
	 */
	public void zoomTimeline(int magnification) {
		if(this.chartInfoManagerList == null || this.chartInfoManagerList.size() == 0) {
			return;
		}
		
		Composite parent = this.baseComposite.getParent();
		Rectangle baseRect = parent.getClientArea();
		this.baseComposite.setBounds(baseRect);
		// Read again after setBounds so that rect can be changed while baseRect keeps the visible
		// width for the thumb.
		Rectangle rect = parent.getClientArea();
		int width = rect.width * magnification;
		int height = rect.height;
		
		if(32768 < width) {
			rect.width = 32768;
		}
		else {
			rect.width = width;
		}
		
		// Assumes the track chart exists, which setMultiChartInput ensures before any chart is
		// listed.
		Chart chart = this.trackManager.getChart();
		
		// track chart on top, chart sash below it
		chart.setBounds(new Rectangle(rect.x, rect.y, rect.width, 23));

		ScrollBar scrollBar = this.baseComposite.getHorizontalBar();
		if(null != scrollBar) {
			scrollBar.setThumb(baseRect.width);
			// Example: a client height of 700 with a 17-pixel bar gives 683, so the sash gets y+23
			// and height 660.
			height -= scrollBar.getSize().y;
		}

		rect.y += 23;
		rect.height = height - 23;
		this.multiSashComp.setBounds(rect);
	}
}
