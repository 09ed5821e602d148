/*
 * Turns event rows into a marker-only chart series: each row whose configured column equals the
 * series name becomes a point at y = 0, with its x taken from column 2 divided by 1,000,000.
 * createSeries builds the points with makeSeriesArrayData, adds a series of the axis type to the
 * chart and then styles it through configureSeries. Colors given in the series info are stored in
 * a static cache shared by all instances.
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
import org.swtchart.LineStyle;

public class DrawAxisNotify extends DrawAxis{
	/**
	 * Keyed by RGB so that series with the same custom color reuse one Color; getSeriesColor
	 * replaces an entry once it has been disposed.
	 */
	private static final Map<RGB, Color> colorCache = new HashMap<RGB, Color>();

	@Override
	public ISeries createSeries(Chart chart, SeriesInfo sInfo, int colIndex) {
		String seriesName = sInfo.getSeriesName();
		if( seriesName == null ){
			System.err.println("SeriesName is null");
			// Callers get null and no series is added to the chart.
			return null;
		}
		SeriesDataSet seriesDataSet = makeSeriesArrayData( sInfo );
		ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(axisInfo.getType());
		ISeries series = chart.getSeriesSet().createSeries( seriesType, sInfo.getSeriesName() );
		series.setXSeries(seriesDataSet.xSeries);
		series.setYSeries(seriesDataSet.ySeries);
		configureSeries(chart, series, sInfo, colIndex );
		return series;
	}
	
	private void configureSeries( Chart chart, ISeries series, SeriesInfo sInfo, int colIndex ){
		// The cast requires the axis type to map to a line series type, otherwise it throws
		// ClassCastException.
		ILineSeries lineSeries = (ILineSeries) series;
			//no line
			lineSeries.setLineStyle(LineStyle.NONE);
			//set color
			Color color = getSeriesColor(sInfo, colIndex );
			lineSeries.setSymbolColor(color);
			//set Symbol type
			lineSeries.setSymbolType( ILineSeries.PlotSymbolType.TRIANGLE);
			//set Symbol size
			lineSeries.setSymbolSize( 10 );
	}
	
	private Color getSeriesColor( SeriesInfo seriesInfo, int colIndex ){
		if( seriesInfo == null )
			return null;
		Color seriesColor = null;
		//in case color property is null, take a color from the chart color table
		//otherwise color is specified in series property. So use it.
		if (seriesInfo.getColor() == null) {
			// The offset of 10 shifts the lookup, so colIndex 0 takes chart color 10.
			seriesColor = TimelineUtils.getChartColor(colIndex+10);
		} else {
			Display display = PlatformUI.getWorkbench().getDisplay();
			ColorInfo colInfo = seriesInfo.getColor();
			RGB rgb = new RGB( colInfo.getRed(), colInfo.getGreen(), colInfo.getBlue() );
			seriesColor = colorCache.get( rgb );
			if( seriesColor == null || seriesColor.isDisposed() ){
				seriesColor = new Color( display, rgb );
				colorCache.put( rgb, seriesColor );
			}
		}
		return seriesColor;
	}
	
	private SeriesDataSet makeDefaultDataSet(){
		SeriesDataSet seriseDataSet = new SeriesDataSet();
		double xArray[] = new double[2];
		double yArray[] = new double[2];
		
		// Both points sit at x = -1, left of the x range that DrawChart starts at 0, so an empty
		// chart shows no marker.
		xArray[0] = -1;
		yArray[0] = 0f;
		xArray[1] = -1;
		yArray[1] = 0f;
		seriseDataSet.xSeries = xArray;
		seriseDataSet.ySeries = yArray;
		
		return seriseDataSet;
	}
	
	/**
	 * Make seriesDataSet.
	 * 
	 * @param sInfo
	 * @return
	 */
	private SeriesDataSet makeSeriesArrayData( SeriesInfo sInfo ) {
		List<Double> xSeriesD = new ArrayList<Double>();
		List<Double> ySeriesD = new ArrayList<Double>();
		
		double timeData = 0f;
		double value = 0.0f;
		if( eventData == null || eventData.size() == 0 ){
			return makeDefaultDataSet();
		}
		int eventDataSize = eventData.size();
		for( int i = 0; i < eventDataSize; i++ ) {
			try {
				// Rows whose column 2 is not a long are skipped; for example, 2500000000 gives x =
				// 2500.0.
				timeData = Long.parseLong(eventData.get(i).getData(2))/1000000.0;
			} catch ( NumberFormatException ne ) {
				ne.printStackTrace();
				continue;
			}
			
			// Each matching row gets y = 0, so all markers sit on one baseline.
			if( eventData.get(i).getData(sInfo.getColumn()).equals(sInfo.getSeriesName()) ){
				xSeriesD.add(timeData);
				ySeriesD.add(value);
			}
		}
		
		// If the running time is past the last marker, a point is added at y = -1; for example, a
		// last marker at 4.2 and a running time of 10.0 add (10.0, -1.0), which stretches the x
		// data to the full run.
		if( 0 != chartRunningTime && xSeriesD.size() > 0 && chartRunningTime > xSeriesD.get(xSeriesD.size()-1) ){
			xSeriesD.add(chartRunningTime);
			ySeriesD.add(-1.0);
		}
		
		SeriesDataSet sDataSet = new SeriesDataSet();
		sDataSet.xSeries = TimelineUtils.convertDoubleListToArray(xSeriesD);
		sDataSet.ySeries = TimelineUtils.convertDoubleListToArray(ySeriesD);
		
		return sDataSet;
	}
}
