/*
 * Extension contract whose getCaller callback receives an EventData together with an Operations
 * value and returns nothing.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Operations;

public interface IGetCaller
{
    public static final String ID = "com.sybebex.performanceanalyzer.getCaller";
    
    public void  getCaller(EventData event, Operations operation);

}
