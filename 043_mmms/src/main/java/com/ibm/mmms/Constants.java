/*
 * Holds the shared literals the program keys on: request parameter names for the vender, service,
 * consumer, group, limit, formula, report and UI data APIs, the table and column names of the
 * mmms_ database tables, server and database type identifiers, and element type names. Every
 * member is a public static final field read directly by other classes. Several values repeat
 * across groups, such as "sid", "cid", "fid", "name" and "email". Before renaming one literal,
 * check every field that holds the same text.
 */
package com.ibm.mmms;

public class Constants {
    
	/**
	 * Private and empty, so no instance can be created; all members are static.
	 */
	private Constants() {}
	static final String copyright(){return "\n\nLicensed Materials - Property of ExampleCo\nPackage: com.ibm.mmms\n(C) Copyright ExampleCo 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n";}

    // delimiter
    public static final String DELIMITER = "@ritadata@";
    public static final String COL_DELIMITER = "@ritadatacolumn@";

    // user hierarchy constants
    public static final int ADMIN = 1;
    /**
     * Only two levels are defined here, USER as 0 and ADMIN as 1, so ADMIN is the numerically
     * higher level.
     */
    public static final int USER = 0;
    
    // server identifiers
    public static final String _tomcat = "tomcat";
    /**
     * Any comparison against these identifiers must use the exact lowercase values, e.g.
     * "mashuphub" for _mhub and "schemaExport" for _schema.
     */
    public static final String _was = "was";
    public static final String _wasce = "wasce";
    public static final String _mhub = "mashuphub";
    public static final String _test = "test";
    public static final String _schema = "schemaExport";
    
    // db type identifiers
    public static final String _dbType1 = "traditional";
    /**
     * _dbType1 and _dbType2 form one pair of values, "traditional" and "modified". They are
     * separate from the six database product identifiers that follow.
     */
    public static final String _dbType2 = "modified";
    /**
     * Six product identifiers, all lowercase.
     */
    public static final String DB2 = "db2";
    public static final String IDS = "ids";
    public static final String MYSQL = "mysql";
    public static final String ORACLE = "oracle";
    public static final String MSSQL = "mssql";
    public static final String POSTGRESQL = "postgresql";
    
    // DynaCache object Identifier
    public static final String MH_DYNACACHE_REGION = "mmmsRegion";

    // API Venders
    public static final String _APIvenderPrivateKey = "vpk";
    /**
     * These parameter names are plain words: _APIvenderName and _APIconsumerName are both "name",
     * and _APIvenderEmail and _APIconsumerEmail are both "email".
     */
    public static final String _APIvenderName = "name";
    public static final String _APIvenderPass = "password";
    public static final String _APIvenderNewPass = "newpassword";
    public static final String _APIvenderEmail = "email";

    // API Services
    public static final String _APIserviceKey = "sid";
    public static final String _APIserviceXML = "offeringxml";
    /**
     * _APIserviceFormulaXML and _APIserviceFormulaId equal _APIformulaXML ("formulaxml") and
     * _APIformulaId ("fid"), so the service and formula groups use the same parameter names.
     */
    public static final String _APIserviceFormulaXML = "formulaxml";
    public static final String _APIserviceFormulaId = "fid";
    public static final String _APIserviceElementType = "type";
    public static final String _APIserviceName = "servicename";
    public static final String _APIserviceDateField = "datefield";
    /**
     * Prune bounds arrive as two separate parameters, "start" and "end".
     */
    public static final String _APIservicePruneStart = "start";
    public static final String _APIservicePruneEnd = "end";
    public static final String _APIserviceAdvancedLimitXML = "advancedLimitXML";
    public static final String _APIserviceBlacklistMetric = "identifyingMetric";
    /**
     * "value" is also the value of _APIvalueValue in the report group.
     */
    public static final String _APIserviceBlacklistValue = "value";
    public static final String _APIserviceTimeslot = "timeslot";
    public static final String _APIserviceWhere = "where";
    public static final String _APIserviceIs = "is";
    public static final String _APIserviceGroupBy = "groupby";
    // service for metrics used for advanced limiting
    public static final String _APIserviceElement = "element";
    /**
     * Parameter names for the metrics that advanced limiting refers to; the IP, plain and unique
     * metrics each have their own name.
     */
    public static final String _APIserviceIpMetric = "ipMetric";
    public static final String _APIserviceMetric = "metric";
    public static final String _APIserviceUniqueMetric = "uniqueMetric";
    /**
     * Same text as the _cdrRequired column name, "required".
     */
    public static final String _serviceRequired = "required";
    // javascript variables
    public static final String _APIjavascriptMetrics = "predMetrics";

