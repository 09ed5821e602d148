/*
 * Extension contract whose ID NewTraceHandler passes to configureExtension once the new-trace
 * wizard completes.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface INewTrace
{
    public static final String ID = "com.sybebex.performanceanalyzer.newTrace";
    
    public void postNewProject();

}
