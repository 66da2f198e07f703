/*
 * Builds the SSL property group, which the TCPIP group nests inside itself. The constructor
 * creates five properties: key store name and password, trust store name and password, and
 * encryption type. It adds each one to the group in that order. clone gives the copy typed fields
 * that point at its own properties, found by name, and registers the copy as a change listener on
 * each of them.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The SSLEnabled property group contains several SSL connection related
 * properties.
 */
public class IMSTMPG_MCF_SSL extends PropertyGroupImpl {
	private static final String copyright = "Licensed Material - Property of Example Vendor " //$NON-NLS-1$
			+ "5655-J38(C) Copyright Example Vendor 2006  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example " //$NON-NLS-1$
			+ "Vendor. "; //$NON-NLS-1$

	/**
	 * Name passed to the superclass constructor; the clone lookups below work by property name,
	 * not by this group name.
	 */
	public static String MCF_SSLGROUP = "SSLEnabledGroup";

	// True Properties
	IMSTMSSLKeyStoreNameProperty sslKeyStoreName;
	/**
	 * The typed fields keep direct references to the added properties so clone can rebind them and
	 * attach listeners without searching the group again.
	 */
	IMSTMSSLKeyStorePasswordProperty sslKeyStorePassword;
	IMSTMSSLTrustStoreNameProperty sslTrustStoreName;
	IMSTMSSLTrustStorePasswordProperty sslTrustStorePassword;
	IMSTMSSLEncryptionTypeProperty sslEncryptionType;

	/**
	 * Construct the property group. This includes several SSL-related
	 * properties.
	 */
	public IMSTMPG_MCF_SSL() throws MetadataException {
		super(MCF_SSLGROUP);

		this.setDisplayName("");
		this.setDescription("");

		// Add KeyStore Name Information
		sslKeyStoreName = new IMSTMSSLKeyStoreNameProperty();
		addProperty(sslKeyStoreName);

		// Add KeyStore Password Information
		sslKeyStorePassword = new IMSTMSSLKeyStorePasswordProperty();
		addProperty(sslKeyStorePassword);

		// Add TrustStore Name Information
		sslTrustStoreName = new IMSTMSSLTrustStoreNameProperty();
		addProperty(sslTrustStoreName);

		// Add TrustStore Password Information
		sslTrustStorePassword = new IMSTMSSLTrustStorePasswordProperty();
		addProperty(sslTrustStorePassword);

		// Add SSL Encryption Information
		sslEncryptionType = new IMSTMSSLEncryptionTypeProperty();
		addProperty(sslEncryptionType);
	}

	public Object clone() {
		IMSTMPG_MCF_SSL newPG = (IMSTMPG_MCF_SSL) super.clone();

		// Each field is looked up again by property name so it refers to the property held by
		// newPG. A missing name leaves the field null, and the listener call below then throws
		// NullPointerException.
		newPG.sslKeyStoreName = (IMSTMSSLKeyStoreNameProperty) newPG
				.getProperty(IMSTMSSLKeyStoreNameProperty.SSLKEYSTORENAME_PROPERTY_NAME);
		newPG.sslKeyStorePassword = (IMSTMSSLKeyStorePasswordProperty) newPG
				.getProperty(IMSTMSSLKeyStorePasswordProperty.SSLKEYSTOREPASSWORD_PROPERTY_NAME);
		newPG.sslTrustStoreName = (IMSTMSSLTrustStoreNameProperty) newPG
				.getProperty(IMSTMSSLTrustStoreNameProperty.SSLTRUSTSTORENAME_PROPERTY_NAME);
		newPG.sslTrustStorePassword = (IMSTMSSLTrustStorePasswordProperty) newPG
				.getProperty(IMSTMSSLTrustStorePasswordProperty.SSLTRUSTSTOREPASSWORD_PROPERTY_NAME);
		newPG.sslEncryptionType = (IMSTMSSLEncryptionTypeProperty) newPG
				.getProperty(IMSTMSSLEncryptionTypeProperty.SSLENCRYPTIONTYPE_PROPERTY_NAME);

		// Registers the copy, not the original, as listener, so edits to the cloned properties
		// notify the cloned group.
		newPG.sslKeyStoreName.addPropertyChangeListener(newPG);
		newPG.sslKeyStorePassword.addPropertyChangeListener(newPG);
		newPG.sslTrustStoreName.addPropertyChangeListener(newPG);
		newPG.sslTrustStorePassword.addPropertyChangeListener(newPG);
		newPG.sslEncryptionType.addPropertyChangeListener(newPG);

		return newPG;
	}
}
