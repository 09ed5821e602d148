package com.sybebex.system.model;

import java.util.ArrayList;

/**
 * The content of a system-test project's manifest file (ManifestXmlStore).
 */
public class ManifestContext
{
	private String projectName;
	private String projectLocation;
	private String mobileDeviceName;
	private String mobileDeviceWidth;
	private String mobileDeviceHeight;
	private ArrayList<EventGroup> eventGroups = new ArrayList<EventGroup>();
	
	public String getProjectName()
	{
		return projectName;
	}
	
	public String getProjectLocation()
	{
		return projectLocation;
	}
	
	public String getMobileDeviceName()
	{
		return mobileDeviceName;
	}
	
	public String getMobileDeviceWidth()
	{
		return mobileDeviceWidth;
	}
	
	public String getMobileDeviceHeight()
	{
		return mobileDeviceHeight;
	}
	
	public ArrayList<EventGroup> getEventGroups()
	{
		return eventGroups;
	}
	
	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}
	
	public void setProjectLocation(String projectLocation)
	{
		this.projectLocation = projectLocation;
	}
	
	public void setMobileDeviceName(String mobileDeviceName)
	{
		this.mobileDeviceName = mobileDeviceName;
	}
	
	public void setMobileDeviceWidth(String mobileDeviceWidth)
	{
		this.mobileDeviceWidth = mobileDeviceWidth;
	}
	
	public void setMobileDeviceHeight(String mobileDeviceHeight)
	{
		this.mobileDeviceHeight = mobileDeviceHeight;
	}
	
	public void setEventGroups(ArrayList<EventGroup> eventGroups)
	{
		this.eventGroups = eventGroups == null ? new ArrayList<EventGroup>() : eventGroups;
	}
	
	public void addEventGroup(EventGroup eventGroup)
	{
		eventGroups.add(eventGroup);
	}
}
