package com.sybebex.system.model;

/**
 * A device model of the SDK (a folder of the model directory) with its screen size.
 */
public class MobileDevice
{
	private String deviceName;
	private int width;
	private int height;
	
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	public void setHeight(int height)
	{
		this.height = height;
	}
}
