// Stand-in for com.ibm.ejs.container.BeanO (application server EJB container): one session bean instance and
// the SessionContext the container gives it. A bean with bean-managed transactions gets its own UserTransaction.
package com.ibm.ejs.container;

import java.security.Identity;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

/**
 * Hands a session bean instance its SessionContext: the bean, its remote wrapper, its home wrapper
 * and, only with bean-managed transactions, its own UserTransaction; every other context method
 * throws IllegalStateException, where an EJB container answers calls such as getCallerPrincipal
 * with the caller.
 */
public class BeanO implements SessionContext {

    final EJSHome home;
    final Object bean;
    /** Null when the container demarcates the transactions. */
    final UserTransactionImpl userTransaction;
    EJSWrapper wrapper;
    boolean ready;
    boolean removed;

    BeanO(EJSHome home, Object bean) {
        this.home = home;
        this.bean = bean;
        this.userTransaction = home.beanManagedTransactions ? new UserTransactionImpl() : null;
    }

    public Object getEnterpriseBean() {
        return bean;
    }

    public UserTransaction getUserTransaction() {
        if (userTransaction == null)
            throw new IllegalStateException("the bean " + home.ejbName + " has container-managed transactions");
        return userTransaction;
    }

    public EJBObject getEJBObject() {
        return (EJBObject) wrapper;
    }

    public EJBHome getEJBHome() {
        return (EJBHome) home.homeWrapper;
    }

    // Not offered by this stand-in container.

    public EJBLocalObject getEJBLocalObject() {
        throw notOffered();
    }

    public MessageContext getMessageContext() {
        throw notOffered();
    }

    public <T> T getBusinessObject(Class<T> businessInterface) {
        throw notOffered();
    }

    public Class getInvokedBusinessInterface() {
        throw notOffered();
    }

    public boolean wasCancelCalled() {
        throw notOffered();
    }

    public EJBLocalHome getEJBLocalHome() {
        throw notOffered();
    }

    public Properties getEnvironment() {
        throw notOffered();
    }

    public Identity getCallerIdentity() {
        throw notOffered();
    }

    public Principal getCallerPrincipal() {
        throw notOffered();
    }

    public boolean isCallerInRole(Identity role) {
        throw notOffered();
    }

    public boolean isCallerInRole(String roleName) {
        throw notOffered();
    }

    public void setRollbackOnly() {
        throw notOffered();
    }

    public boolean getRollbackOnly() {
        throw notOffered();
    }

    public TimerService getTimerService() {
        throw notOffered();
    }

    public Object lookup(String name) {
        throw notOffered();
    }

    public Map<String, Object> getContextData() {
        throw notOffered();
    }

    private IllegalStateException notOffered() {
        return new IllegalStateException("not offered by the stand-in EJB container");
    }
}
