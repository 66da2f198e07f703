package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * A listener that may refuse a property change before it happens.
 */
public interface IVetoableChangeListenerInterface {
	/**
	 * Throwing with code ERROR stops the change and the remaining listeners at once. Throwing
	 * with WARNING lets the others run before the last warning is rethrown.
	 */
	public void vetoableChange(PropertyEvent event) throws PropertyVetoException;
}
