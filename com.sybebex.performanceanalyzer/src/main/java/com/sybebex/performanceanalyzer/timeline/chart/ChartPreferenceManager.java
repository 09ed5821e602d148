/*
 * Static cache of timeline chart info, one entry per base monitor, built lazily from each
 * monitor's "graph" view info. Lookups match a monitor id against the name of the first ChartInfo
 * in each entry. setChartInfo swaps that first ChartInfo for the new one and asks the timeline
 * view to redraw. rollbackTimelineChartInfoList drops the cache and rebuilds it from the current
 * view infos.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.TimelineChartInfo;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline 에서 Chart 를 컨트롤 해야 한다.
 * 각 모니터별로 있는 Chart 의 정보를 최대한 적재해두고
 * 필요할때마다 건내주는 형식을 가져간다.
 * 
 */
public class ChartPreferenceManager
{		
	private static List<TimelineChartInfo> timelineChartInfoList;
	
	public static TimelineChartInfo getTimelineChartInfo(String monId)
	{
		initTimelineChartInfoList();
		
		if(timelineChartInfoList == null || timelineChartInfoList.isEmpty())
			return null;
		
		int timelineChartInfoListSize = timelineChartInfoList.size();
		for(int i = 0; i < timelineChartInfoListSize; i++)
		{
			// Only index 0 of each entry's chart list is compared, so the match key is the first
			// chart's name and the first matching entry wins.
			if(monId.equals(timelineChartInfoList.get(i).getChartInfo().get(0).getChartName()))
				return timelineChartInfoList.get(i);				
		}
		
		return null;		
	}
	
	private static void initTimelineChartInfoList()
	{
		if(timelineChartInfoList == null)			
			timelineChartInfoList = new ArrayList<TimelineChartInfo>();
		
		// The list is rebuilt only while it is empty; with no base monitors it stays empty and the
		// next call tries again.
		if(timelineChartInfoList.isEmpty())
		{
			List<BaseMonitor> baseMonitors = AnalyzerManager.getBaseMonitors();
			if(baseMonitors == null || baseMonitors.isEmpty())
				return;
			
			int monitorsSize = baseMonitors.size();
			for(int i = 0; i < monitorsSize; i++)
			{
				timelineChartInfoList.add(AnalyzerManager.getViewInfo(baseMonitors.get(i), 
						"graph").getTimelineChartInfo());
			}
		}
	}
	
	public static void rollbackTimelineChartInfoList()
	{
		timelineChartInfoList = null;
		initTimelineChartInfoList();
	}
	
	public static void setChartInfo(ChartInfo chartInfo)
	{
		if(chartInfo == null)
			return;
		
		TimelineChartInfo timelineChartInfo = getTimelineChartInfo(chartInfo.getChartName());
		if(timelineChartInfo == null)
			return;
		
		List<ChartInfo> chartInfoList = timelineChartInfo.getChartInfo();
		if(chartInfoList == null || chartInfoList.isEmpty())
			return;
		
		// Replaces the first entry with the new one. For example, [A, B] becomes
		// [new, B] and [A] becomes [new].
		chartInfoList.set(0, chartInfo);
		
		TimelineView timelineView = TimelineUtils.getTimelineView();
		if(timelineView == null)
			return;
		
		timelineView.updateView();
	}
}
