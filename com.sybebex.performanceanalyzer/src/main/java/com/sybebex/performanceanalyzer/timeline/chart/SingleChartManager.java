/*
 * Manages the two SWT charts of the single-monitor timeline: a narrow chart in leftComposite and
 * the main chart in rightComposite. setSingleChartInput reads the selected monitor and its chart
 * preferences, takes the longest running time across all monitors, and builds both charts through
 * DrawLeftChart and DrawChart. It then attaches listeners from one shared
 * TimelineSingleModeListener and lays the two composites out side by side. Resize listeners keep
 * each chart's width at the parent's width times the zoom magnification and keep the horizontal
 * scroll bars in step. clearChart detaches those listeners and drops the chart state, after which
 * getActiveChart returns null until a chart is built again.
 */
package com.sybebex.performanceanalyzer.timeline.chart;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.listeners.TimelineSingleModeListener;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.TimelineChartInfo;
import com.sybebex.performanceanalyzer.nl.TimelineLabels;
import com.sybebex.performanceanalyzer.ui.views.TimelineComboZoom;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.swtchart.Chart;
import org.swtchart.IAxisSet;
import org.swtchart.IAxisTick;
import org.swtchart.IGrid;
import org.swtchart.LineStyle;

public class SingleChartManager {
	private Composite leftComposite;
	private Composite rightComposite;
	private TimelineSingleModeListener timelineSingleModeListener;
	private ChartInfoManager chartInfoManager;
	
	/**
	 * Holds the charts and preferences currently shown; clearChart sets the whole holder to null,
	 * so every member access is guarded by a null check on it first.
	 */
	private static class ChartInfoManager {
		public TimelineChartInfo timelineChartInfo;
		public Chart leftChart;
		public Chart chart;
		/**
		 * getActiveChart hands out the main chart only while this is true; it is set right after
		 * the main chart is created.
		 */
		boolean ACTIVATED;
	
	}
	
	/**
	 * Running time passed to both draw helpers; clearChart resets it to 0, so after a rebuild it
	 * equals the value freshly computed from the monitors.
	 */
	private double chartRunningTime = 0;
	/**
	 * Right edge of the left chart's parent (x plus width), used as the x offset and width
	 * deduction for rightComposite.
	 */
	private int leftChartWidth = 0;
	
	public SingleChartManager(Composite leftComposite, Composite rightComposite) {
		this.leftComposite = leftComposite;
		this.rightComposite = rightComposite;
		timelineSingleModeListener = new TimelineSingleModeListener();
	}

	/**
	 * If the left chart's width is not the client width times the magnification, it re-zooms and
	 * returns; the resize that zoom causes fires this listener again, and the size check then
	 * passes. Example: client width 800, magnification 3 means an expected width of 2400.
	 */
	private Listener leftChartResizeListener = new Listener() {
    @Override
        public void handleEvent(Event e) {
        	// Gated on the main chart so nothing runs while no chart is active, then switched to
        	// the left chart.
        	Chart chart = getActiveChart();
        	if(chart == null) return;
        	
        	chart = chartInfoManager.leftChart;
        	if(chart == null) return;
        	Point size = chart.getSize();
            Rectangle rect = leftComposite.getParent().getClientArea();
            ScrollBar hBar = leftComposite.getHorizontalBar();
            if(hBar == null) return;
            
            int magnification = TimelineComboZoom.getChartMagnification();
            if(size.x != rect.width * magnification) {
            	zoomLeftTimeline( magnification );
            	return;
            }

            hBar.setMinimum(0);
            hBar.setMaximum(size.x);
            hBar.setThumb(Math.min(size.x, rect.width));
            hBar.setPageIncrement(hBar.getThumb());
            
            int hPage = size.x - rect.width;
            int hSelection = hBar.getSelection();
        
            Point location = chart.getLocation();

            // The offset is only clamped when the selection reaches the last page. Example: size
            // 2400 and client 800 give hPage 1600, so a selection of 1600 places the chart at x =
            // -1600; when the chart fits (hPage <= 0) it is placed at 0.
            if (hSelection >= hPage) {
                if (hPage <= 0) hSelection = 0;
                location.x = -hSelection;
            }
            chart.setLocation(location);
        }
    };
    
