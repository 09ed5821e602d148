package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class Monitor {

	/**
	 * This is a plain model class with no JAXB annotations. Its list getters create empty lists on
	 * first call instead of returning null.
	 */
	protected String id;
	protected int idColumn;
	protected int rawDataCount;
	protected String smallIcon;
	protected String bigIcon;
	protected String description;
	/**
	 * eventDataSize is the column count of each EventData. Its constructor reads this many codes
	 * from eventDataType and makes the last column a string, so the size must be at least 1 and no
	 * larger than eventDataType's size.
	 */
	protected int eventDataSize;
	/**
	 * objectDataSize sets the minimum column count of each ObjectData; columns beyond
	 * objectDataType are kept as strings. For example, 3 type codes and a size of 5 give 5
	 * columns, the last two being strings.
	 */
	protected int objectDataSize;
	/**
	 * These indexes are stored as given; nothing here checks them against the data sizes.
	 */
	protected int objectLiveTimeIndex;
	protected int threadLiveTimeIndex;
	protected int totalLiveTimeIndex;
	protected List<ViewInfo> views;
	protected List<String> components;
	protected String category;
	protected List<CheckInfo> checkInfo;
	protected List<Integer> weRedir;
	protected List<Integer> wsRedir;
	protected String type;
	protected List<String> startEventNames;
	protected List<String> endEventNames;
	protected List<String> nonObjectNames;
	/**
	 * Type codes per column are 1 for int, 2 for long, 4 for double, and anything else for a
	 * string. EventData and ObjectData read these lists on every setData and getData, so the codes
	 * must match the values already stored in existing rows.
	 */
	protected List<Integer> eventDataType;
	protected List<Integer> objectDataType;
	protected List<Integer> measure;
	protected List<Integer> objectMeasure;
	protected List<Integer> warningDataType;
	protected List<Integer> warningMeasure;
	/**
	 * Created lazily by getEventDataSet and left untouched by copyMonitor.
	 */
	protected EventDataSet eventDataSet;
	/**
	 * Created lazily by getEventDataSetQueue and left untouched by copyMonitor.
	 */
	protected EventDataSetQueue eventDataSetQueue;

	/**
	 * Gets the value of the id property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setId(String value) {
		// Changing id does not update the monitor id already stored in an EventDataSet created
		// earlier.
		this.id = value;
	}

	/**
	 * Gets the value of the idColumn property.
	 *
	 */
	public int getIdColumn() {
		return idColumn;
	}

	/**
	 * Sets the value of the idColumn property.
	 *
	 */
	public void setIdColumn(int value) {
		this.idColumn = value;
	}

	/**
	 * Gets the value of the rawDataCount property.
	 *
	 */
	public int getRawDataCount() {
		return rawDataCount;
	}

	/**
	 * Sets the value of the rawDataCount property.
	 *
	 */
	public void setRawDataCount(int value) {
		this.rawDataCount = value;
	}

	/**
	 * Gets the value of the smallIcon property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSmallIcon() {
		return smallIcon;
	}

	/**
	 * Sets the value of the smallIcon property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setSmallIcon(String value) {
		this.smallIcon = value;
	}

	/**
	 * Gets the value of the bigIcon property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getBigIcon() {
		return bigIcon;
	}

	/**
	 * Sets the value of the bigIcon property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setBigIcon(String value) {
		this.bigIcon = value;
	}

	/**
	 * Gets the value of the description property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the eventDataSize property.
	 *
	 */
	public int getEventDataSize() {
		return eventDataSize;
	}

	/**
	 * Sets the value of the eventDataSize property.
	 *
	 */
	public void setEventDataSize(int value) {
		// This affects only EventData built afterwards; existing rows keep their column count.
		this.eventDataSize = value;
	}

	/**
	 * Gets the value of the objectDataSize property.
	 *
	 */
	public int getObjectDataSize() {
		return objectDataSize;
	}

	/**
	 * Sets the value of the objectDataSize property.
	 *
	 */
	public void setObjectDataSize(int value) {
		// This affects only ObjectData built afterwards; existing rows keep their column count.
		this.objectDataSize = value;
	}

	/**
	 * Gets the value of the objectLiveTimeIndex property.
	 *
	 */
	public int getObjectLiveTimeIndex() {
		return objectLiveTimeIndex;
	}

	/**
	 * Sets the value of the objectLiveTimeIndex property.
	 *
	 */
	public void setObjectLiveTimeIndex(int value) {
		this.objectLiveTimeIndex = value;
	}

	/**
	 * Gets the value of the threadLiveTimeIndex property.
	 *
	 */
	public int getThreadLiveTimeIndex() {
		return threadLiveTimeIndex;
	}

	/**
	 * Sets the value of the threadLiveTimeIndex property.
	 *
	 */
	public void setThreadLiveTimeIndex(int value) {
		this.threadLiveTimeIndex = value;
	}

	/**
	 * Gets the value of the totalLiveTimeIndex property.
	 *
	 */
	public int getTotalLiveTimeIndex() {
		return totalLiveTimeIndex;
	}

	/**
	 * Sets the value of the totalLiveTimeIndex property.
	 *
	 */
	public void setTotalLiveTimeIndex(int value) {
		this.totalLiveTimeIndex = value;
	}

	/**
	 * Gets the value of the views property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the views property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getViews().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ViewInfo }
	 *
	 *
	 */
	public List<ViewInfo> getViews() {
		// This is lazy like the other list getters: null becomes an empty list on first call, and
		// that same list is returned afterwards.
		if (views == null) {
			views = new ArrayList<ViewInfo>();
		}
		return this.views;
	}

	/**
	 * Gets the value of the components property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the components property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getComponents().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getComponents() {
		if (components == null) {
			components = new ArrayList<String>();
		}
		return this.components;
	}

	/**
	 * Gets the value of the category property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Sets the value of the category property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setCategory(String value) {
		this.category = value;
	}

	/**
	 * Gets the value of the checkInfo property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the checkInfo property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getCheckInfo().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CheckInfo }
	 *
	 *
	 */
	public List<CheckInfo> getCheckInfo() {
		if (checkInfo == null) {
			checkInfo = new ArrayList<CheckInfo>();
		}
		return this.checkInfo;
	}

	/**
	 * Gets the value of the weRedir property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the weRedir property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getWeRedir().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getWeRedir() {
		// After copyMonitor this field holds whatever list bm.getWeRedir returned; a null from
		// there is replaced here on first call.
		if (weRedir == null) {
			weRedir = new ArrayList<Integer>();
		}
		return this.weRedir;
	}

	/**
	 * Gets the value of the wsRedir property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the wsRedir property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getWsRedir().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getWsRedir() {
		if (wsRedir == null) {
			wsRedir = new ArrayList<Integer>();
		}
		return this.wsRedir;
	}

	/**
	 * Gets the value of the type property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the startEventNames property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the startEventNames property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getStartEventNames().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getStartEventNames() {
		// Start and end event names are separate lists; nothing here pairs them or checks for a
		// name that appears in both.
		if (startEventNames == null) {
			startEventNames = new ArrayList<String>();
		}
		return this.startEventNames;
	}

	/**
	 * Gets the value of the endEventNames property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the endEventNames property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getEndEventNames().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getEndEventNames() {
		if (endEventNames == null) {
			endEventNames = new ArrayList<String>();
		}
		return this.endEventNames;
	}

	/**
	 * Gets the value of the nonObjectNames property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the nonObjectNames property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getNonObjectNames().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getNonObjectNames() {
		if (nonObjectNames == null) {
			nonObjectNames = new ArrayList<String>();
		}
		return this.nonObjectNames;
	}

	/**
	 * Gets the value of the eventDataType property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the eventDataType property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getEventDataType().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getEventDataType() {
		// This returns the live list that EventData consults for each column's type. Adding or
		// removing codes here changes how existing rows are parsed and read.
		if (eventDataType == null) {
			eventDataType = new ArrayList<Integer>();
		}
		return this.eventDataType;
	}

	/**
	 * Gets the value of the objectDataType property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the objectDataType property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getObjectDataType().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getObjectDataType() {
		// ObjectData pads to objectDataSize with strings only at construction; codes added later
		// apply to setData and getData on existing rows.
		if (objectDataType == null) {
			objectDataType = new ArrayList<Integer>();
		}
		return this.objectDataType;
	}

	/**
	 * Gets the value of the measure property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the measure property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getMeasure().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getMeasure() {
		// measure and objectMeasure are separate lists; neither is checked against the lengths of
		// the data type lists.
		if (measure == null) {
			measure = new ArrayList<Integer>();
		}
		return this.measure;
	}

	/**
	 * Gets the value of the objectMeasure property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the objectMeasure property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getObjectMeasure().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getObjectMeasure() {
		if (objectMeasure == null) {
			objectMeasure = new ArrayList<Integer>();
		}
		return this.objectMeasure;
	}

	/**
	 * Gets the value of the warningDataType property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the warningDataType property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getWarningDataType().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getWarningDataType() {
		// warningDataType and warningMeasure are separate lists with no length check between them.
		if (warningDataType == null) {
			warningDataType = new ArrayList<Integer>();
		}
		return this.warningDataType;
	}

	/**
	 * Gets the value of the warningMeasure property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the warningMeasure property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getWarningMeasure().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getWarningMeasure() {
		if (warningMeasure == null) {
			warningMeasure = new ArrayList<Integer>();
		}
		return this.warningMeasure;
	}

	/**
	 * Gets the value of the eventDataSet property.
	 *
	 * @return possible object is {@link EventDataSet }
	 *
	 */
	public EventDataSet getEventDataSet() {
		// The set takes the id that is current at creation time; if id is still null then, its
		// monitorId stays null.
		if (eventDataSet == null) {
			eventDataSet = new EventDataSet();
			eventDataSet.setMonitorId(id);
		}
		return eventDataSet;
	}

	/**
	 * This overwrites every descriptive field from bm and assigns the list references that bm's
	 * getters return. eventDataSet and eventDataSetQueue are kept, including any monitorId they
	 * already hold.
	 */
	public void copyMonitor(BaseMonitor bm) {
		id = bm.getId();
		idColumn = bm.getIdColumn();
		rawDataCount = bm.getRawDataCount();
		smallIcon = bm.getSmallIcon();
		bigIcon = bm.getBigIcon();
		description = bm.getDescription();
		eventDataSize = bm.getEventDataSize();
		objectDataSize = bm.getObjectDataSize();
		objectLiveTimeIndex = bm.getObjectLiveTimeIndex();
		threadLiveTimeIndex = bm.getThreadLiveTimeIndex();
		totalLiveTimeIndex = bm.getTotalLiveTimeIndex();
		views = bm.getViews();
		components = bm.getComponents();
		category = bm.getCategory();
		checkInfo = bm.getCheckInfo();
		weRedir = bm.getWeRedir();
		wsRedir = bm.getWsRedir();
		type = bm.getType();
		startEventNames = bm.getStartEventNames();
		endEventNames = bm.getEndEventNames();
		nonObjectNames = bm.getNonObjectNames();
		// eventDataType and eventDataSize both come from bm, so they are consistent with each
		// other only if bm's values are.
		eventDataType = bm.getEventDataType();
		objectDataType = bm.getObjectDataType();
		measure = bm.getMeasure();
		objectMeasure = bm.getObjectMeasure();
		warningDataType = bm.getWarningDataType();
		warningMeasure = bm.getWarningMeasure();
	}

	/**
	 * This creates the event data set if needed, so calling it fixes that set's monitorId to the
	 * current id as a side effect.
	 */
	public boolean isEventDataSetEmpty() {
		return getEventDataSet().getDataSet().isEmpty();
	}

	public EventDataSetQueue getEventDataSetQueue() {
		if (eventDataSetQueue == null) {
			// Unlike getEventDataSet, the queue is created without a monitor id.
			eventDataSetQueue = new EventDataSetQueue();
		}
		return eventDataSetQueue;
	}

	/**
	 * This creates the queue and its list if needed, so an untouched monitor reports empty.
	 */
	public boolean isEventDataSetQueueEmpty() {
		return getEventDataSetQueue().getEventDataSet().isEmpty();
	}

}
