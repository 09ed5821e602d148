package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by JAXB through its fields. appTime, appName and appId are written in that order, and
 * appName and appId are required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppInfo", propOrder = {
    "appTime",
    "appName",
    "appId"
})
public class AppInfo {

    // appTime is a primitive, so a missing element reads as 0.
    protected long appTime;
    @XmlElement(required = true)
    protected String appName;
    @XmlElement(required = true)
    protected String appId;
    @XmlTransient
    protected String appLocation;
    @XmlTransient
    protected boolean isWebApp;

    /**
     * Gets the value of the appId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAppId() {
        return appId;
    }

    public String getAppLocation() {
        return appLocation;
    }

    /**
     * Gets the value of the appName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Gets the value of the appTime property.
     *
     * @return
     *     possible object is
     *     {@link long }
     *
     */
    public long getAppTime() {
        return appTime;
    }

    // isWebApp is a primitive and reads false unless it is set.
    public boolean isWebApp() {
        return isWebApp;
    }

    /**
     * Sets the value of the appId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAppId(String value) {
        this.appId = value;
    }

    public void setAppLocation(String appLocation) {
        this.appLocation = appLocation;
    }

    /**
     * Sets the value of the appName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAppName(String value) {
        this.appName = value;
    }

    /**
     * Sets the value of the appTime property.
     *
     * @param value
     *     allowed object is
     *     {@link long }
     *
     */
    public void setAppTime(long value) {
        this.appTime = value;
    }

    public void setWebApp(boolean isWebApp) {
        this.isWebApp = isWebApp;
    }

}
