package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CountInfo complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="CountInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PlusStr" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="MinusStr" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="PlusEqual" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="MinusEqual" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="Target" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="TargetType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CountInfo", propOrder = { "plusStr", "minusStr", "plusEqual",
		"minusEqual", "target", "targetType" })
public class CountInfo {

	// plusStr and minusStr are independent lists; nothing here ties their lengths together or
	// checks for duplicate strings.
	protected List<String> plusStr;
	protected List<String> minusStr;
	// These are primitive fields, so when the element is missing from the XML they keep false and
	// 0. That looks the same as an explicit false or 0.
	protected boolean plusEqual;
	protected boolean minusEqual;
	protected int target;
	// targetType is the only reference among the single-valued fields and stays null until it is
	// set or unmarshalled.
	@XmlElement(required = true)
	protected String targetType;

	/**
	 * Gets the value of the plusStr property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the plusStr property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getPlusStr().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getPlusStr() {
		// An absent PlusStr element leaves the field null; the first call installs an empty list,
		// so callers never see null.
		if (plusStr == null) {
			plusStr = new ArrayList<String>();
		}
		return this.plusStr;
	}

	/**
	 * Gets the value of the minusStr property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the minusStr property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getMinusStr().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getMinusStr() {
		// Same lazy rule as getPlusStr; with field access, the returned list is the one that gets
		// marshalled.
		if (minusStr == null) {
			minusStr = new ArrayList<String>();
		}
		return this.minusStr;
	}

	/**
	 * Gets the value of the plusEqual property.
	 *
	 */
	public boolean isPlusEqual() {
		return plusEqual;
	}

	/**
	 * Sets the value of the plusEqual property.
	 *
	 */
	public void setPlusEqual(boolean value) {
		this.plusEqual = value;
	}

	/**
	 * Gets the value of the minusEqual property.
	 *
	 */
	public boolean isMinusEqual() {
		return minusEqual;
	}

	/**
	 * Sets the value of the minusEqual property.
	 *
	 */
	public void setMinusEqual(boolean value) {
		this.minusEqual = value;
	}

	/**
	 * Gets the value of the target property.
	 *
	 */
	public int getTarget() {
		return target;
	}

	/**
	 * Sets the value of the target property.
	 *
	 */
	public void setTarget(int value) {
		// Any int is accepted; no range check is applied to target.
		this.target = value;
	}

	/**
	 * Gets the value of the targetType property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getTargetType() {
		return targetType;
	}

	/**
	 * Sets the value of the targetType property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setTargetType(String value) {
		// Null is accepted and leaves targetType unset.
		this.targetType = value;
	}

}
