package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EventInfo complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="EventInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AddressIndex" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="TotalColumnCount" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element ref="ColumnInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventInfo", propOrder = { "addressIndex", "totalColumnCount",
		"columnInfo" })
public class EventInfo {

	// Both ints are primitive, so an absent element reads as 0. With no @XmlElement they bind to
	// elements named addressIndex and totalColumnCount.
	protected int addressIndex;
	protected int totalColumnCount;
	// This is the only field renamed to match the schema's ColumnInfo element; it stays null until
	// set or unmarshalled.
	@XmlElement(name = "ColumnInfo", required = true)
	protected ColumnInfo columnInfo;

	/**
	 * Gets the value of the addressIndex property.
	 *
	 */
	public int getAddressIndex() {
		return addressIndex;
	}

	/**
	 * Gets the value of the columnInfo property.
	 *
	 * @return possible object is {@link ColumnInfo }
	 *
	 */
	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	/**
	 * Gets the value of the totalColumnCount property.
	 *
	 */
	public int getTotalColumnCount() {
		return totalColumnCount;
	}

	/**
	 * Sets the value of the addressIndex property.
	 *
	 */
	public void setAddressIndex(int value) {
		this.addressIndex = value;
	}

	/**
	 * Sets the value of the columnInfo property.
	 *
	 * @param value
	 *            allowed object is {@link ColumnInfo }
	 *
	 */
	public void setColumnInfo(ColumnInfo value) {
		this.columnInfo = value;
	}

	/**
	 * Sets the value of the totalColumnCount property.
	 *
	 */
	public void setTotalColumnCount(int value) {
		// No check ties totalColumnCount to the sizes of the lists in columnInfo.
		this.totalColumnCount = value;
	}

}
