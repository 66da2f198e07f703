package com.ibm.ims.transaction.tools;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator class for the transaction tools bundle
 * 
 */
public class TransactionToolsActivator implements BundleActivator {

	public static final String COPYRIGHT =
	        "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
	
	/**
	 * Bundle ID
	 */
	public final static String BUNDLE_ID = "com.ibm.ims.transaction.tools";

	/**
	 * Stays null until start runs, and stop does not clear it, so getBundle returns null before
	 * activation.
	 */
	private static Bundle bundle = null;

	public TransactionToolsActivator() {
	}

	public void start(BundleContext context) throws Exception {
		// The bundle is taken from the context's
		// own bundle.
		bundle = context.getBundle();

	}

	public void stop(BundleContext context) throws Exception {
	}

	/**
	 * Retrieve the bundle of this activator
	 * 
	 * @return Bundle that the activator is associated with
	 */
	public static Bundle getBundle() {
		return bundle;
	}

}
