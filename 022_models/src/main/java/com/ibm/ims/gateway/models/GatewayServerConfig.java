/*
 * Collects server-wide String and Boolean constants for the gateway: URI paths built from two path
 * prefixes, names and help texts of the built-in administrative services, configuration keys with
 * their default values, and keys that switch individual resource kinds to a configuration
 * registry. The class holds no instance state and declares no methods. Many keys come paired with
 * a DEFAULT_ value or a _DESC text, and most of those texts begin with the key they describe.
 */
package com.ibm.ims.gateway.models;

public class GatewayServerConfig {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String IMS_MOBILE_PRD_EXT = "imsmobile";
	public static final String ZOSCONNECT_PRD_EXT = "zosConnect";
	
	/**
	 * The URIs are compile-time constants, so Java copies their values into the classes that use
	 * them; changing a prefix or path means recompiling those classes. Here the value is
	 * "/zosConnect/services".
	 */
	public static final String ZOSCONNECT_SERVICES_URI = "/"+ZOSCONNECT_PRD_EXT+"/services";

	public static final String IMS_PING_URI = "/"+IMS_MOBILE_PRD_EXT+"/ping";
	/**
	 * The admin paths share the "/imsmobile/admin/" prefix and end in the same segments as the
	 * resource constants in GatewayEntity.
	 */
	public static final String IMS_SERVICES_URI = "/"+IMS_MOBILE_PRD_EXT+"/admin/services";
	public static final String IMS_CONNECTIONS_URI = "/"+IMS_MOBILE_PRD_EXT+"/admin/connections";
	public static final String IMS_PROPERTIES_URI = "/"+IMS_MOBILE_PRD_EXT+"/admin/properties";
	public static final String IMS_TRANSACTIONSMESSAGES_URI = "/"+IMS_MOBILE_PRD_EXT+"/admin/transactionMessages";
	public static final String IMS_TRANSACTIONS_URI = "/"+IMS_MOBILE_PRD_EXT+"/admin/transactions";
	public static final String IMS_DISCOVER_URI = "/"+IMS_MOBILE_PRD_EXT+"/admin/discover";
	/**
	 * Unlike IMS_SERVICES_URI this path has no admin segment: it is "/imsmobile/services".
	 */
	public static final String IMS_MOBILESERVICES_URI = "/"+IMS_MOBILE_PRD_EXT+"/services";
	
	/**
	 * Names of the built-in admin services; each has a _DESC text below, though the one for
	 * IMSDiscoverAdmin is named IMSDISCOVER_DESC.
	 */
	public static final String IMSSERVICEADMIN = "IMSServiceAdmin";
	public static final String IMSCONNECTIONADMIN = "IMSConnectionAdmin";
	public static final String IMSPROPERTIESADMIN = "IMSPropertiesAdmin";
	public static final String IMSTRANMESSAGEADMIN = "IMSTranMessageAdmin";
	public static final String IMSTRANADMIN = "IMSTranAdmin";
	public static final String IMSDISCOVERADMIN = "IMSDiscoverAdmin";
	
	/**
	 * Because this field is not final, the _DESC strings built from it are not compile-time
	 * constants and are set when the class initializes. It must stay declared above them, since
	 * Java rejects a forward reference to it in those initializers.
	 */
	private static String ibmprovided = "IBM-provided ";
	public static final String IMSPINGSERVICE="IMSPingService";
	public static final String IMSSERVICEADMIN_DESC=ibmprovided+"IMS mobile administrative service for managing mobile services";
	public static final String IMSCONNECTIONADMIN_DESC=ibmprovided+"IMS mobile administrative service for managing IMS connections";
	public static final String IMSPROPERTIESADMIN_DESC=ibmprovided+"IMS mobile administrative service for managing IMS interaction properties";
	public static final String IMSTRANMESSAGEADMIN_DESC=ibmprovided+"IMS mobile administrative service for managing IMS transaction messages";
	public static final String IMSTRANADMIN_DESC=ibmprovided+"IMS mobile administrative service for managing IMS transactions";
	public static final String IMSDISCOVER_DESC=ibmprovided+"IMS mobile administrative service for discovering IMS resources";
	public static final String IMSPINGSERVICE_DESC=ibmprovided+"IMS mobile service that pings the gateway server and an IMS Connect subsystem";
	
	public static final String IMS_MOBILE_HOME="imsMobileHome";
	
	/**
	 * Keys for the technical identity and the registry; of these, only ID, group, registry home
	 * and registry user have a DEFAULT_ value below.
	 */
	public static final String IMS_TECHNICAL_ID="imsTechnicalID";
	public static final String IMS_TECHNICAL_GROUP="imsTechnicalGroup";
	public static final String IMS_TECHNICAL_PASSWORD="imsTechnicalPassword";
	public static final String IMS_REGISTRY_HOME="imsRegistryHome";
	public static final String IMS_REGISTRY_USER="imsRegistryUser";
	public static final String IMS_REGISTRY_PWD="imsRegistryPwd";
	
	public static final String DEFAULT_IMS_TECHNICAL_ID="IMSGUEST";
	public static final String DEFAULT_IMS_TECHNICAL_GROUP="IMSGROUP";
	public static final String DEFAULT_IMS_REGISTRY_HOME="/registry_home"; 
	public static final String DEFAULT_IMS_REGISTRY_USER="imsmobile";
	
