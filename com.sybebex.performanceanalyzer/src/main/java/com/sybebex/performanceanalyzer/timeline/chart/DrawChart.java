package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.TimelineConstants;
import com.sybebex.performanceanalyzer.model.AxisInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.swtchart.Chart;
import org.swtchart.IAxisSet;
import org.swtchart.IAxisTick;
import org.swtchart.IGrid;
import org.swtchart.LineStyle;
import org.swtchart.Range;

/**
 * <p>
 * It is a class for drawing concrete chart. This class manage AxisInfo and
 * relevant properties. This class draw one or more axis.
 * Several axis is specified by AxisInfo.
 * </p>
 * 
 */
public class DrawChart {

	/**
	 * chart name
	 */
	private String chartName;

	/**
	 * The list of axis.
	 */
	private List<AxisInfo> axisInfos;

	/**
	 * event data
	 */
	private List<EventData> eventData;

	/**
	 * The entire time of execution.
	 */
	private double chartRunningTime;
	
	/**
	 * object data
	 */
	private List<ObjectData> summaryData;

	/**
	 * multi chart mode. true is multi chart Mode, false is not-multi chart mode
	 */
	private static boolean MULTI_CHART_MODE = false;
	
	public static void clearChart( Chart chart ){
		if( chart == null ){
			return;
		}
		chart.dispose();
	}
	
	/**
	 * adjustRange must run before the overrides below, or it would replace them. X becomes [0,
	 * time], or [0, 1] when time is not positive. Each y axis keeps the upper bound adjustRange
	 * found but its lower bound is forced to 0.
	 */
	private void adjustAxisRange( IAxisSet axisSet, double time ){
		setDateFormat(axisSet, time);
		
		axisSet.adjustRange();
		if(0.0 < time){
			Range range = new Range( 0.0, time );
			axisSet.getXAxis(0).setRange(range);
		}else{
			Range range = new Range( 0f, 1.0f );
			axisSet.getXAxis(0).setRange(range);
		}
		
		for( int i = 0; i < axisSet.getYAxes().length; i++ ){ 
			Range range = axisSet.getYAxis(i).getRange();
			range.lower = 0.0;
			axisSet.getYAxis(i).setRange(range);
		}
	}
	
	/**
	 * Removes only series that exist under the names in axisInfo, so a partly drawn axis can be
	 * cleared.
	 */
	private void clearAxis(Chart chart, AxisInfo axisInfo ){
		int size = axisInfo.getSeriesInfo().size();
		for( int i = 0; i < size; i++ ){
			String infoSeriesName = axisInfo.getSeriesInfo().get(i).getSeriesName();
			if( chart.getSeriesSet().getSeries(infoSeriesName) != null ){
				chart.getSeriesSet().deleteSeries(infoSeriesName);
			}
		}
	}
	
