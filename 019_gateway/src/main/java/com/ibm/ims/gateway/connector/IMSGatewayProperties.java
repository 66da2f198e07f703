/*
 * Declares the constants shared by the gateway connector: default values for connection, security
 * and message properties, the maximum length of each text field, and the byte, Integer or
 * Character codes for commit mode, resume type, send type, socket type, sync level and tag format.
 * Most name-like defaults are blank strings with the same length as their 8-character MAX_ limit.
 * The host name, connection name, IMS data and repository URI defaults are empty instead, and the
 * keystore and truststore defaults are a single space. A class that implements or names this
 * interface reads these as compile-time or static final values; nothing here holds state.
 */
package com.ibm.ims.gateway.connector;

public interface IMSGatewayProperties
{
  public static final String copyright =
    "Licensed Material - Property of Example Vendor "
    + "5655-E51(C) Copyright Example Vendor.   2001, 2003   All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or disclosure "
    + "restricted by GSA ADP Schedule Contract with Example Vendor. ";

  /**
   * Blank default, one space per character allowed by MAX_CLIENTID.
   */
  public static final String DEFAULT_CLIENT_ID = "        ";

  public static final byte COMMITMODE_0 = 0x40;
  public static final byte COMMITMODE_1 = 0x20;
  /**
   * The byte commit-mode default is 0x20. It is kept apart from the Integer COMMIT_THEN_SEND and
   * SEND_THEN_COMMIT values below, and nothing in this file maps one form to the other.
   */
  public static final byte DEFAULT_COMMITMODE = COMMITMODE_1;

  /**
   * Pairs with SEND_THEN_COMMIT (1), which DEFAULT_COMMIT_MODE selects.
   */
  public static final Integer COMMIT_THEN_SEND = new Integer(0) ;

  public static final int DEFAULT_CURRENT_SEGMENT = 1;

  public static final String DEFAULT_DATASTORE_ID = "        ";

  /**
   * Built with new String, so this is a separate object from the literal "driver". Compare it with
   * equals rather than ==.
   */
  public static final String DRIVER_TAG = new String("driver");

  // Possible values for Encryption Type
  public static final String ENCRYPTYPE_1 = "weak";
  public static final String ENCRYPTYPE_2 = "strong";
  /**
   * Unless set otherwise, encryption type is "weak".
   */
  public static final String DEFAULT_ENCRYPTYPE = ENCRYPTYPE_1;

  public static final byte EXECUTION_TIMEOUT_DEFAULT = 0;
  /**
   * Alias of EXECUTION_TIMEOUT_DEFAULT, so both names give 0.
   */
  public static final byte DEFAULT_EXECUTION_TIMEOUT = EXECUTION_TIMEOUT_DEFAULT;

  public static final String DEFAULT_GROUPNAME = "        ";

  public static final String DEFAULT_HOSTNAME = "";

  public static final String DEFAULT_IMSCONNNAME = "";

  public static final Boolean DEFAULT_ISSSL = new Boolean(false) ;

  public static final String DEFAULT_IMSDATA = "";

  public static final String DEFAULT_KEYSTORENAME = " ";

  public static final String DEFAULT_KEYSTOREPASSWD = " ";

  public static final String DEFAULT_LTERM_NAME  = "        ";

  public static final byte MAX_CIPHER_ARRAY = 20;

  public static final byte MAX_CLIENTID = 8;

  public static final byte MAX_DATASTORENAME = 8;

  public static final byte MAX_GROUPNAME = 8;

  public static final byte MAX_IMSCONNNAME = 8;

  /**
   * Boxed as Integer because 32000 would not fit in the byte type used by the other MAX_ limits,
   * whose maximum is 127.
   */
  public static final Integer MAX_IMSDATA = new Integer(32000) ;

  public static final byte MAX_LTERMNAME = 8;

  public static final byte MAX_MOD_NAME = 8;

  public static final byte MAX_PASSWORD = 8;

  public static final byte MAX_RACF_APPL_NAME = 8;

  /**
   * SSL store passwords may be 20 characters, unlike the 8-character limit for MAX_PASSWORD.
   */
  public static final byte MAX_SSLSTOREPASSWORD = 20;

  public static final byte MAX_TAG_DESCRIPTOR = 8;

  public static final byte MAX_TAGID = 8;

  public static final byte MAX_TRAN_CODE = 8;

  public static final byte MAX_USER_MESSAGE_EXIT = 8;

  public static final byte MAX_USERNAME = 8;

  public static final String DEFAULT_MOD_NAME = "        ";

  public static final String DEFAULT_PASSWORD = "        ";

  /**
   * Port defaults to 0, so a real port has to be set before use.
   */
  public static final Integer DEFAULT_PORTNUMBER = new Integer(0) ;


