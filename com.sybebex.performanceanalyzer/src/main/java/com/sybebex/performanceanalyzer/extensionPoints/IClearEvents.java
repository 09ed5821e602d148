/*
 * Extension contract made of an ID and a no-argument postClearEvents callback.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IClearEvents
{
    public static final String ID = "com.sybebex.performanceanalyzer.clearEvents";
    
    public void postClearEvents();

}
