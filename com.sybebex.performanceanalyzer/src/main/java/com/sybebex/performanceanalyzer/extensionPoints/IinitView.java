/*
 * Extension contract made of an ID and a no-argument postInitView callback.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IinitView
{
    public static final String ID = "com.sybebex.performanceanalyzer.initView";
    
    public void postInitView();

}
