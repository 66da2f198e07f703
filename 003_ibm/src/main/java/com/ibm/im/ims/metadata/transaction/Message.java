package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}message"/>
 *       &lt;/sequence>
 *       &lt;attribute name="transactionCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="messageName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="direction" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="messageVersion" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="modifiedBy" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="modifiedTime" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "message" })
@XmlRootElement(name = "message")
public class Message {

	// The root element is named message and wraps one required child element that is also named
	// message and holds the message body. The attributes below belong to the outer element. With
	// no explicit constructor, JAXB uses the implicit default one.
	@XmlElement(required = true)
	protected MessageType message;
	@XmlAttribute(name = "transactionCode")
	protected String transactionCode;
	@XmlAttribute(name = "messageName")
	protected String messageName;
	// xsd:integer maps to BigInteger, so direction, messageVersion and version have no fixed size
	// limit. Compare them with equals or compareTo, not ==.
	@XmlAttribute(name = "direction")
	protected BigInteger direction;
	// This attribute is separate from the messageVersion attribute of the nested MessageType, and
	// nothing in this class keeps the two in step.
	@XmlAttribute(name = "messageVersion")
	protected BigInteger messageVersion;
	@XmlAttribute(name = "version")
	protected BigInteger version;
	@XmlAttribute(name = "modifiedBy")
	protected String modifiedBy;
	// xsd:long maps to the boxed Long. Null means the attribute was absent, and it is omitted
	// again when marshalling.
	@XmlAttribute(name = "modifiedTime")
	protected Long modifiedTime;

	/**
	 *
	 * @return possible object is {@link MessageType }
	 *
	 */
	public MessageType getMessage() {
		return message;
	}

	/**
	 * Sets the value of the message property.
	 *
	 * @param value
	 *            allowed object is {@link MessageType }
	 *
	 */
	public void setMessage(MessageType value) {
		this.message = value;
	}

	/**
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getTransactionCode() {
		return transactionCode;
	}

	/**
	 * Sets the value of the transactionCode property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setTransactionCode(String value) {
		this.transactionCode = value;
	}

	/**
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getMessageName() {
		return messageName;
	}

	/**
	 * Sets the value of the messageName property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setMessageName(String value) {
		this.messageName = value;
	}

	/**
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getDirection() {
		return direction;
	}

	/**
	 * Sets the value of the direction property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setDirection(BigInteger value) {
		this.direction = value;
	}

	/**
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getMessageVersion() {
		return messageVersion;
	}

	/**
	 * Sets the value of the messageVersion property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setMessageVersion(BigInteger value) {
		this.messageVersion = value;
	}

	/**
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setVersion(BigInteger value) {
		this.version = value;
	}

	/**
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * Sets the value of the modifiedBy property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setModifiedBy(String value) {
		this.modifiedBy = value;
	}

	/**
	 *
	 * @return possible object is {@link Long }
	 *
	 */
	public Long getModifiedTime() {
		return modifiedTime;
	}

	/**
	 * Sets the value of the modifiedTime property.
	 *
	 * @param value
	 *            allowed object is {@link Long }
	 *
	 */
	public void setModifiedTime(Long value) {
		this.modifiedTime = value;
	}

}
