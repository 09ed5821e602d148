package com.sybebex.system.model;

import java.util.ArrayList;

/**
 * One test group (test suite) of the manifest and its test cases.
 */
public class EventGroup
{
	private String id;
	private String name;
	private String description;
	private ArrayList<EventTest> eventTests = new ArrayList<EventTest>();
	
	public String getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public ArrayList<EventTest> getEventTests()
	{
		return eventTests;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setEventTests(ArrayList<EventTest> eventTests)
	{
		this.eventTests = eventTests == null ? new ArrayList<EventTest>() : eventTests;
	}
	
	public void addEventTest(EventTest eventTest)
	{
		eventTests.add(eventTest);
	}
	
	public void removeEventTest(EventTest eventTest)
	{
		eventTests.remove(eventTest);
	}
}