    public static final String IMS_SERVICE_TYPE_MOBILE="ims-rest";
    public static final String IMS_SERVICE_TYPE_ADMIN="imsadmin";
	
	/**
	 * The help text is split across two literals joined with +, but it is still one string that
	 * begins with the key name.
	 */
	public static final String IMS_TECHNICAL_ID_DESC="imsTechnicalID - An 8-byte ID passed to the IMS gateway server. " +
			"This field is required if SAF/RACF security is enabled. It's recommended that the user changes this value from the default one, found in the GMOIMINS sample job for installation.";
	public static final String IMS_TECHNICAL_GROUP_DESC="imsTechnicalGroup - An 8-byte SAF group name used for IMS transactions. " +
			"This field is required if SAF/RACF security is enabled. It's recommended that the user changes this value from the default one, found in the GMOIMINS sample job for installation.";
	public static final String IMS_REGISTRY_HOME_DESC="imsRegistryHome - Location of the IMS gateway server registry. Default value is './registry.";

	public static final String IMS_TECHNICAL_PASSWORD_DESC="imsTechnicalPassword - A encoded password string for IMS Subsystem that needs to support RACF=Y configuration";
	
	public static final String IMS_SERVICE_REGISTRY_HOME="imsServiceRegistryHome";
	public static final String IMS_SERVICE_RESOURCE_DIRECTORY_DESC="serviceResourceDirectory - "
			+ "directory for adding ";
	/**
	 * General registry switch; the four keys further down each name one resource kind:
	 * interactions, connections, messages and services.
	 */
	public static final String USE_CONFIG="useConfigRegistry";
	
	  /**
	   * Keys for output and input formatting options. Each has a DEFAULT_ value near the end of
	   * the class with the same suffix, e.g. TRIM_OUTPUT_TRAILING_WHITESPACES pairs with
	   * DEFAULT_TRIM_OUTPUT_TRAILING_WHITESPACES.
	   */
	  public static final String TRIM_OUTPUT_LEADING_WHITESPACES = "trimOutputLeadingWhitespace";
	  public static final String TRIM_OUTPUT_TRAILING_WHITESPACES = "trimOutputTrailingWhitespace";
	  public static final String ESCAPE_OUTPUT_CONTROL_CHARACTERS = "escapeOutputControlCharacters";
	  public static final String OMIT_OUTPUT_EMPTY_TAGS = "omitOutputEmptyTags";
	  public static final String OMIT_OUTPUT_FIELDS_BY_VALUE = "omitOutputFieldsByValue";
	  public static final String OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "omitOutputFieldsByValueByte";
	  public static final String INITIALIZE_INPUT_FIELDS = "initializeInputFields";
      public static final String ENFORCE_MIN_ARRAY_OCCURRENCE = "enforceMinArrayOccurrence";
	  	
	
	
	public static final String USE_CONFIG_DESC="useConfigRegistry - Description";
	
	public static final String USE_INTERACTION_CONFIG="useConfigRegistryForInteractions";
	public static final String USE_INTERACTION_CONFIG_DESC="useConfigRegistryForInteractions - Description";
	
	public static final String USE_CONNECTION_CONFIG="useConfigRegistryForConnections";
	public static final String USE_CONNECTION_CONFIG_DEC="useConfigRegistryForConnections - Description";
	
	public static  final String USE_MESSAGES_CONFIG="useConfigRegistryForMessages";
	public static final String USE_MESSAGES_CONFIG_DESC="useConfigRegistryForMessages - Description";
	
	public static final String USE_SERVICES_CONFIG="useConfigRegistryForServices";
	public static final String USE_SERVICES_CONFIG_DESC="useConfigRegistryForServices";
	
	/**
	 * Keys that each carry a version for one entity kind: service, connection, interaction and
	 * transaction message.
	 */
	public static final String SERVICE_ENTITY_VERSION = "serviceEntityVersion";
	public static final String CONNECTION_ENTITY_VERSION = "connectionEntityVersion";
	public static final String INTERACTION_ENTITY_VERSION = "interactionEntityVersion";
	public static final String TRAN_MESSAGE_ENTITY_VERSION = "tranMessageEntityVersion";

	  /**
	   * Among these defaults, only trailing-whitespace trimming is on.
	   */
	  public static final Boolean DEFAULT_TRIM_OUTPUT_LEADING_WHITESPACES = Boolean.FALSE;
	  public static final Boolean DEFAULT_TRIM_OUTPUT_TRAILING_WHITESPACES = Boolean.TRUE;
	  public static final Boolean DEFAULT_ESCAPE_OUTPUT_CONTROL_CHARACTERS = Boolean.FALSE;
	  public static final Boolean DEFAULT_OMIT_OUTPUT_EMPTY_TAGS = Boolean.FALSE;
	  public static final Boolean DEFAULT_OMIT_OUTPUT_FIELDS_BY_VALUE = Boolean.FALSE;
	  /**
	   * The one default kept as text rather than a Boolean, holding the byte value that goes with
	   * OMIT_OUTPUT_FIELDS_BY_VALUE.
	   */
	  public static final String DEFAULT_OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "0x00";
	  public static final Boolean DEFAULT_INITIALIZE_INPUT_FIELDS = Boolean.FALSE;
	  public static final Boolean DEFAULT_ENFORCE_MIN_ARRAY_OCCURRENCE = Boolean.FALSE;
	  	

}
