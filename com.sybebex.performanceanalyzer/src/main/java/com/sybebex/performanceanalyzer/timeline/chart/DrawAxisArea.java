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

/**@brief area chart를 그리기 위한 클래스 */
public class DrawAxisArea extends DrawAxis {

	private static final Map<RGB, Color> colorCache = new HashMap<RGB, Color>();

	/**
	 * Only the filled area is visible: no symbols and a zero-width line. The cast requires the
	 * axis type to map to a line series.
	 */
	private void configureSeries(Chart chart, ISeries series, SeriesInfo sInfo, int colIndex) 
	{
	    ILineSeries areaSeries = (ILineSeries) series;
	    areaSeries.setLineColor(getSeriesColor(sInfo, colIndex));
	    areaSeries.enableArea(true);
	    areaSeries.setSymbolType(ILineSeries.PlotSymbolType.NONE);
	    areaSeries.setLineWidth(0);
	}
	
	/**
	 * area mode의 차트 생성 
	 */
	@Override
	public ISeries createSeries(Chart chart, final SeriesInfo sInfo, final int colIndex) 
	{
		// Series without a name are skipped. The null return is checked by createAdditonalAxis.
		if(sInfo.getSeriesName() == null) {
			System.err.println("SeriesName is null");
			return null;
		}
		SeriesDataSet seriesDataSet = makeSeriesArrayData(sInfo.getColumn());
		ISeries.SeriesType seriesType = TimelineUtils.getSeriesType(axisInfo.getType());
		ISeries series = chart.getSeriesSet().createSeries(seriesType, sInfo.getSeriesName());
		
		series.setXSeries(seriesDataSet.xSeries);
		series.setYSeries(seriesDataSet.ySeries);
		
		configureSeries(chart, series, sInfo, colIndex);
		
		return series;
	}

	/**
	 * area mode의 차트 색상 결정
	 * @param seriesInfo 차트 관련 세부정보
	 * @param colIndex 상대적 index
	 * @return 색상 정보
	 */
	private Color getSeriesColor(SeriesInfo seriesInfo, int colIndex) {
		
		if(seriesInfo == null) {
			return null;
		}
		
		Color seriesColor = null;
		if(seriesInfo.getColor() == null) {
			// With no configured colour, the colour is chosen by list position.
			seriesColor = TimelineUtils.getChartColor(colIndex + 0);
		} else {
			Display display = PlatformUI.getWorkbench().getDisplay();
			ColorInfo colInfo = seriesInfo.getColor();
			// Reuses one Color per distinct RGB value.
			RGB rgb = new RGB(colInfo.getRed(), colInfo.getGreen(), colInfo.getBlue());
			seriesColor = colorCache.get(rgb);
			if(seriesColor == null || seriesColor.isDisposed()) {
				seriesColor = new Color(display, rgb);
				colorCache.put(rgb, seriesColor);
			}
		}
		return seriesColor;
	}

	/**
	 * eventData가 없을 때 0부터 chartRunningTime까지 값이 0인 SeriesDataSet 생성
	 * @return 
	 * 		시작 시간은 0, 끝나는 시간은 chartRunningTime 정보를 가지고 있는 SeriesDataSet
	 */
	private SeriesDataSet makeDefaultDataSet() 
	{
		// Builds a flat line from 0 to chartRunningTime, so an empty series still spans the time
		// axis.
		SeriesDataSet seriseDataSet = new SeriesDataSet();
		double[] xArray = new double[2];
		double[] yArray = new double[2];
		
		xArray[0] = 0;
		yArray[0] = 0;
		
		xArray[1] = chartRunningTime;
		yArray[1] = 0;
		
		seriseDataSet.xSeries = xArray;
		seriseDataSet.ySeries = yArray;
		
		return seriseDataSet;
	}

	/**
	 * area mode의 차트에서 series에 할당할 array 생성
	 * @param column 데이터 열 index 
	 * @return index, value로 이루어진 series set
	 */
	private SeriesDataSet makeSeriesArrayData(int column) {
		List<Double> xSeriesD = new ArrayList<Double>();
		List<Double> ySeriesD = new ArrayList<Double>();
		
		if(eventData == null || eventData.size() == 0) {
			return makeDefaultDataSet();
		}
		
		final int eventDataSize = eventData.size(); 
		for(int i = 0; i < eventDataSize; i++) {
			/* x series(index) setting */
			double timeDataLong = 0;
			double value = 0;
								
			try {
				// Rows whose time does not parse are dropped from both lists, which keeps x and y
				// aligned. For example, "1500000" gives 1.5.
				timeDataLong =Long.parseLong(eventData.get(i).getData(2)) / 1000000.D;
			} catch(NumberFormatException ne) {
				/* PASS */
				ne.printStackTrace();
				continue;
			}
			
			/* y series(value) setting */
			try {
				// An empty or unparsable value is plotted as 0 rather than dropping the row.
				if(eventData.get(i).getData(column).equals("")) {
					value = 0;
				} else {
					value = Double.parseDouble(eventData.get(i).getData(column));
				}
			} catch(NumberFormatException ne) {
				ne.printStackTrace();
				value = 0;		//exceptional processing
			}
			xSeriesD.add(timeDataLong);
			ySeriesD.add(value);
			
		}
		
		/* 마지막 데이터 이후 chartRunningTime 시점에 값 0인 끝점 추가 */
		if(0 != chartRunningTime && xSeriesD.size() > 0 &&
				chartRunningTime > xSeriesD.get(xSeriesD.size() - 1)) {
			// Closes the area at zero at the running time. For example, with a last point at 120.0
			// and a running time of 300.0, the point (300.0, 0.0) is appended.
			xSeriesD.add(chartRunningTime);
			ySeriesD.add(0.0);
		}
		// If no row had a parsable time, both arrays are empty and the default two-point set is
		// not used.
		SeriesDataSet sDataSet = new SeriesDataSet();
		sDataSet.xSeries = TimelineUtils.convertDoubleListToArray(xSeriesD);
		sDataSet.ySeries = TimelineUtils.convertDoubleListToArray(ySeriesD);
		return sDataSet;
	}	
}
