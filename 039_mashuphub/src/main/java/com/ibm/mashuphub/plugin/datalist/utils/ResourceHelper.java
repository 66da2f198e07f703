package com.ibm.mashuphub.plugin.datalist.utils;

/**
 * The copyright notice that the classes of the data list and document database plugins return.
 */
public final class ResourceHelper {

	public static final String COPYRIGHT_NOTICE = "\n\nLicensed Materials - Property of Example Vendor\n"
			+ "Package: com.ibm.mashuphub\n(C) Copyright Example Vendor 2009. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private ResourceHelper() {
	}
}
