/*
 * Reports fixed facts about the adapter through CCI metadata; its flags agree with IMSInteraction,
 * which accepts only the input-and-output execute and offers no local transactions.
 */
package com.ibm.connector2.ims.ico;

import javax.resource.cci.ResourceAdapterMetaData;

/** Names this adapter and what it supports. */
class IMSResourceAdapterMetaData implements ResourceAdapterMetaData
{
	public String getAdapterVersion() {
		return "12.2.0";
	}

	public String getAdapterVendorName() {
		return "IBM";
	}

	public String getAdapterName() {
		return "IMS TM Resource Adapter";
	}

	public String getAdapterShortDescription() {
		return "Runs IMS transactions through IMS Connect";
	}

	public String getSpecVersion() {
		return "1.5";
	}

	public String[] getInteractionSpecsSupported() {
		// The one spec listed matches the type check in IMSInteraction.execute.
		return new String[] { IMSInteractionSpec.class.getName() };
	}

	public boolean supportsExecuteWithInputAndOutputRecord() {
		return true;
	}

	public boolean supportsExecuteWithInputRecordOnly() {
		return false;
	}

	public boolean supportsLocalTransactionDemarcation() {
		return false;
	}
}
