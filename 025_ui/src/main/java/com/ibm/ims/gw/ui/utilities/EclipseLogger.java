package com.ibm.ims.gw.ui.utilities;

import com.ibm.ims.gw.ui.GatewayUIPlugin;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Writes errors to the gateway plug-in's Eclipse log, or to java.util.logging while the plug-in
 * is not started.
 */
public class EclipseLogger {

	public static void logError(Throwable t) {
		GatewayUIPlugin plugin = GatewayUIPlugin.getDefault();
		if (plugin != null) {
			plugin.getLog().log(new Status(IStatus.ERROR, GatewayUIPlugin.PLUGIN_ID, String.valueOf(t.getMessage()), t));
		} else {
			Logger.getLogger(EclipseLogger.class.getName()).log(Level.SEVERE, t.getMessage(), t);
		}
	}
}
