/*
 * Draws event rows as an on/off filled step area. Each row whose series column equals the series
 * name rises to 1 at its start time and falls to 0 at its end time. createSeries builds these
 * points with makeSeriesArrayData, registers a series of the axis's type and passes it to
 * configureSeries for styling. When no rows are loaded, a single zero point at chartRunningTime is
 * returned instead.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.model.SeriesInfo;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;

import org.swtchart.Chart;
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;

public class DrawAxisInterval extends DrawAxis {
	
	/**
	 * Draws the series as a filled step line without symbols.
	 */
	private void configureSeries(Chart pChart, ISeries pSeries, int colIndex) {
		
		// Precondition: the axis type must map to a line series type, or this cast throws
		// ClassCastException.
		ILineSeries intervalSeries = (ILineSeries) pSeries;
		intervalSeries.setSymbolType(ILineSeries.PlotSymbolType.NONE);
		intervalSeries.enableStep(true);
		intervalSeries.enableArea(true);
	}

	@Override
	public ISeries createSeries(Chart pChart, SeriesInfo pSeriesInfo, int colIndex) {
			
		if (pSeriesInfo.getSeriesName() == null){
			System.err.println( "SeriesName is null" );
			return null;
		}
		
		SeriesDataSet seriesDataSet = makeSeriesArrayData(pSeriesInfo);
		 ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(axisInfo.getType());
	      ISeries series = pChart.getSeriesSet().createSeries(seriesType, pSeriesInfo.getSeriesName());
	      series.setXSeries(seriesDataSet.xSeries);
	      series.setYSeries(seriesDataSet.ySeries);
	         
	      configureSeries(pChart, series, colIndex);
	      return series;
	}
	
	

	private SeriesDataSet makeDefaultDataSet() {
		SeriesDataSet seriseDataSet = new SeriesDataSet();
		
		double[] xArray = new double[1];
		double[] yArray = new double[1];
		xArray[0] = chartRunningTime;
		yArray[0] = 0.0;
		
		seriseDataSet.xSeries = xArray;
		seriseDataSet.ySeries = yArray;
		
		return seriseDataSet;
	}
	
	
	private SeriesDataSet makeSeriesArrayData(SeriesInfo sInfo) {
		List<Double> xSeriesD = new ArrayList<Double>();
		List<Double> ySeriesD = new ArrayList<Double>();
		
		double startTime = 0.0;
		double endTime = 0.0;
		double setValue = 1.0;
		double clearValue = 0.0;
		if( eventData == null || eventData.size() == 0 ){
			return makeDefaultDataSet();
		}
		
		int eventDataSize = eventData.size();
		for ( int i=0; i < eventDataSize; i++) {
			// check the row belongs to series, if yes  fill in the data set
			if (eventData.get(i).getData(sInfo.getColumn()).equals(sInfo.getSeriesName())) {
				
				try {
					// columns 2 and 3 hold start and end time; convert them to ms
					startTime = (Long.parseLong(eventData.get(i).getData(2)) / 1E06);
					endTime = (Long.parseLong(eventData.get(i).getData(3)) / 1E06);
				} catch(NumberFormatException ne){
					 ne.printStackTrace();
					// If either time fails to parse, the row is skipped; both of its points are
					// added together, which keeps the lists paired.
					continue;
				}
				
				
				// For example, a row with a start of 2500000 and an end of 4000000 adds the points
				// (2.5, 1) and (4.0, 0).
				xSeriesD.add(startTime);
				ySeriesD.add(setValue);
				xSeriesD.add(endTime);
				ySeriesD.add(clearValue);
				
			}
		}
		
		try {
			// Reads the end time of the last row overall, whether it matched or not; if parsing
			// fails, endTime keeps the last value set in the loop.
			endTime = Long.parseLong(eventData.get(eventData.size()-1).getData(3)) / 1E06;
		}catch(NumberFormatException ne) {
			 ne.printStackTrace();
		}
		// Closes an interval still at 1 by dropping to 0 at that end time.
		if (ySeriesD.size() > 0 && 0 < ySeriesD.get(ySeriesD.size()-1)) {
			
			xSeriesD.add(endTime);
			ySeriesD.add(clearValue);
		}
		
		// Pads the series with a zero point at the run's end when the last x is earlier; for
		// example, a last x of 4.0 and chartRunningTime 10.0 append (10.0, 0).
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
