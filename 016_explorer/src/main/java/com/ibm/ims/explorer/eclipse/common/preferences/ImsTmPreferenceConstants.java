package com.ibm.ims.explorer.eclipse.common.preferences;

/**
 * Constants used by IMS Transaction Manager plug-in
 * preferences store
 *
 */
@SuppressWarnings("restriction")
public interface ImsTmPreferenceConstants {
	
	/*
	 * Plug-in ID
	 */
	final String PLUGIN_ID =
			"com.ibm.im.ims.workbench.transaction"; //$NON-NLS-1$
	
	/*
	 * Preferences
	 */		
	/*
	 * IPConnect preferences
	 */
	String IPC_IMS_DATASTORE_NAME = "IPC_IMS_DATASTORE_NAME";//$NON-NLS-1$
	/**
	 * Each value equals its own constant name. The string is the key in the preference store, so
	 * renaming a constant keeps saved settings, but changing a value orphans settings stored under
	 * the old key.
	 */
	String IPC_IMS_CONNECT_USER_EXIT = "IPC_IMS_CONNECT_USER_EXIT";//$NON-NLS-1$
	String IPC_INPUT_MSG_INCLUDE_LLZZ = "IPC_INPUT_MSG_INCLUDE_LLZZ";//$NON-NLS-1$
	String IPC_OUTPUT_MSG_INCLUDE_LLZZ = "IPC_OUTPUT_MSG_INCLUDE_LLZZ";//$NON-NLS-1$
	String IPC_RESPONSE_INCLUDE_LLLL = "IPC_RESPONSE_INCLUDE_LLLL";//$NON-NLS-1$
	String IPC_ACK_PROVIDER = "IPC_ACK_PROVIDER"; //$NON-NLS-1$
	String IPC_INPUT_MESSAGE_OPTIONS = "IPC_INPUT_MESSAGE_OPTIONS"; //$NON-NLS-1$
	String IPC_RESUME_TPIPE_PROCESSING = "IPC_RESUME_TPIPE_PROCESSING"; //$NON-NLS-1$
	String IPC_RETURN_MFS_MOD_NAME = "IPC_RETURN_MFS_MOD_NAME"; //$NON-NLS-1$
	String IPC_COMMIT_MODE = "IPC_COMMIT_MODE"; //$NON-NLS-1$
	String IPC_SYNC_LEVEL = "IPC_SYNC_LEVEL"; //$NON-NLS-1$
	String IPC_INTERACTION_TYPE_DESC = "IPC_INTERACTION_TYPE_DESC"; //$NON-NLS-1$
	String IPC_INTERACTION_TRANCODE = "IPC_INTERACTION_TRANCODE"; //$NON-NLS-1$
	String IPC_LTERM_OVERRIDE_NAME = "IPC_LTERM_OVERRIDE_NAME"; //$NON-NLS-1$
	String IPC_PURGE_UNDELIVERABLE_OUTPUT = "IPC_PURGE_UNDELIVERABLE_OUTPUT"; //$NON-NLS-1$
	String IPC_REROUTE_NAME = "IPC_REROUTE_NAME"; //$NON-NLS-1$
	String IPC_REROUTE_UNDELIVERABLE_OUTPUT = "IPC_REROUTE_UNDELIVERABLE_OUTPUT"; //$NON-NLS-1$
	String IPC_RESUMETPIPE_ALTERNATE_CLIENTID = "IPC_RESUMETPIPE_ALTERNATE_CLIENTID"; //$NON-NLS-1$
	String IPC_RACF_USERID = "IPC_RACF_USERID"; //$NON-NLS-1$
	String IPC_RACF_GROUP_NAME = "IPC_RACF_GROUP_NAME"; //$NON-NLS-1$
	String IPC_RACF_APPL_NAME = "IPC_RACF_APPL_NAME"; //$NON-NLS-1$
	/**
	 * The two timeout keys and the connection keys are separate settings, each stored under its
	 * own key.
	 */
	String IPC_IMS_CONNECT_TIMEOUT = "IPC_IMS_CONNECT_TIMEOUT"; //$NON-NLS-1$
	String IPC_INTERACTION_TIMEOUT = "IPC_INTERACTION_TIMEOUT"; //$NON-NLS-1$
	String IPC_IMS_CONNECT_CODEPAGE = "IPC_IMS_CONNECT_CODEPAGE"; //$NON-NLS-1$
	String IPC_IMS_CONNECT_TRACEFILE = "IPC_IMS_CONNECT_TRACEFILE"; //$NON-NLS-1$
	/**
	 * The interval is in milliseconds, going by the default below: 30000 is 30 seconds.
	 */
	String IPC_IMS_CONNECT_PING_INTERVAL = "IPC_IMS_CONNECT_PING_INTERVAL"; //$NON-NLS-1$
	/**
	 * Defaults to false through DEFAULT_IMS_CONNECT_PING below.
	 */
	String IPC_IMS_CONNECT_PING = "IPC_IMS_CONNECT_PING"; //$NON-NLS-1$
	
	/**
	 * Default ping interval - 30 seconds
	 */
	Integer DEFAULT_IMS_CONNECT_PING_INTERVAL = 30000; //$NON-NLS-1$
	/**
	 * Default ping setting - disabled
	 */
	Boolean DEFAULT_IMS_CONNECT_PING = Boolean.FALSE; //$NON-NLS-1$
}
