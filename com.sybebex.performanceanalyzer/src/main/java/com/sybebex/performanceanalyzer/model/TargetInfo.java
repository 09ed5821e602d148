/*
 * JAXB-bound pair of a target name and its AppInfo, both required elements marshalled in that
 * order; each is null until set or unmarshalled, and the setters replace them without checks.
 */
package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetInfo", propOrder = {
    "targetName",
    "appInfo"
})
public class TargetInfo {

    @XmlElement(required = true)
    protected String targetName;
    @XmlElement(required = true)
    protected AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setAppInfo(AppInfo value) {
        this.appInfo = value;
    }

    public void setTargetName(String value) {
        this.targetName = value;
    }

}
