/*
 * Keeps the running instance for getDefault() and, on start, gives the preference store its
 * default gateway connect and read timeouts, so reading those keys yields 30000 and 60000 until a
 * value is stored.
 */
package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.ims.gw.preferences.GatewayPreferenceConstants;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the transaction model plug-in; its preference store keeps the gateway timeouts.
 */
public class TransactionModelPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.im.ims.transaction.model"; //$NON-NLS-1$

	/** Timeout defaults in milliseconds; 0 waits without limit. */
	public static final int DEFAULT_GATEWAY_CONNECT_TIMEOUT = 30000;
	public static final int DEFAULT_GATEWAY_READ_TIMEOUT = 60000;

	private static TransactionModelPlugin plugin;

	/**
	 * Set here as well as in start, so getDefault() returns this instance even before start; stop
	 * clears it to null.
	 */
	public TransactionModelPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// setDefault only fills in the default; a value already stored for the key still takes
		// precedence.
		getPreferenceStore().setDefault(GatewayPreferenceConstants.GATEWAY_CONNECT_TIMEOUT, DEFAULT_GATEWAY_CONNECT_TIMEOUT);
		getPreferenceStore().setDefault(GatewayPreferenceConstants.GATEWAY_READ_TIMEOUT, DEFAULT_GATEWAY_READ_TIMEOUT);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TransactionModelPlugin getDefault() {
		return plugin;
	}
}
