/*
 * Extension contract whose getCallee callback receives an EventData together with an Operations
 * value and returns nothing.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Operations;

public interface IGetCallee
{
    public static final String ID = "com.sybebex.performanceanalyzer.getCallee";
    
    public void getCallee(EventData event, Operations operation);

}
