/*
 * Holds the string keys that the IICE plug-in shares across its classes. They cover repository
 * type ids, entry attribute names that JSONHelper writes and IICEGeneratorPlugin reads back,
 * connection parameter names, keys of the query-builder JSON, keys of the JSON query result,
 * parameter type tags and configuration property names. A key that is written under one constant
 * must be read back under the same one, so renaming a value breaks entries that were already
 * saved.
 */
package com.ibm.mashuphub.plugin.iice;

public final class IICEPluginConstants {

	public static final String I18N_BUNDLE_LOCATION = "com.ibm.mashuphub.plugin.iice.nls.iice"; //$NON-NLS-1$
	/**
	 * Repository type ids are numeric strings, not ints, so they compare directly with string
	 * parameter values.
	 */
	public static final String REPO_ID_SHAREPOINT = "0"; //$NON-NLS-1$
	public static final String REPO_ID_FILENET_P8 = "1"; //$NON-NLS-1$
	public static final String REPO_ID_CM = "2"; //$NON-NLS-1$
	/**
	 * The next three keys, with FILTERS_ATTRIBUTE, ORDER_BY_ATTRIBUTE and SORT_ORDER_ATTRIBUTE,
	 * are the entry attributes saveJSONAttributes stores and generateAtomDocument reads to run the
	 * folder query.
	 */
	public static final String PROPERTIES_TO_COLLECT = "propertiesToCollect"; //$NON-NLS-1$
	public static final String SELECTED_FOLDER = "selectedFolders"; //$NON-NLS-1$
	public static final String ROW_LIMIT = "rowLimit"; //$NON-NLS-1$
	public static final String PARAMETERS_ATTRIBUTE = "parameters";  //$NON-NLS-1$
	/**
	 * A prefix to which a further key is appended, so it keeps its trailing dot.
	 */
	public static final String AVAILABLE_FOLDERS_PREFIX = "AVAILABLE_FOLDERS."; //$NON-NLS-1$
	public static final String PARAM_USERNAME = "username"; //$NON-NLS-1$
	public static final String PARAM_PASSWORD = "password"; //$NON-NLS-1$
	public static final String PARAM_ENDPOINT = "endPoint"; //$NON-NLS-1$
	public static final String PARAM_HOST_ROOT = "hostRoot"; //$NON-NLS-1$
	public static final String PARAM_REPO_NAME = "repoName"; //$NON-NLS-1$
	public static final String PARAM_REPO_ID = "repoTypeID"; //$NON-NLS-1$
	public static final String PARAM_CONN_ID_NAME = "connectionId"; //$NON-NLS-1$
	public static final String PARAM_CONN_NAME = "connName"; //$NON-NLS-1$
	public static final String PARAM_FILENET_OBJECT_STORE_NAME = "Filenet_objectStoreName"; //$NON-NLS-1$
	public static final String PARAM_FILENET_HOST_URL = "Filenet_hostURL"; //$NON-NLS-1$
	public static final String PARAM_FILENET_WORKPLACE_URL = "Filenet_workplaceURL"; //$NON-NLS-1$
	public static final String PARAM_CM_HOST = "CM_host"; //$NON-NLS-1$
	public static final String PARAM_CM_ICMSERVER = "CM_icmServer"; //$NON-NLS-1$
	public static final String PARAM_CM_PORT = "CM_port"; //$NON-NLS-1$
	public static final String PARAM_CM_REMOTEDB = "CM_RemoteDB"; //$NON-NLS-1$
	public static final String PARAM_CM_SCHEMA = "CM_DatabaseSchema"; //$NON-NLS-1$
	/**
	 * Keys of the object serializeResult returns: rows dropped for illegal XML characters, total
	 * rows seen, and the array of row strings.
	 */
	public static final String JSON_QUERY_PARAM_SKIPPED_ROWS = "skipped"; //$NON-NLS-1$
	public static final String JSON_QUERY_PARAM_TOTAL_ROWS = "total"; //$NON-NLS-1$
	public static final String JSON_QUERY_PARAM_RESULT = "result"; //$NON-NLS-1$
	public static final String JSON_ERROR_PARAMETER = "error"; //$NON-NLS-1$
	/**
	 * TABLES_ATTRIBUTE names a JSON array in the builder input but a single folder name in the map
	 * parseJSON returns.
	 */
	public static final String SELECTED_TABLE_ATTRIBUTE = "table"; //$NON-NLS-1$
	public static final String TABLES_ATTRIBUTE = "tables"; //$NON-NLS-1$
	public static final String TABLE_SUBFOLDERS_ATTRIBUTE = "subFolders"; //$NON-NLS-1$
	public static final String COLUMNS_ATTRIBUTE = "columns"; //$NON-NLS-1$
	public static final String COLUMNS_ATTRIBUTE_LABELS = "columns_labels"; //$NON-NLS-1$
	public static final String FULLPATH_ATTRIBUTE = "fullpath"; //$NON-NLS-1$
	public static final String OPERATORS_ATTRIBUTE = "operators"; //$NON-NLS-1$
	public static final String QUERIABLE_ATTRIBUTE = "queriableAttr"; //$NON-NLS-1$
	public static final String QUERIABLE_ATTRIBUTE_LABELS = "queriableAttr_labels"; //$NON-NLS-1$
	public static final String SORTABLE_ATTRIBUTE = "sortableAttr"; //$NON-NLS-1$
	public static final String SORTABLE_ATTRIBUTE_LABELS = "sortableAttr_labels"; //$NON-NLS-1$
	/**
	 * Names an entry attribute holding a JSON object, which the generator parses and rejects with
	 * error code 1508 if it is malformed.
	 */
	public static final String PROPERTY_MAPPING = "propertyMapping"; //$NON-NLS-1$
	public static final String JSON_ATTRIBUTE = "json"; //$NON-NLS-1$
	public static final String QUERY_ATTRIBUTE = "sql"; //$NON-NLS-1$
	public static final String LIMIT_ATTRIBUTE = "limit"; //$NON-NLS-1$
	public static final String MAX_ATTRIBUTE = "max"; //$NON-NLS-1$
	/**
	 * Holds the same text as IICE_QUERY_FILTERS, so the entry attribute and the key inside a
	 * filter group share one name.
	 */
	public static final String FILTERS_ATTRIBUTE = "filters"; //$NON-NLS-1$
	public static final String ORDER_BY_ATTRIBUTE = "orderby"; //$NON-NLS-1$
	public static final String SORT_ORDER_ATTRIBUTE = "sort"; //$NON-NLS-1$
	
