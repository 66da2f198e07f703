/*
 * Exposes the HostBeanManagedSession operations remotely by passing each call to a
 * HostBeanManagedSessionBean obtained through the inherited container. Every method follows one
 * sequence: borrow an EJSDeployedSupport, call preInvoke with that method's own index to get the
 * bean, call the same-named bean method, then in a finally block call postInvoke with the same
 * index and hand the support object back. The indices 0 through 21 are each used by exactly one
 * method, and within a method preInvoke and postInvoke carry the same number. Checked exceptions
 * declared by a method are recorded on the support object and rethrown unchanged. EJBException,
 * where caught, and RemoteException are recorded as unchecked, and the method then returns its
 * initial result: false, null, or nothing for void. Anything else is recorded and wrapped in a new
 * RemoteException.
 */
package com.ibm.ims.rds.host;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Remote wrapper that routes each call through the container to the bean,
 * identified by the method index passed to preInvoke and postInvoke.
 */
public class EJSRemoteStatefulHostBeanManagedSession_cdcec81b extends EJSWrapper implements HostBeanManagedSession {
    /**
     * Takes no arguments and adds nothing to the inherited set-up; because it declares
     * RemoteException, code that creates the wrapper must handle that exception.
     */
    public EJSRemoteStatefulHostBeanManagedSession_cdcec81b() throws java.rmi.RemoteException {
        super();
    }

