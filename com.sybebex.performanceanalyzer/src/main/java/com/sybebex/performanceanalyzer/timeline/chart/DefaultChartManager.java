/*
 * Manages one timeline chart for the selected monitor inside a parent composite, built either
 * through DrawChart from event data or as an empty default chart. A ChartInfoManager holds the
 * chart, its TimelineChartInfo and an activation flag, and getActiveChart hands out the chart only
 * when it exists and is activated; the zoom and resize paths all go through it. Building a chart
 * attaches plot listeners from one shared TimelineSingleModeListener and resize listeners on both
 * chart and parent. clearChart detaches those listeners before dropping the manager, so each
 * rebuild starts from it. Chart width follows the parent's width times the zoom magnification, and
 * the parent's horizontal scroll bar is kept in step.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.listeners.TimelineSingleModeListener;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.TimelineChartInfo;
import com.sybebex.performanceanalyzer.nl.TimelineLabels;
import com.sybebex.performanceanalyzer.ui.views.TimelineComboZoom;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.swtchart.Chart;
import org.swtchart.IAxisSet;
import org.swtchart.IAxisTick;
import org.swtchart.IGrid;
import org.swtchart.LineStyle;

public class DefaultChartManager {
	/**
	 * Holds the state of the single chart on screen; ACTIVATED is set right after a chart is
	 * created and cleared by clearChart, and getActiveChart requires it.
	 */
	private static class ChartInfoManager {
		public TimelineChartInfo timelineChartInfo;
		public Chart	chart;
		boolean ACTIVATED;
	}
	private Composite baseComposite;
	private TimelineSingleModeListener timelineSingleModeListener;
	/**
	 * Largest last-event time across monitors since the last clearChart, in the units produced by
	 * getChartRunningTime; DrawChart uses it as the end of the x range.
	 */
	private double chartRunningTime = 0;
	private ChartInfoManager chartInfoManager;

	public DefaultChartManager(Composite parent) 
	{
		baseComposite = parent;
		timelineSingleModeListener = new TimelineSingleModeListener();
	}
	
	private void addChartPlotListeners(Chart chart) 
	{
		if(chart == null) return;
		if(chart.isDisposed()) return;
		
		// removeChartPlotListeners detaches using these same getters, so removal works only if
		// they still return the objects added here.
		timelineSingleModeListener.initChartPlotListener();
		chart.getPlotArea().addMouseListener(timelineSingleModeListener.getMouseButtonlistener());
		chart.getPlotArea().addMouseMoveListener(timelineSingleModeListener.getMouseMovelistener());
		chart.getPlotArea().addPaintListener(timelineSingleModeListener.getPlotAreaPaintlistener());
		chart.getPlotArea().addKeyListener(timelineSingleModeListener.getTagMovelistener());
	}
	
	private void addChartResizeListener(Chart chart) 
	{
		chart.addListener(SWT.Resize, chartResizeListener);
		// Both listeners are attached together; removeResizeListener detaches both.
		baseComposite.addListener(SWT.Resize, parentResizeListener);
	}

	public void clearChart() 
	{
		// Reset even when no chart exists, so the next setSingleChartInput recomputes it from
		// zero.
		chartRunningTime = 0;
		
		if(chartInfoManager == null) return;
		if(chartInfoManager.chart == null) return;
		// Listeners are detached while the chart reference is still held; afterwards the whole
		// manager is dropped, so later callers create a fresh ChartInfoManager.
		removeChartPlotListeners(chartInfoManager.chart);
		removeResizeListener(chartInfoManager.chart);
		DrawChart.clearChart(chartInfoManager.chart);
		chartInfoManager.timelineChartInfo = null;
		chartInfoManager.chart = null;
		chartInfoManager.ACTIVATED = false;
		chartInfoManager = null;
		
		
	}

	public void dispose() 
	{
		clearChart();
	}

	/**
	 * Returns null when there is no manager, no chart, or the chart is not activated; the zoom and
	 * resize code treats null as "nothing to do".
	 */
	public Chart getActiveChart() 
	{
		if(chartInfoManager == null) return null;
		if(chartInfoManager.chart == null) return null;
		if(chartInfoManager.ACTIVATED) return chartInfoManager.chart;
		return null;
	}

	/**
	 * Reads field 2 of each monitor's last sorted event and divides it by 1,000,000, e.g.
	 * "2500000000" gives 2500.0, then returns the largest result. Monitors with no data set, no
	 * events or an unparsable value are skipped, and 0 is returned if none qualify.
	 */
	private double getChartRunningTime(List<Monitor> mons) 
	{
		double lastTime = 0;
		for (Monitor mon : mons) {
			EventDataSet eventDataSet = mon.getEventDataSet();
			if (eventDataSet == null) {
				continue;
			}
			List<EventData> eventData = EventDataManager.getSortedData(mon);
			if (eventData == null || eventData.size() == 0) {
				continue;
			}
			// Only the last element is read, relying on getSortedData's order to put the latest
			// time there.
			int index = eventData.size() - 1;
			double time = 0;
			try {
				time = Long.parseLong(eventData.get(index).getData(2))/1000000.d;
				if(lastTime <= time) {
					lastTime = time;
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
		}
		return lastTime;
	}

	public void initTagList(Chart chart) 
	{
		if(timelineSingleModeListener != null) {
			timelineSingleModeListener.initTagList(chart);
		}
	}

	private void removeChartPlotListeners(Chart chart) 
	{
		if(chart.isDisposed()) return;
		
		chart.getPlotArea().removeMouseListener(timelineSingleModeListener.getMouseButtonlistener());
		chart.getPlotArea().removeMouseMoveListener(timelineSingleModeListener.getMouseMovelistener());
		chart.getPlotArea().removePaintListener(timelineSingleModeListener.getPlotAreaPaintlistener());
		chart.getPlotArea().removeKeyListener(timelineSingleModeListener.getTagMovelistener());
	}
	
	private void removeResizeListener(Chart chart) 
	{
		if(baseComposite == null || baseComposite.isDisposed()) {
			return;
		}
		// When the parent reports no resize listeners, nothing is detached, including the chart's
		// listener.
		if(baseComposite.getListeners(SWT.Resize) == null) return;
		baseComposite.removeListener(SWT.Resize, parentResizeListener);
		// The chart can already be disposed while the parent is still alive.
		if(!chart.isDisposed()) {  // need to check dispose
			chart.removeListener(SWT.Resize, chartResizeListener);
		}
	}

	public void setPlotTimeline(Chart chart, long time) {
		if(timelineSingleModeListener != null) {
			timelineSingleModeListener.setPlotTimeline(chart, time);
		}
	}
	
	/**
	 * Default chart 호출 함수 
	 * @param inputEventData
	 * 		기본 차트 그리는데에 사용될 eventData
	 * @param UPDATED
	 * 		차트가 업데이트 되었는지 여부 
	 */
	public void setSingleChartInput(List<EventData> inputEventData, boolean UPDATED) 
	{
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if(mon == null) return;

		// Without an update, the rebuild is skipped only if the current chart belongs to the
		// selected monitor (info name equal to monitor description) and is active. A null info
		// raises the caught exception and leaves monitorName null, so the rebuild goes ahead.
		if(UPDATED == false && chartInfoManager != null) {
			String monitorName = null;
			try {
				monitorName = chartInfoManager.timelineChartInfo.getMonitorName();
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
			if(monitorName != null && monitorName.equals(mon.getDescription()) && getActiveChart() != null) {
				return;
			}
		} 
		
		// clearChart sets chartInfoManager to null, so a new manager is always created just below.
		clearChart();	//delete old input
		
		if(chartInfoManager == null) {
			chartInfoManager = new ChartInfoManager();
		}
		/* get plot information */
		try {
			chartInfoManager.timelineChartInfo = ChartPreferenceManager.getTimelineChartInfo(mon.getId());
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}

		// With no stored chart info for this monitor id, the new manager keeps no chart and
		// getActiveChart returns null.
		if(chartInfoManager.timelineChartInfo == null) {
			return;
		}

		List<Monitor> mons = AnalyzerManager.getMonitors();
		if(mons == null || mons.size() == 0) return;
		
		double runningTime = getChartRunningTime(mons);
		// Since clearChart reset chartRunningTime to 0, this adopts runningTime whenever it is
		// positive.
		if(chartRunningTime < runningTime) chartRunningTime = runningTime;
		
		// With event data, the monitor's summary data is also required; the else branch draws with
		// null or empty event data and no summary data.
		if(inputEventData != null && inputEventData.size() !=0) {
			ChartInfo chartInfo = null;
			List<ObjectData> summaryData = null;
			
			try {
				// Only the first ChartInfo is used.
				chartInfo = chartInfoManager.timelineChartInfo.getChartInfo().get(0);
				summaryData = EventDataManager.getObjectDataSetByID(mon.getId()).getDataSet();
			} catch (NullPointerException ne) {
				ne.printStackTrace();
				return;
			}

			if(chartInfo == null || summaryData == null) {
				return;
			}

			DrawChart drawChart = new DrawChart();
			drawChart.setName(chartInfo.getChartName());
			drawChart.setAxisInfo(chartInfo.getAxisInfo());
			drawChart.setEventdata(inputEventData);
			drawChart.setSummarydata(summaryData);
			drawChart.setChartRunningTime(chartRunningTime);
			
			/*  multi Chart mode check  */
			drawChart.setMultiChartMode(false);

			chartInfoManager.chart = drawChart.createChart(baseComposite);
			chartInfoManager.ACTIVATED = true;
			addChartPlotListeners(chartInfoManager.chart);
		} else {
			// Unlike the branch above, a missing chart info list here is not caught.
			ChartInfo chartInfo = chartInfoManager.timelineChartInfo.getChartInfo().get(0);
			DrawChart drawChart = new DrawChart();
			drawChart.setName(chartInfo.getChartName());
			drawChart.setAxisInfo(chartInfo.getAxisInfo());
			drawChart.setEventdata(inputEventData);
			drawChart.setChartRunningTime(chartRunningTime);
						
			/*  multi Chart mode check  */
			drawChart.setMultiChartMode(false);
			/* add listener and plotInformation */
			chartInfoManager.chart = drawChart.createChart(baseComposite);
			chartInfoManager.ACTIVATED = true;
			
			addChartPlotListeners(chartInfoManager.chart);
		} 
		// Read back through getActiveChart so that a null from createChart stops here before
		// listeners and sizing run.
		Chart chart = getActiveChart();
		if(chart == null) return;

		timelineSingleModeListener.initTagList(chart);
		addChartResizeListener(chart);
		// Sizing runs after the resize listeners are attached, matching the zoom level currently
		// selected.
		setTimelineSize(TimelineComboZoom.getChartMagnification());
	}

	public void setTimelineChartInfo(TimelineChartInfo tlChartInfo) 
	{
		// A null argument is ignored, and existing info with the same monitor name is kept; a null
		// stored name raises the caught exception and leaves the old info.
		if(tlChartInfo == null){
			return;
		} else if(chartInfoManager == null) {
			chartInfoManager = new ChartInfoManager();
			chartInfoManager.timelineChartInfo = tlChartInfo;
		} else {
			try {
				if(chartInfoManager.timelineChartInfo != null
						&& chartInfoManager.timelineChartInfo.getMonitorName().equals(tlChartInfo.getMonitorName())) {
					return;
				}
				chartInfoManager.timelineChartInfo = tlChartInfo;
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		} 
	}

	/**
	 * 차트의 가로 길이를 결정하는 함수
	 * @param magnification
	 * 		표시 영역 폭에 대한 차트 가로 길이의 배율
	 */
	private void setTimelineSize(int magnification) 
	{
		zoomTimeline(magnification);
	}

	public Chart showChartDefault() 
	{
		if(chartInfoManager == null) {
			chartInfoManager = new ChartInfoManager();
		} else {
			clearChart();	//delete old input
			chartInfoManager = new ChartInfoManager();
		}

		// The default chart gets no TimelineChartInfo and no plot listeners, only resize handling.
		chartInfoManager.chart = new Chart(baseComposite, SWT.NONE);
		chartInfoManager.ACTIVATED = true;

		Chart chart = null;
		chart = chartInfoManager.chart;
		
		/* chart set */
		chart.getTitle().setText(TimelineLabels.CHART_NAME_DEFAULT);
		chart.getLegend().setVisible(false);
		
		IAxisSet axisSet = chart.getAxisSet();
		// Returning here leaves the new chart created and activated.
		if(axisSet == null) return null;
		
		/* axis set */
		chart.getTitle().setVisible(false);
		axisSet.getXAxis(0).getTitle().setVisible(false);
		axisSet.getYAxis(0).getTitle().setVisible(false);
		
		/* chart grid set */
		IAxisTick xTick = axisSet.getXAxis(0).getTick();
		IAxisTick yTick = axisSet.getYAxis(0).getTick();
		IGrid yGrid = axisSet.getYAxis(0).getGrid();
			
		yGrid.setStyle(LineStyle.NONE);
		xTick.setVisible(false);
		yTick.setVisible(false);
		xTick.setForeground(chart.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		yTick.setForeground(chart.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		
			/* chart background color */
		chart.setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		chart.getPlotArea().setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// This fixed hint is replaced by zoomTimeline(1) below once a chart is active.
		chart.setLayoutData(new GridData(2000, 200));
		
		addChartResizeListener(chart);
		axisSet.adjustRange();

		zoomTimeline(1);
		return chart;
	}

	/**
	 * 줌 레벨 정보를 받아오고, getActiveChart 호출 후 차트 정보 설정
	 * @param magnification
	 * 표시 영역 폭에 대한 차트 가로 길이의 배율
	 */
	public void zoomTimeline(int magnification) 
	{
		Chart chart = getActiveChart();
		if(chart == null) return;
		
		Rectangle rect = baseComposite.getBounds();
		// Example: parent 800 wide at magnification 3 gives 2400; at 50 it gives 40000, capped to
		// 32768 below.
		int width = rect.width * magnification;
		int height = rect.height;
		
		if(32768 < width) width = 32768;
		// Height is reduced by the scroll bar's height so the chart fits above the bar.
		if(baseComposite.getHorizontalBar() != null) {
			height -= baseComposite.getHorizontalBar().getSize().y;
		}
		
		GridData gridData = (GridData)chart.getLayoutData();
		// The existing GridData is reused when present, so its other settings are kept.
		if(gridData == null) gridData = new GridData();
		gridData.widthHint = width;
		gridData.heightHint = height;
		chart.setLayoutData(gridData);
		chart.setSize(width, height);
		chart.redraw();
		
		ScrollBar hBar = baseComposite.getHorizontalBar();
		if(hBar == null) return;
		
		// Range is the chart width and the thumb the visible width, so at magnification 1 the
		// thumb spans the whole range; the chart is shifted left by the current selection.
		hBar.setMinimum(0);
		hBar.setMaximum(width);
		hBar.setThumb(Math.min(width, rect.width));
	    hBar.setPageIncrement(hBar.getThumb());
	    Point location = chart.getLocation();
	    location.x = - hBar.getSelection();
	    chart.setLocation(location);
	}
	
	/**
	 * Compares the chart width with the grandparent client width times the zoom level; on a
	 * mismatch it re-zooms and stops, otherwise it resyncs the scroll bar.
	 */
	private Listener chartResizeListener = new Listener() {
		@Override
		public void handleEvent(Event e) {
			Chart chart = getActiveChart();
			if(chart == null) {
				return;
			}
			Point size = chart.getSize();
			Rectangle rect = baseComposite.getParent().getClientArea();
			
			ScrollBar hBar = baseComposite.getHorizontalBar();
			if(hBar == null) {
				return;
			}
			
			final int magnification = TimelineComboZoom.getChartMagnification();
			if (size.x != rect.width * magnification) {
				zoomTimeline(magnification);
				return;
			}
			
			hBar.setMinimum(0);
			hBar.setMaximum(size.x);
			hBar.setThumb(Math.min(size.x, rect.width));
			hBar.setPageIncrement(hBar.getThumb());
			    
			// Example: chart 2400, area 800 gives hPage 1600; selection 1700 moves the chart to x
			// = -1700, while a selection below 1600 leaves the location as is. When the chart is
			// no wider than the area, hPage ≤ 0 and the chart returns to x = 0.
			int hPage = size.x - rect.width;
			int hSelection = hBar.getSelection();
			Point location = chart.getLocation();
			if (hSelection >= hPage) {
				if (hPage <= 0) {
					hSelection = 0;
				}
				location.x = -hSelection;
			}
			chart.setLocation(location);
		}
		
	};
	
	private Listener parentResizeListener = new Listener() {
		@Override
		public void handleEvent(Event e) {
			Chart chart = getActiveChart();
			if(chart == null) return;			
			
			// A negative magnification is refreshed before it is used for sizing.
			if(TimelineComboZoom.getChartMagnification() < 0) {
				TimelineComboZoom.refreshChartMagnification();
			}
			setTimelineSize(TimelineComboZoom.getChartMagnification());			
		}
	};
}
