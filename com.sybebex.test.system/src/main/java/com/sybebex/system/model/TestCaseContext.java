/*
 * Keeps one test case in memory: descriptive strings such as name, project, location and repeat
 * cycle, an ordered list of EventContext objects, and a separate list of Image objects queued for
 * deletion. Events are found, replaced and removed by id through a linear scan that compares each
 * event's getId() with equals, so every stored event needs a non-null id. Index-based replacement
 * goes through ArrayList.set, which only overwrites an existing slot and never grows the list.
 * setEventList can install null, so appendEvent and setEvent start a fresh empty list before using
 * it.
 */
package com.sybebex.system.model;

import java.util.ArrayList;
import java.util.Iterator;

public class TestCaseContext {
	
	private String id;
	private String name;
	private String projectName;
	private String projectLocation;
	private String testGroupId;
	private String description;
	private String repeatCycle;
	private String captureLocation;
	private String location;
	private String fileName;
	
	/**
	 * Package-private and kept in insertion order; getEventList and setEventList hand this live
	 * list in and out rather than a copy.
	 */
	ArrayList<EventContext> eventList = new ArrayList<EventContext>();
	/**
	 * Never replaced after construction; it only grows through addDeleteImage, and
	 * getDeleteImageList exposes the same list.
	 */
	private ArrayList<Image> DELETE_IMAGE_LIST = new ArrayList<Image>();
	
	public TestCaseContext(){
		
	}
	
	
	public void appendEvent(EventContext event){
		if(eventList == null){
			eventList = new ArrayList<EventContext>();
		}
		eventList.add(event);
	}
	
	/**
	 * evIndex must be in 0..size-1; on a list that was just recreated as empty, any index makes
	 * set throw IndexOutOfBoundsException.
	 */
	public void setEvent(int evIndex, EventContext event){
		if(eventList == null){
			eventList = new ArrayList<EventContext>();
		}
		eventList.set(evIndex, event);
	}
	
	/**
	 * Returns the first event whose id matches, or null when nothing matches; a null or empty list
	 * prints a console notice before returning null.
	 */
	public EventContext getEventById(String eventId){
		if(eventList == null || eventList.isEmpty()){
			System.out.println("EventList is empty!");
			return null;
		}
		EventContext event = null;
		for(Iterator iter = eventList.iterator();iter.hasNext();){
			event = (EventContext)iter.next();
			if(event.getId().equals(eventId)){
				return event;
			}
		}
		return null;
	}
	
	/**
	 * Returns a two-element array {index as decimal String, event}, for example a match at
	 * position 2 gives {"2", event}; callers must parse the first element back to int. Returns
	 * null when the list is empty or no id matches.
	 */
	public Object[] getEventIndexById(String eventId){
		if(eventList == null || eventList.isEmpty()){
			System.out.println("EventList is empty!");
			return null;
		}
		int returnIndex = -1;
		EventContext event = null;
		for(int i = 0 ; i < eventList.size(); i++){
			event = eventList.get(i);
			if(event.getId().equals(eventId)){
				returnIndex = i;
				break;
			}
		}
		if(returnIndex != - 1){
			return new Object[]{String.valueOf(returnIndex), event};
		}
		return null;
	}
	
	/**
	 * Unlike setEvent, a null or empty list is only reported on the console and nothing is stored.
	 */
	public void setEventByIndex(int saveIndex, EventContext event){
		if(eventList == null || eventList.isEmpty()){
			System.out.println("EventList is empty!");
		}else{
			eventList.set(saveIndex, event);
		}	
	}
	
	/**
	 * Removes only the first matching event, so later duplicates with the same id stay; breaking
	 * right after remove also avoids reading shifted indexes.
	 */
	public void removeEventById(String eventId){

		if(eventList == null || eventList.isEmpty()){
			System.out.println("EventList is empty!");
		}else{
			EventContext event = null;
			for(int i = 0 ; i < eventList.size(); i++){
				event = eventList.get(i);
				if(event.getId().equals(eventId)){
					eventList.remove(i);
					break;
				}
			}
		}
	}
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getProjectName() {
		return projectName;
	}
	public String getProjectLocation() {
		return projectLocation;
	}
	public String getTestGroupId() {
		return testGroupId;
	}
	public ArrayList getEventList() {
		return eventList;
	}
	public String getDescription() {
		return description;
	}
	public String getRepeatCycle() {
		return repeatCycle;
	}
	public String getCaptureLocation() {
		return captureLocation;
	}
	public String getLocation() {
		return location;
	}

	public String getFilename() {
		return fileName;
	}
	
	public ArrayList<Image> getDeleteImageList(){
		return DELETE_IMAGE_LIST;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}
	public void setTestGroupId(String testGroupId) {
		this.testGroupId = testGroupId;
	}
	public void setEventList(ArrayList eventList) {
		this.eventList = eventList;
	}
	public void setRepeatCycle(String repeatCycle) {
		this.repeatCycle = repeatCycle;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setCaptureLocation(String captureLocation) {
		this.captureLocation = captureLocation;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setFilename(String fileName) {
		this.fileName = fileName;
	}
	
	public void addDeleteImage(Image imageContext){
		DELETE_IMAGE_LIST.add(imageContext);
	}
}