	/**
	 * Same zoom check and scroll-bar sync as the left listener, applied to the main chart and
	 * rightComposite's bar.
	 */
	private Listener chartResizeListener = new Listener() {
        @Override
        public void handleEvent(Event e) {
        	Chart chart = getActiveChart();
        	if(chart == null) return;
        	
        	Point size = chart.getSize();
            Rectangle rect = rightComposite.getParent().getClientArea();
            ScrollBar hBar = rightComposite.getHorizontalBar();
            if(hBar == null) return;
            
            int magnification = TimelineComboZoom.getChartMagnification();
            if(size.x != rect.width * magnification) {
            	zoomTimeline( magnification ); 	
            	return;
            }

            hBar.setMinimum(0);
            hBar.setMaximum(size.x);
            hBar.setThumb(Math.min(size.x, rect.width));
            hBar.setPageIncrement(hBar.getThumb());
            
            int hPage = size.x - rect.width;
            int hSelection = hBar.getSelection();
        
            Point location = chart.getLocation();

            if (hSelection >= hPage) {
                if (hPage <= 0) hSelection = 0;
                location.x = -hSelection;
            }
            chart.setLocation(location);
        }
    };
    
    /**
     * Keeps the left chart 40 pixels shorter than its composite and narrows the composite to 5
     * pixels past where the plot area begins, then records leftChartWidth for the right-side
     * layout; registered only when a left chart exists.
     */
    private Listener leftParentResizeListener = new Listener() {
		public void handleEvent(Event e) {	
			
			chartInfoManager.leftChart.setSize(chartInfoManager.leftChart.getSize().x, leftComposite.getBounds().height-40);
			
			int x = chartInfoManager.leftChart.getPlotArea().getBounds().x;
			leftComposite.setSize(x+5, leftComposite.getBounds().height);
			
			Rectangle rectangle = chartInfoManager.leftChart.getParent().getBounds();
			leftChartWidth = rectangle.x + rectangle.width;
		}
	};
	
	private Listener parentResizeListener = new Listener() {
		public void handleEvent(Event e) {		
		
			if (getActiveChart() == null) return;
			
			// Example: parent width 1000 and leftChartWidth 120 give rightComposite a width of 870
			// placed at x = 120, with 10 pixels spare.
			int parentWidth = rightComposite.getParent().getBounds().width;
			rightComposite.setSize(parentWidth-leftChartWidth-10, rightComposite.getBounds().height);
			rightComposite.setLocation(leftChartWidth, rightComposite.getBounds().y);
			
			// A negative magnification is refreshed before it is used for sizing.
			if( TimelineComboZoom.getChartMagnification() < 0 )
				TimelineComboZoom.refreshChartMagnification();
			
			setTimelineSize( TimelineComboZoom.getChartMagnification() );
		}
	};
	
	private void addLeftChartPlotListeners(Chart chart) {
		if (chart == null)
			return;
    	
		if (chart.isDisposed())
			return;
					
		// Called from both add methods, before the listener getters are used.
		timelineSingleModeListener.initChartPlotListener();
		
		// The left chart gets only a paint listener, on the chart itself, not on its plot area.
		chart.addPaintListener(timelineSingleModeListener.getChartPaintlistener());
	}
	
	private void addChartPlotListeners(Chart chart) {
	
		if (chart == null)
			return;
    	
		if (chart.isDisposed())
			return;
		
		timelineSingleModeListener.initChartPlotListener();
		
		// The main chart's plot area receives the mouse, mouse-move, paint and key listeners, the
		// same instances removeChartPlotListeners later removes.
		chart.getPlotArea().addMouseListener(timelineSingleModeListener.getMouseButtonlistener());
		chart.getPlotArea().addMouseMoveListener(timelineSingleModeListener.getMouseMovelistener());
		chart.getPlotArea().addPaintListener(timelineSingleModeListener.getPlotAreaPaintlistener());
		chart.getPlotArea().addKeyListener(timelineSingleModeListener.getTagMovelistener());
	}

	/**
	 * Requires chartInfoManager.chart to be set; the left-side listeners are skipped when there is
	 * no left chart, as after showChartDefault.
	 */
	private void addChartResizeListener() {	
		if(chartInfoManager.leftChart != null) {
			chartInfoManager.leftChart.addListener(SWT.Resize, leftChartResizeListener);
			leftComposite.addListener(SWT.Resize, leftParentResizeListener); 
		}
		chartInfoManager.chart.addListener(SWT.Resize, chartResizeListener);
		rightComposite.addListener(SWT.Resize, parentResizeListener);
	}
    
