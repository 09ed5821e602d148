/*
 * Extension contract whose postUpdateEvents callback receives a Monitor together with an
 * EventDataSet, so implementers can act on both.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;

public interface IUpdateEvents
{
    public static final String ID = "com.sybebex.performanceanalyzer.updateEvents";
    
    public void postUpdateEvents(Monitor monitor, EventDataSet eventList);

}
