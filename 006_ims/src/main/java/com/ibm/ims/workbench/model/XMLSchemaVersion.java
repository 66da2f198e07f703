package com.ibm.ims.workbench.model;

/**
 * The XMLSchemaVersion is a wrapper class for storing XML schema version 
 * information in a database xml file.
 */
public class XMLSchemaVersion {
	
	public static final String COPYRIGHT = "example";
	
	/**
	 * A compile-time constant, so classes that read it keep the old value until they are
	 * recompiled.
	 */
	public static final String VERSION = "example";

	/**
	 * default constructor
	 */
	public XMLSchemaVersion() {
	}
	
	public XMLSchemaVersion makeXMLSchemaVersion() {
		return null;
	}

	public XMLSchemaVersion make123XMLSchemaVersion() {
		return null;
	}

}
