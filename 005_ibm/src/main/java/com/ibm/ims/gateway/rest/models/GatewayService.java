/*
 * Holds one gateway service definition that binds to XML through JAXB field access and to JSON
 * through Jackson, which omits null properties, together with the service's run statistics. String
 * constants give the column names under which the entity is stored, and getEntityKey and
 * getEntityName give the GatewayEntity base the key column and the serviceName value. Each
 * incTotalCount or incFailedCount call updates an in-memory counter and its last-run timestamp,
 * while the plain setters let a stored snapshot of those statistics be restored. The conversion
 * option flags start from GatewayServerConfig defaults and can be overridden per service.
 */
package com.ibm.ims.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.ims.gateway.models.GatewayEntity;
import com.ibm.ims.gateway.models.GatewayServerConfig;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name = "service")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayService extends GatewayEntity {

  @XmlTransient
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
      + "5655-TDA (C) Copyright IBM Corp. 2014, 2016. "
      + "All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with IBM Corp.";

  // Column names
  public static final String SERVICE_NAME = "SERVICE_NAME";
  public static final String RESOURCE_NAME = "RESOURCE_NAME";
  public static final String SERVICE_TYPE = "SERVICE_TYPE";
  public static final String RESOURCE_TYPE = "RESOURCE_TYPE";
  public static final String PROPERTIES_NAME = "PROPERTIES_NAME";
  public static final String STATUS = "STATUS";
  public static final String CONVERSION_TYPE = "CONVERSION_TYPE";
  public static final String DATA_PROTOCOL = "DATA_PROTOCOL";
  public static final String MODIFY_USER = "MODIFY_USER";
  public static final String MODIFY_TIME = "MODIFY_TIME";
  /**
   * SERVICE_VERSION maps to the column VERSION, not to a column spelled like the constant.
   */
  public static final String SERVICE_VERSION = "VERSION";
  public static final String COMMENTS = "COMMENTS";

  public static final String SERVICE_INPUT_WRAPPER = "SERVICE_INPUT";
  public static final String SERVICE_OUTPUT_WRAPPER = "SERVICE_OUTPUT";

  /**
   * Values for conversionType: CONVERSION_TYPE_INOUT (3) equals CONVERSION_TYPE_IN |
   * CONVERSION_TYPE_OUT (1 | 2), and it is the default given to conversionType below.
   */
  @XmlTransient
  public static final int CONVERSION_TYPE_NONE = 0;
  @XmlTransient
  public static final int CONVERSION_TYPE_IN = 1;
  @XmlTransient
  public static final int CONVERSION_TYPE_OUT = 2;
  @XmlTransient
  public static final int CONVERSION_TYPE_INOUT = 3;
  /**
   * Values for status; a newly built service starts as STATE_STARTED.
   */
  @XmlTransient
  public static final int STATE_STARTED = 1;
  @XmlTransient
  public static final int STATE_STOPPED = 2;

  @XmlTransient
  public static final String RESOURCE_TRAN = "TRAN";

  @XmlTransient
  public static final String RESOURCE_DB = "DB";

  @XmlTransient
  public static final String TYPE_IMSREST = "ims-rest";

  /**
   * Values for dataProtocol; PROTOCOL_REST is the default a new service gets.
   */
  @XmlTransient
  public static final int PROTOCOL_REST = 0;

  @XmlTransient
  public static final int PROTOCOL_XML = 1;

  @XmlTransient
  public static final int PROTOCOL_SOAP = 2;

  @XmlTransient
  public static final int PROTOCOL_NON_XML = 3;

  /**
   * Identifies the service: getEntityName returns it and shallowFields lists it.
   */
  @XmlElement(required = true)
  private String serviceName;

  @XmlElement(required = true)
  private String serviceType = TYPE_IMSREST;
  
  @XmlElement(required = true)
  private String resourceType = RESOURCE_TRAN;
  
  /**
   * These three fields carry no XmlElement annotation, but FIELD access still binds them; they
   * default to started, in-and-out conversion and REST.
   */
  private Integer status = STATE_STARTED;
  
  private Integer conversionType = GatewayService.CONVERSION_TYPE_INOUT;
  
  private Integer dataProtocol = GatewayService.PROTOCOL_REST;
  
  @XmlElement(required = true)
  private String resourceName;

  @XmlElement(required = true)
  private String modifiedBy;

  @XmlElement(required = true)
  private String comments;

  /**
   * Kept as a java.sql.Timestamp and converted by TimestampAdapter when marshalled to or from XML.
   */
  @XmlJavaTypeAdapter(TimestampAdapter.class)
  private java.sql.Timestamp modifiedTime;

  @XmlElement(required = true)
  private Integer version;

  @XmlElement(required = true)
  private String servicePropertyName;

  // MetaData References
  @XmlElement(required = true)
  private GatewayMetadataInterface serviceInputInterface;

  /**
   * May stay null until its getter creates it, so code inside this class should go through the
   * getter.
   */
  @XmlElement(required = true)
  private List<GatewayMetadataInterface> serviceOutputInterface;

  @XmlElement(required = true)
  private List<String> serviceConnections;

  /**
   * Counters start at zero; the last-run times are epoch milliseconds and stay null until the
   * first counted run or an explicit set.
   */
  private Long totalExecCount = 0L;
  private Long lastExecTime;
  private Long failedCount = 0L;
  private Long lastFailedTime;

  /**
   * Optional per-service overrides that may stay null, in which case the NON_NULL rule drops them
   * from JSON.
   */
  @XmlElement(required = false)
  private String trancodeOverride;
  @XmlElement(required = false)
  private String datastoreOverride;

  // Returns the count before the increment
  @JsonIgnore
  public long incTotalCount() {
    // The time is stamped before the counter moves. For example, with totalExecCount at 4 the call
    // returns 4 and leaves 5, so the first call on a fresh service returns 0.
    lastExecTime = System.currentTimeMillis();
    long result = totalExecCount;
    totalExecCount++;
    return result;
  }

  /**
   * Accepts a boxed value, but incTotalCount and getExecCount unbox the field, so a restored count
   * must not be null.
   */
  public void setTotalExecCount(Long count) {
    totalExecCount = count;
  }

  public Long getTotalExecCount() {
    return totalExecCount;
  }

  @JsonIgnore
  @Deprecated
  public long getExecCount() {
    return totalExecCount;
  }

  /**
   * Clears both counters together but leaves lastExecTime and lastFailedTime as they were.
   */
  public void resetExecCount() {
    totalExecCount = 0L;
    failedCount = 0L;
  }

  public long incFailedCount() {
    // Mirrors incTotalCount for failures: stamps lastFailedTime in milliseconds, then returns the
    // failure count as it was before the increment.
    lastFailedTime = System.currentTimeMillis();
    long result = failedCount;
    failedCount++;
    return result;
  }

  public Long getFailedCount() {
    return failedCount;
  }

  public void setFailedCount(Long count) {
    failedCount = count;
  }

  @JsonIgnore
  @Deprecated
  public long getFaledCount() {
    return failedCount;
  }

  public java.sql.Timestamp getLastFailedTime() {
    // Never returns null: an unset time yields Timestamp(0), the epoch, and each call builds a new
    // Timestamp from the stored milliseconds.
    return lastFailedTime == null ? new Timestamp(0) : new Timestamp(lastFailedTime);
  }

  public void setLastFailedTime(Long time) {
    lastFailedTime = time;
  }

  public java.sql.Timestamp getLastExecTime() {
    // Same rule as getLastFailedTime: the epoch when no run has been recorded.
    return lastExecTime == null ? new Timestamp(0) : new Timestamp(lastExecTime);
  }

  public void setLastExecTime(Long time) {
    lastExecTime = time;
  }

  @Override
  public final String getModifiedBy() {
    return modifiedBy;
  }

  public final java.sql.Timestamp getModifiedTime() {
    return modifiedTime;
  }

  public final String getServiceType() {
    return serviceType;
  }

  public final String getResourceType() {
    return resourceType;
  }

  public final String getResourceName() {
    // Trims in place, so after this getter runs the stored value, and therefore toString, also
    // lack surrounding blanks; null passes through unchanged.
    if (resourceName != null) {
      resourceName = resourceName.trim();
    }
    return resourceName;
  }

  public final Integer getVersion() {
    return version;
  }

  public final void setVersion(Integer version) {
    this.version = version;
  }

  public final GatewayMetadataInterface getServiceInputInterface() {
    return serviceInputInterface;
  }

  public final void setServiceInputInterface(GatewayMetadataInterface serviceInputInterface) {
    this.serviceInputInterface = serviceInputInterface;
  }

  public final List<GatewayMetadataInterface> getServiceOutputInterface() {
    // Creates an empty list on first access and returns the live list, so a caller's additions
    // change this service.
    if (serviceOutputInterface == null)
      serviceOutputInterface = new ArrayList<GatewayMetadataInterface>();
    return serviceOutputInterface;
  }

  public final void setServiceOutputInterface(List<GatewayMetadataInterface> serviceOutputInterface) {
    this.serviceOutputInterface = serviceOutputInterface;
  }

  public final String getServiceName() {
    return serviceName;
  }

  public final String getServicePropertyName() {
    return servicePropertyName;
  }

  public List<String> getServiceConnections() {
    // Same lazy creation as the output interface list; this getter never returns null.
    if (serviceConnections == null) {
      serviceConnections = new ArrayList<String>();
    }
    return serviceConnections;
  }

  public final void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public final void setServicePropertyName(String servicePropertyName) {
    this.servicePropertyName = servicePropertyName;
  }

  public void setServiceConnections(List<String> serviceConnections) {
    this.serviceConnections = serviceConnections;
  }

  public final void setServiceType(String serviceType) {
    this.serviceType = serviceType;
  }

  public final void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public final void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  @Override
  public final void setModifiedBy(String modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public final void setModifiedTime(java.sql.Timestamp modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public final void setComments(String comments) {
    this.comments = comments;
  }

  public final String getComments() {
    return comments;
  }

  public Integer getConversionType() {
    return conversionType;
  }

  public void setConversionType(Integer conversionType) {
    this.conversionType = conversionType;
  }

  public Integer getDataProtocol() {
    return dataProtocol;
  }

  public void setDataProtocol(Integer dataProtocol) {
    this.dataProtocol = dataProtocol;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public Integer getStatus() {
    return status;
  }

  @Override
  @JsonIgnore
  public final String getEntityName() {
    // The service name serves as the entity's name, matching the SERVICE_NAME column that
    // getEntityKey reports.
    return serviceName;
  }

  @Override
  @JsonIgnore
  public String getEntityKey() {
    // Returns the column name, not a value; the key value itself comes from getEntityName.
    return GatewayService.SERVICE_NAME;
  }

  @Override
  public String toString() {
    // Reads fields directly, so resourceName may appear untrimmed, and the two lists print as null
    // if their getters were never called.
    return "GatewayService [serviceName=" + serviceName + ", serviceType=" + serviceType + ", resourceType=" + resourceType + ", status=" + status + ", conversionType="
        + conversionType + ", dataProtocol=" + dataProtocol + ", resourceName=" + resourceName + ", modifiedBy=" + modifiedBy + ", modifiedTime=" + modifiedTime + ", version="
        + version + ", servicePropertyName=" + servicePropertyName + ", serviceConnections=" + serviceConnections + ", trancodeOverride=" + trancodeOverride + ", datastoreOverride="
        + datastoreOverride + ", trimOutputLeadingWhitespace=" + trimOutputLeadingWhitespace + ", trimOutputTrailingWhitespace=" + trimOutputTrailingWhitespace
        + ", escapeOutputControlCharacters=" + escapeOutputControlCharacters + ", initializeInputFields=" + initializeInputFields + ", omitOutputFieldsByValue="
        + omitOutputFieldsByValue + ", omitOutputFieldsByValueByte=" + omitOutputFieldsByValueByte + ", omitOutputEmptyTags=" + omitOutputEmptyTags + ", enforceMinArrayOccurrence="
        + enforceMinArrayOccurrence + "]";
  }

  @Override
  public Set<String> shallowFields() {
    // Adds this class's name, type and status fields to the set from the base class and returns
    // that same set.
    Set<String> shallowFields = super.shallowFields();
    shallowFields.add("serviceName");
    shallowFields.add("serviceType");
    shallowFields.add("status");
    return shallowFields;
  }

  public String getTrancodeOverride() {
    return trancodeOverride;
  }

  public String getDatastoreOverride() {
    return datastoreOverride;
  }

  public void setTrancodeOverride(String trancodeOverride) {
    this.trancodeOverride = trancodeOverride;
  }

  public void setDatastoreOverride(String datastoreOverride) {
    this.datastoreOverride = datastoreOverride;
  }

  // Output and input conversion options, defaulted from the server config
  private Boolean trimOutputLeadingWhitespace = GatewayServerConfig.DEFAULT_TRIM_OUTPUT_LEADING_WHITESPACES;
  private Boolean trimOutputTrailingWhitespace = GatewayServerConfig.DEFAULT_TRIM_OUTPUT_TRAILING_WHITESPACES;
  private Boolean escapeOutputControlCharacters = GatewayServerConfig.DEFAULT_ESCAPE_OUTPUT_CONTROL_CHARACTERS;
  private Boolean initializeInputFields = GatewayServerConfig.DEFAULT_INITIALIZE_INPUT_FIELDS;
  private Boolean omitOutputFieldsByValue = GatewayServerConfig.DEFAULT_OMIT_OUTPUT_FIELDS_BY_VALUE;
  /**
   * Unlike its neighbours, this default is set here as a string rather than taken from
   * GatewayServerConfig.
   */
  private String omitOutputFieldsByValueByte = "0x00";
  private Boolean omitOutputEmptyTags = GatewayServerConfig.DEFAULT_OMIT_OUTPUT_EMPTY_TAGS;
  private Boolean enforceMinArrayOccurrence = GatewayServerConfig.DEFAULT_ENFORCE_MIN_ARRAY_OCCURRENCE;

  // Getters and Setters
  public boolean isTrimOutputLeadingWhitespace() {
    // Unboxes the stored Boolean, so passing null to the matching setter makes this getter throw
    // NullPointerException; the same holds for every is-getter below.
    return trimOutputLeadingWhitespace;
  }

  public void setTrimOutputLeadingWhitespace(Boolean trimOutputLeadingWhitespace) {
    this.trimOutputLeadingWhitespace = trimOutputLeadingWhitespace;
  }

  public boolean isTrimOutputTrailingWhitespace() {
    return trimOutputTrailingWhitespace;
  }

  public void setTrimOutputTrailingWhitespace(Boolean trimOutputTrailingWhitespace) {
    this.trimOutputTrailingWhitespace = trimOutputTrailingWhitespace;
  }

  public boolean isEscapeOutputControlCharacters() {
    return escapeOutputControlCharacters;
  }

  public void setEscapeOutputControlCharacters(Boolean escapeOutputControlCharacters) {
    this.escapeOutputControlCharacters = escapeOutputControlCharacters;
  }

  public void setOmitOutputFieldsByValue(Boolean omitOutputFieldsByValue) {
    this.omitOutputFieldsByValue = omitOutputFieldsByValue;
  }

  public boolean isOmitOutputFieldsByValue() {
    return omitOutputFieldsByValue;
  }

  public String getOmitOutputFieldsByValueByte() {
    return omitOutputFieldsByValueByte;
  }

  public void setOmitOutputFieldsByValueByte(String omitOutputFieldsByValueByte) {
    this.omitOutputFieldsByValueByte = omitOutputFieldsByValueByte;
  }

  public boolean isInitializeInputFields() {
    return initializeInputFields;
  }

  public void setInitializeInputFields(Boolean initializeInputFields) {
    this.initializeInputFields = initializeInputFields;
  }

  public boolean isOmitOutputEmptyTags() {
    return omitOutputEmptyTags;
  }

  public void setOmitOutputEmptyTags(Boolean omitOutputEmptyTags) {
    this.omitOutputEmptyTags = omitOutputEmptyTags;
  }

  public void setEnforceMinArrayOccurrence(Boolean enforceMinArrayOccurrence) {
    this.enforceMinArrayOccurrence = enforceMinArrayOccurrence;
  }

  public boolean isEnforceMinArrayOccurrence() {
    return enforceMinArrayOccurrence;
  }

}
