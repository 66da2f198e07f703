package com.ibm.ims.db.spi;

/**
 * ManagedConnectionFactory that enables hybrid connectivity.
 * 
 * @see com.ibm.ims.db.spi.ManagedConnectionFactoryImpl
 *
 */
public class ManagedConnectionFactoryJ extends ManagedConnectionFactoryImpl {

	private static final long serialVersionUID = -2699145734124658394L;
	
	public ManagedConnectionFactoryJ() {
		// Enabling hybrid connectivity is the only change from ManagedConnectionFactoryImpl.
		isHybridConnectivity = true;
	}
}
