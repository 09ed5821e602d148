package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.model.AxisInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.SeriesInfo;

import java.util.List;

import org.swtchart.Chart;
import org.swtchart.ISeries;

/**
 *@brief  차트의 Axis를 표시해주기 위한 abstract class
 */

public abstract class DrawAxis {
	/**
	 * -# xSeries, ySeries xy 값을 지닌 데이터 집합
	 */
	public static class SeriesDataSet {
		/**
		 * Entries are paired by index, so both arrays must have the same length.
		 */
		double[] xSeries;	/**< x축 데이터 */
		double[] ySeries;	/**< y축 데이터 */
	}
	
	/**
	 * Subclasses read these fields when building series, so they must be set before createAxis or
	 * createAdditonalAxis.
	 */
	protected double chartRunningTime; /**< 차트를 그리는 시간 */
	protected AxisInfo axisInfo; /**< xy 축 정보 */
	protected List<EventData> eventData; /**< 하나의 이벤트 집합 */
	
	
	/**
	 * 추가 Y축을 설정하고 series 정보 수만큼 series를 생성하는 함수
	 * @param chart
	 * 		메모리 상에서 존재하는 차트
	 */
	public Chart createAdditonalAxis(Chart chart) 
	{
		// Reuses Y axis 1 if it exists. Otherwise a new axis is created and its returned id is
		// used.
		int yAxisId = 1;
		
		if(chart.getAxisSet().getYAxis(yAxisId) == null) {
			yAxisId = chart.getAxisSet().createYAxis();
			chart.getAxisSet().getYAxis(yAxisId).getTitle().setText(axisInfo.getAxisName());
		} 
	
		List<SeriesInfo> sInfos = null;
		try {
			sInfos = axisInfo.getSeriesInfo();
		} catch(NullPointerException ne) {
			ne.printStackTrace();
			// Without series info this returns null even if an axis was just created.
			return null;
		}
		
		if(sInfos == null) {
			return null;
		}
		chart.getAxisSet().getYAxis(yAxisId).getTitle().setText(axisInfo.getAxisName());
		final int sInfosSize = sInfos.size();
		for(int i=0;i < sInfosSize; i++) {
			// i is the position in the series info list, and the default colour is chosen by it. A
			// null series, one without a name, gets no axis.
			ISeries series = createSeries(chart, sInfos.get(i), i);		// each series를 그려줌
			if(series != null) {
				series.setYAxisId(yAxisId);
			}
		}
		return chart;
	}
	
	/**
	 * 과제 분석의 default Chart를 생성해주기 위한 함수  
	 * @param chart
	 * 		default Chart
	 */
	public Chart createAxis(Chart chart) 
	{
		// Series built here stay on the default axes 0, whose x axis is labelled in milliseconds.
		List<SeriesInfo> sInfos = axisInfo.getSeriesInfo();
		if(sInfos == null) return null;
		chart.getAxisSet().getXAxis(0).getTitle().setText("ms");
		chart.getAxisSet().getYAxis(0).getTitle().setText(axisInfo.getAxisName());
		
		final int sInfosSize = sInfos.size();
		for(int i=0;i < sInfosSize; i++) {
			createSeries(chart, sInfos.get(i), i);
		}
		return chart;
	}

	/**
	 * 과제 분석 차트의 series를 생성해주는 함수, 구현은 하위 클래스에서 진행
	 * @param chart
	 * 		메모리 상에서 존재하는 차트
	 * @param sInfo
	 * 		series의 정보
	 * @param colIndex
	 * 		데이터 컬럼 index
	 * @return 생성된 series
	 */
	protected abstract ISeries createSeries(Chart chart, final SeriesInfo sInfo, final int colIndex);

	/**
	 * 축 정보 설정
	 * @param aInfo 	축 정보
	 */
	public void setAxisInfo(final AxisInfo aInfo) 
	{
		this.axisInfo = aInfo;
	}

	/**
	 * event data set을 얻어오기 위한 함수
	 * @param eventData
	 * 		eventDataSet
	 */
	public void setEventData(final List<EventData> eventData) 
	{
		this.eventData = eventData;
	}

	/**
	 * 차트를 그리는 시간을 설정해주기 위한 함수  
	 * @param time
	 *  차트를 그리는 시간
	 */
	public void setRunningTime(double time) 
	{
		this.chartRunningTime = time;
	}
}
