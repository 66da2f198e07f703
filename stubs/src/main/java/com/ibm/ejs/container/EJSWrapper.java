// Stand-in for com.ibm.ejs.container.EJSWrapper (application server EJB container): the base of the generated
// remote wrappers. A home wrapper leads to its home bean, a session wrapper to one bean instance (BeanO); the
// EJBObject members that the generated session wrappers leave out are here.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class EJSWrapper {

    public EJSContainer container;
    EJSHome home;
    /** Null for a home wrapper. */
    BeanO beanO;

    public EJSWrapper() throws RemoteException {
    }

    public EJBHome getEJBHome() {
        return (EJBHome) home.homeWrapper;
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("a session bean has no primary key");
    }

    public void remove() throws RemoteException, RemoveException {
        container.remove(this);
    }

    public Handle getHandle() {
        EJBObject self = (EJBObject) this;
        return () -> self;
    }

    public boolean isIdentical(EJBObject other) {
        return other == this;
    }
}
