/*
 * Holds fixed product and version data behind one eagerly built instance; the private constructor
 * leaves getInstance as the only way to reach it.
 */
package com.ibm.damia;

/**
 * Stand-in for the mashup engine's product information.
 */
public class ProductInfo {
	private static final ProductInfo INSTANCE = new ProductInfo();

	private ProductInfo() {
	}

	public static ProductInfo getInstance() {
		return INSTANCE;
	}

	public String getProductName() { return "Mashup Engine"; }
	public String getProductVendor() { return "stand-in"; }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public int getMaintVersion() { return 0; }
	public String getBuildNumber() { return "0"; }
	public boolean isBeta() { return false; }
	/** version of the flow schema the engine reads */
	public String getSchemaVersionString() { return "1.0"; }
	/**
	 * With the fixed parts this gives "1.0.0 (0)": major, minor and maintenance joined by dots,
	 * then the build number in parentheses.
	 */
	public String getFullVersionString() { return getMajorVersion() + "." + getMinorVersion() + "." + getMaintVersion() + " (" + getBuildNumber() + ")"; }
}