    // API Consumers
    public static final String _APIconsumerId = "cid";
    public static final String _APIconsumerXML = "consumerxml";
    public static final String _APIconsumerName = "name";
    public static final String _APIconsumerEmail = "email";
    public static final String _APIconsumerGroupId = "groupId";
    /**
     * The size and hit limits of a consumer are two separate parameters, "size" and "hits".
     */
    public static final String _APIconsumerSizeLimit = "size";
    public static final String _APIconsumerHitLimit = "hits";
    public static final String _APIconsumerImportXML = "importDefinitionXML";

    // API Groups
    public static final String _APIgroupId = "gid";
    public static final String _APIgroupXML = "groupxml";
    /**
     * A group change carries both ids at once, the old one as "oldgid" and the new one as
     * "newgid".
     */
    public static final String _APIoldGroupId = "oldgid";
    public static final String _APInewGroupId = "newgid";

    // API Limits
    public static final String _APIlimitType = "limittype";
    public static final String _APIlimitValue = "limitvalue";

    // API Formulas
    public static final String _APIformulaId = "fid";
    /**
     * Same values as _APIserviceFormulaId and _APIserviceFormulaXML above.
     */
    public static final String _APIformulaXML = "formulaxml";

    // statistics/report values
    public static final String _APIvalueKey = "key";
    public static final String _APIvalueValue = "value";
    public static final String _APIdataFormat = "format";
    public static final String _APIcombineData = "combine";

    // API Data POST
    public static final String _APIcount = "count";
    /**
     * "limitBy" is camel-case, unlike most other parameter names here, and must be matched with
     * that exact case.
     */
    public static final String _APIlimitBy = "limitBy";
    
    // UI Data
    public static final String _APIuiDataName = "dataname";
    /**
     * _APIuiDataDependency and _APIuiData have the same values as the _uidataDependency and
     * _uidataData columns, so each UI data parameter name matches its column name.
     */
    public static final String _APIuiDataDependency = "dependency";
    public static final String _APIuiData = "data";
    
    // Database

    // venders Table and attributes
    public static final String _venderTable = "mmms_venders";
    public static final String _venderId = "id";
    public static final String _venderName = "name";
    public static final String _venderEmail = "email";
    public static final String _venderPass = "pass";
    /**
     * The vender key column is "vkey", while the consumer and group tables store the vender key as
     * "vpk" (_consumerVenderPrivateKey, _groupsVenderKey), the same text as the
     * _APIvenderPrivateKey parameter.
     */
    public static final String _venderKey = "vkey";
    public static final String _venderPerm = "permissions";

    // services Table and attributes
    public static final String _serviceTable = "mmms_services";
    public static final String _serviceName = "name";
    public static final String _serviceVenderId = "vid";
    /**
     * The services table has two different identifier columns: "id" (_serviceId) and "sid"
     * (_serviceKey). The column name "sid" is reused in the data, limit, formula, blacklist,
     * whitelist and CDR tables.
     */
    public static final String _serviceKey = "sid";
    public static final String _serviceFields = "rfields";
    public static final String _serviceId = "id";
    public static final String _serviceDesc = "rdesc";
    public static final String _serviceConsumerId = "cid";

    // service data Table and attributes
    public static final String _serviceDataTable = "mmms_offering_data";
    /**
     * Four tables have a second *TablePK name beside the table name: service data, consumer
     * limits, group limits and CDR elements. Here the two names differ: "mmms_offering_data" and
     * "mmms_offdata".
     */
    public static final String _serviceDataTablePK = "mmms_offdata";
    public static final String _serviceDataId = "id";
    public static final String _serviceDataSid = "sid";
    public static final String _serviceDataRecordId = "recordId";
    public static final String _serviceDataCid = "cid";
    /**
     * "timestamp" is also the column name used in the dlog table.
     */
    public static final String _serviceDataTimestamp = "timestamp";
    public static final String _serviceDataIp = "ip";
    public static final String _serviceDataKey = "datakey";
    public static final String _serviceDataValue = "datavalue";

