package com.ibm.mashuphub;

/**
 * Constants shared by the hub's classes.
 */
public final class Constants {
	/**
	 * The notice begins and ends with two newline characters.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n"
			+ "Package: com.ibm.mashuphub\n"
			+ "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * The private, empty constructor keeps the class from being instantiated.
	 */
	private Constants() {
	}
}
