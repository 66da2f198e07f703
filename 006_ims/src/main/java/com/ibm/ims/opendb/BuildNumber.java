package com.ibm.ims.opendb;

/**
 * The coded build number
 * 
 */
public class BuildNumber {

	/**
	 * The coded build number
	 */
	public static final String BUILD_NUMBER = "66"; 

}
