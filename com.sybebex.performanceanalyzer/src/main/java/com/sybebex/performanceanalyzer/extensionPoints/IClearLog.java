/*
 * Extension contract made of an ID and a no-argument clearLog callback.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IClearLog
{
    public static final String ID = "com.sybebex.performanceanalyzer.clearLog";
    
    public void clearLog();

}
