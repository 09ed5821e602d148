/*
 * Static helpers for the timeline chart. They map integer series-type codes to SWTChart series
 * types and display names, pick chart colours, label formats and font sizes, and reach workbench
 * state. Colours come from one static RGB-keyed cache shared by both colour methods. The workbench
 * window is found once and kept in a static field. The view lookup and the update-state getter and
 * setter all go through it to reach the TimelineUpdateSourceProvider registered under a key.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.service.TimelineUpdateSourceProvider;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;
import org.swtchart.ISeries;

public class TimelineUtils {
    /**
     * Set by getWorkbenchWindow and kept for the life of the class, so later calls reuse the first
     * non-null window.
     */
    private static IWorkbenchWindow window = null;

    /**
     * Holds one Color per RGB value, so repeated requests for the same components return the same
     * instance.
     */
    private static final Map<RGB, Color> colorCache = new HashMap<RGB, Color>();

    /**
     * Unboxes each element in order. A null element throws NullPointerException.
     */
    public static double[] convertDoubleListToArray(List<Double> doubleList) {
        double[] doubleArray = new double[doubleList.size()];

        for (int i = 0, doubleListSize = doubleList.size(); i < doubleListSize; i++) {
            Double elem = doubleList.get(i);
            doubleArray[i] = elem;
        }

        return doubleArray;
    }

    /**
     * The colour is shared by every caller (one Color per RGB value); callers must not dispose it.
     */
    public static Color getActiveChartColor() {
        org.eclipse.swt.widgets.Display display = PlatformUI.getWorkbench().getDisplay();
        org.eclipse.swt.graphics.Color color = null;

        color = getColor(display, 153, 180, 209);
        
        return color;
    }

    /**
     * Rotates through six hue patterns by index modulo 6 and shades them by index modulo 255. For
     * example, index 7 gives (7,248,7) and index 255 gives (255,255,0).
     */
    public static Color getChartColor(int index) {
        org.eclipse.swt.widgets.Display display = PlatformUI.getWorkbench().getDisplay();
        org.eclipse.swt.graphics.Color color = null;

        int margin = index;
        margin %= 255;

        // A negative index gives a negative remainder, matches no case and leaves color null,
        // which falls back to white below.
        switch (index%6){
            case 0:
                color = getColor(display, 255-margin, margin, margin);
                break;
            case 1:
                color = getColor(display, margin, 255-margin, margin);
                break;
            case 2:
                color = getColor(display, margin, margin, 255-margin);
                break;
            case 3:
                color = getColor(display, 255-margin, 255-margin, margin);
                break;
            case 4:
                color = getColor(display, 255-margin, margin, 255-margin);
                break;
            case 5:
                color = getColor(display, margin, 255-margin, 255-margin);
                break;
        }

        if (color == null) {
            color = getColor(display, 255, 255, 255);
        }
        
        return color;
    }
    
    /**
     * A cached colour that has been disposed is replaced with a new one on the given display.
     */
    private static Color getColor(org.eclipse.swt.widgets.Display display, int red, int green, int blue) {
        RGB rgb = new RGB(red, green, blue);
        Color color = colorCache.get(rgb);
        if (color == null || color.isDisposed()) {
            color = new Color(display, rgb);
            colorCache.put(rgb, color);
        }
        return color;
    }

    /**
     * Values below 3,600,000, one hour in milliseconds, omit the hour field.
     */
    public static String getDateFormat(double time) {
        if (3600*1000 > time) {
            return "mm:ss";
        }

        return "H:mm:ss";
    }

    /**
     * Thresholds are strict and checked upward, so the last one passed wins: height 150 gives 14,
     * and exactly 50 stays at 10.
     */
    public static int getFontSize(int height) {
        int fontsize = 10;

        if (50 < height) {
            fontsize = 12;
        }
        if (100 < height) {
            fontsize = 14;
        }
        if (200 < height) {
            fontsize = 16;
        }
        if (300 < height) {
            fontsize = 18;
        }
        if (400 < height) {
            fontsize = 22;
        }

        return fontsize;
    }
    
    /**
     * AREA and the interval and notify codes are all drawn as LINE. Codes outside 0, 1, 2, 8, 9
     * and 10 give null.
     */
    public static ISeries.SeriesType getSeriesType(int type) {
        ISeries.SeriesType seriesType = null;
        
        switch(type){
            case 0:
                seriesType = ISeries.SeriesType.BAR;
                break;
            case 1:
            case 2:
            case 8:
            case 9:
            case 10:
                seriesType = ISeries.SeriesType.LINE;
                break;
        }

        return seriesType;
    }

    /**
     * Display names for the same codes; every other code gives null. The list and reverse-lookup
     * methods below scan codes 0 to 19 through this switch.
     */
    public static String getSeriesTypeString(int type) {
        String typeString = null;
        
        switch(type){
            case 0:
                typeString = "BAR";
                break;
            case 1:
                typeString = "LINE";
                break;
            case 2:
                typeString = "AREA";
                break;
            case 8:
                typeString = "INTERVAL";
                break;
            case 9:
                typeString = "INTERVAL_OBJ";
                break;
            case 10:
                typeString = "NOTIFY";
                break;
        }

        return typeString;
    }

    /**
     * Reverse of getSeriesTypeString. A null or unknown name returns -1.
     */
    public static int getSeriesTypeStringInt(String typeString) {
        int retInt = -1;
        String retString = null;

        for (int i = 0; i < 20; i++) {
            retString = getSeriesTypeString(i);

            if (retString != null) {
                if (retString.equals(typeString)) {
                    return i;
                }
            }
        }

        return retInt;
    }

    /**
     * Names come out in code order: BAR, LINE, AREA, INTERVAL, INTERVAL_OBJ, NOTIFY.
     */
    public static List<String> getSeriesTypeStringList() {
        List<String> seriesList = new ArrayList<String>();
        
        String seriesType = null;

        for (int i = 0; i < 20; i++) {
            seriesType = getSeriesTypeString(i);

            if (seriesType != null) {
                seriesList.add(seriesType);
            }
        }

        return seriesList;
    }
    
    /**
     * findView gives null when the timeline view is not open in the active page.
     */
    public static TimelineView getTimelineView() {
        return (TimelineView)getWorkbenchWindow().getActivePage().findView(TimelineView.ID);
    }

    /**
     * Returns null when there is no workbench window. Otherwise the provider registered under key
     * is cast to TimelineUpdateSourceProvider and its current state map is read with the same key.
     */
    public static String getUpdateDataState(String key) {
        window = getWorkbenchWindow();

        if (window == null) {
            return null;
        }

        ISourceProviderService service = window.getService(ISourceProviderService.class);
        TimelineUpdateSourceProvider provider = (TimelineUpdateSourceProvider)service.getSourceProvider(key);

        return provider.getCurrentState().get(key);
    }

    /**
     * The active window is read on the UI thread through syncExec, so callers on other threads get
     * a result. A null result is retried on the next call because the field stays null.
     */
    public static IWorkbenchWindow getWorkbenchWindow() {
        if (window == null) {
            org.eclipse.swt.widgets.Display.getDefault().syncExec(new Runnable(){
                @Override
                public void run(){
                     window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                }
            });
        }

        return window;
    }
    
    /**
     * BAR, LINE and AREA, the codes 0 to 2.
     */
    public static List<String> seriesTypeStringListDefault() {
        List<String> seriesList = new ArrayList<String>();
        
        String seriesType = null;

        seriesType = getSeriesTypeString(0);
        seriesList.add(seriesType);

        seriesType = getSeriesTypeString(1);
        seriesList.add(seriesType);

        seriesType = getSeriesTypeString(2);
        seriesList.add(seriesType);

        return seriesList;
    }

    /**
     * INTERVAL and INTERVAL_OBJ, the codes 8 and 9.
     */
    public static List<String> seriesTypeStringListInterval() {
        List<String> seriesList = new ArrayList<String>();
        
        String seriesType = null;

        seriesType = getSeriesTypeString(8);
        seriesList.add(seriesType);

        seriesType = getSeriesTypeString(9);
        seriesList.add(seriesType);

        return seriesList;
    }

    /**
     * Only NOTIFY, code 10.
     */
    public static List<String> seriesTypeStringListNotify() {
        List<String> seriesList = new ArrayList<String>();
        
        String seriesType = null;

        seriesType = getSeriesTypeString(10);
        seriesList.add(seriesType);

        return seriesList;
    }

    /**
     * Returns without effect when no window or source provider service is available. Otherwise it
     * stores state under key in the provider registered for that key.
     */
    public static void setUpdateDataState(String key, String state) {
        window = getWorkbenchWindow();

        if (window == null) {
            return;
        }

        ISourceProviderService service = window.getService(ISourceProviderService.class);

        if (service == null) {
            return;
        }

        TimelineUpdateSourceProvider provider = (TimelineUpdateSourceProvider)service.getSourceProvider(key);
        provider.setState(key, state);
    }
}
