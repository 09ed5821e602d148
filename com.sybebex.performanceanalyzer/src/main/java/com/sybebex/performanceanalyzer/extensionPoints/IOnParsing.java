/*
 * Extension contract whose onParsingEvents callback receives an event name and its element
 * strings.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IOnParsing
{
    public static final String ID = "com.sybebex.performanceanalyzer.onParsing";
    
    public void onParsingEvents(String eventName, String[] eventElements);

}
