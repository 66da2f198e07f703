package com.ibm.damia.udf;

import java.io.File;

/**
 * Stand-in for the mashup engine's source of installed function packages (the host implements it).
 */
public interface UdfDataSource {
	File getPackagLocation(String pkgName);
	String[] getPackageNames();
}
