/*
 * Wraps a transaction message definition, keyed by transaction code and message name, around a
 * metadata Message and keeps a flat copy of its attributes as XML attributes and JSON properties.
 * Most getters fill a null local field from the Message on first read and cache it. Setters write
 * both the local field and any attached Message, converting Integer to BigInteger where needed.
 * copyAttrsToMessageType and copyAttrsFromMessageType push or pull all attributes in one step; the
 * push needs a non-null message.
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
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayTransactionMessage extends GatewayEntity {

  @XmlTransient
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // Column names
  public static final String TRANSACTION_CODE = "TRANSACTION_CODE";
  public static final String MESSAGE_NAME = "MESSAGE_NAME";
  public static final String MESSAGE_DIRECTION = "MESSAGE_DIRECTION";
  public static final String MESSAGE = "MESSAGE";
  public static final String MODIFY_USER = "MODIFY_USER";
  public static final String MODIFY_TIME = "MODIFY_TIME";
  public static final String MESSAGE_VERSION = "MESSAGE_VERSION";
  public static final String VERSION = "VERSION";

  @XmlAttribute(required = true)
  private String transactionCode;

  @XmlAttribute(required = true)
  private String messageName;

  @XmlAttribute(required = false)
  private Integer direction;

  @XmlElement(required = false)
  private Message message;

  @XmlAttribute(required = false)
  private Integer messageVersion;

  @XmlAttribute(required = false)
  private String modifiedBy = "admin";

  @XmlAttribute(required = false)
  private Long modifiedTime = 0L;

  @XmlAttribute(required = false)
  private Integer version;

  public GatewayTransactionMessage() {

  }

  public String getTransactionCode() {

    // Trims and stores the local code, or, when it is unset, takes the Message's code trimmed;
    // that code must then be non-null.
    if(transactionCode != null) {
      transactionCode = transactionCode.trim();
    } else if (message != null) {
      transactionCode = message.getTransactionCode().trim();
    }

    // Prefix with the namespace without storing it, so repeated calls do not stack prefixes
    if(getNamespace() != null) {
      // For example, namespace PAY and a stored code " T1 " return "PAY::T1", while the field
      // keeps "T1".
      return getNamespace()+"::"+transactionCode;
    }

    return transactionCode;
  }

  public void setTransactionCode(String transactionCode) {
    // Trims before storing and mirrors the trimmed code into the Message if one is attached; a
    // code set before setMessage is not copied into that later Message.
    if (transactionCode != null)
      transactionCode = transactionCode.trim();

    this.transactionCode = transactionCode;

    if (message != null)
      message.setTransactionCode(transactionCode);

  }

  public String getMessageName() {

    // Resolution order is the trimmed local name, then the Message's own name, then the trimmed
    // name of its MessageType; whichever is found is cached in the field.
    if(messageName != null) {
      messageName = messageName.trim();
    } else if (message != null) {
      messageName = message.getMessageName();
    }

    if(messageName == null && message != null && message.getMessage() != null) {
      messageName = message.getMessage().getName().trim();
    }

    return messageName;
  }

  public void setMessageName(String messageName) {
    if (messageName != null)
      messageName = messageName.trim();

    this.messageName = messageName;

    // Writes the name to both the Message and its MessageType so that either source later yields
    // the same value.
    if (message != null) {

      message.setMessageName(messageName);
      // Set the message name to the underlying message type
      MessageType msgType = message.getMessage();
      if (msgType != null) {
        msgType.setName(messageName);
      }

    }

  }

  public Integer getDirection() {

    // Caches the Message's direction, narrowed from BigInteger to int, on the first read while the
    // field is null.
    if (direction == null) {
      if (message != null)
        direction = message.getDirection().intValue();
    }

    return direction;
  }

  public void setDirection(Integer direction) {
    this.direction = direction;

    // Null becomes a null BigInteger, so the Message's direction is cleared as well.
    if (message != null)
      message.setDirection(direction == null ? null : BigInteger.valueOf(direction));

  }

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  public Integer getMessageVersion() {
    // Same caching as getDirection, applied to the message version.
    if (messageVersion == null) {
      if (message != null)
        messageVersion = message.getMessageVersion().intValue();
    }

    return messageVersion;
  }

  public void setMessageVersion(Integer messageVersion) {
    this.messageVersion = messageVersion;

    if (message != null)
      message.setMessageVersion(messageVersion == null ? null : BigInteger.valueOf(messageVersion));

  }

  @Override
  public String getModifiedBy() {

    // Because the field starts as "admin", the Message's value is read only after modifiedBy has
    // been set to null.
    if (modifiedBy == null) {
      if (message != null)
        modifiedBy = message.getModifiedBy();
    }

    return modifiedBy;
  }

  @Override
  public void setModifiedBy(String modifiedBy) {

    this.modifiedBy = modifiedBy;

    if (message != null)
      message.setModifiedBy(modifiedBy);
  }

  public long getModifiedTime() {

    // The field starts at 0L and the setter takes a primitive, so the Message's time is read only
    // if the field is null.
    if (modifiedTime == null) {
      if (message != null)
        modifiedTime = message.getModifiedTime();
    }

    return modifiedTime;
  }

  public void setModifiedTime(long modifiedTime) {
    this.modifiedTime = modifiedTime;

    if (message != null)
      message.setModifiedTime(modifiedTime);

  }

  public Integer getVersion() {

    // Unlike the other cached getters, this one checks for a null BigInteger and in that case
    // leaves version null.
    if (version == null) {
      if (message != null) {
        BigInteger bi = message.getVersion();
        if (bi != null)
          version = bi.intValue();
      }
    }

    return version;
  }

  public void setVersion(Integer version) {

    this.version = version;

    if (message != null)
      message.setVersion(version == null ? null : BigInteger.valueOf(version));

  }

  @Override
  @JsonIgnore
  public String getEntityName() {
    // Uses the getters, so the name carries any namespace prefix and any values pulled from the
    // Message; for example, "PAY::T1" and "IN" give "PAY::T1.IN", and an unresolved part prints as
    // null.
    String tranCode = getTransactionCode();
    String msgName = getMessageName();
    return tranCode + "." + msgName;
  }

  @Override
  @JsonIgnore
  public String getEntityKey() {
    // Names both key columns, matching the two parts joined in getEntityName.
    return GatewayTransactionMessage.TRANSACTION_CODE + ", " + GatewayTransactionMessage.MESSAGE_NAME;
  }

  public void copyAttrsToMessageType() {
    // Requires a non-null message. Code and name come from the raw fields, so no namespace prefix
    // reaches the Message and a null overwrites its value. The three numeric attributes are copied
    // only when set; otherwise the Message keeps its own values.
    message.setTransactionCode(this.transactionCode);
    message.setMessageName(this.messageName);

    if (direction != null) {
      message.setDirection(BigInteger.valueOf(direction));
    }

    if (messageVersion != null) {
      message.setMessageVersion(BigInteger.valueOf(messageVersion));
    }

    if (version != null) {
      message.setVersion(BigInteger.valueOf(version));
    }
    
    message.setModifiedBy(modifiedBy);
    message.setModifiedTime(modifiedTime);
  }

  public void copyAttrsFromMessageType() {
    // Each getter is called only for its side effect of filling a null field from the Message; the
    // return values are discarded.
    getTransactionCode();
    getMessageName();
    getDirection();
    getMessageVersion();
    getVersion();
    getModifiedBy();
    getModifiedTime();
  }

  @Override
  public Set<String> shallowFields() {
    Set<String> shallowFields = super.shallowFields();
    // Adds the two key fields to the set from the base class and returns that same set.
    shallowFields.add("transactionCode");
    shallowFields.add("messageName");
    return shallowFields;
  }

  @Override
  public String toString() {
    // Prints the raw fields, so neither the namespace prefix nor any value the getters would take
    // from the Message appears.
    return new StringBuilder("GatewayTransactionMessage [")
        .append("transactionCode=").append(transactionCode).append(",")
        .append("messageVersion=").append(this.messageVersion).append(",")
        .append("direction=").append(this.direction).append(",")
        .append("message=").append(this.message).append(",")
        .append("messageName=").append(this.messageName).append(",")
        .append("modifiedBy=").append(this.modifiedBy).append(",")
        .append("modifiedTime=").append(this.modifiedTime).append(",")
        .append("version=").append(this.version)
        .append("]").toString();
  }


}
