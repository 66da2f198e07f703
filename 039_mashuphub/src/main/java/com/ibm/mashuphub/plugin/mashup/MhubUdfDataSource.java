package com.ibm.mashuphub.plugin.mashup;

import com.ibm.damia.udf.UdfDataSource;

import java.io.File;

/**
 * This class is responsible for providing data source information for the Mashup Hub UDF environment.
 */
public class MhubUdfDataSource implements UdfDataSource{

	// (non-Javadoc)
	// @see com.ibm.damia.udf.UdfDataSource#getPackagLocation(String)
	public File getPackagLocation(String pkgName) {
		String path = MhubUdfPackageHelper.getInstance().getUdfPkgRootDir();
		// Each package lives in a subdirectory named after it, under the root directory the helper
		// reports.
		return new File(path, pkgName);
	}

	// (non-Javadoc)
	// @see com.ibm.damia.udf.UdfDataSource#getPackageNames()
	public String[] getPackageNames() {
	    // The helper's array is returned as is, with no filtering here.
	    return MhubUdfPackageHelper.getInstance().getPackageNames();
	}

}
