/*
 * Draws one filled step series for each element of summaryData, which setSummaryData supplies.
 * createAxis sets the axis titles and, for each object, takes the string in column 5 of its first
 * child's event as the series id. It then calls the private createSeries overload, which gathers
 * intervals from that object's child events whose series column equals the series name: a rise to
 * 1 at the start and a fall to 0 at the end. Objects with no such interval get no series. Without
 * summaryData, one series named after the first SeriesInfo is drawn from the default single zero
 * point. The inherited createSeries returns null, so series come only from createAxis.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.model.ColorInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.ObjectData;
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

public class DrawAxisIntervalObject extends DrawAxis {
	/**
	 * Set only through setSummaryData. Each element's children are cast to EventDataWrapper, and
	 * an element's position in the list is also its colour index.
	 */
	private List<ObjectData> summaryData;

	/**
	 * Colours built from explicit SeriesInfo colours, shared across redraws.
	 */
	private static final Map<RGB, Color> COLOR_CACHE = new HashMap<RGB, Color>();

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
	public Chart createAxis(Chart pChart){
	
		// With no series info, the axis titles are left unset and the caller receives null.
		if(axisInfo.getSeriesInfo() == null)
			return null;
		
		// Labels the x axis in ms, matching the start and end times divided by 1E06 in
		// makeSeriesArrayDataObject.
		pChart.getAxisSet().getXAxis(0).getTitle().setText("ms");
		pChart.getAxisSet().getYAxis(0).getTitle().setText(axisInfo.getAxisName());
		
		ILineSeries series;
		String objAddress = new String();
		
		if( summaryData == null ) {
			series = createSeries(pChart, axisInfo.getSeriesInfo().get(0), (axisInfo.getSeriesInfo().get(0)).getSeriesName(), 0);
			if( series != null )
				configureSeries(pChart, series, 0);
		}
		else {
			// one series per object, named after its handle
			int summaryDataSize = summaryData.size();
			for( int i = 0 ; i < summaryDataSize ; i++) {
				ObjectData sumData;
				EventData evData = null;
				
				sumData = summaryData.get(i);
				
				// Only the first child names the series; a list with no children throws an
				// IndexOutOfBoundsException here, which is not caught.
				evData = ((EventDataWrapper)(sumData.getChild().get(0))).getData();
				
				try {
					objAddress = evData.getData(5);
				} catch(NullPointerException ne) {
					 ne.printStackTrace();
					// A null child event stops the whole axis and returns null. Series already
					// added for earlier objects stay on the chart.
					return null;
				}
				
				// The loop index picks which object's children become the data and sets the
				// palette offset used in getSeriesColor.
				series = createSeries(pChart, axisInfo.getSeriesInfo().get(0), objAddress, i);
				if( series != null )
					configureSeries(pChart, series, 0);						 
			}
		}
	      
		return pChart;
	}

	@Override
	protected ISeries createSeries(Chart pChart, SeriesInfo pSeriesInfo, int colIndex) {
		// Returns null; drawing goes through createAxis and the four-argument overload instead.
		return null;
	}
	
	private ILineSeries createSeries(Chart pChart, SeriesInfo pSeriesInfo, String objAddress, int colIndex) {
			
		if (pSeriesInfo.getSeriesName() == null){
			return null;
		}
		
		// A null data set means the object had no matching interval or its data could not be read,
		// so nothing is added to the chart.
		SeriesDataSet seriesDataSet = makeSeriesArrayDataObject(pSeriesInfo, colIndex);
		if( seriesDataSet == null )
			return null;
		 ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(axisInfo.getType());
		 if( pChart.getSeriesSet() == null )
			 return null;
	      // The series id is the object string passed in, not the SeriesInfo name, so each object
	      // gets its own entry in the series set.
	      ILineSeries IntervalSeries = (ILineSeries) pChart.getSeriesSet().createSeries(seriesType, objAddress);
	      IntervalSeries.setXSeries(seriesDataSet.xSeries);
	      IntervalSeries.setYSeries(seriesDataSet.ySeries);
	      IntervalSeries.setLineColor(getSeriesColor(pSeriesInfo, colIndex));
		  return IntervalSeries;
	}


	private Color getSeriesColor(SeriesInfo seriesInfo, int colIndex){
		if (seriesInfo == null)
			return null;

		Color seriesColor = null;
		
		if(seriesInfo.getColor() == null){
			// Without an explicit colour, the palette index is colIndex + 9, so object 0 takes
			// entry 9, object 1 takes entry 10, and so on.
			seriesColor = TimelineUtils.getChartColor(colIndex+9);
		}
		else{
			Display display = PlatformUI.getWorkbench().getDisplay();
			ColorInfo colInfo = seriesInfo.getColor();
			RGB rgb = new RGB(colInfo.getRed(), colInfo.getGreen(), colInfo.getBlue());
			seriesColor = COLOR_CACHE.get(rgb);
			// A cached colour that was disposed is recreated and replaces its entry, giving at
			// most one live Color per RGB.
			if (seriesColor == null || seriesColor.isDisposed()) {
				seriesColor = new Color(display, rgb);
				COLOR_CACHE.put(rgb, seriesColor);
			}
		}
		
		return seriesColor;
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
	
	
	private SeriesDataSet makeSeriesArrayDataObject( SeriesInfo sInfo, int index) {
		
		List<Double> xSeriesD = new ArrayList<Double>();
		List<Double> ySeriesD = new ArrayList<Double>();
		
		double startTime = 0.0;
		double endTime = 0.0;
		double setValue = 1.0;
		double clearValue = 0.0;
		
		SeriesDataSet seriseDataSet;
		if( eventData == null || eventData.isEmpty() ) {
			seriseDataSet = makeDefaultDataSet();	
			return seriseDataSet;
		}
		
		// No summary objects means there is nothing to split by, so the single zero point at
		// chartRunningTime is returned.
		if (summaryData == null || summaryData.isEmpty()) {
			seriseDataSet = makeDefaultDataSet();
			
			return seriseDataSet;
		}
 
		int objectChildNum = 0;
		int i = 0;
		ObjectData sumDataTest = null;

		try {
			// Only a NullPointerException is caught here, for example from a null child list; it
			// becomes a null data set and so no series. An index beyond the list throws instead.
			objectChildNum = summaryData.get(index).getChild().size();
			sumDataTest = summaryData.get(index);
		}
		catch( NullPointerException ne ) {
			ne.printStackTrace();
			return null;
		}
		for (i = 0; i < objectChildNum ; i++) {
			EventData evData = null;
			try {
				// Every child is cast to EventDataWrapper; another child type throws
				// ClassCastException, which is not caught.
				evData = ((EventDataWrapper)(sumDataTest.getChild().get(i))).getData();
			} catch  (NullPointerException ne){	
				 ne.printStackTrace();
				return null;
			}
			
			// check the row belongs to series, if yes  fill in the data set
			if (evData.getData(sInfo.getColumn()).equals(sInfo.getSeriesName())) {
				try {
					// columns 2 and 3 hold start and end time; convert them to ms
					startTime = (Long.parseLong(evData.getData(2)) / 1E06);
					endTime = (Long.parseLong(evData.getData(3)) / 1E06);
				} catch( NumberFormatException ne ) {
					 ne.printStackTrace();
					// If either time fails to parse, the event is skipped and its start and end
					// points are not added, which keeps the lists paired.
					continue;
				}

				xSeriesD.add(startTime);
				ySeriesD.add(setValue);
				xSeriesD.add(endTime);
				ySeriesD.add(clearValue);
			}
		}

		// An object with no usable interval gets no series at all, unlike the default point used
		// when nothing is loaded.
		if ( xSeriesD.size() == 0 ) {
			return null;
		}
			
		// Extends the last interval's zero level to the end of the run; a last x of 4.0 with
		// chartRunningTime 10.0 appends (10.0, 0).
		if (0.0 != chartRunningTime && xSeriesD.size() > 0 && chartRunningTime > xSeriesD.get(xSeriesD.size()-1)) {
			xSeriesD.add(chartRunningTime);
			ySeriesD.add(0.0);
		}
			
		SeriesDataSet seDataSet = new SeriesDataSet();
		seDataSet.xSeries = TimelineUtils.convertDoubleListToArray(xSeriesD);
		seDataSet.ySeries = TimelineUtils.convertDoubleListToArray(ySeriesD);
		
		return seDataSet;
	}


	/**
	 * Stores the reference without copying, so later changes to the caller's list show up on the
	 * next createAxis.
	 */
	public void setSummaryData(List<ObjectData> sData) {
		this.summaryData = sData;
	}

}
