package com.sybebex.system.model;

/**
 * One test case of the manifest: its name, the folder it is in (location), its file name and the
 * test group (parent) it belongs to.
 */
public class EventTest
{
	private String name;
	private String location;
	private String description;
	private String fileName;
	private String projectName;
	private EventGroup parent;
	
	public String getName()
	{
		return name;
	}
	
	public String getLocation()
	{
		return location;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public EventGroup getParent()
	{
		return parent;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setLocation(String location)
	{
		this.location = location;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}
	
	public void setParent(EventGroup parent)
	{
		this.parent = parent;
	}
}
