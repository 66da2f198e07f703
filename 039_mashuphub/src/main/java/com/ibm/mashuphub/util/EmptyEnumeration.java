/*
 * Supplies an enumeration that holds no elements, for callers that must return an Enumeration even
 * when there is nothing to list.
 */
package com.ibm.mashuphub.util;

import java.util.Enumeration;

/**
 * An empty enumeration.
 */
public final class EmptyEnumeration implements Enumeration
{
    static final String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }
    
    public boolean hasMoreElements() 
	{
		return false;
	}

	public Object nextElement() 
	{
		// Returns null instead of throwing, so a caller that skips hasMoreElements gets null.
		return null;
	}
}
