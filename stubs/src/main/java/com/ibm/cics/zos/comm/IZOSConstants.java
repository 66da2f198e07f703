/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  host constants. */
package com.ibm.cics.zos.comm;

public interface IZOSConstants {
	String ZOS_CONNECTION_CATEGORY = "com.ibm.cics.zos.comm.connection";
}
