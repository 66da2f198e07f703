/*
 * Carries one message of a transaction, mapped to the transactionMessage XML element by field and
 * to JSON without null properties. Its flat attributes mirror a wrapped Message: the attribute
 * setters write through to that message when one is set, and the attribute getters, when their
 * field is null, fill it from the message and keep it. copyAttrsToMessageType pushes the fields
 * into the message in one pass, while copyAttrsFromMessageType pulls them back by calling the
 * getters for their side effect. Field access means XML output holds only what the fields store,
 * without the getters' fallbacks or namespace prefix.
 */
package com.ibm.ims.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.math.BigInteger;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transactionMessage")
@XmlRootElement(name = "transactionMessage")
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class GatewayTransactionMessage extends GatewayEntity {

	@XmlTransient
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-TDA "
			+ "(C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	/**
	 * Key names; getEntityKey joins the first two.
	 */
	public static final String TRANSACTION_CODE = "TRANSACTION_CODE";
	public static final String MESSAGE_NAME = "MESSAGE_NAME";
	public static final String MESSAGE_DIRECTION = "MESSAGE_DIRECTION";
	public static final String MESSAGE = "MESSAGE";
	public static final String MODIFY_USER = "MODIFY_USER";
	public static final String MODIFY_TIME = "MODIFY_TIME";
	public static final String MESSAGE_VERSION = "MESSAGE_VERSION";
	public static final String VERSION = "VERSION";
	
	@XmlAttribute(required = true) private String transactionCode;
	@XmlAttribute(required = true) private String messageName;
	@XmlAttribute(required = false) private Integer direction;
	@XmlElement(required = false) private Message message;
	@XmlAttribute(required = false) private Integer messageVersion;
	/**
	 * These start non-null, so getModifiedBy and getModifiedTime read the message only once the
	 * field holds null.
	 */
	@XmlAttribute(required = false) private String modifiedBy = "admin";
	@XmlAttribute(required = false) private Long modifiedTime = 0L;
	@XmlAttribute(required = false) private Integer version;
	
	/**
	 * Trims the stored code, or takes it from the message when unset. A set namespace is prefixed
	 * as "namespace::code". The trimmed code, without the prefix, is written back to the field.
	 */
	public String getTransactionCode() {
		if (this.transactionCode != null) {
			this.transactionCode = this.transactionCode.trim();
		} else if (this.message != null) {
			this.transactionCode = this.message.getTransactionCode().trim();
		}
		// Example: namespace "ns" and stored code " T1 " return "ns::T1", while the field keeps
		// "T1", so repeated calls never stack the prefix.
		if (this.getNamespace() != null) {
			return this.getNamespace() + "::" + this.transactionCode;
		}
		return this.transactionCode;
	}
	/**
	 * Trims before storing and mirrors the same value into the message, so both hold the same code
	 * after the call.
	 */
	public void setTransactionCode(String transactionCode) {
		if (transactionCode != null) {
			transactionCode = transactionCode.trim();
		}
		this.transactionCode = transactionCode;

		if (this.message != null) {
			this.message.setTransactionCode(transactionCode);
		}
	}

	/**
	 * Resolves in order: the trimmed field, then the message's own name as stored, then the
	 * trimmed name of the nested MessageType; whatever is found is cached in the field.
	 */
	public String getMessageName() {
		if (this.messageName != null) {
			this.messageName = this.messageName.trim();
		} else if (this.message != null) {
			this.messageName = this.message.getMessageName();
		}
		if (this.messageName == null && this.message != null && this.message.getMessage() != null) {
			this.messageName = this.message.getMessage().getName().trim();
		}
		return this.messageName;
	}
	public void setMessageName(String messageName) {
		if (messageName != null) {
			messageName = messageName.trim();
		}
		this.messageName = messageName;

		// The name lives in both the message and its nested MessageType, so both are updated to
		// stay consistent.
		if (this.message != null) {
			this.message.setMessageName(messageName);
			MessageType msgType = this.message.getMessage();
			if (msgType != null) {
				msgType.setName(messageName);
			}
		}
	}

	/**
	 * The message stores a BigInteger; intValue keeps only its low 32 bits when it exceeds the int
	 * range.
	 */
	public Integer getDirection() {
		if ((this.direction == null) && (this.message != null)) {
			this.direction = (this.message.getDirection()).intValue();
		}
		return this.direction;
	}
	/**
	 * A null direction is pushed too, clearing the message's value.
	 */
	public void setDirection(Integer direction) {
		this.direction = direction;

		if (this.message != null) {
			this.message.setDirection(direction == null ? null : BigInteger.valueOf(direction));
		}
	}

	public Message getMessage() {
		return this.message;
	}
	public void setMessage(Message message) {
		this.message = message;
	}
	
	public Integer getMessageVersion() {
		if ((this.messageVersion == null) && (this.message != null)) {
			this.messageVersion = (this.message.getMessageVersion()).intValue();
		}
		return this.messageVersion;
	}
	public void setMessageVersion(Integer messageVersion) {
		this.messageVersion = messageVersion;

		if (this.message != null) {
			this.message.setMessageVersion(messageVersion == null ? null : BigInteger.valueOf(messageVersion));
		}
	}

	public String getModifiedBy() {
		if ((this.modifiedBy == null) && (this.message != null)) {
			this.modifiedBy = this.message.getModifiedBy();
		}
		return this.modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;

		if (this.message != null) {
			this.message.setModifiedBy(modifiedBy);
		}
	}

	public long getModifiedTime() {
		if ((this.modifiedTime == null) && (this.message != null)) {
			this.modifiedTime = this.message.getModifiedTime();
		}
		return this.modifiedTime;
	}
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;

		if (this.message != null) {
			this.message.setModifiedTime(modifiedTime);
		}
	}

	/**
	 * A missing BigInteger in the message leaves version null instead of converting it.
	 */
	public Integer getVersion() {
		if ((this.version == null) && (this.message != null)) {
			BigInteger bi = this.message.getVersion();
			if (bi != null) {
				this.version = bi.intValue();
			}
		}
		return this.version;
	}
	public void setVersion(Integer version) {
		this.version = version;

		if (this.message != null) {
			this.message.setVersion(version == null ? null : BigInteger.valueOf(version));
		}
	}

	/**
	 * Example: code "T1" and name "MSG1" give "T1.MSG1", or "ns::T1.MSG1" with namespace "ns";
	 * both getters may fill their fields from the message first.
	 */
	@JsonIgnore
	public String getEntityName() {
		String tranCode = this.getTransactionCode();
		String msgName = this.getMessageName();
		return tranCode + "." + msgName;
	}

	/**
	 * Fixed description of the key columns, "TRANSACTION_CODE, MESSAGE_NAME", independent of this
	 * object's values.
	 */
	@JsonIgnore
	public String getEntityKey() {
		return GatewayTransactionMessage.TRANSACTION_CODE + ", " + GatewayTransactionMessage.MESSAGE_NAME;
	}

	/**
	 * The message must be set, since it is used without a check. Code, name, modifier and time are
	 * copied even when null, while direction and both versions are copied only when set, so the
	 * message keeps its own values for those.
	 */
	public void copyAttrsToMessageType() {
		this.message.setTransactionCode(this.transactionCode);
		this.message.setMessageName(this.messageName);
		if (this.direction != null) {
			this.message.setDirection(BigInteger.valueOf(this.direction));
		}
		if (this.messageVersion != null) {
			this.message.setMessageVersion(BigInteger.valueOf(this.messageVersion));
		}
		if (this.version != null) {
			this.message.setVersion(BigInteger.valueOf(this.version));
		}
		this.message.setModifiedBy(this.modifiedBy);
		this.message.setModifiedTime(this.modifiedTime);
	}

	/**
	 * Calls the getters only for their caching side effect; the message name is not pulled here
	 * and is filled on the first getMessageName call.
	 */
	public void copyAttrsFromMessageType() {
		this.getTransactionCode();
		this.getDirection();
		this.getMessageVersion();
		this.getVersion();
		this.getModifiedBy();
		this.getModifiedTime();
	}

	/**
	 * Adds the two key attributes to the names inherited from the parent.
	 */
	@Override
	public Set<String> shallowFields() {
		Set<String> shallowFields = super.shallowFields();
		shallowFields.add("transactionCode");
		shallowFields.add("messageName");
		return shallowFields;
	}

	/**
	 * Prints the raw fields, so nothing is pulled from the message and no namespace prefix
	 * appears.
	 */
	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		
		buff.append("GatewayTransactionMessage").append(" [")
			.append("transactionCode=").append(this.transactionCode).append(",")
			.append("messageVersion=").append(this.messageVersion).append(",")
			.append("direction=").append(this.direction).append(",")
			.append("message=").append(this.message).append(",")
			.append("messageName=").append(this.messageName).append(",")
			.append("modifiedBy=").append(this.modifiedBy).append(",")
			.append("modifiedTime=").append(this.modifiedTime).append(",")
			.append("version=").append(this.version)
			.append("]");
		
		return buff.toString();
	}

}
