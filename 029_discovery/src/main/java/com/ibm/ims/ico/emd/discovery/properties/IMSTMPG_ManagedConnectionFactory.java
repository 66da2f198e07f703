/*
 * Builds the ManagedConnectionFactoryProperties group as a tree. It holds two nested groups,
 * TCP/IP and local option, followed at the top level by data store name, trace level, user name,
 * password and group name, in that order. The nested groups are also kept in fields for direct
 * access, so clone points those fields at the children of the copy.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The properties of an IMSManagedConnectionFactory: the TCP/IP group (host, port, CM0 dedicated,
 * SSL and its stores), the local option group (IMS Connect name), then the data store, trace
 * level and security identity at the top level.
 */
public class IMSTMPG_ManagedConnectionFactory extends PropertyGroupImpl {

	public static String MCF_PROPERTYGROUP = "ManagedConnectionFactoryProperties";
	public static String TRACELEVEL_PROPERTY_NAME = "traceLevel";

	/**
	 * These references are package-private and are also added as children through addProperty, so
	 * they must stay the same objects as those children.
	 */
	IMSTMPG_MCF_TCPIP tcpipGroup;
	IMSTMPG_MCF_LOCALOPTION localOptionGroup;

	public IMSTMPG_ManagedConnectionFactory() throws MetadataException {
		super(MCF_PROPERTYGROUP);
		this.setDisplayName(IMSTMEMDMessageResource.instance().getString("MCF_PROPERTYGROUP_DISPLAY_NAME"));
		this.setDescription(IMSTMEMDMessageResource.instance().getString("MCF_PROPERTYGROUP_DESC"));
		tcpipGroup = new IMSTMPG_MCF_TCPIP();
		addProperty(tcpipGroup);
		localOptionGroup = new IMSTMPG_MCF_LOCALOPTION();
		addProperty(localOptionGroup);
		addProperty(new IMSTMDataStoreNameProperty());
		// Trace level is a plain SingleValuedPropertyImpl with no veto listener; only its list of
		// valid values restricts it.
		SingleValuedPropertyImpl traceLevel = new SingleValuedPropertyImpl(TRACELEVEL_PROPERTY_NAME, String.class);
		traceLevel.setDisplayName(IMSTMEMDMessageResource.instance().getString("MCF_TRACELEVEL_DISPLAY_NAME"));
		traceLevel.setDescription(IMSTMEMDMessageResource.instance().getString("MCF_TRACELEVEL_DESC"));
		String[] traceLevels = { "RAS_TRACE_OFF (0)", "RAS_TRACE_ERROR_EXCEPTION (1)", "RAS_TRACE_ENTRY_EXIT (2)",
				"RAS_TRACE_INTERNAL (3)" };
		traceLevel.setValidValues(traceLevels);
		// The default is the second entry, "RAS_TRACE_ERROR_EXCEPTION (1)". The values are display
		// strings, so the numeric level is carried inside the text.
		traceLevel.setDefaultValue(traceLevels[1]);
		traceLevel.setExpert(true);
		addProperty(traceLevel);
		addProperty(new IMSTMUserNameProperty());
		addProperty(new IMSTMPasswordProperty());
		addProperty(new IMSTMGroupNameProperty());
	}

	public Object clone() {
		// After the copy, the two fields are read again from newPG's own children by group name,
		// so they refer to what getProperty returns in the clone and not to this object's groups.
		IMSTMPG_ManagedConnectionFactory newPG = (IMSTMPG_ManagedConnectionFactory) super.clone();
		newPG.tcpipGroup = (IMSTMPG_MCF_TCPIP) newPG.getProperty(IMSTMPG_MCF_TCPIP.MCF_TCPIPGROUP);
		newPG.localOptionGroup = (IMSTMPG_MCF_LOCALOPTION) newPG.getProperty(IMSTMPG_MCF_LOCALOPTION.MCF_LOCALOPTIONGROUP);
		return newPG;
	}
}
