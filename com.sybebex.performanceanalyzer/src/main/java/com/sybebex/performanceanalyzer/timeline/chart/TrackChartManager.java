/*
 * Builds and maintains one SWTChart line chart that draws a straight falling track from (0, 1) to
 * (running time, 0). createChart makes the chart, adds one line series and styles it.
 * setChartRunningTime stores a new running time and, if the chart is still alive, rebuilds the
 * series points and reapplies the styling, axis range and tick format. The chart and the running
 * time are static fields, so every instance reads and replaces the same chart. Calling
 * setChartRunningTime before createChart only records the time, and createChart then uses it for
 * its first points.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.nl.TimelineLabels;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.swtchart.Chart;
import org.swtchart.IAxisSet;
import org.swtchart.IAxisTick;
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;
import org.swtchart.LineStyle;
import org.swtchart.Range;

public class TrackChartManager {

	/**
	 * Static, so shared by all instances; set by createChart and cleared only by dispose.
	 */
	private static Chart trackingChart;
	/**
	 * Sets both the end x of the series and the x-axis range; starts at 0.0 and changes only in
	 * setChartRunningTime.
	 */
	private static double chartRunningTime;

	/**
	 * Holds the x and y arrays that makeSeriesArrayData produces.
	 */
	private static class SeriesDataSet {
		public double[] xSeries;
		public double[] ySeries;
	}

	/**
	 * Applies the styling, the x-axis range and the tick format. It runs when the chart is created
	 * and again on every running-time update, so any change here is applied again each time.
	 */
	private void configureChartShape(Chart chart) {
		if (chart == null || chart.getAxisSet() == null) {
			return;
		}

		chart.getTitle().setText(TimelineLabels.CHART_NAME_DEFAULT);
		chart.getLegend().setVisible(false);
		chart.getLegend().setPosition(SWT.TOP);

		// set background
		chart.setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		chart.getPlotArea().setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// set tick-color -> create x-axis-tick
		IAxisTick xTick = chart.getAxisSet().getXAxis(0).getTick();
		xTick.setForeground(chart.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		int length = chart.getAxisSet().getYAxes().length;
		// The plot area and the chart title are hidden inside this loop, so they are hidden only
		// when at least one y axis exists.
		for (int i = 0; i < length; i++) {
			IAxisTick yTick = chart.getAxisSet().getYAxis(i).getTick();
			yTick.setVisible(false);
			chart.getPlotArea().setVisible(false);
			chart.getTitle().setVisible(false);
			chart.getAxisSet().getYAxis(i).getTitle().setVisible(false);
		}
		chart.getAxisSet().getXAxis(0).getTitle().setVisible(false); // XAxis
		chart.setLayoutData(new GridData(0, 0));

		// set range
		if (1.0 < chartRunningTime) {
			Range range = new Range(0.0, chartRunningTime);
			chart.getAxisSet().getXAxis(0).setRange(range);
		} else {
			Range range = new Range(0.0, 1.0);
			chart.getAxisSet().getXAxis(0).setRange(range);
		}

		// set date format
		setDateFormat(chart.getAxisSet(), chartRunningTime);
	}

	/**
	 * Creates the chart and adds the track series, built from the current running time and bound
	 * to x axis 0 and y axis 0, then styles it. The chart is also kept in the static field for
	 * getChart and later updates.
	 */
	public Chart createChart(Composite chartComposite) {
		trackingChart = new Chart(chartComposite, SWT.NONE);
		ILineSeries lineSeries = createLineSeries(trackingChart);
		lineSeries.setXAxisId(trackingChart.getAxisSet().getXAxis(0).getId());
		lineSeries.setYAxisId(trackingChart.getAxisSet().getYAxis(0).getId());
		configureChartShape(trackingChart);

		return trackingChart;
	}

	/**
	 * Creates the series under the tracking series name, which setChartRunningTime later looks up
	 * to replace its points.
	 */
	private ILineSeries createLineSeries(Chart areaChart) {
		SeriesDataSet seriesDataSet = makeSeriesArrayData();

		ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(2);
		ILineSeries lineSeries = (ILineSeries) areaChart.getSeriesSet().createSeries(seriesType,
				TimelineLabels.SERIES_NAME_TRACKING);
		lineSeries.setXSeries(seriesDataSet.xSeries);
		lineSeries.setYSeries(seriesDataSet.ySeries);
		lineSeries.setLineColor(TimelineUtils.getChartColor(1));
		return lineSeries;
	}

	/**
	 * Disposes the chart only if it exists and is not yet disposed, then clears the field so
	 * getChart returns null.
	 */
	public void dispose() {
		if (trackingChart == null) {
			return;
		}
		if (!trackingChart.isDisposed()) {
			trackingChart.dispose();
			trackingChart = null;

		}
	}

	public Chart getChart() {
		return trackingChart;
	}

	/**
	 * Always produces two points: (0, 1) and (end, 0). A running time of 40.0 gives x {0, 40} and
	 * y {1, 0}. A running time of exactly 0.0 gives an end x of 1.0, so both points never share
	 * the same x.
	 */
	private SeriesDataSet makeSeriesArrayData() {

		List<Double> xSeriesD = new ArrayList<>();

		List<Double> ySeriesD = new ArrayList<>();

		xSeriesD.add(0.0);
		ySeriesD.add(1.0);

		if (0.0 != chartRunningTime) {
			xSeriesD.add(chartRunningTime);
			ySeriesD.add(0.0);
		} else {
			// chart running time is zero
			xSeriesD.add(1.0);
			ySeriesD.add(0.0);
		}

		SeriesDataSet sDataSet = new SeriesDataSet();

		sDataSet.xSeries = TimelineUtils.convertDoubleListToArray(xSeriesD);
		sDataSet.ySeries = TimelineUtils.convertDoubleListToArray(ySeriesD);

		return sDataSet;
	}

	/**
	 * Stores the time first, so a later createChart uses it even when no live chart exists.
	 * Otherwise it rebuilds the two points, turns off symbols, sets a solid line and reapplies the
	 * range and tick format.
	 */
	public void setChartRunningTime(Composite chartComposite, double chartRunTime) {

		chartRunningTime = chartRunTime;

		if (trackingChart == null || trackingChart.isDisposed()) {
			return;
		}

		// Finds the series by the name given in createLineSeries; the cast requires that series to
		// be a line series.
		ILineSeries lSeries = (ILineSeries) trackingChart.getSeriesSet().getSeries(TimelineLabels.SERIES_NAME_TRACKING);

		SeriesDataSet sDataSet = makeSeriesArrayData();

		lSeries.setXSeries(sDataSet.xSeries);
		lSeries.setYSeries(sDataSet.ySeries);
		lSeries.setSymbolType(ILineSeries.PlotSymbolType.NONE);

		lSeries.setLineStyle(LineStyle.SOLID);

		configureChartShape(trackingChart);
	}

	// set date format:
	private void setDateFormat(final IAxisSet axisSet, double chartRunningTime) {
		DateFormat format = new SimpleDateFormat(TimelineUtils.getDateFormat(chartRunningTime));
		format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		IAxisTick xTick = axisSet.getXAxis(0).getTick();
		xTick.setFormat(format);
		if (3600000 < chartRunningTime) {
			xTick.setTickMarkStepHint(80);
		}
	}
}
