/*
 * Gives gateway model entities a common base that JAXB and Jackson serialize from fields. It keeps
 * an optional namespace, builds a qualified name from it and the subclass's entity name, and holds
 * a serialized shallow flag plus two in-memory marks for a pending delete or update. Subclasses
 * supply getEntityName and getEntityKey; tracking who modified an entity is refused here unless a
 * subclass overrides it.
 */
package com.ibm.ims.gateway.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds fields rather than getters here, and NON_NULL makes Jackson drop null properties, so
 * an unset namespace is left out of JSON.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entity")
@XmlRootElement(name = "entity")
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class GatewayEntity implements IGatewayEntity {
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  String namespace;

  public String getNamespace() {
    return namespace;
  }

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  @JsonIgnore
  @XmlTransient
  public String getQualifiedName() {
    // Without a namespace the bare entity name is returned; with namespace "ns" and entity name
    // "svc" the result is "ns::svc".
    if (namespace == null)
      return getEntityName();

    return getNamespace() + GATEWAYENTITYDELIMETER + getEntityName();
  }

  @Override
  @JsonIgnore
  @XmlTransient
  public abstract String getEntityName();

  @JsonIgnore
  @XmlTransient
  public abstract String getEntityKey();

  @Override
  public void setModifiedBy(String modifiedBy) {
    // A subclass that records a modifier must override this together with getModifiedBy, since the
    // getter here returns null.
    throw new UnsupportedOperationException(this.getClass().getSimpleName()
        + " do not support this operation");
  }

  @Override
  public String getModifiedBy() {
    return null;
  }
  
  @XmlElement(required=true)
  private boolean shallow = true;
  
  //Response representation of this entity; subclasses may override.
  public Object entityResponse() {
    return this;
  }

  @Override
  public void setShallow(boolean shallow) {
    this.shallow = shallow;
  }
  
 
  @Override 
  public Set<String> shallowFields() {
    // Calling this also resets the shallow flag to true. A new set is built on each call, so a
    // caller can change it without affecting other callers.
    setShallow(true);
    Set<String> shallowSet = new HashSet<String>();
    shallowSet.add("modifiedTime");
    shallowSet.add("modifiedBy");
    shallowSet.add("shallow");
    shallowSet.add("namespace");
    return shallowSet;
  }
  
  /**
   * Held only in memory: left out of both XML and JSON.
   */
  @JsonIgnore
  @XmlTransient
  private boolean markedForDelete = false;

  @Override
  public boolean isMarkedForDelete() {
    return markedForDelete;
  }

  @Override
  public void markForDelete(boolean marked) {
    this.markedForDelete = marked;
  }
  
  @JsonIgnore
  @XmlTransient
  private boolean markedForUpdate = false;

  @Override
  public boolean isMarkedForUpdate() {
    return markedForUpdate;
  }

  @Override
  public void markForUpdate(boolean marked) {
    this.markedForUpdate = marked;
  }


  /**
   * Each name matches the last segment of an admin URI in GatewayServerConfig, e.g.
   * CONNECTION_RESOURCES and IMS_CONNECTIONS_URI both end in "connections".
   */
  public static final String ALL_RESOURCES = "all";
  public static final String SERVICE_RESOURCES = "services";
  public static final String CONNECTION_RESOURCES = "connections";
  public static final String PROPERTY_RESOURCES = "properties";
  public static final String TRANSACTIONMESSAGE_RESOURCES = "transactionMessages";
  public static final String TRANSACTION_RESOURCES = "transactions";
  public static final String DISCOVER_RESOURCES = "discover";
}
