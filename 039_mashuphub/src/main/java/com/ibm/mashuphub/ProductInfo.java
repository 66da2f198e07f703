package com.ibm.mashuphub;

/**
 * Name and version of the hub. The version (major.minor.maint.fixpack) is the one the newest
 * database upgrade step leads to (UpgradeHelper.upgrade3001to3001), and is the version written
 * into a new database.
 */
public final class ProductInfo {
	private static final ProductInfo INSTANCE = new ProductInfo();

	private static final String PRODUCT_NAME = "MashupHub";
	private static final String PRODUCT_VENDOR = "Example Corp";
	private static final int MAJOR = 3;
	private static final int MINOR = 0;
	private static final int MAINT = 0;
	private static final int FIXPACK = 1;
	private static final String BUILD = "1";

	private ProductInfo() {
	}

	public static ProductInfo getInstance() {
		return INSTANCE;
	}

	public String getProductName() {
		return PRODUCT_NAME;
	}

	public String getProductVendor() {
		return PRODUCT_VENDOR;
	}

	public int getMajorVersion() {
		return MAJOR;
	}

	public int getMinorVersion() {
		return MINOR;
	}

	public int getMaintVersion() {
		return MAINT;
	}

	public int getFixpackVersion() {
		return FIXPACK;
	}

	public String getBuildNumber() {
		return BUILD;
	}

	public boolean isBeta() {
		return false;
	}

	/** major.minor.maint.fixpack, e.g. 3.0.0.1 */
	public String getShortVersionString() {
		return MAJOR + "." + MINOR + "." + MAINT + "." + FIXPACK;
	}

	/** The short version and the build number. */
	public String getFullVersionString() {
		return getShortVersionString() + " (" + BUILD + ")";
	}

	/** Version of the mashup document schema: major.minor. */
	public String getSchemaVersionString() {
		return MAJOR + "." + MINOR;
	}
}
