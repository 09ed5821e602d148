/*
 * Keeps a vertical timeline marker in step across several SWTChart charts. A tracking chart, a
 * chart list and one active chart are held in static fields, so every instance shares them along
 * with the pixel and time state. Mouse clicks turn a pixel x into an X-axis time and store it in
 * tracking and plot-area coordinates. They then redraw the charts so the paint listeners draw
 * dotted lines, build tooltips from series values at the nearest event time, and ask the
 * EventsView to select matching rows. setTrackingChart, setChartList and setActiveChart must be
 * called before the listeners from the getters receive events.
 */
package com.sybebex.performanceanalyzer.listeners;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.TimelineConstants;
import com.sybebex.performanceanalyzer.model.AxisInfo;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.TimelineLabels;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.swtchart.Chart;
import org.swtchart.ISeries;

/*
 * 타임라인 뷰 컨트롤 리스너
 * sync 타임라인 모드에 사용되는 이벤트 리스너 정의
 *
 * timeLineMode 1. trace 모드 : 연속된 트래킹 (non selected)
 *                             선택된 타임라인과 연동되어 라인이 움직임
 *                 2. plot 모드 : 단일 플롯 (non selected)
 *                             차트를 클릭 했을때 라인이 표시됨
 *                 3. sticky 모드 : 플롯 (non selected)
 *                             (mouse move)
 *                             ctrl 키를 누른 상태에서 라인이 움직임
 *                             ctrl 키를 눌렀을 때 라인 저장, 연속된 트래킹
 *                 4. range 모드 : 플롯 (single selected)
 *                             선택된 차트에 적용됨 (shift 클릭)
 *                             선택된 range 에 대한 정보 bundle tool tip 출력
 */

public class TimelineMultiModeListener {

    private final static int TRACK_TIMELINE_MODE = 0;

    private final static int PLOT_TIMELINE_MODE = 1;

    private final static int RECT_SELECTION_MODE = 2;

    /**
     * Current interaction mode, shared by every instance because it is static. Ctrl-move sets it
     * to PLOT, a range draw sets it to RECT_SELECTION, and clicks and initStickyValue put it back
     * to TRACK.
     */
    private static int MODE = TRACK_TIMELINE_MODE;

    /**
     * X pixel of the timeline in tracking-chart coordinates. A value of -1 after initTimelineValue
     * makes drawTrackTimelineMode skip the line.
     */
    private static int trackPixelData;

    /**
     * Same timeline in plot-area coordinates: the tracking x minus the plot area's left offset.
     * For example, a click at x=120 with the plot area at x=40 stores 80.
     */
    private static int plotPixelData;

    /**
     * Time of the current timeline in X-axis data units. It is the fixed start of a Shift range
     * selection and the time sent to the events view.
     */
    private static double timeLineTimeData;

    private static Chart trackingChart;

    /**
     * Chart whose plot area reacts to sticky and range gestures. Only that chart passes the
     * equality checks in the active-plot listeners.
     */
    private static Chart activeChart;

    private static List<Chart> chartList;

    /**
     * One shared rectangle that is mutated in place and painted by activePlotPaintListener. A zero
     * size means no range is selected.
     */
    private static Rectangle rangeRect = new Rectangle(0, 0, 0, 0);

    /**
     * Time of the Ctrl-snapped sticky line, or -1 when none is set.
     */
    private static double stickyLineTimeData;

    /**
     * Plot-area pixel of the sticky line. drawStickyMode draws it only when it is greater than 0.
     */
    private static int stickyLinePixelData;

