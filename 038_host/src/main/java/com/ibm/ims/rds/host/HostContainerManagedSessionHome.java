package com.ibm.ims.rds.host;

/**
 * Home interface for Enterprise Bean: Host
 */
public interface HostContainerManagedSessionHome extends javax.ejb.EJBHome {
/**
 * Create method without parameters
 */
public HostContainerManagedSession create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
