/*
 * Extension contract made of an ID and onLoadEvents, which hands implementers a Monitor.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import com.sybebex.performanceanalyzer.model.Monitor;

public interface ILoadEvents
{
    public static final String ID = "com.sybebex.performanceanalyzer.loadEvents";
    
    public void onLoadEvents(Monitor monitor);

}
