package com.ibm.mashuphub.plugin.mashuppage;

import java.net.URI;
import java.net.URISyntaxException;

public class Validator {
	
	
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.mashuphub\n(C) Copyright Examplesoft 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	}
	
	/**
	 * check whether a string is a valid URL
	 * @param url
	 * @return true if it is a valid URL, otherwise false
	 */
	public static boolean isURL(String url) {
		try {
			URI uri = new URI(url);
			if (!uri.isAbsolute()) {
				return false;
			}
		}
		catch(URISyntaxException use) {
			return false;
		}
		return true;
	}

}
