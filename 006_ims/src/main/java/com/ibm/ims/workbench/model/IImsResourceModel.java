/*
 * Implementations report, through isPSB and isDBD, which of the two resource kinds they model.
 */
package com.ibm.ims.workbench.model;

public interface IImsResourceModel {
	
	
	public static final String COPYRIGHT = "example";

	public boolean isPSB();
	
	// equivalent to !isPSB()
	public boolean isDBD();
}
