package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GlobalValue complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="GlobalValue">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Index" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Target" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="KeyWord" type="KeyWords"/>
 *         &lt;element name="Desc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Operation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalValue", propOrder = { "index", "target", "value",
		"keyWord", "desc", "operation" })
public class GlobalValue {

	// index and target are primitive, so when they are missing from the XML they read as 0, the
	// same as an explicit 0.
	protected int index;
	protected int target;
	// The four reference fields stay null until set or unmarshalled; the required flag does not
	// fill them in.
	@XmlElement(required = true)
	protected String value;
	// keyWord is a nested KeyWords object held by reference, with its own word and op lists.
	@XmlElement(required = true)
	protected KeyWords keyWord;
	@XmlElement(required = true)
	protected String desc;
	@XmlElement(required = true)
	protected String operation;

	/**
	 * Gets the value of the desc property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDesc() {
		// The accessors are in alphabetical order; the XML element order comes only from
		// propOrder.
		return desc;
	}

	/**
	 * Gets the value of the index property.
	 *
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Gets the value of the keyWord property.
	 *
	 * @return possible object is {@link KeyWords }
	 *
	 */
	public KeyWords getKeyWord() {
		return keyWord;
	}

	/**
	 * Gets the value of the operation property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * Gets the value of the target property.
	 *
	 */
	public int getTarget() {
		return target;
	}

	/**
	 * Gets the value of the value property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the desc property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setDesc(String value) {
		this.desc = value;
	}

	/**
	 * Sets the value of the index property.
	 *
	 */
	public void setIndex(int value) {
		this.index = value;
	}

	/**
	 * Sets the value of the keyWord property.
	 *
	 * @param value
	 *            allowed object is {@link KeyWords }
	 *
	 */
	public void setKeyWord(KeyWords value) {
		// The given KeyWords is stored as is, so later changes to its lists show up here.
		this.keyWord = value;
	}

	/**
	 * Sets the value of the operation property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setOperation(String value) {
		this.operation = value;
	}

	/**
	 * Sets the value of the target property.
	 *
	 */
	public void setTarget(int value) {
		this.target = value;
	}

	/**
	 * Sets the value of the value property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setValue(String value) {
		// Null is accepted and clears the value.
		this.value = value;
	}

}
