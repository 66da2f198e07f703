/*
 * Defines the constants for interaction specs: verb names and counts, int codes for two verbs, IMS
 * request types, and timeout limits and flags. No state or behaviour is held here.
 */
package com.ibm.ims.gateway.connector;

public interface IMSInteractionSpecProperties
{
  public static final String copyright =
    "Licensed Material - Property of Example Vendor "
    + "5655-K52(C) Copyright Example Vendor.   2001, 2003   All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with Example Vendor. ";

  public static final boolean DEFAULT_ASYNCOUTPUT_AVAILABLE = false;

  public static final int SYNC_END_CONVERSATION = 3;
  public static final int SYNC_RECEIVE_ASYNCOUTPUT = 4;

  public static final int NUM_OF_BASE_VERBS = 3;

  public static final String VERB_SYNC_SEND_RECEIVE_TEXT = "SYNC_SEND_RECEIVE";
  public static final String VERB_SYNC_SEND_TEXT = "SYNC_SEND";
  public static final String VERB_SYNC_RECEIVE_TEXT = "SYNC_RECEIVE";
  public static final String VERB_SYNC_END_CONVERSATION_TEXT = "SYNC_END_CONVERSATION";
  public static final String VERB_SYNC_RECEIVE_ASYNCOUTPUT_TEXT = "SYNC_RECEIVE_ASYNCOUTPUT";

  public static final int NUM_OF_IMS_VERBS = 1;

  /**
   * 3 base verbs plus 1 IMS verb gives 4.
   */
  public static final int NUM_OF_VERBS = (NUM_OF_BASE_VERBS + NUM_OF_IMS_VERBS);

  /**
   * Interface fields are implicitly public static final even without the modifiers. Only two of
   * the verb names are offered as editor choices.
   */
  static final String[] INTERACTION_VERB_EDITOR_TEXT =
  {
    VERB_SYNC_SEND_RECEIVE_TEXT,
    VERB_SYNC_END_CONVERSATION_TEXT
  } ;

  public static final int IMS_REQUEST_TYPE_IMS_TRANSACTION = 1;
  public static final int IMS_REQUEST_TYPE_IMS_COMMAND = 2;
  public static final int IMS_REQUEST_TYPE_MFS_TRANSACTION = 3;
  /**
   * The default 0 matches none of the request types 1 to 3.
   */
  public static final int DEFAULT_RUNTIME_IMS_REQUEST_TYPE = 0;

  public static final int DEFAULT_TIMEOUT_VALUE = 0;
  public static final int DEFAULT_CONVERTED_TIMEOUT_VALUE = 0;
  public static final int MAX_TIMEOUT_VALUE    = 3600000;
  /**
   * -1 is the wait-forever flag, which is different from the default timeout of 0.
   * MAX_TIMEOUT_VALUE caps positive values.
   */
  public static final int TIMEOUT_WAITFOREVER_FLAG = -1;

  public static final int DEFAULT_TIMEOUT_INDEX_VALUE = 0;

}
