package com.ibm.zosconnect.spi;

/**
 * Stand-in for the service provider interface's service-archive entry (com.ibm.zosconnect.spi),
 * which no public registry serves: one object of a service archive held in memory.
 */
public interface ServiceArchiveData {

	/** Name of the object */
	String getName();

	/** Where the object lies in the archive */
	String getValue();

	/** Version of the object */
	String getVersion();

	/** Type (class name) of the object */
	String getType();

	/** The object's bytes */
	byte[] getData();
}