	public void clearChart() {
		
		// Reset before the guards, so the running time is cleared even when no chart exists.
		chartRunningTime = 0;
		
		if(chartInfoManager == null) return;
		if(chartInfoManager.chart == null) return;
		
		// Listeners are detached with the same instances that were added, before the draw helpers
		// clear the charts.
		if(chartInfoManager.leftChart != null)
			removeLeftChartPlotListeners(chartInfoManager.leftChart);
        removeChartPlotListeners(chartInfoManager.chart);
        removeResizeListener();
        if(chartInfoManager.leftChart != null)
        	DrawLeftChart.clearChart(chartInfoManager.leftChart);
        DrawChart.clearChart(chartInfoManager.chart);
        
        chartInfoManager.timelineChartInfo = null;
        chartInfoManager.leftChart = null;
        chartInfoManager.chart = null;
        chartInfoManager.ACTIVATED = false;
    
        // With the holder gone, getActiveChart returns null and setSingleChartInput creates a
        // fresh holder.
        chartInfoManager = null;
    }

	public void dispose() {
        clearChart();
    }
	
	public Chart getActiveChart() {
		if(chartInfoManager == null) return null;
		if(chartInfoManager.chart == null) return null;
		
		if( chartInfoManager.ACTIVATED )
				return chartInfoManager.chart;
			
		return null;
	}
	
	/**
	 * For each monitor with an event data set, takes the last entry of
	 * EventDataManager.getSortedData, parses its field 2 as a long and divides by 1,000,000; the
	 * largest value wins. Example: "2500000000" yields 2500.0. Monitors with no data, and
	 * unparsable values, are skipped, and an empty list yields 0.0.
	 */
	private double getChartRunningTime(List<Monitor> mons) {
		
		double lastTime = 0.0;
		
		for(Monitor mon : mons) {
		
			EventDataSet eventDataSet = mon.getEventDataSet();
			
			if(eventDataSet == null) continue;
		
			List<EventData> eventData = EventDataManager.getSortedData(mon);
			if(eventData == null || eventData.size() == 0) continue;
			
			int index = eventData.size()-1;
			double time = 0;
			try {
				time = Long.parseLong(eventData.get(index).getData(2)) / 1000000.0;
			
				if (lastTime <= time ) {
					lastTime = time;
				}
			}catch(NumberFormatException ne) {
				ne.printStackTrace();
			}
			
		}
		
		return lastTime;
	}
	
	@SuppressWarnings("static-access")
	public void initTagList(Chart chart) {
		if(timelineSingleModeListener != null)
			timelineSingleModeListener.initTagList(chart);
	}
	
	private void removeLeftChartPlotListeners(Chart chart) {
		
		// Disposed charts are left alone, since their widgets can no longer take listener calls.
		if(chart.isDisposed())
			return;
		
		chart.removePaintListener(timelineSingleModeListener.getChartPaintlistener());
	}
	
	private void removeChartPlotListeners(Chart chart) {
		
		if(chart.isDisposed())
			return;
		
		chart.getPlotArea().removeMouseListener(timelineSingleModeListener.getMouseButtonlistener());
		chart.getPlotArea().removeMouseMoveListener(timelineSingleModeListener.getMouseMovelistener());
		chart.getPlotArea().removePaintListener(timelineSingleModeListener.getPlotAreaPaintlistener());
		chart.getPlotArea().removeKeyListener(timelineSingleModeListener.getTagMovelistener());
	}
    
    private void removeResizeListener() {
    	// If either composite is null, disposed, or reports no resize listeners, the method
    	// returns before any removal, including the charts' own resize listeners.
    	if (leftComposite == null || leftComposite.isDisposed())
			return;
    	
    	if(leftComposite.getListeners(SWT.Resize) == null)
    		return;
    	
    	if (rightComposite == null || rightComposite.isDisposed())
			return;
    	
    	if(rightComposite.getListeners(SWT.Resize) == null)
    		return;
    	
		leftComposite.removeListener(SWT.Resize, leftParentResizeListener);
		rightComposite.removeListener(SWT.Resize, parentResizeListener);
		
		if( chartInfoManager.leftChart != null && !chartInfoManager.leftChart.isDisposed() )
			chartInfoManager.leftChart.removeListener(SWT.Resize, leftChartResizeListener);
		
		// Relies on the caller, clearChart, having checked that the main chart is not null.
		if( !chartInfoManager.chart.isDisposed() )
			chartInfoManager.chart.removeListener(SWT.Resize, chartResizeListener);
	}
    
