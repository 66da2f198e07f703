package com.ibm.mashuphub.credentialservice;

import com.ibm.mashuphub.core.service.credentialservice.ICredentialSlotConfig;

import java.util.Map;

/**
 * Immutable view of one slot, built from a map keyed by the KEY_ constants.
 */
public class CredentialSlotConfig implements ICredentialSlotConfig {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	/** The active property. */
	private boolean isActive = false;

	/** The slot name. */
	private String slotName = null;

	/** The secret (connection or credential type). */
	private int secret = -1;
	
	/** The data
	 * 
	 * The data property is not used by the credential service
	 * The data is a hint mapped to the data or meaning of a credential
	 * slot name.
	 */
	private String data = null;

	/** Key for the credential type. */
	public static final String KEY_CREDENTIAL_TYPE = "key_credential_type";

	/** Key for the credential slot name. */
	public static final String KEY_CREDENTIAL_SLOT_NAME = "key_credential_slot_name";

	/** Key for the active property. */
	public static final String KEY_CREDENTIAL_ACTIVE = "key_credential_active";

	/** Key for the credential slot data. */
	public static final String KEY_CREDENTIAL_DATA = "key_credential_data";
	
	/**
	 * Construct a credential slot configuration class.
	 * 
	 * @param config The configuration.
	 */
	public CredentialSlotConfig(Map<?, ?> config) {
		// The active and type keys must be present with Boolean and Integer values, or unboxing
		// throws. Slot name and data may be absent and stay null, as in the configs built by
		// getAccessibleSlots.
		isActive = (Boolean) config.get(KEY_CREDENTIAL_ACTIVE);
		slotName = (String) config.get(KEY_CREDENTIAL_SLOT_NAME);
		secret = (Integer) config.get(KEY_CREDENTIAL_TYPE);
		data = (String) config.get(KEY_CREDENTIAL_DATA);
	}

	/**
	 * Get the active property of the credential slot.
	 * 
	 * @return True if the credential slot is active. False otherwise.
	 */
	public boolean getActive() {
		return this.isActive;
	}

	/**
	 * Returns the value stored under KEY_CREDENTIAL_TYPE. The -1 default never survives
	 * construction, because a missing type makes the constructor throw.
	 */
	public int getSecretType() {
		return this.secret;
	}

	/**
	 * Get the credential slot name.
	 * 
	 * @return The credential slot name.
	 */
	public String getSlotName() {
		return this.slotName;
	}
	
	/**
	 * Get the credential slot data.
	 * 
	 * @return The credential slot data.
	 */
	public String getSlotData() {
		return this.data;
	}
}
