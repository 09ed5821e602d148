/*
 * Extension contract whose onSaveTrace callback receives a directory as a java.io.File.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import java.io.File;

public interface ISaveTrace
{
    public static final String ID = "com.sybebex.performanceanalyzer.saveTrace";
    
    public void onSaveTrace(File directory);

}
