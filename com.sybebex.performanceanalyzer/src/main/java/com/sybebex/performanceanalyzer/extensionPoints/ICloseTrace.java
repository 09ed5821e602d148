/*
 * Extension contract whose ID CloseTraceHandler passes to configureExtension before a trace
 * closes.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface ICloseTrace
{
    public static final String ID = "com.sybebex.performanceanalyzer.closeTrace";
    
    public void preCloseProject();

}
