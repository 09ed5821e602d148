/*
 * Builds a line series from one numeric column of the inherited event rows. createSeries checks
 * the series name, then makeSeriesArrayData turns each row into a point with x = start time in ms
 * and y = the column value. The series is registered under its name, then given a colour and drawn
 * without point symbols. Rows with an unparsable time are dropped, and empty or non-numeric values
 * plot as zero. With no rows, a flat zero line from 0 to chartRunningTime is drawn instead.
 * Explicit colours come from a static cache shared by every instance.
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
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;

public class DrawAxisLine extends DrawAxis {
	/**
	 * Keyed by RGB value, and entries stay for the life of the class; a disposed Color is replaced
	 * on lookup rather than removed.
	 */
	private static final Map<RGB, Color> colorCache = new HashMap<RGB, Color>();

	/**
	 * Applies line color to the given series and hides its symbols.
	 */
	private void configureSeries(Chart pChart, ISeries pSeries, SeriesInfo sInfo, int colIndex) {

		// Precondition: the axis type must map to a line series type, or this cast throws
		// ClassCastException.
		ILineSeries lineSeries = (ILineSeries) pSeries;
		lineSeries.setLineColor(getSeriesColor(sInfo, colIndex));
		lineSeries.setSymbolType(ILineSeries.PlotSymbolType.NONE);
	}
	

	@Override
	public ISeries createSeries(Chart pChart, SeriesInfo pSeriesInfo, int colIndex) {
		// A null name stops before any data is built, and the caller receives null instead of a
		// series.
		if (pSeriesInfo.getSeriesName() == null){
			System.err.println( "SeriesName is null" );
			return null;
		}
		
		// The data is built before the series is created, so an empty run still yields a series,
		// drawn as the zero baseline.
		SeriesDataSet seriesDataSet = makeSeriesArrayData( pSeriesInfo.getColumn());
		  ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(axisInfo.getType());
		  ISeries series = pChart.getSeriesSet().createSeries(seriesType, pSeriesInfo.getSeriesName());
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
			// colIndex 2 reads entry 2.
			seriesColor = TimelineUtils.getChartColor(colIndex+0);
		}
		else{
			Display display = PlatformUI.getWorkbench().getDisplay();
			ColorInfo colInfo = seriesInfo.getColor();
			// Reuses one Color per distinct RGB value, as the chart is rebuilt and refreshed.
			RGB rgb = new RGB(colInfo.getRed(), colInfo.getGreen(), colInfo.getBlue());
			seriesColor = colorCache.get(rgb);
			// A disposed cached colour is recreated and overwrites its entry, so each RGB maps to
			// at most one live Color.
			if(seriesColor == null || seriesColor.isDisposed()){
				seriesColor = new Color(display, rgb);
				colorCache.put(rgb, seriesColor);
			}
		}
		
		return seriesColor;
	}
	
	/**
	 * Two points give a flat zero line across the run; for example, chartRunningTime 50.0 yields x
	 * = [0, 50] and y = [0, 0].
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
		} else {
			double timeDataLong = 0.0;
			double value = 0.0;
			
			int eventDataSize = eventData.size();
			for ( int i=0; i < eventDataSize; i++) {
				
				try { 
					// column 2 holds the start time; convert it to ms
					timeDataLong = (Long.parseLong(eventData.get(i).getData(2)) / 1E06);
				} catch(NumberFormatException ne) {
					 ne.printStackTrace();
					// A row with an unparsable start time is skipped entirely, which keeps the x
					// and y lists the same length.
					continue;
				}
				
				try {
					// An empty cell plots as zero without attempting a parse.
					if (eventData.get(i).getData(pColumn).isEmpty())
						value = 0.0;
					else
						value = Double.parseDouble(eventData.get(i).getData(pColumn));
				} catch(NumberFormatException ne) {
					// A non-numeric value keeps the row's timestamp but plots as zero, whereas a
					// bad time drops the row.
					value = 0.0;
					ne.printStackTrace();
				}
				
				xSeriesD.add(timeDataLong);
				ySeriesD.add(value);
			}
				
			// Pads the series to the end of the run: with chartRunningTime 50.0 and a last x of
			// 42.0, the point (50.0, 0.0) is appended. The size check covers the case where every
			// row was skipped, in which case empty arrays are returned.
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

}
