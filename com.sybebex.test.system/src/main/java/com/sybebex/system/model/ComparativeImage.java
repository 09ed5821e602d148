/*
 * Holds a comparative image's capture date, file name and flag. Image keeps these in its sub-image
 * list and deletes the named file when it removes an entry.
 */
package com.sybebex.system.model;

public class ComparativeImage implements IImageCommon 
{
	String date;
	String file_name;
	String flag;
	
	public ComparativeImage(String date, String fileName, String recordPlayFlag)
	{
		setCaptureDate(date);
		setFileName(fileName);
		setFlag(recordPlayFlag);
	}
	
	@Override
	public String getCaptureDate() {
		return date;
	}

	@Override
	public String getFileName() {
		return file_name;
	}

	@Override
	public String getFlag() {
		return flag;
	}

	@Override
	public void setCaptureDate(String date) {
		this.date = date;
	}

	@Override
	public void setFlag(String recordPlayFlag) {
		this.flag = recordPlayFlag;	
	}

	@Override
	public void setFileName(String fileName) {
		this.file_name = fileName;
	}
	
	/**
	 * This is an instance method, unlike the static Image.getSimpleName. The class is not an
	 * EventContext, so this string is its only category marker.
	 */
	public String getSimpleName()
	{
		return EventCategory.COMPARATIVE_IMAGE;
	}
}
