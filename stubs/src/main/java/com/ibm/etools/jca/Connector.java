/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the connector (resource adapter) deployment descriptor model, with the values read from META-INF/ra.xml.
 */
package com.ibm.etools.jca;

public class Connector {

	private final String displayName;
	private final String version;
	private final String vendorName;

	public Connector(String displayName, String version, String vendorName) {
		this.displayName = displayName;
		this.version = version;
		this.vendorName = vendorName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getVersion() {
		return version;
	}

	public String getVendorName() {
		return vendorName;
	}
}
