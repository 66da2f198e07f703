package com.ibm.ims.rds.host;

import javax.ejb.SessionContext;

/**
 * Bean implementation class for Enterprise Bean: HostContainerManagedSession. The container
 * demarcates its transactions, so every call runs in the caller's transaction and the data calls
 * are those of Host390DataProvider as they are.
 */
public class HostContainerManagedSessionBean extends Host390DataProvider implements javax.ejb.SessionBean {
	SessionContext sessionContext;

public void ejbActivate() throws java.rmi.RemoteException {
}

public void ejbCreate() throws javax.ejb.CreateException {
} 

public void ejbPassivate() throws java.rmi.RemoteException {
}

public void ejbRemove() throws java.rmi.RemoteException {
}

public SessionContext getSessionContext() { 
	return sessionContext;
}

public void setSessionContext(SessionContext sessionContext) throws java.rmi.RemoteException { 
	this.sessionContext = sessionContext;
}

}
