/*
 * Holds one application's time, name, id, location and web flag as plain fields with getters and
 * setters.
 */
package com.sybebex.performanceanalyzer.model;

public class AppLists {

    private String appLocation = null;
    private String appID = null;
    private String appName = null;
    private long appTime = 0;
    private boolean isWeb;

    /**
     * Leaves location null and the web flag false, the same as the field defaults.
     */
    public AppLists() {
        appID = null;
        appName = null;
        appTime = 0;
    }

    /**
     * Sets all five fields in one call.
     */
    public AppLists(long time, String name, String id,
            String location, boolean isWebApp) {
        appTime = time;
        appName = name;
        appID = id;
        appLocation = location;
        isWeb = isWebApp;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppLocation() {
        return appLocation;
    }

    public String getAppName() {
        return appName;
    }

    public long getAppTime() {
        return appTime;
    }

    public boolean isWeb() {
        return isWeb;
    }

    /**
     * Writes the field that getAppID reads.
     */
    public void setAppId(String id) {
        this.appID = id;
    }

    public void setAppLocation(String appLocation) {
        this.appLocation = appLocation;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public void setAppTime(long time) {
        this.appTime = time;
    }

    /**
     * Updates time, name and id together; location and the web flag keep their current values.
     */
    public void setTargetApps(long time, String name, String id) {
        this.appTime = time;
        this.appName = name;
        this.appID = id;
    }

    public void setWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }

}
