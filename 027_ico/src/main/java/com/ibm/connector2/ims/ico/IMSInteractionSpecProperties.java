package com.ibm.connector2.ims.ico;

/**
 * The values an IMSInteractionSpec takes: interaction verbs beyond the three of
 * javax.resource.cci.InteractionSpec, IMS request types, commit modes and sync levels.
 */
public interface IMSInteractionSpecProperties
{
	public static final int SYNC_END_CONVERSATION = 3;
	public static final int SYNC_RECEIVE_ASYNCOUTPUT = 4;
	public static final int SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT = 5;
	public static final int SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT = 6;

	public static final int IMS_REQUEST_TYPE_IMS_TRANSACTION = 1;
	public static final int IMS_REQUEST_TYPE_IMS_COMMAND = 2;
	public static final int IMS_REQUEST_TYPE_MFS_TRANSACTION = 3;

	public static final int COMMIT_THEN_SEND = 0;
	public static final int SEND_THEN_COMMIT = 1;

	public static final int SYNC_LEVEL_NONE = 0;
	public static final int SYNC_LEVEL_CONFIRM = 1;
}
