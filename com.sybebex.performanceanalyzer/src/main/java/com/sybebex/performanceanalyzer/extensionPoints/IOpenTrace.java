/*
 * Extension contract made of an ID and a no-argument postOpenTrace callback.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IOpenTrace
{
    public static final String ID = "com.sybebex.performanceanalyzer.openTrace";
    
    public void postOpenTrace();

}
