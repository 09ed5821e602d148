/*
 * Builds a bar series from one numeric column of the inherited event rows. createSeries checks the
 * series name, then makeSeriesArrayData turns each row into a point with x = start time in ms and
 * y = the column value. The series is registered with the chart under its name and then coloured
 * and padded by configureSeries. Rows whose time cannot be parsed are dropped, while empty or
 * non-numeric values plot as zero. Explicit series colours go through a static cache shared by
 * every instance.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.model.ColorInfo;
import com.sybebex.performanceanalyzer.model.SeriesInfo;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.swtchart.Chart;
import org.swtchart.IBarSeries;
import org.swtchart.ISeries;

public class DrawAxisBar extends DrawAxis { 
	/**
	 * Keyed by RGB value, and entries stay for the life of the class; a disposed Color is replaced
	 * on its next lookup rather than removed.
	 */
	private static final Map<RGB, Color> colorCache = new HashMap<RGB, Color>();
	
	
	/**
	 * Applies bar color and padding to the given series.
	 */
	private void configureSeries(Chart pChart, ISeries pSeries, SeriesInfo sInfo, int colIndex) {
		
		// Precondition: the axis type must map to a bar series type in
		// TimelineUtils.getSeriesType, or this cast throws ClassCastException.
		IBarSeries barSeries = (IBarSeries) pSeries;
		barSeries.setBarColor(getSeriesColor(sInfo, colIndex));
		barSeries.setBarPadding(99);
	}
	

	@Override
	public ISeries createSeries(Chart pChart, SeriesInfo pSeriesInfo, int colIndex) {
		// A null name stops before any data is built, so the caller receives null and no series is
		// added to the chart.
		if (pSeriesInfo.getSeriesName() == null){
			System.err.println( "SeriesName is null" );
			return null;
		}
		// The data is built before the series exists, so a run with no rows still produces a
		// series, drawn with the default zero baseline.
		SeriesDataSet seriesDataSet = makeSeriesArrayData( pSeriesInfo.getColumn());
		  ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(axisInfo.getType());
	      ISeries series = pChart.getSeriesSet().createSeries(seriesType, pSeriesInfo.getSeriesName());
	      // Both arrays come from the same loop and have equal length, which the chart needs to
	      // pair x and y values.
	      series.setXSeries(seriesDataSet.xSeries);
	      series.setYSeries(seriesDataSet.ySeries);
	         
	      configureSeries(pChart, series, pSeriesInfo, colIndex);
	      return series;
	}
	
	private Color getSeriesColor(SeriesInfo seriesInfo, int colIndex){
		if (seriesInfo == null)
			return null;

		Color seriesColor = null;
		
		if(seriesInfo.getColor() == null){
			// With no explicit colour, the palette index is colIndex unchanged; for example,
			// colIndex 3 reads TimelineUtils.getChartColor(3).
			seriesColor = TimelineUtils.getChartColor(colIndex+ 0);
		}
		else{
			// Creating a Color needs a Display, so this branch requires a running workbench.
			Display display = PlatformUI.getWorkbench().getDisplay();
			ColorInfo colInfo = seriesInfo.getColor();
			// Reuses one Color per distinct RGB value, as the chart is rebuilt and refreshed.
			RGB rgb = new RGB(colInfo.getRed(), colInfo.getGreen(), colInfo.getBlue());
			seriesColor = colorCache.get(rgb);
			// A cached colour that was disposed elsewhere is recreated and overwrites its stale
			// entry, which keeps at most one live Color per RGB.
			if(seriesColor == null || seriesColor.isDisposed()){
				seriesColor = new Color(display, rgb);
				colorCache.put(rgb, seriesColor);
			}
		}
		
		return seriesColor;
	}
	
	/**
	 * Used when no rows are loaded: two points give a flat zero line across the run, e.g.
	 * chartRunningTime 120.0 yields x = [0, 120] and y = [0, 0].
	 */
	private SeriesDataSet makeDefaultDataSet() {
		SeriesDataSet seriseDataSet = new SeriesDataSet();
		
		double[] xArray = new double[2];
		double[] yArray = new double[2];
		xArray[0] = 0.0;
		yArray[0] = 0.0;
		xArray[1] = chartRunningTime;
		yArray[1] = 0.0;
		
		seriseDataSet.xSeries = xArray;
		seriseDataSet.ySeries = yArray;
		
		return seriseDataSet;
	}
	
	private SeriesDataSet makeSeriesArrayData( int pColumn) {
		List<Double> xSeriesD = new ArrayList<Double>();
		List<Double> ySeriesD = new ArrayList<Double>();
		
		if( eventData == null || eventData.size() == 0 ){
			return makeDefaultDataSet();
		}
		
		double timeDataLong = 0.0;
		double value = 0.0;
		int eventDataSize = eventData.size();
		// Points are appended in row order, so the x values come out sorted only if the rows
		// already are.
		for ( int i=0; i < eventDataSize; i++) {
			timeDataLong = 0.0;
			value = 0.0;

			try { 
				// column 2 holds the start time; convert it to ms
				timeDataLong = (Long.parseLong(eventData.get(i).getData(2)) / 1E06);
			} catch(NumberFormatException ne){
				 ne.printStackTrace();
				// A row with no parsable start time adds nothing to either list, which keeps the
				// two lists the same length.
				continue;
			}
			
			try {
				if (eventData.get(i).getData(pColumn).equals(""))
					value = 0.0;
				else {
					value = Double.parseDouble(eventData.get(i).getData(pColumn));
				}
			} catch(NumberFormatException ne){
				 ne.printStackTrace();
				// A non-numeric value keeps the row's timestamp but plots as zero, whereas a bad
				// time drops the whole row.
				value = 0.0;
			}
			
			xSeriesD.add(timeDataLong);
			ySeriesD.add(value);
		}
			
		// Extends the series to the end of the run: with chartRunningTime 120.0 and a last x of
		// 95.5, the point (120.0, 0.0) is appended. A zero running time, or a last x at or past
		// it, adds nothing. The size check guards the lookup when every row was skipped, in which
		// case empty arrays are returned.
		if (0.0 != chartRunningTime && xSeriesD.size() > 0 && chartRunningTime > xSeriesD.get(xSeriesD.size()-1)) {
			xSeriesD.add(chartRunningTime);
			ySeriesD.add(0.0);
		}
			
		SeriesDataSet sDataSet = new SeriesDataSet();
		sDataSet.xSeries = TimelineUtils.convertDoubleListToArray(xSeriesD);
		sDataSet.ySeries = TimelineUtils.convertDoubleListToArray(ySeriesD);
		return sDataSet;
	}
	
}
