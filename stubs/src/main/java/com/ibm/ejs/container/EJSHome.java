// Stand-in for com.ibm.ejs.container.EJSHome (application server EJB container): the base of the generated home
// beans. It creates the bean instances of one stateful session bean and their remote wrappers.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

/**
 * Serves the stateful session beans of one home: createBeanO makes a bean instance and gives it
 * its context, postCreate joins it to a new remote wrapper, and the container routes calls to it
 * only after afterPostCreateCompletion marks it ready; createFailure marks a failed bean removed.
 */
public class EJSHome {

    EJSContainer container;
    String ejbName;
    Class<?> homeInterface;
    Class<?> remoteInterface;
    Class<?> beanClass;
    Class<?> wrapperClass;
    boolean beanManagedTransactions;
    EJSWrapper homeWrapper;

    public EJSHome() throws RemoteException {
    }

    public BeanO createBeanO() throws RemoteException {
        BeanO beanO = new BeanO(this, EJSContainer.newInstance(beanClass));
        ((SessionBean) beanO.bean).setSessionContext(beanO);
        return beanO;
    }

    /** Whether the new bean may later be removed through its home: always, for a stateful session bean. */
    public boolean preEjbCreate(BeanO beanO) {
        return true;
    }

    public EJBObject postCreate(BeanO beanO) throws RemoteException {
        EJSWrapper wrapper = (EJSWrapper) EJSContainer.newInstance(wrapperClass);
        wrapper.container = container;
        wrapper.home = this;
        wrapper.beanO = beanO;
        beanO.wrapper = wrapper;
        return (EJBObject) wrapper;
    }

    public void afterPostCreateCompletion(BeanO beanO) {
        beanO.ready = true;
    }

    public void createFailure(BeanO beanO) {
        if (beanO != null)
            beanO.removed = true;
    }

    public EJBMetaData getEJBMetaData() {
        EJBHome home = (EJBHome) homeWrapper;
        return new EJBMetaData() {
            public EJBHome getEJBHome() {
                return home;
            }

            public Class getHomeInterfaceClass() {
                return homeInterface;
            }

            public Class getRemoteInterfaceClass() {
                return remoteInterface;
            }

            public Class getPrimaryKeyClass() {
                throw new IllegalStateException("a session bean has no primary key");
            }

            public boolean isSession() {
                return true;
            }

            public boolean isStatelessSession() {
                return false;
            }
        };
    }

    public HomeHandle getHomeHandle() {
        EJBHome home = (EJBHome) homeWrapper;
        return () -> home;
    }

    public void remove(Object primaryKey) throws RemoveException {
        throw new RemoveException("a session bean has no primary key");
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        handle.getEJBObject().remove();
    }
}