	public static final String FOLDER_PATH_ATTRIBUTE = "folderPath";
	
	/**
	 * Keys that parseJSON reads from each filter object and from each filter group; toString is
	 * called on every value, so each key must be present.
	 */
	public static final String IICE_QUERY_FILTER_OPERATOR = "operator";
	public static final String IICE_QUERY_FILTER_VALUE = "pvalue";
	public static final String IICE_QUERY_FILTER_PARAMETER_NAME = "comboBox";
	public static final String IICE_QUERY_FILTER_PARAMETER_TYPE = "ptype";
	public static final String IICE_QUERY_FILTER_COLUMN = "column";
	public static final String IICE_QUERY_FILTERS = "filters";
	public static final String IICE_QUERY_CONDITION = "condition";
	public static final String IICE_QUERY_FILTER_GROUPS = "filterGroups";
	/**
	 * A condition with this value means nothing follows, so no AND or OR connector is appended
	 * after that filter or group.
	 */
	public static final String CONDITION_DONE = "DONE";
	
	
	/**
	 * Filter value type tags: the two CONSTANT kinds become quoted literals in the filter text,
	 * and the three PARAM kinds become named, prompted entry parameters.
	 */
	public static final String IICE_BUILDER_CONSTANT = "IICE_BUILDER_CONSTANT";
	public static final String IICE_BUILDER_CONSTANT_DATE = "IICE_BUILDER_CONSTANT_DATE";
	public static final String IICE_BUILDER_PARAM_STRING = "IICE_BUILDER_PARAM_STRING";
	public static final String IICE_BUILDER_PARAM_INT = "IICE_BUILDER_PARAM_INT";
	public static final String IICE_BUILDER_PARAM_DATE = "IICE_BUILDER_PARAM_DATE";
	
	public static final String IICE_USE_POOL = "vbr.iice.pool";
	
	public static final String IICE_QUERY_MAX_FOLDERS = "iice.query.maxFolders";
	public static final String IICE_QUERY_MAX_DOCUMENTS = "iice.query.maxDocuments";

	/**
	 * Names the entry attribute that sets how many subfolders the generator searches.
	 */
	public static String IICE_SUBFOLDERS_NUMBER ="IICE_SUBFOLDERS_NUMBER";
	
	public static final String VBR_IICE_SSL_USE_CUSTOM_LOGIN_MODULE = "vbr.iice.ssl.useCustomLoginModule";
	public static final String VBR_IICE_SSL_USE_CUSTOM_LOGIN_MODULE_LOCAL_USER_ID = "vbr.iice.ssl.useCustomLoginModule.localUserId";
	public static final String VBR_IICE_SSL_USE_CUSTOM_LOGIN_MODULE_LOCAL_PWD = "vbr.iice.ssl.useCustomLoginModule.localPwd";
	
	public static final String IICE_DEBUG = "iice.debug";
	
	/**
	 * Declared as Object, so it can be used as a key but not passed where a String is required.
	 */
	public static final Object PROPERTY_USE_LABELS = "use.labels";
	
	/**
	 * Keeps the class from being instantiated, since it only holds constants.
	 */
	private IICEPluginConstants(){
		
	}
}
