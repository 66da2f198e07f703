/*
 * Holds one IMS Connect connection profile as a REST payload: JAXB binds it field by field,
 * Jackson through its getters and setters, and Jackson leaves null values out of JSON. The
 * upper-case string constants name the storage keys for each setting. The profile's identity is
 * its profileName, reported under the PROFILE_NAME key. setPassword Base64-encodes passwords as
 * they are stored, and toString masks the three password fields before printing.
 */
package com.ibm.ims.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.sql.Timestamp;
import java.util.Base64;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlInlineBinaryData;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "serviceConnection")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayConnection extends GatewayEntity {

	@XmlTransient
	public final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Each constant is a storage key for one setting; within this block the class itself uses only
	 * PROFILE_NAME, as its entity key.
	 */
	public static final String PROFILE_NAME = "PROFILE_NAME";
	public static final String CONNECTION_TYPE = "CONNECTION_TYPE";
	public static final String HOSTNAME = "HOSTNAME";
	public static final String IMSPLEXNAME = "IMSPLEXNAME";
	public static final String IMSNAME = "IMSNAME";
	public static final String PORT = "PORT";
	public static final String DATASTORE = "DATASTORE";
	public static final String CLIENTID = "CLIENTID";
	public static final String SOCKET_TYPE = "SOCKET_TYPE";
	public static final String USES_SSL = "USES_SSL";
	public static final String KEYSTORE = "KEYSTORE";
	public static final String KEYSTORE_PASS = "KEYSTORE_PASS";
	public static final String KEYSTORE_TYPE = "KEYSTORE_TYPE";
	public static final String TRUSTSTORE = "TRUSTSTORE";
	public static final String TRUSTSTORE_PASS = "TRUSTSTORE_PASS";
	public static final String CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT";
	public static final String USES_TRACE = "USES_TRACE";
	public static final String TRACE_DIRECTORY = "TRACE_DIRECTORY";
	public static final String TRACE_FILE = "TRACE_FILE";
	public static final String TRACE_LEVEL = "TRACE_LEVEL";
	public static final String IDLE_TIMEOUT = "IDLE_TIMEOUT";
	public static final String MINIMAL_COUNT = "MINIMAL_COUNT";
	public static final String TRACE_APPEND = "TRACE_APPEND";
	public static final String PROPERTY_LIST = "PROPERTY_LIST";
	/**
	 * The value differs from the constant name here, on the next line and at IMSCONNECT_VERSION,
	 * so search by the string value, not the name, when tracing where a key is used.
	 */
	public static final String LAST_MODIFY_USERID = "MODIFY_USERID";
	public static final String LAST_MODIFY_TIME = "MODIFY_TIME";
	public static final String COMMENTS = "COMMENTS";
	public static final String IMSCONNECT_VERSION = "VERSION";

	/** Bit mask to be defined table SERVICE_CONNECTIONS field SOCKET_TYPE for persistent connection */
	public static final byte Persistent_Socket = 0x10;/* use connection in bitmask*/
	
	/** Value to be defined field CONNECTION_TYPE in SERVICE_CONNECTION for IMS connect*/
	public static final String CONNECTION_TYPE_IMS_CONNECT = "IMSCONNECT";
	
	/** Property name to be defined table SERVICE_CONNECTION_PROPS for Message Exit enabled ID*/ 
	public static final String IMSCONNECT_USERMSGEXITID = "IMSCONNECT_USERMSGEXITID";

	/**
	 * Key names for the login user and the password-present flag, kept apart from any key for the
	 * stored password text.
	 */
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD_EXIST = "PASSWORD_EXIST";
	
	// The priority of the entry when compared to other profiles it might be
	// added into the ACI configuration related to
	private Integer priority;
	/**
	 * profileName is the profile's identity: getEntityName returns it and shallowFields adds it to
	 * the parent's set.
	 */
	@XmlElement(required = true)
	private String profileName;

    public String getProfileName() {
        return profileName;
    }
    
	public Integer getPriority() {
		return priority;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public String getHostname() {
		return hostname;
	}

	public Integer getPort() {
		return port;
	}
	
	public String getUsername() {
		return username;
	}

	/**
	 * Returns the Base64 text produced by setPassword, not the clear password; passing this value
	 * back to setPassword would encode it a second time.
	 */
	public String getPassword() {
		return password;
	}

	@Override
	public String getModifiedBy() {
		return modifiedBy;
	}

	public Timestamp getModifiedTime() {
		return modifiedTime;
	}
	
	/**
	 * Autoboxes the primitive field, so this never returns null and reads -1 until a timeout is
	 * set.
	 */
	public Integer getConnectionTimeout() {
		return connectionTimeout;
	}

	// For connection type, now only support IMS_CONNECT
	@XmlElement(required = true)
	private String connectionType = CONNECTION_TYPE_IMS_CONNECT;

	/**
	 * Marked required in the XML schema like port, while imsplexname and imsname are optional.
	 */
	@XmlElement(required = true)
	private String hostname;

	@XmlElement(required = false)
	private String imsplexname;

	@XmlElement(required = false)
	private String imsname;

	@XmlElement(required = true)
	private Integer port;
	
	@XmlElement
	private String username;
	
	@XmlElement
	private String password;
	
	/**
	 * Changed only through its setter; nothing in this class links it or passwordChanged to the
	 * password field, so callers must keep them in step.
	 */
	private boolean passwordExist = false;
	
	public boolean isPasswordExist() {
		return passwordExist;
	}

	public void setPasswordExist(boolean passwordExist) {
		this.passwordExist = passwordExist;
	}
	
	private boolean passwordChanged = false;
	
	public boolean isPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(boolean passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

	/**
	 * Boxed but defaulted to false, and both setters take a primitive, so isUsesSsl normally
	 * unboxes a non-null value.
	 */
	private Boolean usesSsl = false;
	/**
	 * Keystore and truststore are held as byte arrays; toString prints only the array reference,
	 * never their contents.
	 */
	private byte[] keystore;
	private String keystore_pass;
	private String keystore_type;
	private byte[] truststore;
	private String truststore_pass;
	// The timeout of the connection socket
	private int connectionTimeout = -1;
	/**
	 * Trace settings default to off, with level, idle timeout and minimal count starting at 0.
	 */
	private boolean usesTrace = false;
	private String traceDirectory;
	private String traceFile;
	private Integer traceLevel = 0;
	private Integer idleTimeout = 0;
	private Integer minimalCount = 0;
	private boolean traceAppend = false;
	/**
	 * Overrides the parent's modifiedBy accessors and is marked required in XML.
	 */
	@XmlElement(required = true)
	private String modifiedBy;
	private Timestamp modifiedTime;
	private String comments;
	private String propertyList;
	private Integer version;

	public String getComments() {
		return comments;
	}
	
	public boolean isUsesSsl() {
		return usesSsl;
	}

	@XmlInlineBinaryData
	public byte[] getKeystore() {
		return keystore;
	}

	public String getKeystorePass() {
		return keystore_pass;
	}

	public String getKeystoreType() {
		return keystore_type;
	}

	@XmlInlineBinaryData
	public byte[] getTruststore() {
		return truststore;
	}

	public String getTruststorePass() {
		return truststore_pass;
	}

	public boolean isUsesTrace() {
		return usesTrace;
	}

	public String getTraceDirectory() {
		return traceDirectory;
	}
	
	public String getTraceFile() {
		return traceFile;
	}

	public Integer getTraceLevel() {
		return traceLevel;
	}

	public Integer getIdleTimeout() {
		return idleTimeout;
	}

	public Integer getMinimalCount() {
		return minimalCount;
	}
	
	/**
	 * Named with get rather than is, which Jackson still accepts for a boolean, so the JSON
	 * property is still traceAppend.
	 */
	public boolean getTraceAppend() {
		return traceAppend;
	}
	
	public String getPropertyList() {
		return propertyList;
	}
	
	/**
	 * Hidden from both JSON and XML so the name is not sent a second time next to profileName.
	 */
	@Override
	@JsonIgnore
	@XmlTransient
	public String getEntityName() {
		return profileName;
	}
	
	/**
	 * Returns the key name, not a value; paired with getEntityName it names this profile's row.
	 */
	@Override
	@JsonIgnore
	@XmlTransient
	public String getEntityKey() {
		return PROFILE_NAME;
	}

	public Integer getVersion() {
		return version;
	}
	public String getIMSPlexname() {
		return imsplexname;
	}
	public String getIMSname() {
		return imsname;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	/**
	 * Takes a primitive, so once set, priority cannot be put back to null through this method.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Encodes the bytes from the platform default charset, so "abc" is stored as "YWJj" and null
	 * stays null. Jackson input goes through this setter, but JAXB binds the field directly, so a
	 * password arriving in XML is stored exactly as sent.
	 */
	public void setPassword(String password) {
		this.password = password == null ? null : Base64.getEncoder().encodeToString(password.getBytes());
	}

	public void setUsesTrace(boolean usesTrace) {
		this.usesTrace = usesTrace;
	}

	public void setUsesSsl(boolean usesSsl) {
		this.usesSsl = usesSsl;
	}
	
	@Deprecated	
	@JsonIgnore
	public void setUses_ssl(boolean usesSsl) {
		this.usesSsl = usesSsl;
	}

	public void setKeystore(byte[] keystore) {
		this.keystore = keystore;
	}

	/**
	 * These setters keep the underscore while the getters use camel case, so under Jackson's
	 * default naming JSON input uses keystore_pass but output uses keystorePass; renaming either
	 * side changes that JSON name.
	 */
	public void setKeystore_pass(String keystore_pass) {
		this.keystore_pass = keystore_pass;
	}

	public void setKeystore_type(String keystore_type) {
		this.keystore_type = keystore_type;
	}

	public void setTruststore(byte[] truststore) {
		this.truststore = truststore;
	}

	public void setTruststore_pass(String truststore_pass) {
		this.truststore_pass = truststore_pass;
	}

	public void setTraceDirectory(String dir) {
		this.traceDirectory = dir;
	}
	
	public void setTraceFile(String file) {
		this.traceFile = file;
	}

	public void setTraceLevel(Integer level) {
		this.traceLevel = level;
	}

	public void setIdleTimeout(Integer timeout) {
		this.idleTimeout = timeout;
	}

	public void setMinimalCount(Integer count) {
		this.minimalCount = count;
	}
	
	public void setTraceAppend(boolean append) {
		this.traceAppend = append;
	}
	
	@Override
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public void setModifiedTime(Timestamp modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	/**
	 * Unboxes into the int field, so passing null throws NullPointerException.
	 */
	public void setConnectionTimeout(Integer connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setPropertyList(String property_list) {
		this.propertyList = property_list;
	}
	
	/**
	 * Deprecated alias with the same effect as setPropertyList.
	 */
	@Deprecated
	public void setProperty_list(String property_list) {
		this.propertyList = property_list;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
	public void setIMSPlexname(String imsplexname) {
		this.imsplexname = imsplexname;
	}
	public void setIMSname(String imsname) {
		this.imsname = imsname;
	}

	@Override
	public String toString() {
		// The three password fields print as ten asterisks when non-empty and as nothing when null
		// or empty; username and every other field print as they are.
		StringBuilder builder = new StringBuilder();
		builder.append("GatewayConnection [");
		builder.append("profileName=").append(profileName).append(",");
		builder.append("comments=").append(comments).append(",");
		builder.append("connectionTimeout=").append(connectionTimeout).append(",");
		builder.append("connectionType=").append(connectionType).append(",");
		builder.append("hostname=").append(hostname).append(",");
		builder.append("imsplexname=").append(imsplexname).append(",");
		builder.append("imsname=").append(imsname).append(",");
		builder.append("idleTimeout=").append(idleTimeout).append(",");
		// Appending a byte array prints its type and identity hash, not the keystore bytes.
		builder.append("keystore=").append(keystore).append(",");
		builder.append("keystore_pass=").append((keystore_pass != null) && !keystore_pass.isEmpty() ? "**********" : "").append(",");
		builder.append("keystore_type=").append(keystore_type).append(",");
		builder.append("minimalCount=").append(minimalCount).append(",");
		builder.append("modifiedBy=").append(modifiedBy).append(",");
		builder.append("modifiedTime=").append(modifiedTime).append(",");
		builder.append("password=").append((password != null) && !password.isEmpty() ? "**********" : "").append(",");
		builder.append("port=").append(port).append(",");
		builder.append("priority=").append(priority).append(",");
		builder.append("propertyList=").append(propertyList).append(",");
		builder.append("traceAppend=").append(traceAppend).append(",");
		builder.append("traceDirectory=").append(traceDirectory).append(",");
		builder.append("traceFile=").append(traceFile).append(",");
		builder.append("traceLevel=").append(traceLevel).append(",");
		builder.append("truststore=").append(truststore).append(",");
		builder.append("truststore_pass=").append((truststore_pass != null) && !truststore_pass.isEmpty() ? "**********" : "").append(",");
		builder.append("username=").append(username).append(",");
		builder.append("usesSsl=").append(usesSsl).append(",");
		builder.append("usesTrace=").append(usesTrace).append(",");
		builder.append("version=").append(version);
		builder.append("]");
		return builder.toString();
	}
	
    /**
     * Adds profileName to the set the parent returns and returns that same set.
     */
    @Override
    public Set<String> shallowFields() {
        Set<String> shallowSet = super.shallowFields();
        shallowSet.add("profileName");
        return shallowSet;
    }

}