    public void setPlotTimeline(Chart chart, double time) {
    	if(timelineSingleModeListener != null)
    		timelineSingleModeListener.setPlotTimeline(chart, time);
    }

	@SuppressWarnings("static-access")
	public void setSingleChartInput(List<EventData> inputEventData, boolean UPDATED) {
		
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if(mon == null) return;
		
		// Without a forced update, the chart is rebuilt only when the selected monitor's
		// description differs from the stored monitor name, or no chart is shown.
		if(!UPDATED && chartInfoManager != null) {
			// A null holder field raises a NullPointerException here; it is printed and
			// monitorName stays null, which forces a rebuild.
			String monitorName = null;
			try {
				monitorName = chartInfoManager.timelineChartInfo.getMonitorName();
			}catch(NullPointerException ne) {
				ne.printStackTrace();
			}
			if( monitorName != null && monitorName.equals( mon.getDescription() ) && getActiveChart() != null ) return;
		}
		
		// When a chart was shown this nulls chartInfoManager; a holder without a chart, as left by
		// setTimelineChartInfo, is kept and reused.
		clearChart();
		
		if(chartInfoManager == null)
			chartInfoManager = new ChartInfoManager();
		
		try {
			// If the lookup throws, the assignment is skipped and any earlier info in a reused
			// holder stays.
			chartInfoManager.timelineChartInfo = ChartPreferenceManager.getTimelineChartInfo( mon.getId() );
		}catch(NullPointerException ne) {
			ne.printStackTrace();
		}
		
		if(chartInfoManager.timelineChartInfo == null) 
			return;
		
		List<Monitor> mons = AnalyzerManager.getMonitors();
		
		if(mons == null || mons.size() == 0 ) return;
		
		double runningTime = getChartRunningTime(mons);
		
		// Since clearChart just set chartRunningTime to 0, this keeps any positive computed value.
		if(chartRunningTime < runningTime)
			chartRunningTime = runningTime;
		
		// Without event data both charts are still drawn from the first ChartInfo, but no summary
		// data is passed.
		if(inputEventData == null || inputEventData.size() == 0) {
			ChartInfo chartInfo = chartInfoManager.timelineChartInfo.getChartInfo().get(0);
			
			DrawLeftChart leftDrawChart = new DrawLeftChart();
			leftDrawChart.setName(chartInfo.getChartName());
			leftDrawChart.setAxisInfo(chartInfo.getAxisInfo());
			leftDrawChart.setEventdata(inputEventData);
			leftDrawChart.setChartRunningTime(chartRunningTime);
			leftDrawChart.setMultiChartMode(false);
			chartInfoManager.leftChart = leftDrawChart.createChart(leftComposite); 
			addLeftChartPlotListeners(chartInfoManager.leftChart);
			
			DrawChart drawChart = new DrawChart();
			drawChart.setName(chartInfo.getChartName());
			drawChart.setAxisInfo(chartInfo.getAxisInfo());
			drawChart.setEventdata(inputEventData);
			drawChart.setChartRunningTime(chartRunningTime);
			drawChart.setMultiChartMode(false);
			chartInfoManager.chart = drawChart.createChart(rightComposite);
			chartInfoManager.ACTIVATED = true;
			addChartPlotListeners(chartInfoManager.chart);
		
		} else {
		
			List<ObjectData> summaryData = null;
			ChartInfo  chartInfo = null;
			
			// A NullPointerException from either lookup ends the method with a holder but no
			// chart, so getActiveChart keeps returning null.
			try {
				chartInfo = chartInfoManager.timelineChartInfo.getChartInfo().get(0);
				summaryData = EventDataManager.getObjectDataSetByID( mon.getId() ).getDataSet();
			} catch(NullPointerException ne) {
				ne.printStackTrace();
				return;
			}
			
			if(chartInfo == null) return;
			if(summaryData == null) return;
			
			DrawLeftChart leftDrawChart = new DrawLeftChart();
			leftDrawChart.setName(chartInfo.getChartName());
			leftDrawChart.setAxisInfo(chartInfo.getAxisInfo());
			leftDrawChart.setEventdata(inputEventData);
			leftDrawChart.setSummarydata(summaryData);
			leftDrawChart.setChartRunningTime(chartRunningTime);		
			leftDrawChart.setMultiChartMode(false);
			chartInfoManager.leftChart = leftDrawChart.createChart(leftComposite); 
			addLeftChartPlotListeners(chartInfoManager.leftChart);
			
			DrawChart drawChart = new DrawChart();
			drawChart.setName(chartInfo.getChartName());
			drawChart.setAxisInfo(chartInfo.getAxisInfo());
			drawChart.setEventdata(inputEventData);
			drawChart.setSummarydata(summaryData);
			drawChart.setChartRunningTime(chartRunningTime);		
			drawChart.setMultiChartMode(false);		
			chartInfoManager.chart = drawChart.createChart(rightComposite);
			chartInfoManager.ACTIVATED = true;
			addChartPlotListeners(chartInfoManager.chart);		
		
		}
		
		Chart chart = getActiveChart();
		if(chart == null)
			return;
	 
		// Listeners and sizing come only after both charts exist. The layout steps of the two
		// parent resize listeners then run once directly, so the layout is correct without waiting
		// for a resize event.
		timelineSingleModeListener.initTagList(chart);
		addChartResizeListener();
		setLeftTimelineSize(TimelineComboZoom.getChartMagnification());
		setTimelineSize(TimelineComboZoom.getChartMagnification());
		     
		// Both branches above create the left chart, so it is not null here.
		chartInfoManager.leftChart.setSize(chartInfoManager.leftChart.getSize().x, leftComposite.getBounds().height-40); 
		
		int x = chartInfoManager.leftChart.getPlotArea().getBounds().x;
		leftComposite.setSize(x+5, leftComposite.getBounds().height);
		
		Rectangle rectangle = chartInfoManager.leftChart.getParent().getBounds();
		leftChartWidth = rectangle.x + rectangle.width;
		
		int parentWidth = rightComposite.getParent().getBounds().width;
		rightComposite.setSize(parentWidth-leftChartWidth-10, rightComposite.getBounds().height);
		rightComposite.setLocation(leftChartWidth, rightComposite.getBounds().y);

		return;
	}
	
	
	/**
	 * Stores the info only when none is held or the monitor name differs. If the held info's name
	 * is null, the exception is printed and the held info is kept.
	 */
	public void setTimelineChartInfo(TimelineChartInfo tlChartInfo) {
		
		if(tlChartInfo == null) return;
		
		// A holder made here has info but no chart, so getActiveChart still returns null.
		if(chartInfoManager == null) {
			chartInfoManager = new ChartInfoManager();
			chartInfoManager.timelineChartInfo = tlChartInfo;
			return;
		}
	
		try {
			if( chartInfoManager.timelineChartInfo != null
					&& chartInfoManager.timelineChartInfo.getMonitorName().equals( tlChartInfo.getMonitorName() ) )
				return;
			else
				chartInfoManager.timelineChartInfo = tlChartInfo;
		} catch(NullPointerException ne) {
			ne.printStackTrace();
		}
	}