    /**
     * Uses method index 0. The clob operations getSubString, length, position and the two read
     * overloads take 1 to 5, and the statement and connection operations take 6 to 21.
     */
    public boolean isClosed() 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        // This call is made before the try so the finally block can always reach _s. If the call
        // itself throws, neither postInvoke nor putEJSDeployedSupport runs.
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        // Starts as false so the catch clauses that return still have a defined value. When the
        // bean raises EJBException, this method returns false instead of throwing.
        boolean _EJS_result = false;
        try {
            // The object from preInvoke is cast to the bean class. If preInvoke throws or the cast
            // fails, the Throwable clause wraps the exception, and the finally block still calls
            // postInvoke with index 0.
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 0, _s);
            _EJS_result = _EJS_beanRef.isClosed();
            // The return value is fixed here, but the finally block still runs postInvoke before
            // the caller receives it.
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            // SQLException is declared by the interface, so it is recorded as checked and the same
            // object is rethrown to the caller.
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            // The result is always false at this point, because an exception from preInvoke or the
            // bean call leaves the assignment above undone. After recording, control returns that
            // false.
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            // Handled the same way as EJBException: recorded as unchecked, and the method returns
            // false, so postInvoke sees this exception only through _s.
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            // Any other Throwable, such as a RuntimeException or Error from the bean, is recorded
            // and replaced by a RemoteException that keeps it as the cause. This clause must come
            // last, because Java rejects a narrower catch placed after a wider one.
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Runs on every exit path with the same index as preInvoke. postInvoke receives _s,
            // and with it any exception recorded above, before _s is handed back on the next line.
            container.postInvoke(this, 0, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 6 serves the overload that takes four int options; the Vector overload below uses 7.
     * Each overload keeps its own number in both container calls.
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int callStatementHandle, java.lang.String argSql, int option1, int option2, int option3, int option4) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        // Null is what the caller gets when the bean raises EJBException or RemoteException.
        com.ibm.ims.rds.util.ExecuteProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 6, _s);
            _EJS_result = _EJS_beanRef.execute(callStatementHandle, argSql, option1, option2, option3, option4);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Must stay 6, matching the preInvoke call above.
            container.postInvoke(this, 6, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 7 serves the variant that passes argParameters between option1 and option2. The Vector
     * is handed to the bean as given, and the wrapper neither inspects nor copies it.
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int callStatementHandle, java.lang.String argSql, int option1, java.util.Vector argParameters, int option2, int option3) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ExecuteProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 7, _s);
            _EJS_result = _EJS_beanRef.execute(callStatementHandle, argSql, option1, argParameters, option2, option3);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            // Here, as in every method, the wrapping message is the same fixed text, so the cause
            // carries the distinguishing detail.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 7, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 8 is the four-option query form; index 9 below is the Vector form. The exception
     * handling is identical to the execute overloads.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int callStatementHandle, java.lang.String argSql, int option1, int option2, int option3, int option4) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ExecuteProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 8, _s);
            _EJS_result = _EJS_beanRef.executeQuery(callStatementHandle, argSql, option1, option2, option3, option4);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 8, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 9. argParameters sits in the same position as in the index 7 execute overload, with
     * option2 and option3 after it.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int callStatementHandle, java.lang.String argSql, int option1, java.util.Vector argParameters, int option2, int option3) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ExecuteProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 9, _s);
            _EJS_result = _EJS_beanRef.executeQuery(callStatementHandle, argSql, option1, argParameters, option2, option3);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 9, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 10 serves the four-option update, passing the handle, SQL text and options to the bean
     * in the order received.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int callStatementHandle, java.lang.String argSql, int option1, int option2, int option3, int option4) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ExecuteProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 10, _s);
            _EJS_result = _EJS_beanRef.executeUpdate(callStatementHandle, argSql, option1, option2, option3, option4);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 10, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 11. This overload differs in shape from the other two Vector forms: it takes
     * argParameters directly after argSql and has only two options afterwards.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int callStatementHandle, java.lang.String argSql, java.util.Vector argParameters, int option1, int option2) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ExecuteProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 11, _s);
            // The five arguments are forwarded in the same order as declared, so reordering the
            // parameters here would need a matching change to the bean method.
            _EJS_result = _EJS_beanRef.executeUpdate(callStatementHandle, argSql, argParameters, option1, option2);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 11, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 12. Forwards the statement handle and option and returns the bean's NextProperties, or
     * null if an EJBException or RemoteException was recorded.
     */
    public com.ibm.ims.rds.util.NextProperties next(int statementHandle, int option) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.NextProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 12, _s);
            _EJS_result = _EJS_beanRef.next(statementHandle, option);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 12, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 13. A null result can mean either that the bean returned null or that an EJBException
     * or RemoteException was recorded, so a caller cannot tell these apart from the value alone.
     */
    public java.sql.SQLWarning getWarnings(int statementHandle) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        java.sql.SQLWarning _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 13, _s);
            _EJS_result = _EJS_beanRef.getWarnings(statementHandle);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 13, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 14. This method declares no SQLException, so it has no checked-exception clause. Any
     * exception other than EJBException or RemoteException reaches the caller wrapped in
     * RemoteException.
     */
    public java.util.Vector fetchRows(int statementHandle, java.util.Vector argResults) 
        throws javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        java.util.Vector _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 14, _s);
            // argResults is handed to the bean, and the Vector the bean returns is what the caller
            // receives.
            _EJS_result = _EJS_beanRef.fetchRows(statementHandle, argResults);
            return _EJS_result;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // postInvoke still gets index 14 when the bean call failed, so every preInvoke made
            // here is matched.
            container.postInvoke(this, 14, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 15. As a void method it has no result to preset, so after the EJBException and
     * RemoteException clauses control leaves the try, and the method returns normally once the
     * finally block finishes.
     */
    public void clearParameters(int callStatementHandle) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 15, _s);
            // Only SQLException escapes unchanged; every other failure is either recorded and
            // swallowed or wrapped.
            _EJS_beanRef.clearParameters(callStatementHandle);
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 15, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 16. Same shape as clearParameters, differing only in the bean method called and the
     * index.
     */
    public void clearWarnings(int callStatementHandle) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 16, _s);
            _EJS_beanRef.clearWarnings(callStatementHandle);
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 16, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 17. Apart from commit and rollback, this is the only void operation here that takes no
     * argument.
     */
    public void close() 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 17, _s);
            _EJS_beanRef.close();
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 17, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 18. Forwards the statement handle unchanged, and SQLException is its only checked
     * exception.
     */
    public void closeStatement(int callStatementHandle) 
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 18, _s);
            _EJS_beanRef.closeStatement(callStatementHandle);
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 18, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 19. This method declares no SQLException, so only the EJBException, RemoteException
     * and Throwable clauses exist, and any failure other than those two is reported as a wrapped
     * RemoteException.
     */
    public void commit() 
        throws javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 19, _s);
            _EJS_beanRef.commit();
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 19, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 20. It is the one method with two checked exceptions: SQLException and
     * ResourceException are each recorded as checked and rethrown. Neither class extends the
     * other, so their order here does not change which clause runs.
     */
    public void createConnection(java.lang.String userName, java.lang.String password) 
        throws java.sql.SQLException, javax.resource.ResourceException, javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 20, _s);
            // userName and password go straight to the bean; this wrapper neither checks nor keeps
            // them.
            _EJS_beanRef.createConnection(userName, password);
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.resource.ResourceException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 20, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 21, the highest here. Like commit, it declares no SQLException, so a bean failure
     * outside EJBException and RemoteException surfaces as a wrapped RemoteException.
     */
    public void rollback() 
        throws javax.ejb.EJBException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 21, _s);
            _EJS_beanRef.rollback();
        }
        catch (javax.ejb.EJBException ex) {
            _s.setUncheckedException(ex);
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 21, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 1 begins the clob operations, indices 1 to 5, which take pClob, clobSize and
     * clobFlags. These declare no EJBException, so an EJBException from the bean falls to the
     * Throwable clause and is wrapped in RemoteException instead of yielding null.
     */
    public com.ibm.ims.rds.util.ClobProperties getSubString(int pClob, int clobSize, int clobFlags, long start, int length) 
        throws java.sql.SQLException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ClobProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 1, _s);
            // start is a long and length an int, and both are forwarded without range checks; any
            // limits are left to the bean.
            _EJS_result = _EJS_beanRef.getSubString(pClob, clobSize, clobFlags, start, length);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 1, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 2. Returns the bean's ClobProperties object rather than a number, so any length value
     * has to be read from that object.
     */
    public com.ibm.ims.rds.util.ClobProperties length(int pClob, int clobSize, int clobFlags) 
        throws java.sql.SQLException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ClobProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 2, _s);
            _EJS_result = _EJS_beanRef.length(pClob, clobSize, clobFlags);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 2, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 4 is the byte[] overload and the char[] overload uses 5. position, declared after
     * both, uses 3, so index order does not follow declaration order.
     */
    public com.ibm.ims.rds.util.ClobProperties read(int pClob, int clobSize, int clobFlags, int opCode, byte[] bytes, int offset, int length) 
        throws java.io.IOException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ClobProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 4, _s);
            // The bytes array is passed with offset and length as given. Whatever the bean writes
            // into it is visible to the caller only within this process, since the wrapper returns
            // only the ClobProperties.
            _EJS_result = _EJS_beanRef.read(pClob, clobSize, clobFlags, opCode, bytes, offset, length);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            // RemoteException extends IOException, so this clause has to come before the
            // IOException one: Java rejects the reverse order, and this order keeps
            // RemoteException on the unchecked path.
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.io.IOException ex) {
            // IOException is the checked exception declared for both read overloads; it is
            // recorded as checked and rethrown unchanged.
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 4, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 5, the char[] counterpart of the index 4 method, with the same clause order and
     * handling.
     */
    public com.ibm.ims.rds.util.ClobProperties read(int pClob, int clobSize, int clobFlags, int opCode, char[] chars, int offset, int length) 
        throws java.io.IOException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ClobProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 5, _s);
            _EJS_result = _EJS_beanRef.read(pClob, clobSize, clobFlags, opCode, chars, offset, length);
            return _EJS_result;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (java.io.IOException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 5, _s);
            container.putEJSDeployedSupport(_s);
        }
    }

    /**
     * Index 3. argPattern and the long start go to the bean unchanged, and SQLException is its
     * only checked exception.
     */
    public com.ibm.ims.rds.util.ClobProperties position(int pClob, int clobSize, int clobFlags, java.lang.String argPattern, long start) 
        throws java.sql.SQLException, java.rmi.RemoteException {
        EJSDeployedSupport _s = container.getEJSDeployedSupport(this);
        com.ibm.ims.rds.util.ClobProperties _EJS_result = null;
        try {
            HostBeanManagedSessionBean _EJS_beanRef = (HostBeanManagedSessionBean) container.preInvoke(this, 3, _s);
            _EJS_result = _EJS_beanRef.position(pClob, clobSize, clobFlags, argPattern, start);
            return _EJS_result;
        }
        catch (java.sql.SQLException ex) {
            _s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            _s.setUncheckedException(ex);
            return _EJS_result;
        }
        catch (Throwable ex) {
            _s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Must match the 3 passed to preInvoke. Copying another method's block without
            // updating both numbers would give postInvoke a different index from preInvoke.
            container.postInvoke(this, 3, _s);
            container.putEJSDeployedSupport(_s);
        }
    }
}
