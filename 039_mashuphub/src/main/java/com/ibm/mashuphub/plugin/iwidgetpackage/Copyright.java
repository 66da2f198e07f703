package com.ibm.mashuphub.plugin.iwidgetpackage;

/**
 * The copyright notice that the classes of the iWidget package plugin return.
 */
public final class Copyright {

	public static final String copyright = "\n\nLicensed Materials - Property of Example Vendor\n"
			+ "Package: com.ibm.mashuphub\n(C) Copyright Example Vendor 2008. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private Copyright() {
	}
}
