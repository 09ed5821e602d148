/*
 * Draws a selection line, a hover-following dotted line, a shaded range and tag icons on SWT
 * timeline charts, and links those selections to the events view and the chart tooltip. All state
 * is static, so every instance and every chart shares one timeline position, one sticky position,
 * one range rectangle and one tag list. Mouse clicks, Ctrl-moves and arrow keys only update that
 * state and request a redraw. The plot-area paint listener then reads MODE to decide what to draw.
 * initChartPlotListener resets the positions, and initTagList fills the tags from the selected
 * monitor's event data.
 */
package com.sybebex.performanceanalyzer.listeners;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.AxisInfo;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.SeriesInfo;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.nl.TimelineLabels;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.swtchart.Chart;
import org.swtchart.ISeries;

public class TimelineSingleModeListener {
	
	/**
	 * Picks what the plot-area paint listener draws: 0 draws the timeline only, 1 draws the
	 * timeline plus the dotted sticky line, and 2 draws the shaded range. Mode 1 is set back to 0
	 * by the paint that draws it.
	 */
	private static int MODE = 0;
	/**
	 * The timeline position is kept twice: in x-axis data units here, and in plot-area pixels
	 * below. Every writer updates both together.
	 */
	private static double timeLineTimeData;
	private static int timeLinePixelData;
	/**
	 * The sticky line is the snapped Ctrl-hover position. A Ctrl-click copies it into the
	 * timeline.
	 */
	private static double stickyLineTimeData;
	private static int stickyLinePixelData;
	/**
	 * Stays null until initTagList runs. The arrow keys pick the nearest tag only when times are
	 * stored in ascending order, because each scan stops at its first match.
	 */
	private static List<Double> tagList;
		
	/**
	 * A single rectangle that is changed in place by drawRectSelectedRange and read during paint
	 * in mode 2.
	 */
	private static Rectangle rangeRect = new Rectangle(0, 0, 0, 0);
	
