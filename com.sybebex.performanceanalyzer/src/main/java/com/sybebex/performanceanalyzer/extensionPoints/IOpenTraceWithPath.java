/*
 * Extension contract whose postOpenTrace callback, unlike the no-argument open-trace one, receives
 * the trace path.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IOpenTraceWithPath
{
    public static final String ID = "com.sybebex.performanceanalyzer.openTraceWithPath";
    
    public void postOpenTrace(String tracePath);

}