  /**
   * A compile-time true constant, so code guarded by it is always compiled in.
   */
  public static final boolean PROPERTIES_DEBUG = true;

  public static final String DEFAULT_RACF_APPL_NAME = "        ";

  public static final String DEFAULT_REPOSITORYID = "default";

  public static final String DEFAULT_REPOSITORYURI = "";

  public static final byte RESUME_TYPE_AUTO = 0x02;
  public static final byte RESUME_TYPE_NOAUTO = 0x04;
  public static final byte RESUME_TYPE_NOOPTION = 0x00;
  public static final byte RESUME_TYPE_SINGLE = 0x01;
  /**
   * The non-zero resume types each use a separate bit (0x01, 0x02, 0x04), and 0x00 means no
   * option. The default is NOAUTO (0x04).
   */
  public static final byte DEFAULT_RESUME_TYPE = RESUME_TYPE_NOAUTO;

  /**
   * Both RSM codes start at -1 until set.
   */
  public static final Integer DEFAULT_RSM_REASON_CODE = new Integer(-1) ;

  public static final Integer DEFAULT_RSM_RETURN_CODE = new Integer(-1) ;

  public static final Integer SEND_THEN_COMMIT = new Integer(1) ;
  public static final Integer DEFAULT_COMMIT_MODE = SEND_THEN_COMMIT;

  public static final Character SEND_TYPE_ACK = new Character('A') ;

  /**
   * A data send is coded as a space character, while the other send types use letters.
   */
  public static final Character SEND_TYPE_DATA = new Character(' ') ;

  public static final Character SEND_TYPE_DEALLOCATE = new Character('D') ;

  public static final Character SEND_TYPE_NACK = new Character('N') ;

  public static final Character SEND_TYPE_RESUME = new Character('R') ;

  public static final Character SEND_TYPE_SENDONLY = new Character('S') ;

  public static final Character DEFAULT_SEND_TYPE = SEND_TYPE_DATA;

  public static final String SERVICE_FILE_NAME = new String("services.dat");

  public static final byte SOCKETTYPE_PERSISTENT = 0x10;

  public static final byte SOCKETTYPE_TRANSACTION = 0x00;

  /**
   * Transaction sockets (0x00) are the default; persistent sockets use 0x10.
   */
  public static final byte DEFAULT_SOCKETTYPE = SOCKETTYPE_TRANSACTION;

  // SSL certificate type
  public static final String SSL_CERT_TYPE = "IbmX509";

  // SSL provider, empty by default
  public static final String SSL_PROVIDER = "";

  // Keystore type
  public static final String SSL_STORE_TYPE = "JKS";

  // Supported Sync Levels
  public static final byte SYNCLEVEL_0 = 0x00;
  /**
   * Sync level comes in three forms. These are bytes SYNCLEVEL_0 and _1, plus int SYNC_LEVEL_* and
   * Integer SYNCLEVEL_*. Only the int form defines 2 (SYNCPT).
   */
  public static final byte SYNCLEVEL_1 = 0x01;

  public static final int SYNC_LEVEL_CONFIRM = 1;
  public static final Integer SYNCLEVEL_CONFIRM = new Integer(SYNC_LEVEL_CONFIRM) ;

  public static final int SYNC_LEVEL_NONE = 0;
  public static final Integer SYNCLEVEL_NONE = new Integer(SYNC_LEVEL_NONE) ;

  public static final int SYNC_LEVEL_SYNCPT = 2;

  /**
   * Equals 0, the same number as SYNC_LEVEL_NONE.
   */
  public static final byte DEFAULT_SYNCLEVEL = SYNCLEVEL_0;

  public static final String DEFAULT_TAG_DESCRIPTOR = "        ";

  public static final byte TAG_FORMAT_DATA_ONLY = 0x02;
  public static final byte TAG_FORMAT_NONE = 0x00;
  public static final byte TAG_FORMAT_TC_DATA = 0x01;
  /**
   * Tag format defaults to none (0x00). TC_DATA is 0x01 and DATA_ONLY is 0x02.
   */
  public static final byte DEFAULT_TAG_FORMAT = TAG_FORMAT_NONE;

  public static final String DEFAULT_TAGID = "        ";

  public static final String DEFAULT_TRAN_CODE = "        ";

  /**
   * Single space, the same as the keystore defaults.
   */
  public static final String DEFAULT_TRUSTSTORENAME = " ";

  public static final String DEFAULT_TRUSTSTOREPASSWD = " ";

  public static final String DEFAULT_USER_MESSAGE_EXIT = "        ";

  public static final String DEFAULT_USERNAME = "        ";

}
