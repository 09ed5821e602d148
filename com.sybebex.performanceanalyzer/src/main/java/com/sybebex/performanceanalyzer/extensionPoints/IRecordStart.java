/*
 * Extension contract made of an ID and a no-argument postRecordStart callback.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IRecordStart
{
    public static final String ID = "com.sybebex.performanceanalyzer.recordStart";
    
    public void postRecordStart();
  
}
