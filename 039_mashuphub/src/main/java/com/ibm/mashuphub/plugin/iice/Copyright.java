package com.ibm.mashuphub.plugin.iice;

public class Copyright {
	public static final String IBM_COPYRIGHT =  "\n\n" + 
							"Licensed Materials - Property of Example Vendor\n" + 
							 "Package: com.ibm.mashuphub.plugin.iice\n"+
							 "(C) Copyright Example Vendor 2009. All Rights Reserved.\n" + 
							 "US Government Users Restricted Rights - Use, duplication or\n"+
							 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";	
	
	public static final String IBM_COPYRIGHT_SHORT = "\n\n(C) Copyright Example Vendor 2009.\n\n";

}
