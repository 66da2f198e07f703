package com.ibm.ims.rds.host;

/**
 * Home interface for Enterprise Bean: Host
 */
public interface HostBeanManagedSessionHome extends javax.ejb.EJBHome {
/**
 * Create method without parameters
 */
public HostBeanManagedSession create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
