/*
 * Extension contract made of an ID and one boolean query, getCallSequenceOn.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IGetCallSequenceOn
{
    public static final String ID = "com.sybebex.performanceanalyzer.getCallSequenceOn";
    
    public boolean getCallSequenceOn();
   

}