    /* timeline listener  */
    private MouseListener trackMouseListener = new MouseListener() {

        public void mouseDoubleClick(MouseEvent e) {
        }

        // A click on the tracking chart moves the timeline there and drops any sticky line or
        // range.
        @Override
        public void mouseDown(MouseEvent e) {
            // sticky, range selection init
            MODE = TRACK_TIMELINE_MODE;

            // Without a live tracking chart there is no axis to convert the click, so the click is
            // ignored.
            if(trackingChart == null || trackingChart.isDisposed()) {
                return;
            }
            double timeData = 0;
            try {
                // Rounds to whole X data units; for example, a data coordinate of 1234.6 becomes
                // 1235.
                timeData  = Math.round(trackingChart.getAxisSet().
                                                     getXAxis(0).getDataCoordinate(e.x));

                trackPixelData = e.x;
                // Subtracts the plot area's left edge so the plot-area paint listeners draw the
                // line at the same place as the tracking chart.
                plotPixelData = e.x - trackingChart.getPlotArea().getBounds().x;
            } catch(NullPointerException ne) {
                ne.printStackTrace();
                return;
            }

            // Stores the time before initStickyValue runs, because initStickyValue clears only
            // sticky and range state and resets MODE. The stored time is still needed for the
            // redraw, tooltip and sync that follow.
            timeLineTimeData = timeData;
            initStickyValue();
            redrawAllSurface(false);

            setTrackChartTooltip(trackingChart, chartList, timeLineTimeData);

            syncEventsView(timeLineTimeData, 0, false);
        }

        public void mouseUp(MouseEvent e) {
        }
    };

