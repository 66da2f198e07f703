/*
 * Supplies the English display text for the connector's property labels and IGC error messages as
 * a ListResourceBundle. Keys in the first group name properties; the IGC keys map to message
 * templates whose {n} placeholders are filled by MessageFormat in IMSGatewayResourceBundleAccess.
 * That class loads this bundle by its fully qualified class name.
 */
package com.ibm.ims.gateway.connector;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class IMSGatewayResourceBundle extends ListResourceBundle implements Serializable
{
  private static final String copyright =
    "Licensed Material - Property of Example Vendor "
    +"5655-K52(C) Copyright Example Vendor.   2001, 2003   All Rights Reserved. "
    +"US Government Users Restricted Rights - Use, duplication or disclosure "
    +"restricted by GSA ADP Schedule Contract with Example Vendor. ";

  /**
   * Each row is a {key, text} pair. Keys must match the constants in
   * IMSGatewayResourceBundleAccess, and a key with no row here makes getString throw
   * MissingResourceException. Templates pass through MessageFormat, so an apostrophe added to one
   * must be written as two single quotes, or it starts a quoted section. Double quotes, as in
   * IGC0101E, need only Java escaping.
   */
  static private Object contents[][] = {
    {"USERNAME",            "User Name"       },
    {"PASSWORD",            "Password"        },
    {"GROUP",               "Group Name"      },
    {"DATASTORE",           "Datastore Name"  },
    {"HOST_NAME",           "Host Name"       },
    {"SYNC_LEVEL",          "Sync Level"      },
    {"MOD_NAME",            "MOD Name"        },
    {"LTERM_NAME",          "LTERM Name"      },
    {"INTERACTION_VERB",    "Interaction Verb"},
    {"TRAN_CODE",           "Transaction Code"},
    {"USER_MESSAGE_EXIT",   "User Message Exit"},
    {"COMMIT_MODE",         "Commit Mode"     },
    {"IMS_DATA",            "IMS Data"        },
    {"RACF_APPL_NAME",      "RACF APPL Name"  },
    {"SEND_TYPE",           "Send Type"       },
    {"TAG_ID",              "TAG ID"          },
    {"TAG_DESCRIPTOR",      "TAG Descriptor"  },
    {"PORT_NUMBER",         "Port Number"     },
    {"CLIENTID",            "Client ID"       },

    {"IGC0001E", "IGC0001E: {0} error. Failed to connect to host [{1}], port [{2}]. [{3}]"},
    {"IGC0002E", "IGC0002E: {0} error. Failed to disconnect from host [{1}], port [{2}]. [{3}]"},
    {"IGC0003E", "IGC0003E: {0} error. Failed to send data to host [{1}], port [{2}]. [{3}]"},
    {"IGC0004E", "IGC0004E: {0} error. Failed to receive data from host [{1}], port [{2}]. [{3}]"},
    {"IGC0188E", "IGC0188E: {0} error. IMS Gateway Internal Error.  Please contact your Example Vendor Support Center. [{1}]"},

    {"IGC0101E", "IGC0101E: {0} error. Namespace={1} Specified Namespace does not begin with the characters \"urn:\"."},
    {"IGC0102E", "IGC0102E: {0} error. The {1} could not be found."},

    {"IGC0201E", "IGC0201E: {0} error. IMS Connect has returned a RSM with Return Code [{1}] and Reason Code [{2}]"},
    {"IGC0301E", "IGC0301E: {0} error. The following IMS DFS Message was returned: {1}"},

    {"IGC0501E", "IGC0501E: {0} error. The value [{1}] of the [{2}] property exceeds the maximum allowable length of [{3}]."},
    {"IGC0502E", "IGC0502E: {0} error. The value [{1}] of the [{2}] property is invalid."},
    {"IGC0503E", "IGC0503E: {0} error. The value provided for the [{1}] property is an empty string."},
    {"IGC0504E", "IGC0504E: {0} error. The value provided for the [{1}] property is null."},
  };

  /**
   * ListResourceBundle calls this to build its lookup table. It hands back the static array
   * itself, not a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
