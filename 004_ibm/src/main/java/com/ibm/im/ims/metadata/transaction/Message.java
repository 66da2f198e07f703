/*
 * Root element named message that wraps one MessageType layout with identifying attributes: a
 * transaction code, a message name, numeric direction, messageVersion and version values, a
 * modifiedBy string and a modifiedTime number. JAXB writes the layout as the single child element
 * and the rest as attributes. Jackson's ignoreUnknown setting lets JSON input carry extra
 * properties, which are skipped instead of raising an error.
 */
package com.ibm.im.ims.metadata.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "message" })
@XmlRootElement(name = "message")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
	// Marked required for JAXB, yet getMessage returns null until setMessage is called or the
	// input supplies the element.
	@XmlElement(required = true)
	protected MessageType message;
	@XmlAttribute(name = "transactionCode")
	protected String transactionCode;
	@XmlAttribute(name = "messageName")
	protected String messageName;
	// BigInteger places no size limit on these values, and nothing here checks which numbers are
	// allowed.
	@XmlAttribute(name = "direction")
	protected BigInteger direction;
	@XmlAttribute(name = "messageVersion")
	protected BigInteger messageVersion;
	@XmlAttribute(name = "version")
	protected BigInteger version;
	@XmlAttribute(name = "modifiedBy")
	protected String modifiedBy;
	// Stored as a boxed Long, null when the attribute is absent.
	@XmlAttribute(name = "modifiedTime")
	protected Long modifiedTime;

	public MessageType getMessage() {
		return message;
	}

	public void setMessage(MessageType value) {
		this.message = value;
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String value) {
		this.transactionCode = value;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String value) {
		this.messageName = value;
	}

	public BigInteger getDirection() {
		return direction;
	}

	public void setDirection(BigInteger value) {
		this.direction = value;
	}

	public BigInteger getMessageVersion() {
		return messageVersion;
	}

	public void setMessageVersion(BigInteger value) {
		this.messageVersion = value;
	}

	public BigInteger getVersion() {
		return version;
	}

	public void setVersion(BigInteger value) {
		this.version = value;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String value) {
		this.modifiedBy = value;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long value) {
		this.modifiedTime = value;
	}
}
