package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ColumnInfo complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ColumnInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ColumnName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ColumnRedir" type="{http://www.w3.org/2001/XMLSchema}int" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ChildRedir" type="{http://www.w3.org/2001/XMLSchema}int" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="DataType" type="DataInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Measure" type="DataInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ColumnCategory" type="DataInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="OperationSet" type="Operations" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnInfo", propOrder = { "columnName", "columnRedir",
		"childRedir", "dataType", "measure", "columnCategory", "operationSet" })
public class ColumnInfo {

	// Field access means JAXB reads and writes these fields directly and bypasses the getters, so
	// a list stays null when its element is absent from the XML. The propOrder above names fields,
	// so renaming a field means updating propOrder too.
	@XmlElement(name = "ColumnName")
	protected List<String> columnName;
	// ColumnRedir items are bound as Integer; duplicates and their order are kept as read.
	@XmlElement(name = "ColumnRedir", type = Integer.class)
	protected List<Integer> columnRedir;
	@XmlElement(name = "ChildRedir", type = Integer.class)
	protected List<Integer> childRedir;
	// With no @XmlElement, JAXB takes the field name as the element name, so these four bind to
	// dataType, measure, columnCategory and operationSet, one element per list item.
	protected List<DataInfo> dataType;
	protected List<DataInfo> measure;
	protected List<DataInfo> columnCategory;
	protected List<Operations> operationSet;

	/**
	 * Gets the value of the columnName property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the columnName property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getColumnName().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getColumnName() {
		// An absent ColumnName element leaves the field null; the first call installs an empty
		// list, so callers never get null.
		if (columnName == null) {
			columnName = new ArrayList<String>();
		}
		return this.columnName;
	}

	/**
	 * Gets the value of the columnRedir property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the columnRedir property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getColumnRedir().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getColumnRedir() {
		// Null is replaced once by an empty list; later calls return that same list.
		if (columnRedir == null) {
			columnRedir = new ArrayList<Integer>();
		}
		return this.columnRedir;
	}

	/**
	 * Gets the value of the childRedir property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the childRedir property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getChildRedir().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Integer }
	 *
	 *
	 */
	public List<Integer> getChildRedir() {
		// ChildRedir follows the same lazy rule; its length is not tied to ColumnRedir or
		// ColumnName.
		if (childRedir == null) {
			childRedir = new ArrayList<Integer>();
		}
		return this.childRedir;
	}

	/**
	 * Gets the value of the dataType property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the dataType property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getDataType().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DataInfo }
	 *
	 *
	 */
	public List<DataInfo> getDataType() {
		// dataType, measure and columnCategory are separate lists of DataInfo; nothing here keeps
		// them aligned with columnName.
		if (dataType == null) {
			dataType = new ArrayList<DataInfo>();
		}
		return this.dataType;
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
	 * Objects of the following type(s) are allowed in the list
	 * {@link DataInfo }
	 *
	 *
	 */
	public List<DataInfo> getMeasure() {
		// Same lazy rule: null becomes an empty list once, and later calls return that list.
		if (measure == null) {
			measure = new ArrayList<DataInfo>();
		}
		return this.measure;
	}

	/**
	 * Gets the value of the columnCategory property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the columnCategory property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getColumnCategory().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DataInfo }
	 *
	 *
	 */
	public List<DataInfo> getColumnCategory() {
		// Same lazy rule; items are kept in list order, including duplicates.
		if (columnCategory == null) {
			columnCategory = new ArrayList<DataInfo>();
		}
		return this.columnCategory;
	}

	/**
	 * Gets the value of the operationSet property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the operationSet property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getOperationSet().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Operations }
	 *
	 *
	 */
	public List<Operations> getOperationSet() {
		// Same lazy rule; the Operations items are held by reference.
		if (operationSet == null) {
			operationSet = new ArrayList<Operations>();
		}
		return this.operationSet;
	}

}
