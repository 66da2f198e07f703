/*
 * Holds the widget name read from a definition's root, set once in the constructor;
 * listWidgetsInPackage copies it into a map under the key "title".
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

public class LightweightWidgetInfo {

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Acme\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	private String name = null;

	public LightweightWidgetInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