    /**
     * Paints the timeline onto the tracking chart's own surface from trackPixelData.
     */
    private PaintListener trackPaintListener = new PaintListener() {
        public void paintControl(PaintEvent e) {
            drawTrackTimelineMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_GRAY), e.height);
        }
    };

    /**
     * A click on a chart's plot area makes that chart the active one. It goes through
     * TimelineView.setActiveChart rather than writing activeChart directly.
     */
    private MouseListener plotMouseListener = new MouseListener() {

        @Override
        public void mouseDoubleClick(MouseEvent e) {
            return;
        }

        @Override
        public void mouseDown(MouseEvent e) {
            Chart chart = null;
            try {
                // The event source is the plot-area composite, and its parent is the owning Chart.
                chart = (Chart)((Composite)e.getSource()).getParent();
            } catch(NullPointerException ne) {
                ne.printStackTrace();
            }
            // Looks the view up on every click from the active workbench page.
            TimelineView timeLine = (TimelineView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(TimelineView.ID);

            timeLine.setActiveChart(chart);
            return;
        }

        @Override
        public void mouseUp(MouseEvent e) {
            return;
        }

    };

    /**
     * Draws the dotted timeline at plotPixelData and then the chart title on each chart's plot
     * area.
     */
    private PaintListener plotPaintListener = new PaintListener() {
        public void paintControl(PaintEvent e) {
           drawPlotTimelineMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_GRAY), e.height);

           Chart chart = null;
           try {
               chart = (Chart)(((Composite)e.getSource()).getParent());
           } catch(NullPointerException ne) {
               ne.printStackTrace();
           }

           if(chart != null) {
               drawChartTitle(chart, e.gc);
           }

        }
    };

    private MouseListener activePlotMouseListener = new MouseListener() {

        public void mouseDoubleClick(MouseEvent e) {
            return;
        }

        // Three cases: Shift draws a range, a click after a Ctrl-move commits the sticky line, and
        // any other click moves the timeline to the pointer.
        public void mouseDown(MouseEvent e) {
            double timeData = 0;
            // Range and line moves both need the active chart's axis, so the click is ignored
            // until a chart is active.
            if(activeChart == null) { return; }
            try {
                timeData = Math.round(activeChart.getAxisSet().getXAxis(0).getDataCoordinate(e.x));
            } catch(NullPointerException ne) {
                ne.printStackTrace();
                return;
            }

            // Compares stateMask for equality, so the range branch runs only when exactly Shift is
            // held, with no other modifier or mouse button.
            if(e.stateMask != SWT.CONTROL && e.stateMask == SWT.SHIFT) {
                /* 2. Range selection */
                Chart chart = null;
                try {
                    chart = (Chart)(((Composite)e.getSource()).getParent());
                } catch(NullPointerException ne) {
                    ne.printStackTrace();
                    return;
                }
                // A Shift click on any chart other than the active one does nothing.
                if(activeChart != chart) { return; }
                // The range runs from the existing timeline time to the clicked time. Either order
                // works because drawRectSelectedRange puts them in order.
                drawRectSelectedRange(activeChart, timeLineTimeData, timeData);

                EventsView view = EventsUtil.getEventsView();
                // Passes both ends with the range flag set and -1 as the last argument, unlike the
                // point sync in syncEventsView.
                view.multiSelect(timeLineTimeData, timeData, true, -1);
                return;
            } else if(MODE == PLOT_TIMELINE_MODE) {
                /* back to TRACK_TIMELINE, the sticky line becomes the timeline */
                MODE = TRACK_TIMELINE_MODE;
                // Converts the sticky line from plot-area to tracking coordinates by adding the
                // plot offset. For example, sticky 80 with the plot at x=40 gives 120. This reads
                // trackingChart without a null check.
                trackPixelData = stickyLinePixelData + trackingChart.getPlotArea().getBounds().x;
                plotPixelData = stickyLinePixelData;
                timeLineTimeData = stickyLineTimeData;
            } else {
                /* 3. Line interactive */
                trackPixelData = e.x + trackingChart.getPlotArea().getBounds().x;
                // The listener sits on the plot area, so e.x is already in plot-area coordinates.
                plotPixelData = e.x;
                timeLineTimeData = timeData;
            }

            // Clears the sticky line and the range, and resets MODE to TRACK, before every chart
            // is repainted.
            initStickyValue();
            redrawAllSurface(false);

            // view sync
            setActiveChartTooltip(activeChart, chartList, timeLineTimeData, false);
            // Syncs the events view with the new timeline time.
            syncEventsView(timeLineTimeData, 0, false);
        }

        public void mouseUp(MouseEvent e) {

            return;
        }
    };

    private MouseMoveListener activePlotMouseMoveListener = new MouseMoveListener() {

        // While Ctrl is held on the active chart, the sticky line snaps to the nearest earlier
        // event that has a value, and only that plot area repaints.
        public void mouseMove(MouseEvent e) {
            Chart chart = null;
            try {
                chart = (Chart)(((Composite)e.getSource()).getParent());
            } catch(NullPointerException ne) {
                ne.printStackTrace();
                return;
            }

            // Moves over charts other than the active one are ignored.
            if(activeChart != chart) { return; }

            // Requires exactly Ctrl in stateMask; Ctrl combined with Shift or a pressed button
            // does not match.
            if(e.stateMask == SWT.CONTROL && e.stateMask != SWT.SHIFT) {
                /* 1. sticky */
                MODE = PLOT_TIMELINE_MODE;
                // The time is not rounded here, unlike in the click handlers, because it is only a
                // search bound.
                double timeData  = chart.getAxisSet().getXAxis(0).getDataCoordinate(e.x);

                // With considerValue true, only events where this chart has a positive series
                // value can be chosen.
                double itemTimeData = getCloseItemTime(timeData, chart, true);
                // A negative result means no chart, no monitors, no events or an unparsable event
                // time.
                if(0 > itemTimeData) { return; }

                // Returns early when the snapped event is the same one, so moving within one gap
                // does not repaint or rebuild the tooltip.
                if(0 == Double.compare(stickyLineTimeData, itemTimeData)) {
                    return;
                }
                int itemPixelData=chart.getAxisSet().getXAxis(0).getPixelCoordinate(itemTimeData);

                stickyLinePixelData = itemPixelData;
                stickyLineTimeData = itemTimeData;
                chart.getPlotArea().redraw();

                // Builds a point tooltip for the snapped event.
                String tooltipText = getPlotTooltipText(chart, itemTimeData, 0, false);
                chart.getPlotArea().setToolTipText(tooltipText);
            }
        }
    };

    private PaintListener activePlotPaintListener = new PaintListener() {
        // Draws both the sticky line and the range box on every paint. The cleared values (-1 and
        // a zero rectangle) keep them from showing when unset.
        public void paintControl(PaintEvent e) {
           drawStickyMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_CYAN), e.height);
           drawRangeMode(e.gc, e.display.getSystemColor(SWT.COLOR_DARK_CYAN), rangeRect);
        }
    };

    /**
     * Shifts the line left by half the width so a thick line centres on the pixel. With width 2:
     * -1 stays -1, 0 becomes 1, 1 and 2 fall through as 0, and 50 becomes 49. Callers draw only
     * when the result is greater than 0.
     */
    private int adjustDrawLinePixel(int pixelData, int timelineWidthDefault) {
        int linePixel = 0;
        if(pixelData < 0) {
            linePixel = pixelData;
        } else if(pixelData == 0) {
            linePixel = pixelData + timelineWidthDefault / 2;
        } else if(timelineWidthDefault < pixelData) {
            linePixel = pixelData - (timelineWidthDefault / 2);
        }
        return linePixel;
    }

    /**
     * Font size follows the chart height. A new Font is created and disposed on every paint, and
     * the GC's old font is restored.
     */
    private void drawChartTitle(Chart chart, GC gc) {
        String title = chart.getTitle().getText();
        int fontSize = TimelineUtils.getFontSize(chart.getBounds().height);
        Font font = new Font(Display.getDefault(), "Tahoma", fontSize, SWT.NORMAL);
        Font oldFont = gc.getFont();
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
        gc.setFont(font);
        // Draws with a transparent background, 3 pixels above the top so the title hugs the edge.
        gc.drawString(title, 0, -3, true);
        gc.setFont(oldFont);
        font.dispose();
    }

    private void drawPlotTimelineMode(GC gc, Color color, int height) {
        int linePixel = adjustDrawLinePixel(plotPixelData, 2);

        if(linePixel > 0) {
            gc.setForeground(color);
            gc.setLineWidth(2);
            gc.setLineStyle(SWT.LINE_DOT);
            gc.drawLine(linePixel, 0, linePixel, height);
        }
    }

    /**
     * Saves and restores foreground, background and alpha so later drawing on the same GC is not
     * tinted. An alpha of 20 out of 255 gives a faint overlay.
     */
    private void drawRangeMode(GC gc, Color color, Rectangle rRect) {
        Color colFore = gc.getForeground();
        Color colBack = gc.getBackground();
        int alpha = gc.getAlpha();
        gc.setForeground(color);
        gc.setBackground(color);
        gc.setAlpha(20);
        gc.drawRectangle(rRect);
        gc.fillRectangle(rRect);
        gc.setForeground(colFore);
        gc.setBackground(colBack);
        gc.setAlpha(alpha);
    }

    /**
     * Converts both times to pixels on the chart's first X axis. It orders them so the width is
     * never negative and spans the full plot height. For example, start 300 px and end 120 px give
     * x=120 and width=180.
     */
    private void drawRectSelectedRange(Chart chart, double startTime, double endTime) {
        int startTimePixel = 0;
        int endTimePixel = 0;
        try {
            startTimePixel = chart.getAxisSet().getXAxis(0).getPixelCoordinate(startTime);
            endTimePixel = chart.getAxisSet().getXAxis(0).getPixelCoordinate(endTime);
        } catch(NullPointerException ne) {
            ne.printStackTrace();
            return;
        }

        if(startTimePixel < endTimePixel) {
            rangeRect.x = startTimePixel;
            rangeRect.y = 0;
            rangeRect.height = chart.getPlotArea().getBounds().height;
            rangeRect.width = endTimePixel - startTimePixel;
        } else {
            rangeRect.x = endTimePixel;
            rangeRect.y = 0;
            rangeRect.height = chart.getPlotArea().getBounds().height;
            rangeRect.width = startTimePixel - endTimePixel;
        }

        // Marks range mode, repaints only this plot area, and shows the range tooltip.
        MODE = RECT_SELECTION_MODE;
        chart.getPlotArea().redraw();
        String tooltipBundletext= getPlotTooltipText(chart, startTime, endTime, true);
        chart.getPlotArea().setToolTipText(tooltipBundletext);
    }

    private void drawStickyMode(GC gc, Color color, int height) {
        if(stickyLinePixelData > 0) {
            gc.setForeground(color);
            gc.setLineStyle(SWT.LINE_DOT);
            gc.setLineWidth(3);
            gc.drawLine(stickyLinePixelData, 2, stickyLinePixelData, height - 2);
            gc.setLineStyle(SWT.LINE_SOLID);
        }
    }

    private void drawTrackTimelineMode(GC gc, Color color, int height) {
        int linePixel = adjustDrawLinePixel(trackPixelData, 2);

        if(linePixel > 0) {
            gc.setForeground(color);
            gc.setLineWidth(2);
            gc.setLineStyle(SWT.LINE_DOT);
            gc.drawLine(linePixel, 0, linePixel, height);
        }
    }

    /**
     * Returns the first positive y value of any series whose x exactly equals the time, or 0.0 if
     * none does. The exact Double.compare means x values must match the parsed event times bit for
     * bit.
     */
    private double findChartItemValue(Chart chart, double itemTimeData) {
        ISeries[] serieses = chart.getSeriesSet().getSeries();

        int seriesesLength = serieses.length;
        int xSeriesLength = 0;
        double[] xSeries = null;
        double[] ySeries = null;
        for(int i = 0; i < seriesesLength; i++) {
            xSeries = serieses[i].getXSeries();
            ySeries = serieses[i].getYSeries();

            xSeriesLength = xSeries.length;
            for(int j = 0; j < xSeriesLength; j++) {
                if(0 == Double.compare(xSeries[j], itemTimeData)) {
                    if(0 < ySeries[j]) {
                        return ySeries[j];
                    }
                }
            }
        }
        return 0.0;
    }

    public MouseListener getActivePlotMouseListener() {
        return activePlotMouseListener;
    }

    public MouseMoveListener getActivePlotMouseMoveListener() {
        return activePlotMouseMoveListener;
    }

    public PaintListener getActivePlotPaintListener() {
        return activePlotPaintListener;
    }

    /**
     * Matches the monitor whose id equals the chart title; if several match, the last one wins. It
     * then scans that monitor's events for the latest time not after timeData. The list need not
     * be sorted. For example, events at 10, 20 and 35 with timeData 30 give 20.
     */
    private double getCloseItemTime(double timeData, final Chart chart, boolean considerValue) {
        if(chart == null) { return -1; }

        double closeTimeData = 0;
        List<Monitor> mons = AnalyzerManager.getMonitors();
        if (mons == null || mons.size() == 0) return -1d;

        EventDataSet eventDataSet = null;

        for(Monitor mon : mons) {
            if(mon.getId().equals(chart.getTitle().getText())) {
                try {
                    eventDataSet = mon.getEventDataSet();
                }catch(NullPointerException ne) {
                    ne.printStackTrace();
                }
            }
        }

        List<EventData> eventDatas = null;
        if(eventDataSet != null) {
            eventDatas = eventDataSet.getDataSet();
        }

        if(eventDatas == null || eventDatas.size() == 0) { return -1; }
        // latest event time not after timeData
        int eventDatasSize = eventDatas.size();
        for(int i = 0; i < eventDatasSize; i++) {
            EventData evData = null;
            double itemTimeData = 0;
            try {
                evData = eventDatas.get(i);
                // Field 2 of each event is its time, divided by 1,000,000 to match the chart's X
                // units. One bad entry aborts the whole search with -1.
                itemTimeData = Double.parseDouble(evData.getData(2)) / 1000000;
            } catch(NullPointerException ne) {
                ne.printStackTrace();
                return -1;
            } catch(NumberFormatException ne) {
                ne.printStackTrace();
                return -1;
            }


            // The >= keeps the largest qualifying time. If no event qualifies, the initial 0 is
            // returned rather than -1.
            if(itemTimeData <= timeData && itemTimeData >= closeTimeData) {
                if(considerValue) {
                    double itemValue = findChartItemValue(chart, itemTimeData);
                    if(0 < itemValue) {
                        closeTimeData = itemTimeData;
                    }
                } else {
                    closeTimeData = itemTimeData;
                }
            }
        }
        return closeTimeData;
    }

    /**
     * Searches the EventsView's selected table for a row with this start time whose field 1 or
     * field 5 equals the series name. It returns that row's field 3 divided by 1,000,000, or 0.0
     * when there is no view, a row is broken or nothing matches.
     */
    private double getEndTime(double startTime, String seriesName) {

        EventsView eventsView = null;
        try {
            eventsView = (EventsView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(EventsView.ID);
        } catch(NullPointerException ne) {
            ne.printStackTrace();
            return 0.0;
        }
        TableItem[] tableItems = null;
        try {
            tableItems = eventsView.getSelectedViewer().getTable().getItems();
        } catch(NullPointerException ne) {
            ne.printStackTrace();
            return 0.0;
        }

        double endTime = 0.0;
        EventData evData = null;
        double itemTimeData = 0;
        int tableItemsLength = tableItems.length;
        for(int i=0; i < tableItemsLength; i++) {
            try {
                evData = (EventData)tableItems[i].getData();
                itemTimeData = Double.parseDouble(evData.getData(2)) / 1000000;
            } catch(NullPointerException ne) {
                ne.printStackTrace();
                return 0.0;
            } catch(NumberFormatException ne) {
                ne.printStackTrace();
                return 0.0;
            }

            if(0 == Double.compare(itemTimeData, startTime)) {
                String event = evData.getData(1);
                if(event.equals(seriesName)) {
                    endTime = Double.parseDouble(evData.getData(3)) / 1000000;
                    return endTime;
                }
                String addr = evData.getData(5);
                if(addr.equals(seriesName)) {
                    endTime = Double.parseDouble(evData.getData(3)) / 1000000;
                    return endTime;
                }
            }
        }
        return endTime;
    }

    public MouseListener getPlotMouseListener() {
        return plotMouseListener;
    }

    public PaintListener getPlotPaintListener() {
        return plotPaintListener;
    }

    /**
     * Range mode returns one line with the ordered ends and the first series' X-axis title. Point
     * mode snaps to the nearest event and gathers every series point exactly at that time. It
     * formats each point by axis type and shows only the first line, adding " ..." when there are
     * more. It returns null when nothing applies.
     */
    private String getPlotTooltipText(Chart chart, double startTimeData, double endTimeData, boolean RANGE_MODE) {
        ISeries[] series = null;
        double[] xSeries = null;
        double[] ySeries = null;

        double startTime = -1;
        double endTime = -1;
        double closeTime = -1;

        if(RANGE_MODE) {
            if(startTimeData < endTimeData) {
                startTime = startTimeData;
                endTime = endTimeData;
            } else {
                startTime = endTimeData;
                endTime = startTimeData;
            }
        } else {
            // Any event can be chosen here, without the value filter used for the sticky line.
            closeTime = getCloseItemTime(startTimeData, chart, false);

            if(0 > closeTime) { return null; }
        }

        series = chart.getSeriesSet().getSeries();
        if(series == null || series.length == 0) { return null; }

        if(RANGE_MODE) {
            String mesure = chart.getAxisSet().getXAxis(series[0].getXAxisId()).getTitle().getText();
            return TimelineLabels.TOOLTIP_SECTION_SELECTED + startTime +" ~ " + endTime + mesure + "\n";
        }

        // Local record for one series point at the snapped time. axisType stays 0 until an axis
        // name matches below.
        class ToolTipInfo {
            double startTime;
            double endTime;
            long value;
            String xAxisName;
            String yAxisName;
            String seriesName;
            int axisType;
        }

        int i, j;

        List<ToolTipInfo> toolTipInfos = new ArrayList<ToolTipInfo>();

        int seriesLength = series.length;
        int xSeriesLength = 0;
        for(i=0; i< seriesLength; i++) {
            xSeries = series[i].getXSeries();
            ySeries = series[i].getYSeries();

            xSeriesLength = xSeries.length;
            for(j=0; j < xSeriesLength; j++) {
                if(0 == Double.compare(xSeries[j], closeTime)) {
                    // Skips zero y values. The value is then cut to a long, so 3.9 is shown as 3.
                    if(0 != ySeries[j]) {
                        ToolTipInfo toolTipInfo = new ToolTipInfo();

                        toolTipInfo.startTime = closeTime;
                        toolTipInfo.value = (long)ySeries[j];
                        toolTipInfo.seriesName = series[i].getId();
                        toolTipInfo.xAxisName = chart.getAxisSet().getXAxis(series[i].getXAxisId()).getTitle().getText();
                        toolTipInfo.yAxisName  = chart.getAxisSet().getYAxis(series[i].getYAxisId()).getTitle().getText();

                        toolTipInfos.add(toolTipInfo);
                    }
                }
            }
        }

        // Null tells the callers to leave this chart out of the combined tooltip.
        if(toolTipInfos.size() == 0) { return null; }

        List<ChartInfo> chartInfos = null;
        try {
            Monitor mon = AnalyzerManager.getSelectedMonitor();
            // Axis types come from the selected monitor's "graph" chart info, not from the monitor
            // tied to this chart.
            chartInfos = AnalyzerManager.getViewInfo(mon, "graph").getTimelineChartInfo().getChartInfo();
        } catch(NullPointerException ne) {
            ne.printStackTrace();
            return null;
        }

        int chartInfosSize = chartInfos.size();
        int axisInfosSize = 0;
        int toolTipInfosSize = 0;
        List<AxisInfo> axisInfos = null;
        for(i=0; i < chartInfosSize; i++) {
            axisInfos = chartInfos.get(i).getAxisInfo();
            axisInfosSize = axisInfos.size();
            for(j=0; j < axisInfosSize; j++) {
                toolTipInfosSize = toolTipInfos.size();
                for(int k=0; k < toolTipInfosSize; k++) {
                    // Matches by y-axis title. When several axis infos share a name, the last one
                    // sets the type.
                    if(axisInfos.get(j).getAxisName().equals(toolTipInfos.get(k).yAxisName)) {
                        toolTipInfos.get(k).axisType = axisInfos.get(j).getType();
                    }
                }
            }
        }

        List<String> toolTipTexts = new ArrayList<String>();
        toolTipInfosSize = toolTipInfos.size();
        for(i=0; i < toolTipInfosSize; i++) {
            String toolTipText = new String();
            // Types outside the listed constants fall to the default and add no text.
            switch(toolTipInfos.get(i).axisType) {
            case TimelineConstants.GRAPH_TYPE_BAR:
            case TimelineConstants.GRAPH_TYPE_LINE:
            case TimelineConstants.GRAPH_TYPE_AREA:
                toolTipText = "Time:" + toolTipInfos.get(i).startTime +
                              toolTipInfos.get(i).xAxisName + " " +
                              toolTipInfos.get(i).seriesName + ":" +
                              toolTipInfos.get(i).value + toolTipInfos.get(i).yAxisName;
                toolTipTexts.add(toolTipText);
                break;

            case TimelineConstants.GRAPH_TYPE_INTERVAL:
            case TimelineConstants.GRAPH_TYPE_INTERVAL_OBJ:
                // Interval types look up the end time in the events view table. If no row matches,
                // the end shows as 0.0.
                toolTipInfos.get(i).endTime = getEndTime(toolTipInfos.get(i).startTime, toolTipInfos.get(i).seriesName);
                toolTipText = toolTipInfos.get(i).yAxisName + ":" + toolTipInfos.get(i).seriesName + "\n" +
                              TimelineLabels.TOOLOTIP_START_TIME + toolTipInfos.get(i).startTime + toolTipInfos.get(i).xAxisName + " " +
                              TimelineLabels.TOOLTIP_END_TIME + toolTipInfos.get(i).endTime + toolTipInfos.get(i).xAxisName;
                toolTipTexts.add(toolTipText);
                break;

            case TimelineConstants.GRAPH_TYPE_NOTIFY:
                toolTipText = "Time:" + toolTipInfos.get(i).startTime +
                                    toolTipInfos.get(i).xAxisName + " " +
                                    toolTipInfos.get(i).yAxisName + ":" +
                                    toolTipInfos.get(i).seriesName;

                toolTipTexts.add(toolTipText);
                break;

            default:
                break;
            }
        }

        // Keeps only the first text. For example, three matches give "first ...\n".
        String toolTipText = new String();
        if(toolTipTexts.size() > 1) {
            toolTipText +=  toolTipTexts.get(0) + " ..." + "\n";
        } else if(1 == toolTipTexts.size()) {
            toolTipText += toolTipTexts.get(0) + "\n";
        }

        return toolTipText;
    }

    public MouseListener getTrackMouseListener() {
        return trackMouseListener;
    }

    public PaintListener getTrackPaintListener() {
        return trackPaintListener;
    }

    /**
     * Clears only the range box; MODE and the sticky line are kept.
     */
    public void initRangeValue() {
        rangeRect.height = 0;
        rangeRect.width = 0;
        rangeRect.x = 0;
        rangeRect.y = 0;
    }

    /**
     * Clears the sticky line and the range and returns to track mode, while the main timeline is
     * kept.
     */
    public void initStickyValue() {
        stickyLinePixelData = -1;
        stickyLineTimeData = -1;

        rangeRect.height = 0;
        rangeRect.width = 0;
        rangeRect.x = 0;
        rangeRect.y = 0;

        MODE = TRACK_TIMELINE_MODE;
    }

    /**
     * Resets all pixel, time and range state to "none", so no line is painted. MODE and the chart
     * references are left as they are.
     */
    public void initTimelineValue() {
        trackPixelData = -1;
        plotPixelData = -1;
        timeLineTimeData = -1;

        stickyLinePixelData = -1;
        stickyLineTimeData = -1;

        rangeRect.height = 0;
        rangeRect.width = 0;
        rangeRect.x = 0;
        rangeRect.y = 0;
    }

    /**
     * Redraws the tracking chart first, so it must already be set. With plotArea true only each
     * chart's plot area is redrawn; otherwise each whole chart control is redrawn.
     */
    private void redrawAllSurface(boolean plotArea) {
        trackingChart.redraw();

        if(chartList == null) { return; }

        int chartListSize = 0;
        if(plotArea) {
            chartListSize = chartList.size();
            for(int i = 0; i < chartListSize; i++) {
                chartList.get(i).getPlotArea().redraw();
            }
            return;
        }

        chartListSize = chartList.size();
        for(int i = 0; i < chartListSize; i++) {
            chartList.get(i).redraw();
        }

    }

    /**
     * Writes the static field, so the active chart is the same for every instance.
     */
    public void setActiveChart(Chart activeChart) {
        TimelineMultiModeListener.activeChart = activeChart;
    }

    /**
     * Builds a header with the time and "ms", then a "[title]" block for each chart that has
     * tooltip text. The same text is set on the active chart's plot area and on the tracking
     * chart. chartList must not be null because it is iterated directly.
     */
    private void setActiveChartTooltip(Chart activeChart, List<Chart> chartList, double timeData, boolean RANGE_MODE) {
        List<String> tStrings = new ArrayList<String>();
        tStrings.add("Time:" + timeData + "ms" + " " + "\n");
        for(Chart chart : chartList) {
            String string = getPlotTooltipText(chart, timeData, 0, RANGE_MODE);

            if(string == null) { continue; }

            String tString = "[" + chart.getTitle().getText() + "]" +
                                 " " + "\n" + string;
            tStrings.add(tString);
        }

        String toolTipText = new String();
        int tStringsSize = tStrings.size();
        for(int k = 0; k < tStringsSize; k++) {
            toolTipText = toolTipText + tStrings.get(k);
        }

        activeChart.getPlotArea().setToolTipText(toolTipText);
        trackingChart.setToolTipText(toolTipText);
    }

    public void setChartList(List<Chart> cList) {
        chartList = cList;
    }

    /**
     * Same combined text as setActiveChartTooltip, but it is set only on the tracking chart and
     * always in point mode.
     */
    private void setTrackChartTooltip(Chart trackingChart, List<Chart> chartList, double timeData) {
        List<String> tStrings = new ArrayList<String>();
        tStrings.add("Time:" + timeData + "ms" + " " + "\n");
        for(Chart chart : chartList) {
            String string = getPlotTooltipText(chart, timeData, 0, false);


            if(string == null) { continue; }

            String tString = "[" + chart.getTitle().getText() + "]" +
                                 " " + "\n" + string;
            tStrings.add(tString);
        }

        String toolTipText = new String();
        int tStringsSize = tStrings.size();
        for(int k = 0; k < tStringsSize; k++) {
            toolTipText = toolTipText + tStrings.get(k);
        }
        trackingChart.setToolTipText(toolTipText);
    }

    public void setTrackingChart(Chart chart){
        trackingChart = chart;
    }

    /**
     * Needs an active chart to pick the nearest event. It sends the timeline time, the end
     * argument and that event time to the view with the range flag off.
     */
    private void syncEventsView(double startTimeData, double endTimeData, Boolean RANGE_MODE) {
        if(activeChart == null) { return; }
        EventsView view = (EventsView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(EventsView.ID);

        double closeTime = getCloseItemTime(timeLineTimeData, activeChart, false);

        view.multiSelect(timeLineTimeData, endTimeData, false, closeTime);
    }
}
