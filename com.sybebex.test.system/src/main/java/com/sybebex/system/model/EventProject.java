package com.sybebex.system.model;

import java.util.ArrayList;

/**
 * The root of the manifest editor's tree: the project and its test groups.
 */
public class EventProject
{
	private String name;
	private ArrayList<EventGroup> eventGroups = new ArrayList<EventGroup>();
	
	public String getName()
	{
		return name;
	}
	
	public ArrayList<EventGroup> getEventGroups()
	{
		return eventGroups;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setEventGroups(ArrayList<EventGroup> eventGroups)
	{
		this.eventGroups = eventGroups == null ? new ArrayList<EventGroup>() : eventGroups;
	}
	
	public void addEventGroup(EventGroup eventGroup)
	{
		eventGroups.add(eventGroup);
	}
	
	public void removeEventGroup(EventGroup eventGroup)
	{
		eventGroups.remove(eventGroup);
	}
}