	/**
	 * Thin wrappers used after building a chart, so sizing goes through the same zoom paths the
	 * resize listeners use.
	 */
	private void setLeftTimelineSize(int magnification) {
		zoomLeftTimeline(magnification);
	}
	
	private void setTimelineSize(int magnification) {
		zoomTimeline(magnification);
	}
    
    /**
     * Replaces any current chart with an empty placeholder on rightComposite, with title, ticks
     * and grid hidden and no left chart; only the right-side resize listeners get attached.
     */
    public Chart showChartDefault() {	
    
		if ( chartInfoManager == null ) chartInfoManager = new ChartInfoManager();
		else {
			clearChart();
			chartInfoManager = new ChartInfoManager();
		}
		
		// Marked active at once, so resize listeners and zoomTimeline treat the placeholder as the
		// shown chart.
		chartInfoManager.chart = new Chart( rightComposite, SWT.NONE );
		chartInfoManager.ACTIVATED = true;
		
		Chart chart = null;
		chart = chartInfoManager.chart;		
		chart.getTitle().setText( TimelineLabels.CHART_NAME_DEFAULT );
		chart.getLegend().setVisible( false );

		IAxisSet axisSet = chart.getAxisSet();
		// On this path the placeholder stays created and active, but null is returned.
		if ( axisSet == null ) return null;
		
		chart.getTitle().setVisible( false );	
		axisSet.getXAxis( 0 ).getTitle().setVisible( false );
		axisSet.getYAxis( 0 ).getTitle().setVisible( false );

		IAxisTick xTick = axisSet.getXAxis( 0 ).getTick();
		IAxisTick yTick = axisSet.getYAxis( 0 ).getTick();
		
		IGrid yGrid = axisSet.getYAxis( 0 ).getGrid();
		yGrid.setStyle( LineStyle.NONE );   // LineStyle.SOLID also allowed

		xTick.setVisible( false );		
		yTick.setVisible( false );

		xTick.setForeground( chart.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );
		yTick.setForeground( chart.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );

		chart.setBackground( chart.getDisplay().getSystemColor( SWT.COLOR_WIDGET_LIGHT_SHADOW ) );
		chart.getPlotArea().setBackground( chart.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
		
		// These hints are overwritten by zoomTimeline at the end of this method.
		chart.setLayoutData( new GridData( 2000, 200 ) );
		
		addChartResizeListener();
		
		// Range adjustment runs after the axis settings, as the existing note requires.
		axisSet.adjustRange();  // should be called at last
		
		zoomTimeline( 1 );
		
		return chart;
    }
	
	/**
	 * Width is the left composite's width times the magnification, capped at MAX_ZOOM_WIDTH;
	 * height is 45 pixels less than the composite's. Example: width 300 at magnification 200 gives
	 * 60000, which is capped to 32768. Any existing GridData is reused, with only its hints
	 * changed.
	 */
	public void zoomLeftTimeline( int magnification ) {
		
		Chart chart = getActiveChart();
		if( chart == null ) return;
		  
		Rectangle rect = leftComposite.getBounds();
		int width = rect.width * magnification;
		int height = rect.height;
		
		if ( MAX_ZOOM_WIDTH < width )
			width = MAX_ZOOM_WIDTH;
		
		height -= 45;
		GridData gridData = (GridData)chartInfoManager.leftChart.getLayoutData();
		if( gridData == null ) gridData = new GridData();
		gridData.widthHint = width;
		gridData.heightHint = height; 
		chartInfoManager.leftChart.setLayoutData( gridData );
		chartInfoManager.leftChart.setSize( width, height );
		chartInfoManager.leftChart.redraw();
	}
	
	/**
	 * Same width rule as the left chart, but the height deducts the horizontal bar's height
	 * instead of a fixed margin.
	 */
	public void zoomTimeline( int magnification ) {

		Chart chart = getActiveChart();
		if(chart == null) return;
		  
		Rectangle rect = rightComposite.getBounds();
		int width = rect.width * magnification;
		int height = rect.height;
		
		if ( MAX_ZOOM_WIDTH < width )
			width = MAX_ZOOM_WIDTH;
		
		if( rightComposite.getHorizontalBar() != null )
			height -= rightComposite.getHorizontalBar().getSize().y;
		
		GridData gridData = (GridData) chart.getLayoutData();
		if( gridData == null ) gridData = new GridData();
		gridData.widthHint = width;
		gridData.heightHint = height; 
		chart.setLayoutData( gridData );
		chart.setSize( width, height );
		chart.redraw();
		
		ScrollBar hBar = rightComposite.getHorizontalBar();
		if( hBar == null ) return;
		
		// The bar range is rebuilt for the new width. Example: composite width 800 at
		// magnification 4 gives maximum 3200 with thumb and page 800; the chart is then moved left
		// by the current selection.
		hBar.setMinimum( 0 );
	    hBar.setMaximum( width );
	    hBar.setThumb( Math.min( width, rect.width ) );
	    hBar.setPageIncrement( hBar.getThumb() );
	    
	    Point location = chart.getLocation();
	    location.x = - hBar.getSelection();
	    
	    chart.setLocation( location );
	}
	
	/**
	 * Upper bound on a zoomed chart width in pixels, applied to both charts.
	 */
	private final int MAX_ZOOM_WIDTH = 32768;
	
}
