/*
 * Date, file name and flag accessors shared by Image and ComparativeImage. The three null fields
 * are implicitly static final constants.
 */
package com.sybebex.system.model;

public interface IImageCommon 
{
	public String date = null;
	public String filename = null;
	public String flag = null;
	
	public void setCaptureDate(String date);
	public void setFlag(String recordPlayFlag);
	public void setFileName(String fileName);
	
	public String getCaptureDate();
	public String getFlag();
	public String getFileName();
}
