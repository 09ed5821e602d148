package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element BaseMonitor, so a whole monitor definition can be unmarshalled as one document.
 * Binding goes by field, and propOrder fixes the order of elements when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseMonitor", propOrder = {
    "id",
    "idColumn",
    "rawDataCount",
    "smallIcon",
    "bigIcon",
    "description",
    "eventDataSize",
    "objectDataSize",
    "objectLiveTimeIndex",
    "threadLiveTimeIndex",
    "totalLiveTimeIndex",
    "views",
    "components",
    "category",
    "checkInfo",
    "weRedir",
    "wsRedir",
    "type",
    "startEventNames",
    "endEventNames",
    "nonObjectNames",
    "eventDataType",
    "objectDataType",
    "measure",
    "objectMeasure",
    "warningDataType",
    "warningMeasure"
})
@XmlRootElement(name = "BaseMonitor")
public class BaseMonitor {

    // id, SmallIcon, BigIcon, description, category and type are the required elements. All others
    // may be absent.
    @XmlElement(required = true)
    protected String id;
    // idColumn and rawDataCount are primitives. A missing element reads as 0 and cannot be told
    // apart from an explicit 0.
    protected int idColumn;
    protected int rawDataCount;
    // The XML names differ from the field names here. Renaming the field leaves the XML unchanged,
    // but changing the name attribute breaks existing files.
    @XmlElement(name = "SmallIcon", required = true)
    protected String smallIcon;
    @XmlElement(name = "BigIcon", required = true)
    protected String bigIcon;
    @XmlElement(required = true)
    protected String description;
    // EventDataSize and ObjectDataSize are capitalised in XML. As primitives they default to 0
    // when absent.
    @XmlElement(name = "EventDataSize")
    protected int eventDataSize;
    @XmlElement(name = "ObjectDataSize")
    protected int objectDataSize;
    // The three live time indexes use capitalised element names and read as 0 when absent.
    @XmlElement(name = "ObjectLiveTimeIndex")
    protected int objectLiveTimeIndex;
    @XmlElement(name = "ThreadLiveTimeIndex")
    protected int threadLiveTimeIndex;
    @XmlElement(name = "TotalLiveTimeIndex")
    protected int totalLiveTimeIndex;

