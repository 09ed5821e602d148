/*
 * Extension contract made of an ID and a no-argument postRecordStop callback.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IRecordStop
{
    public static final String ID = "com.sybebex.performanceanalyzer.recordStop";
    
    public void postRecordStop();
  
}
