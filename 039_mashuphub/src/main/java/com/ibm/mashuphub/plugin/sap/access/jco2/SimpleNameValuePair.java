/*
 * Holds one import name and its value as public fields for SAPConnect.
 */
package com.ibm.mashuphub.plugin.sap.access.jco2;

public class SimpleNameValuePair {

	public String name;
	public String value;
	
	public SimpleNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
}
