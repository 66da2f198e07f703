package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The TCPIPOption property group which contains the following properties:
 * <li><b>hostname:</b> The host name of the IMS Connect server </li>
 * <li><b>portnumber:</b> The TCP/IP port number used for the
 * connection </li> <li><b>iscm0Dedicated:</b> Whether the connection is
 * dedicated to commit mode 0 interactions </li> <li><b>sslEnabled:</b>
 * A boolean which represents whether or not the adapter should send requests
 * to the IMS Connect server using an SSL connection.</li>
 * The SSLEnabledGroup property group is contained as well.
 */

public class IMSTMPG_MCF_TCPIP extends PropertyGroupImpl {
	private static final String copyright = "Licensed Material - Property of Example Vendor " //$NON-NLS-1$
			+ "5655-J38(C) Copyright Example Vendor 2006  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example " //$NON-NLS-1$
			+ "Vendor. "; //$NON-NLS-1$

	public static String MCF_TCPIPGROUP = "TCPIPGroup";

	// TCPIP Properties
	IMSTMHostNameProperty hostName;
	IMSTMPortNumberProperty portNumber;
	IMSTMisCM0DedicatedProperty isCM0Dedicated;
	IMSTMisSSLEnabledProperty sslEnabled;
	IMSTMPG_MCF_SSL sslGroup;

	/**
	 * Construct the property group. This includes several TCPIP-related
	 * properties.
	 */
	public IMSTMPG_MCF_TCPIP() throws MetadataException {
		super(MCF_TCPIPGROUP);

		this.setDisplayName("");
		this.setDescription("");

		// Add HostName Information
		hostName = new IMSTMHostNameProperty();
		addProperty(hostName);

		// Add PortNumber Information
		portNumber = new IMSTMPortNumberProperty();
		addProperty(portNumber);

		// Add isCM0Dedicated Information
		isCM0Dedicated = new IMSTMisCM0DedicatedProperty();
		addProperty(isCM0Dedicated);

		// Add isSSLEnabled Information
		sslEnabled = new IMSTMisSSLEnabledProperty();
		addProperty(sslEnabled);

		// Add SSLEnabledGroup Property Group
		sslGroup = new IMSTMPG_MCF_SSL();
		// The SSL group is nested as a property of this group, so it is part of this group's
		// property list rather than standing beside it.
		addProperty(sslGroup);
	}

	/**
	 * Only the four fields looked up here are re-pointed at the copy's properties before the copy
	 * registers as their listener. Each lookup depends on the name constant matching the
	 * property's registered name; otherwise the cast yields null and the listener call throws.
	 */
	public Object clone() {
		IMSTMPG_MCF_TCPIP newPG = (IMSTMPG_MCF_TCPIP) super.clone();
		newPG.hostName = (IMSTMHostNameProperty) newPG
				.getProperty(IMSTMHostNameProperty.HOSTNAME_PROPERTY_NAME);
		newPG.portNumber = (IMSTMPortNumberProperty) newPG
				.getProperty(IMSTMPortNumberProperty.PORTNUMBER_PROPERTY_NAME);
		newPG.isCM0Dedicated = (IMSTMisCM0DedicatedProperty) newPG
				.getProperty(IMSTMisCM0DedicatedProperty.CM0DEDICATED_PROPERTY_NAME);
		newPG.sslEnabled = (IMSTMisSSLEnabledProperty) newPG
				.getProperty(IMSTMisSSLEnabledProperty.SSLENABLED_PROPERTY_NAME);
		newPG.hostName.addPropertyChangeListener(newPG);
		newPG.portNumber.addPropertyChangeListener(newPG);
		newPG.isCM0Dedicated.addPropertyChangeListener(newPG);
		newPG.sslEnabled.addPropertyChangeListener(newPG);
		return newPG;
	}
}
