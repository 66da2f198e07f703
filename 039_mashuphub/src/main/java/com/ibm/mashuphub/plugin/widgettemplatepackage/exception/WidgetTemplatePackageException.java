/*
 * Checked exception for the widget template package plugin that carries an optional string code
 * next to the usual message or cause; callers read the code back with getCode.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Widget Template Package plugin exception class
 * 
 */
public class WidgetTemplatePackageException extends Exception {
	static String copyright(){
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static Log log = LogFactory.getLog(WidgetTemplatePackageException.class);
    
	private static final long serialVersionUID = 3786689129986193036L;
	/**
	 * Stays null when the exception is built from a cause alone; the code is only stored and
	 * returned, never checked or looked up in a message bundle here.
	 */
	private String code = null;

	public WidgetTemplatePackageException(Throwable e) {
		super(e);
	}

	public WidgetTemplatePackageException(String code) {
		this.code = code;
	}

	public WidgetTemplatePackageException(String code, String msg) {
		super(msg);
		this.code = code;
	}

	public WidgetTemplatePackageException(String code, Throwable e) {
		super(e);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
