/*
 * Builds and refreshes an SWTChart chart for the left side of a timeline from a list of AxisInfo
 * entries, event data and optional summary data supplied through the setters. Both createChart and
 * updateChartData draw the first AxisInfo as the primary axis with a DrawAxis subclass chosen by
 * graph type, draw each later entry as an additional axis, and then style the chart for single or
 * multi-chart mode. The multi-chart flag is static, so setting it on one instance changes every
 * instance. The setters need to run before createChart, which reads axisInfos and eventData
 * directly.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.TimelineConstants;
import com.sybebex.performanceanalyzer.model.AxisInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.SeriesInfo;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.swtchart.Chart;
import org.swtchart.IAxis;
import org.swtchart.IAxisSet;
import org.swtchart.IAxisTick;
import org.swtchart.IGrid;
import org.swtchart.ITitle;
import org.swtchart.LineStyle;
import org.swtchart.Range;

/*
 * Chart for left side of the timeline
 */
public class DrawLeftChart {
	private String chartName;
	private double chartRunningTime;
	private List<AxisInfo> axisInfos;
	private List<EventData> eventData;
	private List<ObjectData> summaryData;
	/**
	 * Read by both styling paths and by configureChartShapeDefault, which keeps y-axis ticks and
	 * titles hidden while it is true.
	 */
	private static boolean MULTI_CHART_MODE = false;

	/**
	 * Tolerates a null chart, so it can be called before any chart was created.
	 */
	public static void clearChart(Chart chart) {
		if (chart == null)
			return;
		chart.dispose();
	}

	/**
	 * Sets the tick format for the time span and autoscales, then pins the x axis to 0..time.
	 * Every y axis is forced to start at zero while keeping its autoscaled upper bound.
	 */
	private void adjustAxisRange(IAxisSet axisSet, double time) {
		setDateFormat(axisSet, time);

		axisSet.adjustRange();

		// A time of zero or less falls back to 0..1, so the x range is never empty.
		if (0 < time) {
			Range range = new Range(0, time);
			axisSet.getXAxis(0).setRange(range);
		} else {
			Range range = new Range(0, 1);
			axisSet.getXAxis(0).setRange(range);
		}

		for (int i = 0; i < axisSet.getYAxes().length; i++) {
			Range range = axisSet.getYAxis(i).getRange();
			range.lower = 0;
			axisSet.getYAxis(i).setRange(range);
		}
	}

	/**
	 * Deletes each series of this AxisInfo by name and skips names the chart does not hold, so it
	 * is harmless on a chart that never drew them.
	 */
	private void clearAxis(Chart chart, AxisInfo axisInfo) {
		int size = axisInfo.getSeriesInfo().size();
		for (int i = 0; i < size; i++) {
			String seriesName = axisInfo.getSeriesInfo().get(i).getSeriesName();
			if (chart.getSeriesSet().getSeries(seriesName) != null) {
				chart.getSeriesSet().deleteSeries(seriesName);
			}
		}
	}

