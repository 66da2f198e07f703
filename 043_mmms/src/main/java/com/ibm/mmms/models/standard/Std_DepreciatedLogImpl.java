/*
 * Wraps a deprecation record made of a timestamp, a vendor key and an API name, and hands it to
 * the ThreadManager log queue as soon as it is constructed.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.managers.ThreadManager;
import com.ibm.mmms.models.DepreciatedLog;
import com.ibm.mmms.models.objects.DepreciatedLogObj;

/**
 * Concrete Implementation of a Depreciated Log Interface
 * 
 */

public class Std_DepreciatedLogImpl implements DepreciatedLog {
	static final String	copyright()	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private DepreciatedLogObj	dl;

	public Std_DepreciatedLogImpl(long timestamp, String vpk, String api) {
		dl = new DepreciatedLogObj();
		dl.setTimestamp(timestamp);
		dl.setVendorKey(vpk);
		dl.setAPI(api);
		// Constructing the object is enough to log it; calling publish again pushes the same
		// object a second time.
		publish();
	}

	public void publish() {
		ThreadManager.getInstance().pushLog(dl);
	}
}
