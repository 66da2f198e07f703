package com.ibm.ims.db.cci;

import javax.resource.cci.ResourceAdapterMetaData;

/**
 * 
 * The ResourceMetaData implementation class implements the
 * ResourceAdapterMetaData interface.
 * 
 */
public class ResourceAdapterMetaDataImpl implements ResourceAdapterMetaData {

	/**
	 * 
	 * @param none
	 *            Method to return the name of the Resource Adapter.
	 * @return Returns the name of the Resource Adapter.
	 */
	public String getAdapterName() {

		// Name and short description return the same text.
		return "IMS Open Database JCA Resource Adapter";
	}

	/**
	 * 
	 * @param none
	 *            Method to return the short description of the Resource
	 *            Adapter.
	 * @return Returns the short description of the Resource Adapter.
	 */
	public String getAdapterShortDescription() {
		String description = "IMS Open Database JCA Resource Adapter";

		return description;
	}

	/**
	 * 
	 * @param none
	 *            Method to return the vendor name of the Resource Adapter.
	 * @return Returns the vendor name of the Resource Adapter.
	 */
	public String getAdapterVendorName() {

		return "IMS";
	}

	/**
	 * 
	 * @param none
	 *            Method to return the version number of the Resource Adapter.
	 * @return Returns the version number of the Resource Adapter.
	 */
	public String getAdapterVersion() {

		// Fixed string, not read from any build property.
		return "11.1";
	}

	/**
	 * 
	 * @param none
	 *            Method to return the Interaction Specs supported by the
	 *            Resource Adapter.
	 * @return Returns all the Interaction Specs supported by the Resource
	 *         Adapter.
	 */
	public String[] getInteractionSpecsSupported() {
		// A new array on each call, so changing it does not affect later results. The class names
		// are plain strings and are not checked to exist.
		String[] iSpecs = {"com.ibm.ims.dli.cci.DLIInteractionSpec",
								 "com.ibm.ims.dli.cci.SQLInteractionSpec"};
		return iSpecs;
	}

	/**
	 * 
	 * @param none
	 *            Method to return the Spec version supported by the Resource
	 *            Adapter.
	 * @return Returns the Spec version supported by the Resource Adapter.
	 */
	public String getSpecVersion() {

		// The connector architecture version this adapter declares.
		return "1.5";
	}

	/**
	 * 
	 * @param none
	 *            Method to return if the Resource Adapter supports simultaneous
	 *            input and output records during an execute method call.
	 * @return Returns true if the Resource Adapter supports simultaneous input
	 *         and output records during an execute method call.
	 */
	public boolean supportsExecuteWithInputAndOutputRecord() {

		// The three-argument execute, with caller-supplied input and output records, is reported
		// as unsupported. Only the input-record form that returns its output is reported as
		// supported.
		return false;
	}

	/**
	 * 
	 * @param none
	 *            Method to return if the Resource Adapter supports an input
	 *            only method during an execute method call.
	 * @return Returns true if the Resource Adapter supports an input only
	 *         method during an execute method call.
	 */
	public boolean supportsExecuteWithInputRecordOnly() {

		return true;
	}

	/**
	 * 
	 * @param none
	 *            Method to return if the Resource Adapter supports Local
	 *            Transaction Demarcation.
	 * @return Returns true if the Resource Adapter supports Local Transaction
	 *         Demarcation.
	 */
	public boolean supportsLocalTransactionDemarcation() {

		return true;
	}
}