    // Consumers Table and attributes
    public static final String _consumerTable = "mmms_consumers";
    public static final String _consumerId = "id";
    public static final String _consumerName = "name";
    /**
     * The consumer table keeps a numeric-style "id" alongside the key column "cid", plus a
     * separate "vcid" column.
     */
    public static final String _consumerKey = "cid";
    public static final String _consumerEmail = "email";
    public static final String _consumerVenderPrivateKey = "vpk";
    public static final String _consumerGroupId = "groupId";
    public static final String _consumerVendorConsumerId = "vcid";

    // Consumer Limits Table and attributes
    public static final String _consumerLimitTable = "mmms_consumerlimits";
    public static final String _consumerLimitTablePK = "mmms_climit";
    public static final String _consumerLimitId = "id";
    public static final String _consumerLimitConsumerKey = "cid";
    public static final String _consumerLimitServiceId = "sid";
    /**
     * "csk" exists only in the consumer limits table; the group limits table has no matching
     * combined key column.
     */
    public static final String _consumerLimitConsumerServiceKey = "csk";
    public static final String _consumerLimitLimit = "rlimit";
    
    // Group Limits Table and Attributes
    public static final String _groupLimitTable = "mmms_grouplimits";
    public static final String _groupLimitTablePK = "mmms_glimit";
    public static final String _groupLimitId = "id";
    public static final String _groupLimitGroupKey = "gid";
    public static final String _groupLimitServiceId = "sid";
    /**
     * Both limit tables name their limit column "rlimit".
     */
    public static final String _groupLimitLimit = "rlimit";

    // Groups Table and Attributes
    public static final String _groupsTable = "mmms_groups";
    public static final String _groupsId = "id";
    public static final String _groupsName = "name";
    public static final String _groupsDesc = "rdesc";
    /**
     * "services" is a column of the groups table, not a separate table.
     */
    public static final String _groupsServices = "services";
    public static final String _groupsVenderKey = "vpk";

    // Formulas Table and Attributes
    public static final String _formulasTable = "mmms_formulas";
    public static final String _formulasId = "id";
    public static final String _formulasServiceId = "sid";
    public static final String _formulasFormula = "formula";
    public static final String _formulasName = "name";

    // Depreciated Logs Table and Attributes
    public static final String _depreciatedlogTable = "mmms_dlog";
    public static final String _depreciatedlogId = "id";
    public static final String _depreciatedlogVpk = "vpk";
    public static final String _depreciatedlogTimestamp = "timestamp";
    /**
     * Columns of the table named mmms_dlog.
     */
    public static final String _depreciatedlogAPI = "api";

    // Blacklist Table and Attributes
    public static final String _blacklistTable = "mmms_blacklist";
    public static final String _blacklistId = "id";
    public static final String _blacklistSid = "sid";
    public static final String _blacklistMetric = "metric";
    /**
     * The blacklist and whitelist tables use identical column names; only the table names differ.
     */
    public static final String _blacklistIdentifier = "identifier";

    // Whitelist Table and Attributes
    public static final String _whitelistTable = "mmms_whitelist";
    public static final String _whitelistId = "id";
    public static final String _whitelistSid = "sid";
    public static final String _whitelistMetric = "metric";
    public static final String _whitelistIdentifier = "identifier";
    
    // CDR Elements Table and Attributes
    public static final String _cdrTable = "mmms_cdrelements";
    public static final String _cdrTablePK = "mmms_cdre";
    public static final String _cdrId = "id";
    public static final String _cdrSid = "sid";
    public static final String _cdrName = "name";
    /**
     * The type column is "cdrtype", and the "required" and "format" columns use the same text as
     * the _serviceRequired and _APIdataFormat values.
     */
    public static final String _cdrType = "cdrtype";
    public static final String _cdrRequired = "required";
    public static final String _cdrEnums = "enums";
    public static final String _cdrFormat = "format";
    
    // UI Data Table and Attributes
    public static final String _uidataTable = "mmms_uidata";
    /**
     * This is the only table whose id column is not "id"; it uses "udid".
     */
    public static final String _uidataId = "udid";
    public static final String _uidataVpk = "vpk";
    public static final String _uidataName = "name";
    public static final String _uidataDependency = "dependency";
    public static final String _uidataData = "data";		// the stored data itself

    // Element Types
    public static final String _typeString = "string";
    public static final String _typeText = "text";
    /**
     * The integer type is written "int". The other four type names are full words.
     */
    public static final String _typeInteger = "int";
    public static final String _typeDecimal = "decimal";
    public static final String _typeDate = "date";

    // Misc.
    public static final String _typeUnlimited = "unlimited";

}
