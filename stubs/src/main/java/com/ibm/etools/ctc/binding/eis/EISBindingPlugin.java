/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the EIS binding plug-in; its log writes to java.util.logging and to the listeners added to it, as there is no
 * platform log outside a workbench.
 */
package com.ibm.etools.ctc.binding.eis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Bundle;

public class EISBindingPlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.ctc.binding.eis";

	private static final EISBindingPlugin PLUGIN = new EISBindingPlugin();

	private final PluginLog log = new PluginLog();

	public static EISBindingPlugin getPlugin() {
		return PLUGIN;
	}

	public ILog getLog() {
		return log;
	}

	private static final class PluginLog implements ILog {
		private final Logger logger = Logger.getLogger(PLUGIN_ID);
		private final List<ILogListener> listeners = new CopyOnWriteArrayList<ILogListener>();

		public void addLogListener(ILogListener listener) {
			listeners.add(listener);
		}

		public void removeLogListener(ILogListener listener) {
			listeners.remove(listener);
		}

		/** No OSGi framework runs here, so there is no bundle. */
		public Bundle getBundle() {
			return null;
		}

		public void log(IStatus status) {
			Level level = status.getSeverity() == IStatus.ERROR ? Level.SEVERE
					: status.getSeverity() == IStatus.WARNING ? Level.WARNING : Level.INFO;
			logger.log(level, status.getMessage(), status.getException());
			for (ILogListener listener : listeners) {
				listener.logging(status, PLUGIN_ID);
			}
		}
	}
}
