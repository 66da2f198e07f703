package com.ibm.damia.udf;

import java.io.File;

/**
 * Stand-in for the mashup engine's description of a package of user defined functions.
 */
public interface UdfPackageDefinition {
	String getPackageId();
	UdfDefinition[] getUdfDefinitions();
	File getHelpFilesDir();
	File getNlsFilesDir();
	/** the name of the package file (and folder) */
	String getPackageFileName();
}
