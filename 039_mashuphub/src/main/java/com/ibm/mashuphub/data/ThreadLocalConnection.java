/*
 * Per-thread holder for a ThreadLocalInfo, a connection plus its migrated flag. initialValue
 * returns null, so get() on a thread that has not called set() yields null.
 */
package com.ibm.mashuphub.data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadLocalConnection extends ThreadLocal<ThreadLocalInfo>
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	private static final Log log = LogFactory.getLog(ThreadLocalConnection.class);
	private static boolean isDebug = log.isDebugEnabled();

		
    public ThreadLocalConnection()   // Constructor
    {  
        // The result is discarded, so this stores nothing for the constructing thread.
        initialValue();
    }
	
	/**
	 * Synchronized on this shared instance, so first-time get() calls from different threads pass
	 * through here one at a time.
	 */
	protected synchronized ThreadLocalInfo initialValue()
	{
		super.initialValue();
		return null;
    }

}
