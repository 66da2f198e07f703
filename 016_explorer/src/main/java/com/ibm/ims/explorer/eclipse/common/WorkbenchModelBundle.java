package com.ibm.ims.explorer.eclipse.common;

import com.ibm.ims.explorer.utilities.MessageBundleWithInserts;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator (bundle).<br>
 * <br>
 * <b>Description:</b><br>
 * Manage the life cycle and provide utilities to the workbench model plug-in.
 */
public class WorkbenchModelBundle extends Plugin {

	/** Copyright notice */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	/** Plugin unique id */
	public static final String PLUGIN_ID = "com.ibm.im.ims.workbench.model"; //$NON-NLS-1$
	/** Locale descriptions */
	private static MessageBundleWithInserts descriptions;
	/** Locale colon */
	private static MessageBundleWithInserts colon;
	/** Locale labels */
	private static MessageBundleWithInserts labels;
	/** Current plug-in */
	private static WorkbenchModelBundle plugin;

	/**
	 * Constructor
	 */
	public WorkbenchModelBundle() {
		super();
		// Set here as well as in start, so getDefault returns this instance even before the
		// framework calls start.
		WorkbenchModelBundle.plugin = this;
	}

	/**
	 * Return the descriptions locale
	 * 
	 * @return - the bundle corresponding to the language file
	 */
	public static MessageBundleWithInserts getDescription() {
		// Created on the first call and reused afterwards. getLabel and getColon follow the same
		// pattern.
		if (descriptions == null) {
			descriptions = new MessageBundleWithInserts(
					"com.ibm.ims.explorer.resources.properties.Descriptions"); //$NON-NLS-1$
		}
		return descriptions;
	}

	/**
	 * Return the labels locale
	 * 
	 * @return - the bundle corresponding to the language file
	 */
	public static MessageBundleWithInserts getLabel() {
		if (labels == null) {
			labels = new MessageBundleWithInserts(
					"com.ibm.ims.explorer.resources.properties.Labels");//$NON-NLS-1$
		}
		return labels;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Reassigned because a restart may follow a stop that cleared the field.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null from here on. The cached
		// message bundles are static and are not reset, so they are kept across a restart.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Return the current default plug-in
	 * 
	 * @return - the current plug-in
	 */
	public static WorkbenchModelBundle getDefault() {
		return plugin;
	}

	/**
	 * Return the colon locale
	 * 
	 * @return - the bundle corresponding to the language file
	 */
	public static MessageBundleWithInserts getColon() {
		if (colon == null) {
			colon = new MessageBundleWithInserts(
					"com.ibm.ims.explorer.resources.properties.Colon");//$NON-NLS-1$
		}
		return colon;
	}
}