	private MouseListener mouseButtonListener = new MouseAdapter() {
    	public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
    		
    		// Clears any sticky or range mode left over from earlier. A Shift-click sets mode 2
    		// again inside drawRectSelectedRange.
    		MODE = 0;
    		EventsView view = EventsUtil.getEventsView();
  		
    		Chart chart = null;
    		double timeData = 0;
    		try{
    			// The source is the plot area and its parent is the Chart. The pixel is converted
    			// to data units and rounded to a whole value, for example 12.6 becomes 13.
    			chart = (Chart)((Composite)e.getSource()).getParent();
	    		timeData = Math.round(chart.getAxisSet().getXAxis(0)
	    						.getDataCoordinate(e.x));
    		}catch(NullPointerException ne){
    			ne.printStackTrace();
    			return;
    		}
    				
			// stateMask is compared with ==, so only Shift held alone selects a range. The range
			// runs from the unchanged timeline to the click, so repeated Shift-clicks all extend
			// from the same anchor.
			if(e.stateMask != SWT.CTRL && (e.stateMask == SWT.SHIFT)){
				drawRectSelectedRange(chart, timeLineTimeData, timeData);	
    			view.multiSelect(timeLineTimeData, timeData, true, -1);
    			return;
    		}else if(e.stateMask == SWT.CTRL){
    			timeLineTimeData = stickyLineTimeData;
    			timeLinePixelData = stickyLinePixelData;
    		}else{
    			timeLineTimeData = timeData;
    			timeLinePixelData = e.x;
    			
    			setPlotTimeline(chart, timeData);
    		}
    		// This call also covers the Ctrl case, which changed only the stored values.
    		setPlotTimeline(chart, timeLineTimeData);    		
    		// The latest event time at or before the timeline is passed to the events view so it
    		// can select the matching row.
    		double closeTime = getCloseItemTime(timeLineTimeData, null, false);
    		
			view.multiSelect(timeLineTimeData, timeData, false, closeTime);
    	}
    };
    
    private MouseMoveListener mouseMoveListener = new MouseMoveListener(){
		public void mouseMove(org.eclipse.swt.events.MouseEvent e) {
			// Only Ctrl held alone snaps the sticky line, and it snaps to the latest event at or
			// before the cursor that has a positive value in some series.
			if(e.stateMask == SWT.CTRL && e.stateMask != SWT.SHIFT){
				MODE = 1;
				Chart chart = null;
				try{
					chart = (Chart)((Composite)e.getSource()).getParent();
				}catch(NullPointerException ne){
					ne.printStackTrace();
				}
				
				double timeData = 
					chart.getAxisSet().getXAxis(0).getDataCoordinate(e.x);
				double itemTimeData= getCloseItemTime(timeData, chart, true);
				
				// A negative result means the lookup failed. The line is then left where it was.
				if(0 > itemTimeData){
					return;
				}

				// The sticky line has not moved, so the redraw and tooltip rebuild are skipped.
				if(Double.compare(stickyLineTimeData, itemTimeData) == 0){
					return;
				}
				int itemPixelData = 
					chart.getAxisSet().getXAxis(0).getPixelCoordinate(itemTimeData);
				
				stickyLinePixelData = itemPixelData;
				stickyLineTimeData = itemTimeData;
				
				// Paints with MODE 1, so both lines appear for this one paint.
				chart.getPlotArea().redraw();
				
				setPlotTooltip(itemTimeData, 0, false);
			}
		}
	};
	private PaintListener plotAreaPaintListener = new PaintListener(){
		public void paintControl(PaintEvent e) {
			// Tag icons are drawn after every mode, so they stay on top of the lines and the
			// range.
			if(MODE == 1){
				drawTimelineMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_GRAY),
								e.height);
				drawStickyMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_CYAN), 
								e.height);
				MODE = 0;
			}else if(MODE == 2){
				drawRangeMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_CYAN));
			}else if(MODE == 0){
				drawTimelineMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_GRAY),
								e.height);
			}
			Chart chart = null;
			try{
				chart = (Chart)((Composite)e.getSource()).getParent();
			}catch(NullPointerException ne){
			 	ne.printStackTrace();
			}
			
			drawTagList(chart, e.gc);
		}
	};
	
    /**
     * Registered on the chart itself rather than the plot area, because the source is cast
     * directly to Chart.
     */
    private PaintListener chartPaintListener = new PaintListener() {
		public void paintControl(PaintEvent e) {
			Chart chart = null;
			try{
				chart = (Chart)(Composite)e.getSource();
			}catch(NullPointerException ne){
				ne.printStackTrace();
			}
			drawChartTitle(chart, e.gc);
		}
    };
    
    private KeyListener tagMoveListener = new KeyListener(){
		public void keyReleased(KeyEvent e) {
			
		}
		// Left moves the timeline to the last tag below its current time, and Right moves it to
		// the first tag above it. For example, with tags [1.0, 2.5, 4.0] and the timeline at 2.5,
		// Left gives 1.0 and Right gives 4.0. When nothing qualifies, nothing changes.
		public void keyPressed(KeyEvent e) {
			if(tagList == null){
				return;
			}
			int tagListSize = tagList.size();
			if(tagListSize == 0){
				return;
			}
			
			Chart chart = null;
			try{
				chart = (Chart)((Composite)e.getSource()).getParent();
			}catch(NullPointerException ne){
				ne.printStackTrace();
			}
				
			switch(e.keyCode){
				case SWT.ARROW_LEFT : 		
				{
					tagListSize = tagList.size();
					for(int i = tagListSize-1; i >= 0; i--){
						if(tagList.get(i) < timeLineTimeData){
							MODE = 0;
							setPlotTimeline(chart, tagList.get(i));
							break;
						}
					}
					break;
				}
				case SWT.ARROW_RIGHT : 		
				{
					tagListSize = tagList.size();
					for(int i = 0; i < tagListSize; i++){
						if(tagList.get(i) > timeLineTimeData){
							MODE = 0;
							setPlotTimeline(chart, tagList.get(i));
							break;
						}
					}
					break;
				}
				default: break;
			}
		}
	};
	
	/**
	 * Shifts the line so its full width stays visible. A negative pixel is kept, so the reset
	 * value -100 stays off-plot. Zero moves right by half the width, and pixels wider than the
	 * width move left by half. For example, 50 with width 2 becomes 49. Pixels from 1 up to the
	 * width fall through to 0.
	 */
	private int adjustDrawLinePixel(int pixelData, int timelineWidthDefault){
		
		int linePixel = 0;
		
		if(pixelData < 0){
			linePixel = pixelData;
		}else if(pixelData == 0){
			linePixel = pixelData + timelineWidthDefault/2;
		}else if(timelineWidthDefault < pixelData){
			linePixel = pixelData - timelineWidthDefault/2;
		}
		
		return linePixel;
	}
	
	/**
	 * The font size follows the chart height. The font is created on each paint and disposed only
	 * after the GC's previous font has been restored.
	 */
	private void drawChartTitle(Chart chart, GC gc){
		String title = chart.getTitle().getText();
		int fontSize = TimelineUtils.getFontSize(chart.getBounds().height);
		Font font = new Font(Display.getDefault(),
				"Tahoma", fontSize, SWT.NORMAL);
		
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
		Font oldFont = gc.getFont();
		gc.setFont(font);
		
		gc.drawString(title, 5, 3, true);
		gc.setFont(oldFont);
		font.dispose();
	}
	
	/**
	 * Alpha 20 out of 255 gives a faint fill. Foreground, background and alpha are restored so
	 * that later drawing in this paint is unaffected.
	 */
	private void drawRangeMode(GC gc, Color color){
		Color colFore = gc.getForeground();
		Color colBack = gc.getBackground();
		int alpha = gc.getAlpha();
		
		gc.setForeground(color);
		gc.setBackground(color);
		gc.setAlpha(20);
						
		gc.drawRectangle(rangeRect);
		gc.fillRectangle(rangeRect);
		
		gc.setForeground(colFore);
		gc.setBackground(colBack);
		gc.setAlpha(alpha);
	}
	
	/**
	 * Converts both times to pixels and orders them so the width is never negative. For example, a
	 * start at pixel 300 and an end at pixel 120 give x = 120 and width = 180. The rectangle spans
	 * the full plot height.
	 */
	private void drawRectSelectedRange(Chart chart, 
			double startTime, double endTime){
		
		int startTimePixel = 0;
		int endTimePixel = 0;
		try{
			startTimePixel = chart.getAxisSet().getXAxis(0).getPixelCoordinate(startTime);	
			endTimePixel = chart.getAxisSet().getXAxis(0).getPixelCoordinate(endTime);
		}catch(NullPointerException ne){
			ne.printStackTrace();
			return;
		}

		if(startTimePixel < endTimePixel){
			rangeRect.x = startTimePixel;
			rangeRect.y = 0;
			rangeRect.height = chart.getPlotArea().getBounds().height;
			rangeRect.width = endTimePixel - startTimePixel;
		}else{
			rangeRect.x = endTimePixel;				
			rangeRect.y = 0;
			rangeRect.height = chart.getPlotArea().getBounds().height;
			rangeRect.width = startTimePixel - endTimePixel;
		}
		// The mode must be set before the redraw so the paint listener draws the range.
		MODE = 2;
		chart.getPlotArea().redraw();
		
		setPlotTooltip(startTime, endTime, true);
		
		return;
	}
	
	/**
	 * Draws a 3-pixel dotted line inset 2 pixels from the top and bottom. Only the line style is
	 * restored; the width and colour stay changed on the GC.
	 */
	private void drawStickyMode(GC gc, Color color, int height){
		gc.setForeground(color);
		gc.setLineStyle(SWT.LINE_DOT);
		gc.setLineWidth(3);
		gc.drawLine(stickyLinePixelData, 2, stickyLinePixelData, height - 2);
		gc.setLineStyle(SWT.LINE_SOLID);
	}
	
	/**
	 * Draws one icon per tag, shifted 6 pixels left of the tag's pixel and 5 pixels above the top
	 * edge. Each image is created and disposed inside the loop, once per tag and per paint. The
	 * alpha of 90 is left set on the GC.
	 */
	private void drawTagList(Chart chart, GC gc){
		if((gc == null) || (chart == null)){
			return;
		}
		
		if(tagList == null){
			return;
		}
		
		int tagListSize = tagList.size();
		if(tagListSize == 0){
			return;
		}
		
		for(int i = 0; i < tagListSize; i++){
			int tagPixel = chart.getAxisSet().getXAxis(0).
															getPixelCoordinate(tagList.get(i));
		
			ImageDescriptor image = 
				AbstractUIPlugin.imageDescriptorFromPlugin(
						"com.sybebex.performanceanalyzer",
						new Path("icons/Tab_context_check.png").toOSString());

			gc.setAlpha(90);
			Image tagImage = image.createImage();
			gc.drawImage(tagImage,
					tagPixel-6, -5);
			tagImage.dispose();
		}
	}
	
	private void drawTimelineMode(GC gc, Color color, int height){
        int linePixel = adjustDrawLinePixel(timeLinePixelData, 2);
	    gc.setForeground(color);
        gc.setLineWidth(2);
        gc.drawLine(linePixel, 0, linePixel, height);
	}
	
	/**
	 * Returns the axis type when the axis is named yAxisName and holds a series named seriesName,
	 * and -1 otherwise. yAxisName must not be null.
	 */
	private int findAxisType(AxisInfo axisInfo, 
			String yAxisName, String seriesName){
		
		if(axisInfo == null){
			return -1;
		}
		if(yAxisName.equals(axisInfo.getAxisName())){
			for(SeriesInfo seriesInfo : axisInfo.getSeriesInfo()){
				if(seriesName.equals(seriesInfo.getSeriesName())){
					return axisInfo.getType();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first positive y found at an x equal to itemTimeData, searching all series. It
	 * returns 0 when none is found, so zero and negative points count as absent.
	 */
	private double findChartItemValue(Chart chart, double itemTimeData){
		ISeries[] serieses = chart.getSeriesSet().getSeries();
		int seriesesLength = serieses.length;

		for(int i = 0; i < seriesesLength; i++){
			double[] xSeries = serieses[i].getXSeries();
			double[] ySeries = serieses[i].getYSeries();
			int xSeriesLength = xSeries.length;
			for(int j = 0; j < xSeriesLength; j++){
				if(Double.compare(xSeries[j], itemTimeData) == 0 &&
					0 < ySeries[j]){
					return ySeries[j];
				}		
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns the latest event time that is not after timeData, starting from 0, so 0 means no
	 * earlier event. When value is true, only times with a positive chart value count. It returns
	 * -1 if the events view or a time cannot be read, or if value is true and chart is null. Event
	 * records are read from the monitor's data set, with the count capped by the events table's
	 * row count.
	 */
	private double getCloseItemTime(double timeData, Chart chart, boolean value){
		
		double closeTimeData = 0;
		EventsView eventsView = null;
		try{
			eventsView = EventsUtil.getEventsView();
		}catch(NullPointerException ne){
			ne.printStackTrace();
			return -1;
		}
		Table table = eventsView.getSelectedViewer().getTable();
		int size = table.getItemCount();

		Monitor mon = AnalyzerManager.getSelectedMonitor();
		EventDataSet eds = mon.getEventDataSet();
		
		List<EventData> edList = eds.getDataSet();
		if(size > edList.size()){
			size = edList.size();
		}
		
		for(int i = 0; i < size; i++){
			EventData evData = null;
			double itemTimeData = 0;
			
			try{
				evData = edList.get(i);
				// A null record ends the scan early and returns the best time found so far.
				if(evData == null){
					return closeTimeData;
				}
				
		        itemTimeData = Double.parseDouble(evData.getData(2))/1000000;
			}catch(NullPointerException ne){
				ne.printStackTrace();
				return -1;
			}catch(NumberFormatException ne){
				ne.printStackTrace();
				return -1;
			}
	        
	        if(itemTimeData > timeData){
	        	continue;
	        }
	        
	        if(itemTimeData >= closeTimeData){
	        	if(value){
	        		if(chart == null){
	        			return -1;
	        		}
	        		double itemValue = findChartItemValue(chart, itemTimeData);
	        		if(0 < itemValue){
						closeTimeData = itemTimeData;
	        		}
	        	}else{
					closeTimeData = itemTimeData;
	        	}
			}
		}
		
		return closeTimeData;
	}
	
	/**
	 * Finds the events-table row whose start time in field 2 equals startTime exactly and whose
	 * field 1 or field 5 equals seriesName, then returns field 3 scaled the same way. It returns 0
	 * when no row matches or the view cannot be read.
	 */
	private double getEndTime(double startTime, String seriesName){
   		EventsView eventsView = null;
		try{
			eventsView = EventsUtil.getEventsView();
		}catch(NullPointerException ne){
			ne.printStackTrace();
			return 0;
		}
   		
   		TableItem[] tableItems = null;
   		try{
   			tableItems = eventsView.getSelectedViewer().getTable().getItems();
		}catch(NullPointerException ne){
			ne.printStackTrace();
			return 0;
		}
   		
   		double endTime = 0;
   		int tableItemsLength = tableItems.length;
   		for(int i = 0; i < tableItemsLength; i++){
   			double itemTimeData = 0;
   			EventData evData = null;   						
   			
   			evData = (EventData)(tableItems[i].getData());
   			if(evData != null){
	   			try{
	 		        itemTimeData = Double.parseDouble(evData.getData(2))/1000000;
	 			}catch(NullPointerException ne){
	 				ne.printStackTrace();
	 				return 0;
	 			}catch(NumberFormatException ne){
	 				ne.printStackTrace();
	 				return 0;
	 			}
	   			
	   			if(Double.compare(itemTimeData, startTime) == 0){
	   				String event = evData.getData(1);
	   				if(event.equals(seriesName)){
	   					endTime = 
	   						Double.parseDouble(evData.getData(3))/ 1000000;
	   					return endTime;
	   				}else{
	   					String addr = evData.getData(5);
	   					if(addr.equals(seriesName)){
		   					endTime = 
		   						Double.parseDouble(evData.getData(3))/ 1000000;
		   					return endTime;
	   					}
	   				}
	   			}
   			}
   		}
   		
   		return endTime;
	}
	
	/**
	 * The mouse, move, plot-area paint and key listeners must be added to the chart's plot area,
	 * because each one casts its source's parent to Chart.
	 */
	public MouseListener getMouseButtonlistener() {
		return mouseButtonListener;
	}

	public MouseMoveListener getMouseMovelistener() {
		return mouseMoveListener;
	}

	public PaintListener getPlotAreaPaintlistener() {
		return plotAreaPaintListener;
	}

	public PaintListener getChartPaintlistener() {
		return chartPaintListener;
	}

	public KeyListener getTagMovelistener() {
		return tagMoveListener;
	}
	
	/**
	 * A position of -100 draws the timeline off-plot, through adjustDrawLinePixel, until the first
	 * click. With the time at -100, Right then goes to the first tag greater than -100.
	 */
	public void initChartPlotListener(){
		rangeRect.height = 0;
		rangeRect.width = 0;
		rangeRect.x = 0;
		rangeRect.y = 0;
		timeLinePixelData = -100;
		timeLineTimeData = -100;
	}
	
	/**
	 * The first column redirect names the event field that holds the tag flag. Records with "true"
	 * there add their scaled time. Any missing monitor, data or view info returns early and leaves
	 * the old tags unchanged.
	 */
	public void initTagList(Chart chart){
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if(mon == null){
			return;
		}
		
		String monitorId = mon.getId();
		if(monitorId == null){
			return;
		}
		
		EventDataSet eds = mon.getEventDataSet();
		if(eds == null){
			return;
		}
		
		List<EventData> eventDataList = eds.getDataSet();
		if((eventDataList == null) || (eventDataList.isEmpty())){
			return;
		}
		
		ViewInfo eventsViewInfo = 
				AnalyzerManager.getViewInfo(mon, "events");
		if(eventsViewInfo == null){
			return;
		}
		int index = eventsViewInfo.getColumnInfo().getColumnRedir().get(0);

		// The index is checked against the first record only.
		if(eventDataList.get(0).getSize() <= index){
			return;
		}
		
		// The list is reused and cleared, so a rebuild drops all earlier tags.
		if(tagList == null){
			tagList = new ArrayList<Double>();
		}else{
			tagList.clear();
		}
		int eventDataListSize = eventDataList.size();
		for(int i = 0; i < eventDataListSize; i++){
			if(eventDataList.get(i).getData(index).equals("true")){
				Double timeData = null;
				String timeString = eventDataList.get(i).getData(2);
				try{
					// Read like event times elsewhere: "2500000" -> 2.5.
					timeData = Double.parseDouble(timeString)/1000000;
					tagList.add(timeData);
				}catch(NumberFormatException ne){
					ne.printStackTrace();
				}			
			}
		}
				
		chart.getPlotArea().redraw();
	}
	
	/**
	 * When the time maps to a negative pixel, the timeline and mode are left unchanged. Otherwise
	 * the state is stored before the redraw so that the paint sees the new position.
	 */
	public void setPlotTimeline(Chart chart, double time) {
		if(chart == null){
			return;
		}
		int pixelData = -1;
		pixelData = chart.getAxisSet().getXAxis(0).getPixelCoordinate(time);
		if(pixelData < 0){
			return;
		}	
		timeLinePixelData = pixelData;
		timeLineTimeData = time;
        MODE = 0;
        chart.getPlotArea().redraw();
		
        setPlotTooltip(time, 0, false);
	}
	
	/**
	 * In range mode this shows the ordered bounds with the x-axis title as the unit. Otherwise it
	 * finds the nearest earlier event time and lists every series point at exactly that time with
	 * a nonzero value. Each entry is formatted by the axis type taken from the "graph" view
	 * configuration.
	 */
	private void setPlotTooltip(double startTimeData, double endTimeData, 
			boolean RANGE_MODE){
		double startTime = -1;
		double endTime = -1;
		double closeTime = -1;
		if(RANGE_MODE){
			if(startTimeData < endTimeData){
				startTime = startTimeData;
				endTime = endTimeData;
			}else{
				startTime = endTimeData;
				endTime = startTimeData;
			}			
		}else{
			closeTime = getCloseItemTime(startTimeData, null, false);
			// Only a failed lookup (-1) aborts here. A result of 0 is still looked up as a time.
			if(0 > closeTime){
				return;
			}
		}
		
		TimelineView timelineView = null;
		try{
			timelineView = 
					(TimelineView)(PlatformUI.getWorkbench().
												getActiveWorkbenchWindow().
												getActivePage().
												findView(TimelineView.ID));
		}catch(NullPointerException ne){
			ne.printStackTrace();
			return;
		}
		
		Chart chart = timelineView.getActiveChart();
		if(chart == null){
			return;
		}
		
		ISeries[] series = chart.getSeriesSet().getSeries();
		if((series == null) || (series.length == 0)){
			return;
		}
		if(RANGE_MODE){
			String mesure = chart.getAxisSet().getXAxis(series[0].getXAxisId())
								.getTitle().getText();
			String tooltipText = 
					TimelineLabels.TOOLTIP_SECTION_SELECTED + startTime + " ~ " + 
						endTime + mesure + "\n";
			
			chart.getPlotArea().setToolTipText(tooltipText);
			return;
		}
		
		// One tooltip entry per matching series point. axisType defaults to 0 when no configured
		// axis matches.
		class ToolTipInfo{
			double startTime;
			double endTime;
			long value;
			String xAxisName;
			String yAxisName;
			String seriesName;
			int axisType;
		}
		
		List<ToolTipInfo> toolTipInfos = 
				new ArrayList<ToolTipInfo>();
		
		int seriesLength = series.length;
		int xSeriesLength = 0;
		for(int i = 0; i < seriesLength; i++){
			double[] xSeries = series[i].getXSeries();
			double[] ySeries = series[i].getYSeries();
			xSeriesLength = xSeries.length;
			for(int j = 0; j < xSeriesLength; j++){
				if((Double.compare(xSeries[j], closeTime) == 0) && 
						(0 != ySeries[j])){
					ToolTipInfo toolTipInfo = new ToolTipInfo();
					toolTipInfo.startTime = closeTime;
					toolTipInfo.value = (long)ySeries[j];
					toolTipInfo.seriesName = series[i].getId();
					toolTipInfo.xAxisName= chart.
							getAxisSet().getXAxis(series[i].getXAxisId()).
									getTitle().getText();
					toolTipInfo.yAxisName= chart.
						getAxisSet().getYAxis(series[i].getYAxisId()).
								getTitle().getText();
					toolTipInfos.add(toolTipInfo);
				}
			}
		}	
		
		// No series has a point there, so the requested time is shown instead of the snapped one.
		if(toolTipInfos.size() == 0){
			String mesure = chart.getAxisSet().getXAxis(series[0].getXAxisId())
								.getTitle().getText();
			String tooltipText = 
					TimelineLabels.TOOLTIP_TIME + startTimeData
						+ mesure + "\n";
			
			chart.getPlotArea().setToolTipText(tooltipText);
			return;
		}
		
		List<ChartInfo> chartInfos = null;
		try{
			Monitor mon = AnalyzerManager.getSelectedMonitor();
			chartInfos = 
				AnalyzerManager.getViewInfo(mon, "graph").getTimelineChartInfo().getChartInfo();
		}catch(NullPointerException ne){
			ne.printStackTrace();
			return;
		}
		
		int chartInfosSize = chartInfos.size();
		int axisInfosSize = 0; 
		int toolTipInfosSize = 0;
		List<AxisInfo> axisInfos = null;
		// Every configured axis is tested against the collected entries, and a match copies that
		// axis's type into the entry.
		for(int i = 0; i < chartInfosSize; i++){
			axisInfos = chartInfos.get(i).getAxisInfo();
			axisInfosSize = axisInfos.size();
			for(int j = 0; j < axisInfosSize; j++){
				toolTipInfosSize = toolTipInfos.size();
				for(int k = 0; k < toolTipInfosSize; k++){
					int type = findAxisType(axisInfos.get(j), toolTipInfos.get(k).yAxisName, toolTipInfos.get(k).seriesName);
					if(type >= 0){
						toolTipInfos.get(k).axisType = type;
						break;
					}
				}
			}
		}
		
		List<String> toolTipTexts = new ArrayList<String>();
		toolTipInfosSize = toolTipInfos.size();
		for(int i = 0; i < toolTipInfosSize; i++){
			String toolTipText = new String();
			// text layout depends on the axis type of the series
			switch(toolTipInfos.get(i).axisType){
				
				// Types 0–2 show the time and the value. Types 8 and 9 show an interval whose end
				// time comes from the events table. Type 10 shows the series name without a value.
				// Any other type adds no line.
				case 0 :
				case 1 :
				case 2 :
				{
					toolTipText = 
						"Time:" + toolTipInfos.get(i).startTime +
						toolTipInfos.get(i).xAxisName + " " + 
						toolTipInfos.get(i).seriesName + ":" +
						toolTipInfos.get(i).value +
						toolTipInfos.get(i).yAxisName;	
					toolTipTexts.add(toolTipText);
					break;
				}
				case 8 :
				case 9 :
				{
					toolTipInfos.get(i).endTime = 
						getEndTime(toolTipInfos.get(i).startTime, toolTipInfos.get(i).seriesName);
					toolTipText = 
							toolTipInfos.get(i).yAxisName + ":" +
									toolTipInfos.get(i).seriesName + "\n" +
									TimelineLabels.TOOLOTIP_START_TIME + 
									toolTipInfos.get(i).startTime +
									toolTipInfos.get(i).xAxisName + " " +
									TimelineLabels.TOOLTIP_END_TIME + 
									toolTipInfos.get(i).endTime +
									toolTipInfos.get(i).xAxisName;
					toolTipTexts.add(toolTipText);
					break;
				}
				case 10 :
				{
					toolTipText = 
						"Time:" + toolTipInfos.get(i).startTime +
							toolTipInfos.get(i).xAxisName + " " +
							toolTipInfos.get(i).yAxisName + ":" + 
							toolTipInfos.get(i).seriesName;
					toolTipTexts.add(toolTipText);
					break;
				}
				default:
					break;
			}
		}

		String toolTipText = new String();
		toolTipInfosSize = toolTipTexts.size();
		// At most four lines are kept. For example, six texts give four lines followed by "...".
		for(int i = 0; i < toolTipInfosSize; i++){
			if(i>=4){
				toolTipText = toolTipText + "...";
				break;
			}
			toolTipText = toolTipText + toolTipTexts.get(i) + "\n";
		}
		
		chart.getPlotArea().setToolTipText(toolTipText);
		return;
	}
}