	private void configureChartShapeDefault(Chart chart) {
		chart.getTitle().setText(chartName);
		chart.getTitle().setVisible(false);
		chart.getLegend().setPosition(SWT.LEFT);
		chart.getPlotArea().setVisible(false);
		chart.setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		chart.getPlotArea().setBackground(
				chart.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		IAxisSet axisSet = chart.getAxisSet();
		IAxisTick xTick = axisSet.getXAxis(0).getTick();
		xTick.setVisible(false);
		Color color = chart.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		xTick.setForeground(color);

		int length = axisSet.getYAxes().length;
		IAxis yAxis = null;
		IAxisTick yTick = null;
		ITitle title = null;
		List<SeriesInfo> seriesInfo = null;
		for (int i = 0; i < length; i++) {
			yAxis = axisSet.getYAxis(i);
			yTick = yAxis.getTick();
			yTick.setVisible(false);

			title = yAxis.getTitle();
			title.setVisible(false);

			// The y-axis index i is also an index into axisInfos, so there must be an AxisInfo for
			// every y axis on the chart.
			if (!MULTI_CHART_MODE && axisInfos.get(i).getYTickVisible()) {
				yTick.setVisible(true);
				yTick.setForeground(color);

				title.setVisible(true);
				title.setForeground(color);

				seriesInfo = axisInfos.get(i).getSeriesInfo();
				int seriesInfoSize = seriesInfo.size();
				for (int j = 0; j < seriesInfoSize; j++) {
					String name = seriesInfo.get(j).getSeriesName();
					// Only a series with exactly this name changes the title. The existing axis
					// title gets this name and a space in front of it.
					if (name.equals("App total usage")) {
						title.setText(name + " " + yAxis.getTitle().getText()); //$NON-NLS-1$
					}
				}
			}

			IGrid yGrid = yAxis.getGrid();
			yGrid.setStyle(LineStyle.NONE);
		}
	}

	private void configureChartShapeMulti(Chart chart) {
		if (chart == null || chart.getAxisSet() == null)
			return;

		configureChartShapeDefault(chart);

		IAxisSet axisSet = chart.getAxisSet();

		chart.getLegend().setVisible(false);

		int length = axisSet.getYAxes().length;
		IGrid xGrid;
		IAxisTick XTick;
		// Counts by y axes but hides the tick and grid of the x axis at each index, skipping
		// indexes where getXAxis returns null.
		for (int i = 0; i < length; i++) {
			if (axisSet.getXAxis(i) != null) {

				XTick = axisSet.getXAxis(i).getTick();
				XTick.setVisible(false);

				xGrid = axisSet.getXAxis(i).getGrid();
				xGrid.setStyle(LineStyle.NONE);
			}
		}

		axisSet.getXAxis(0).getTitle().setVisible(false);

		// Multi mode pins the x range straight to the configured running time.
		adjustAxisRange(axisSet, chartRunningTime);
	}

	private void configureChartShapeSingle(Chart chart) {
		if (chart == null || chart.getAxisSet() == null)
			return;

		configureChartShapeDefault(chart);

		IAxisSet axisSet = chart.getAxisSet();
		axisSet.getXAxis(0).getTitle().setVisible(false);

		axisSet.adjustRange();

		// After autoscaling, a running time of exactly 1 forces x to 0..1. Otherwise the
		// autoscaled upper bound is kept, so the range and date format follow the data extent. For
		// example, data autoscaled to 0..250 gives 0..250 whatever chartRunningTime is.
		if (0 == Double.compare(chartRunningTime, 1)) {
			Range range = new Range(0, 1);
			axisSet.getXAxis(0).setRange(range);
		}

		Range range = axisSet.getXAxis(0).getRange();
		adjustAxisRange(axisSet, range.upper);
	}

	/**
	 * Only line, area and notify types can be drawn as an additional axis. Bar and interval types
	 * return without drawing anything.
	 */
	private void createAdditionalAxis(Chart chart, AxisInfo axisInfo, int index) {
		if (axisInfo == null)
			return;

		DrawAxis drawAxis = null;
		switch (axisInfo.getType()) {
		case TimelineConstants.GRAPH_TYPE_LINE:
			drawAxis = new DrawAxisLine();
			break;
		case TimelineConstants.GRAPH_TYPE_AREA:
			drawAxis = new DrawAxisArea();
			break;
		case TimelineConstants.GRAPH_TYPE_NOTIFY:
			drawAxis = new DrawAxisNotify();
			break;
		default:
			break;
		}

		if (drawAxis == null)
			return;

		drawAxis.setAxisInfo(axisInfo);
		drawAxis.setEventData(eventData);
		drawAxis.setRunningTime(chartRunningTime);
		drawAxis.createAdditonalAxis(chart);
	}

	private Chart createAxis(Chart chart, AxisInfo axisInfo) {

		DrawAxis drawAxis = null;
		switch (axisInfo.getType()) {
		case TimelineConstants.GRAPH_TYPE_BAR:
			drawAxis = new DrawAxisBar();
			break;

		case TimelineConstants.GRAPH_TYPE_LINE:
			drawAxis = new DrawAxisLine();
			break;
		case TimelineConstants.GRAPH_TYPE_AREA:
			drawAxis = new DrawAxisArea();
			break;

		case TimelineConstants.GRAPH_TYPE_NOTIFY:
			drawAxis = new DrawAxisNotify();
			break;
		case TimelineConstants.GRAPH_TYPE_INTERVAL:
			drawAxis = new DrawAxisInterval();
			break;
		case TimelineConstants.GRAPH_TYPE_INTERVAL_OBJ:
			// Only the interval-object drawer receives the summary data.
			drawAxis = new DrawAxisIntervalObject();
			((DrawAxisIntervalObject) drawAxis).setSummaryData(summaryData);
			break;
		default:
			break;
		}

		// An unmatched type leaves the chart unchanged and returns null. The callers in this class
		// ignore the returned value.
		if (drawAxis == null)
			return null;

		drawAxis.setAxisInfo(axisInfo);
		drawAxis.setEventData(eventData);
		drawAxis.setRunningTime(chartRunningTime);
		drawAxis.createAxis(chart);

		return chart;
	}

	public Chart createChart(Composite chartComposite) {
		Chart chart = new Chart(chartComposite, SWT.NONE);

		// Both branches draw the same axes, but only the branch with events returns null when
		// axisInfos is null.
		if (eventData == null || eventData.size() == 0) {
			chart = showChartDefault(chart);
		} else {
			if (axisInfos == null)
				return null;

			createAxis(chart, axisInfos.get(0));
			for (int i = 1; i < axisInfos.size(); i++) {
				createAdditionalAxis(chart, axisInfos.get(i), i);
			}
		}

		if (MULTI_CHART_MODE) {
			configureChartShapeMulti(chart);
		} else {
			configureChartShapeSingle(chart);
		}
		return chart;
	}

	public void disableXAxis(Chart chart) {
		if (chart == null)
			return;

		// Uses the same pairing as configureChartShapeMulti: the y-axis count bounds the loop over
		// x-axis indexes.
		int length = chart.getAxisSet().getYAxes().length;
		IAxisTick xTick;
		for (int i = 0; i < length; i++) {
			if (chart.getAxisSet().getXAxis(i) != null) {
				xTick = chart.getAxisSet().getXAxis(i).getTick();
				xTick.setVisible(false);
			}
		}
	}

	public String getName() {
		return chartName;
	}

	/**
	 * Returns 0 rather than failing when no axis list was set.
	 */
	public int getSize() {
		return (axisInfos != null) ? axisInfos.size() : 0;
	}

	public void setAxisInfo(List<AxisInfo> aInfos) {
		axisInfos = aInfos;
	}

	public void setChartRunningTime(double time) {
		chartRunningTime = time;
	}

	private void setDateFormat(IAxisSet axisSet, double chartRunningTime) {
		// TimelineUtils picks the pattern from the running time. GMT keeps a tick value from being
		// shifted by the local time-zone offset.
		DateFormat intervalDateFormat = new SimpleDateFormat(TimelineUtils.getDateFormat(chartRunningTime));
		intervalDateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		IAxisTick xTick = axisSet.getXAxis(0).getTick();
		xTick.setFormat(intervalDateFormat);
	}

	public void setEventdata(List<EventData> eventdata) {
		eventData = eventdata;
	}

	public void setMultiChartMode(boolean multiChartMode) {
		MULTI_CHART_MODE = multiChartMode;
	}

	public void setName(String aName) {
		chartName = aName;
	}

	public void setSummarydata(List<ObjectData> sumData) {
		summaryData = sumData;
	}

	private Chart showChartDefault(Chart chart) {
		createAxis(chart, axisInfos.get(0));
		for (int i = 1, axisInfosSize = axisInfos.size(); i < axisInfosSize; i++) {
			createAdditionalAxis(chart, axisInfos.get(i), i);
		}
		return chart;
	}

	/**
	 * Does nothing without events or axis info. Otherwise it removes every AxisInfo's series by
	 * name before redrawing them, then reapplies the styling for the current mode.
	 */
	public void updateChartData(Chart chart) {
		if (eventData == null || eventData.size() == 0) {
			return;
		}
		if (axisInfos == null)
			return;

		for (int i = 0, axisInfosSize = axisInfos.size(); i < axisInfosSize; i++) {
			clearAxis(chart, axisInfos.get(i));
		}

		createAxis(chart, axisInfos.get(0));
		for (int i = 1, axisInfosSize = axisInfos.size(); i < axisInfosSize; i++) {
			createAdditionalAxis(chart, axisInfos.get(i), i);
		}

		if (MULTI_CHART_MODE) {
			configureChartShapeMulti(chart);
		} else {
			configureChartShapeSingle(chart);
		}
	}

}
