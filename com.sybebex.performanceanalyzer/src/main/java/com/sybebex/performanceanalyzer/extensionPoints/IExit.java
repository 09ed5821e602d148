/*
 * Contract with a single no-argument preExit callback and no ID constant.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IExit
{
    public void preExit();
}