	private void configureChartShapeDefault( Chart chart ){
		chart.getTitle().setText(chartName);
		chart.getTitle().setVisible(false);
		chart.getLegend().setVisible(false);

		chart.setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		chart.getPlotArea().setBackground(chart.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		IAxisSet axisSet = chart.getAxisSet();
		IAxisTick xTick = axisSet.getXAxis( 0 ).getTick();
		xTick.setForeground(chart.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		
		int length = axisSet.getYAxes().length;
		for( int i = 0; i < length; i++ ) {
			IAxisTick yTick = axisSet.getYAxis( i ).getTick();
			yTick.setVisible(false);
			axisSet.getYAxis( i ).getTitle().setVisible(false);
			
			IGrid yGrid = axisSet.getYAxis( i ).getGrid();
			yGrid.setStyle(LineStyle.NONE);
		}
	}
	
	/**
	 * Hides X ticks and grids as well, and sets the X range from chartRunningTime rather than from
	 * the data.
	 */
	private void configureChartShapeMulti( Chart chart ){
		if( chart == null ){
			return;
		}
		if( chart.getAxisSet() == null ){
			return;
		}
		
		configureChartShapeDefault(chart);
		
		IAxisSet axisSet = chart.getAxisSet();
		chart.getLegend().setVisible(false);
		
		int length = axisSet.getYAxes().length;
		// Iterates by the number of Y axes and skips indices with no X axis.
		for( int i = 0; i < length; i++ ) {
			if( axisSet.getXAxis( i ) == null )
				continue;
			IAxisTick XTick = axisSet.getXAxis( i ).getTick();
			XTick.setVisible(false);
			
			IGrid xGrid = axisSet.getXAxis( i ).getGrid();
			xGrid.setStyle(LineStyle.NONE);
		}
		axisSet.getXAxis( 0 ).getTitle().setVisible(false);

		adjustAxisRange(axisSet,chartRunningTime);
	}
	
	/**
	 * The range and tick format follow the data extent after adjustRange, not chartRunningTime.
	 * For example, a fitted upper of 3.5 gives [0, 3.5]. A running time of exactly 1.0 first
	 * forces [0, 1], so the upper bound passed on is 1.
	 */
	private void configureChartShapeSingle( Chart chart ){
		if( chart == null ){
			return;
		}
		if( chart.getAxisSet() == null ){
			return;
		}
		IAxisSet axisSet = null;
		configureChartShapeDefault(chart);
		
		axisSet = chart.getAxisSet();
		axisSet.getXAxis( 0 ).getTitle().setVisible(false);
		axisSet.adjustRange();
		
		if( Double.compare(chartRunningTime,1.0) == 0 ){
			Range range = new Range( 0, 1 );
			axisSet.getXAxis( 0 ).setRange(range);
		}
		
		Range range = axisSet.getXAxis( 0 ).getRange();
		adjustAxisRange(axisSet, range.upper);
	}
	
	/**
	 * Create additional axis that has no category.
	 * @param chart
	 * @param axisInfo It specified axis property.
	 * @param index Axis index of axisInfos.
	 */
	private void createAdditionalAxis( Chart chart, AxisInfo axisInfo, int index ){
		if( axisInfo == null ){
			return ;
		}
		DrawAxis drawAxis = null;
		// Only types 1, 2 and 10 can be added as extra axes; any other type is silently skipped.
		switch( axisInfo.getType() ){
			case TimelineConstants.GRAPH_TYPE_LINE:
				drawAxis = new DrawAxisLine();
				break;
			case TimelineConstants.GRAPH_TYPE_AREA:
				drawAxis = new DrawAxisArea();
				break;
			case TimelineConstants.GRAPH_TYPE_NOTIFY:
				drawAxis = new DrawAxisNotify();
				break;
		}
		
		if( drawAxis == null ){
			return;
		}
		
		drawAxis.setAxisInfo(axisInfo);
		drawAxis.setEventData(eventData);
		drawAxis.setRunningTime(chartRunningTime);
		drawAxis.createAdditonalAxis(chart);
	}
	
	/**
	 * Create axis.
	 * @param chart The chart to draw axis.
	 * @param axisInfo It specified axis property.
	 * @return The chart contains one or more axis.
	 */
	private Chart createAxis( Chart chart, AxisInfo axisInfo ) {
		DrawAxis drawAxis = null;
		
		// Unknown types draw nothing and return null. Type 9 also needs summaryData, set through
		// setSummarydata before this call.
		switch (axisInfo.getType() ) {
		case TimelineConstants.GRAPH_TYPE_BAR:
			drawAxis = new DrawAxisBar();
			break;
		case TimelineConstants.GRAPH_TYPE_LINE:
			drawAxis = new DrawAxisLine();
			break;
		case TimelineConstants.GRAPH_TYPE_AREA:
			drawAxis = new DrawAxisArea();
			break;
		case TimelineConstants.GRAPH_TYPE_INTERVAL:
			drawAxis = new DrawAxisInterval();
			break;
		case TimelineConstants.GRAPH_TYPE_INTERVAL_OBJ:
			DrawAxisIntervalObject axisIntervalObject = new DrawAxisIntervalObject();
			axisIntervalObject.setSummaryData( summaryData );
			drawAxis = axisIntervalObject;
			break;
		case TimelineConstants.GRAPH_TYPE_NOTIFY:
			drawAxis = new DrawAxisNotify();
			break;
		}
		
		if( drawAxis == null ){
			return null;
		}
		
		drawAxis.setAxisInfo(axisInfo);
		drawAxis.setEventData(eventData);
		drawAxis.setRunningTime(chartRunningTime);
		drawAxis.createAxis(chart);
		
		return chart;
	}
	
	/**
	 * It is to create chart.
	 * @param chartComposite Chart container
	 * @return	The chart that has more than one axis.
	 */
	public Chart createChart(Composite chartComposite) {
		// With no events the same axes are still built from empty data, so the chart keeps its
		// layout.
		Chart chart = new Chart(chartComposite, SWT.NONE);
		//When event data is null, show default chart.
		if( eventData == null || eventData.size() == 0 ){
			chart = showChartDefault(chart);
		}else{
		
			if ( axisInfos == null)
				return null;

			//Draw axis
			createAxis(chart,axisInfos.get(0));
			
			//Draw additional axis
			for( int i = 1; i < axisInfos.size(); i++ ){
				createAdditionalAxis(chart, axisInfos.get(i),i);
			}
		}
		
		// This flag is static, so setMultiChartMode changes the shape of every DrawChart, not just
		// this one.
		if (MULTI_CHART_MODE == true) {
			configureChartShapeMulti(chart);
		} else {
			configureChartShapeSingle(chart);
		}

		return chart;
	}
	
	public void disableXAxis( Chart chart ){
		if( chart == null )
			return;
		
		// Uses the Y axis count as the bound and skips missing X axes.
		int length = chart.getAxisSet().getYAxes().length;
		for( int i = 0; i < length; i++ ){
			if( chart.getAxisSet().getXAxis(i) != null ) {
				IAxisTick XTick = chart.getAxisSet().getXAxis(i).getTick();
				XTick.setVisible(false);
			}
		}
	}

	/**
	 * 
	 * @return The name of this chart.
	 */
	public String getName() {
		return chartName;
	}

	/**
	 * 
	 * @return The size of axisInfo list.
	 */
	public int getSize() {
		// Returns 0 before setAxisInfo has been called.
		return axisInfos != null ? axisInfos.size() : 0;
	}

	/**
	 * 
	 * @param aInfos
	 *            The list of axis.
	 */
	public void setAxisInfo( List<AxisInfo> aInfos) {
		this.axisInfos = aInfos;
	}
	
	/**
	 * 
	 * @param time The total running time of a process
	 */
	public void setChartRunningTime( double time ) {
		this.chartRunningTime = time;
	}
	
	/**
	 * Set dateFormat relating to chartRunningTime.
	 * 
	 * @param axisSet Set of axis.
	 * @param chartRunningTime The total running time of a process
	 */
	private void setDateFormat( IAxisSet axisSet, double chartRunningTime ){
		// The tick pattern depends on the running time. GMT keeps the value's offset from zero
		// from being shifted by the local time zone.
		DateFormat format = new SimpleDateFormat( TimelineUtils.getDateFormat(chartRunningTime) );
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		IAxisTick xTick = axisSet.getXAxis( 0 ).getTick();
		xTick.setFormat(format);
	}

	/**
	 * 
	 * @param eventdata
	 *            event data
	 */
	public void setEventdata(List<EventData> eventdata) {
		this.eventData = eventdata;
	}
	
	/**
	 * Set multiChart Mode on or off.
	 * @param multiChartMode
	 */
	public void setMultiChartMode( boolean multiChartMode ){
		MULTI_CHART_MODE = multiChartMode;
	}

	/**
	 * 
	 * @param aName
	 *            chart name
	 */
	public void setName(String aName) {
		this.chartName = aName;
	}
	
	/**
	 * 
	 * @param sumData object data
	 */
	public void setSummarydata( List<ObjectData> sumData ){
		this.summaryData = sumData;
	}

	private Chart showChartDefault(Chart chart) {

		createAxis(chart,axisInfos.get(0));
		for( int i = 1,size=axisInfos.size(); i < size; i++ ){
			createAdditionalAxis(chart,axisInfos.get(i),i);
		}
		
		return chart;
	}

	/**
	 * It makes to update axis whenever data is added.
	 * 
	 * @param chart
	 *            The chart to update.
	 */
	public void updateChartData(Chart chart) {
		// if there is no data, do nothing.
		if (eventData == null || eventData.size() == 0) {
			return;
		}
		// In the initial state, shows nothing.
		if (axisInfos == null) {
			return;
		}

		//Clear axis before update chart
		for( int i = 0, size=axisInfos.size(); i < size;i++){
			// Every axis is cleared before any is redrawn, because the series are recreated under
			// the same names.
			clearAxis(chart,axisInfos.get(i));
		}
		
		//Update axis
		createAxis(chart,axisInfos.get(0));
		
		//Update additional axis
		for( int i = 1,size=axisInfos.size(); i < size; i++){
			createAdditionalAxis(chart,axisInfos.get(i),i);
		}
		
		if (MULTI_CHART_MODE == true) {
			configureChartShapeMulti(chart);
		} else {
			configureChartShapeSingle(chart);
		}
	
		return;
	}
}
