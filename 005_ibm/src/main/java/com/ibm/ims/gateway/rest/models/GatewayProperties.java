/*
 * Holds a named property profile whose propertyType is meant to be PROPERTY_TYPE_DB or
 * PROPERTY_TYPE_TRAN, for REST payloads. JAXB maps each field to an XML attribute, while Jackson
 * uses the getters and setters and drops nulls. Its identity is profileName, reported under the
 * PROFILE_NAME key. shallowFields adds both profileName and propertyType to the parent's set. The
 * upper-case constants name the storage key for each field.
 */
package com.ibm.ims.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.sql.Timestamp;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "serviceProperties")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayProperties extends GatewayEntity {
	
	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Storage key names; MODIFY_USER here differs from the MODIFY_USERID value used for connection
	 * profiles, so the two entity types do not share that key.
	 */
	public static final String PROFILE_NAME = "PROFILE_NAME";
	public static final String PROPERTY_TYPE = "PROPERTY_TYPE";
	public static final String INTERACTION_PROPERTIES = "INTERACTION_PROPERTIES";
	public static final String MODIFY_USER = "MODIFY_USER";
	public static final String MODIFY_TIME = "MODIFY_TIME";
	public static final String COMMENTS = "COMMENTS";
	public static final String PROPERTY_VERSION = "PROPERTY_VERSION";

	/**
	 * Expected values of propertyType; setPropertyType accepts any string and checks against
	 * neither.
	 */
	public static final String PROPERTY_TYPE_DB = "DB";
	public static final String PROPERTY_TYPE_TRAN = "TRAN";

	/**
	 * Every field is an XML attribute rather than an element, and all but comments and version are
	 * marked required in the schema.
	 */
	@XmlAttribute(name = "profileName", required = true)
	protected String profileName;
	
	@XmlAttribute(name = "propertyType", required = true)
	protected String propertyType;
	
	/**
	 * The XML attribute is named interactionProfiles while the getter-based JSON property is
	 * interactionProperties, so the two formats use different names for this value.
	 */
	@XmlAttribute(name = "interactionProfiles", required = true)
	protected InteractionType interactionProperties;
	
	@XmlAttribute(name = "modifiedBy", required = true)
	protected String modifiedBy;
	
	/**
	 * Named modifyTime here, not modifiedTime as on connection profiles, so code copying between
	 * the two must map the names.
	 */
	@XmlAttribute(name = "modifyTime", required = true)
	protected Timestamp modifyTime;
	
	@XmlAttribute(name = "comments")
	protected String comments;
	
	/**
	 * Optional; when null, Jackson leaves it out of the JSON.
	 */
	@XmlAttribute(name = "version")
	protected Integer version;

	public String getProfileName() {
		return profileName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public InteractionType getInteractionProperties() {
		return interactionProperties;
	}

	@Override
	public String getModifiedBy() {
		return modifiedBy;
	}

	public Timestamp getModifyTime() {
		return modifyTime;
	}

	public String getComments() {
		return comments;
	}

	public Integer getVersion() {
		return version;
	}

	/**
	 * Hidden from JSON; with field access JAXB does not bind getters anyway, so the name appears
	 * only once, as profileName.
	 */
	@Override
	@JsonIgnore
	public String getEntityName() {
		return profileName;
	}

	/**
	 * Returns the key name, not a value; paired with getEntityName it names this profile's row.
	 */
	@Override
	@JsonIgnore
	public String getEntityKey() {
		return PROFILE_NAME;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	/**
	 * Stores the given object without copying it, so later changes to that object show through
	 * this profile.
	 */
	public void setInteractionProperties(InteractionType properties) {
		this.interactionProperties = properties;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public void setModifyTime(Timestamp modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// No field here is a secret, so every value is printed unmasked, with
		// interactionProperties printed through its own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("GatewayProperties [");
		builder.append("profileName=").append(profileName).append(",");
		builder.append("comments=").append(comments).append(",");
		builder.append("interactionProperties=").append(interactionProperties).append(",");
		builder.append("modifiedBy=").append(modifiedBy).append(",");
		builder.append("modifyTime=").append(modifyTime).append(",");
		builder.append("propertyType=").append(propertyType).append(",");
		builder.append("version=").append(version);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Adds both profileName and propertyType to the parent's set and returns that same set.
	 */
	@Override
    public Set<String> shallowFields() {
        Set<String> shallowFields = super.shallowFields();
        shallowFields.add("profileName");
        shallowFields.add("propertyType");
        return shallowFields;
    }
}
