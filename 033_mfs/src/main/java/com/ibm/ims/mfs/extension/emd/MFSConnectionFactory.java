package com.ibm.ims.mfs.extension.emd;

import java.io.Serializable;
import javax.resource.spi.ConnectionManager;

/**
 * The connection factory an MFSManagedConnectionFactory hands out: it carries the MFS source
 * settings of its managed connection factory and the connection manager it was made for.
 */
public class MFSConnectionFactory implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient ConnectionManager connectionManager;
	private MFSManagedConnectionFactory managedConnectionFactory;

	public MFSConnectionFactory() {
	}

	public MFSConnectionFactory(ConnectionManager aConnManager) {
		connectionManager = aConnManager;
	}

	public void setManagedConnectionFactory(MFSManagedConnectionFactory mcf) {
		managedConnectionFactory = mcf;
	}
}
