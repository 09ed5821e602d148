/*
 * Extension contract made of an ID and a postRecordImage callback that takes an image path.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

public interface IRecordImage
{
    public static final String ID = "com.sybebex.performanceanalyzer.recordImage";
    
    public void postRecordImage(String imagePath);

}
