/*
 * Extension contract pairing a string test, isAccept, with an execute action that takes a string.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IMessageListener
{
    public static final String ID = "com.sybebex.performanceanalyzer.messageListener";
    
    public boolean isAccept(String in);
    public void execute(String id);

}