    // Each view becomes its own Views element. There is no wrapper element around the list.
    @XmlElement(name = "Views")
    protected List<ViewInfo> views;
    // Lists with no @XmlElement use the field name as the element name, repeated once per entry.
    protected List<String> components;
    @XmlElement(required = true)
    protected String category;
    protected List<CheckInfo> checkInfo;
    // type = Integer.class makes each entry bind as one integer element. weRedir and wsRedir are
    // separate lists and nothing here ties their lengths.
    @XmlElement(type = Integer.class)
    protected List<Integer> weRedir;
    @XmlElement(type = Integer.class)
    protected List<Integer> wsRedir;
    @XmlElement(required = true)
    protected String type;
    protected List<String> startEventNames;
    protected List<String> endEventNames;
    protected List<String> nonObjectNames;
    // eventDataType, objectDataType, measure, objectMeasure, warningDataType and warningMeasure
    // are independent lists. Nothing in this class keeps their lengths or entries paired.
    @XmlElement(type = Integer.class)
    protected List<Integer> eventDataType;
    @XmlElement(type = Integer.class)
    protected List<Integer> objectDataType;
    @XmlElement(type = Integer.class)
    protected List<Integer> measure;
    @XmlElement(type = Integer.class)
    protected List<Integer> objectMeasure;
    @XmlElement(type = Integer.class)
    protected List<Integer> warningDataType;
    @XmlElement(type = Integer.class)
    protected List<Integer> warningMeasure;

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getId() {
        // May be null on an object built in code, even though the element is required in XML.
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the idColumn property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getIdColumn() {
        return idColumn;
    }

    /**
     * Sets the value of the idColumn property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setIdColumn(int value) {
        this.idColumn = value;
    }

    /**
     * Gets the value of the rawDataCount property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getRawDataCount() {
        return rawDataCount;
    }

    /**
     * Sets the value of the rawDataCount property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setRawDataCount(int value) {
        this.rawDataCount = value;
    }

    /**
     * Gets the value of the smallIcon property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSmallIcon() {
        return smallIcon;
    }

    /**
     * Sets the value of the smallIcon property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSmallIcon(String value) {
        this.smallIcon = value;
    }

    /**
     * Gets the value of the bigIcon property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBigIcon() {
        return bigIcon;
    }

    /**
     * Sets the value of the bigIcon property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBigIcon(String value) {
        this.bigIcon = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the eventDataSize property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getEventDataSize() {
        return eventDataSize;
    }

    /**
     * Sets the value of the eventDataSize property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setEventDataSize(int value) {
        this.eventDataSize = value;
    }

    /**
     * Gets the value of the objectDataSize property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getObjectDataSize() {
        return objectDataSize;
    }

    /**
     * Sets the value of the objectDataSize property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setObjectDataSize(int value) {
        this.objectDataSize = value;
    }

    /**
     * Gets the value of the objectLiveTimeIndex property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getObjectLiveTimeIndex() {
        return objectLiveTimeIndex;
    }

    /**
     * Sets the value of the objectLiveTimeIndex property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setObjectLiveTimeIndex(int value) {
        this.objectLiveTimeIndex = value;
    }

    /**
     * Gets the value of the threadLiveTimeIndex property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getThreadLiveTimeIndex() {
        return threadLiveTimeIndex;
    }

    /**
     * Sets the value of the threadLiveTimeIndex property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setThreadLiveTimeIndex(int value) {
        this.threadLiveTimeIndex = value;
    }

    /**
     * Gets the value of the totalLiveTimeIndex property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getTotalLiveTimeIndex() {
        return totalLiveTimeIndex;
    }

    /**
     * Sets the value of the totalLiveTimeIndex property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setTotalLiveTimeIndex(int value) {
        this.totalLiveTimeIndex = value;
    }

    /**
     * Gets the value of the views property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the views property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getViews().add(newItem);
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
        // A null field, as after reading a document with no Views, becomes an empty list here.
        // Callers need no null check.
        if (views == null) {
            views = new ArrayList<ViewInfo>();
        }
        return this.views;
    }

    /**
     * Gets the value of the components property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the components property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getComponents().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getComponents() {
        // The list is made on first access. Later additions by callers are what gets marshalled.
        if (components == null) {
            components = new ArrayList<String>();
        }
        return this.components;
    }

    /**
     * Gets the value of the category property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the checkInfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the checkInfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCheckInfo().add(newItem);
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
        // An empty list marshals no checkInfo elements at all.
        if (checkInfo == null) {
            checkInfo = new ArrayList<CheckInfo>();
        }
        return this.checkInfo;
    }

    /**
     * Gets the value of the weRedir property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the weRedir property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWeRedir().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getWeRedir() {
        // The list is made on first access, so an absent weRedir reads as empty, never null.
        if (weRedir == null) {
            weRedir = new ArrayList<Integer>();
        }
        return this.weRedir;
    }

    /**
     * Gets the value of the wsRedir property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the wsRedir property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWsRedir().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getWsRedir() {
        // The list is made on first access, so an absent wsRedir reads as empty, never null.
        if (wsRedir == null) {
            wsRedir = new ArrayList<Integer>();
        }
        return this.wsRedir;
    }

    /**
     * Gets the value of the type property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the startEventNames property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the startEventNames property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStartEventNames().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getStartEventNames() {
        // Callers fill this list through the returned reference. A fresh empty list is stored the
        // first time.
        if (startEventNames == null) {
            startEventNames = new ArrayList<String>();
        }
        return this.startEventNames;
    }

    /**
     * Gets the value of the endEventNames property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the endEventNames property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEndEventNames().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getEndEventNames() {
        // The list is made on first access and kept. Later calls return the same list.
        if (endEventNames == null) {
            endEventNames = new ArrayList<String>();
        }
        return this.endEventNames;
    }

    /**
     * Gets the value of the nonObjectNames property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nonObjectNames property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNonObjectNames().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getNonObjectNames() {
        // The list is made on first access and kept. Later calls return the same list.
        if (nonObjectNames == null) {
            nonObjectNames = new ArrayList<String>();
        }
        return this.nonObjectNames;
    }

    /**
     * Gets the value of the eventDataType property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventDataType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventDataType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getEventDataType() {
        // An absent element list comes back empty rather than null. Entries may still be null if
        // callers add them.
        if (eventDataType == null) {
            eventDataType = new ArrayList<Integer>();
        }
        return this.eventDataType;
    }

    /**
     * Gets the value of the objectDataType property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the objectDataType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObjectDataType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getObjectDataType() {
        // An absent element list comes back empty rather than null.
        if (objectDataType == null) {
            objectDataType = new ArrayList<Integer>();
        }
        return this.objectDataType;
    }

    /**
     * Gets the value of the measure property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the measure property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMeasure().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getMeasure() {
        // An absent element list comes back empty rather than null.
        if (measure == null) {
            measure = new ArrayList<Integer>();
        }
        return this.measure;
    }

    /**
     * Gets the value of the objectMeasure property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the objectMeasure property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObjectMeasure().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getObjectMeasure() {
        // An absent element list comes back empty rather than null.
        if (objectMeasure == null) {
            objectMeasure = new ArrayList<Integer>();
        }
        return this.objectMeasure;
    }

    /**
     * Gets the value of the warningDataType property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the warningDataType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWarningDataType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getWarningDataType() {
        // An absent element list comes back empty rather than null.
        if (warningDataType == null) {
            warningDataType = new ArrayList<Integer>();
        }
        return this.warningDataType;
    }

    /**
     * Gets the value of the warningMeasure property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the warningMeasure property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWarningMeasure().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     *
     *
     */
    public List<Integer> getWarningMeasure() {
        // An absent element list comes back empty rather than null.
        if (warningMeasure == null) {
            warningMeasure = new ArrayList<Integer>();
        }
        return this.warningMeasure;
    }

}
