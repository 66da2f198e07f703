/*
 * Forwards each remote call on the host session interface to a bean instance from the inherited
 * container, always in the same sequence. Each method fetches an EJSDeployedSupport record, calls
 * preInvoke with its method index to get the bean, runs the bean method, then calls postInvoke
 * with that same index and hands the record back. The twenty methods use indexes 0 through 19, so
 * overloads such as the two execute forms (6 and 7) are told apart by number. Declared checked
 * exceptions are recorded and rethrown unchanged; EJBException and RemoteException are only
 * recorded; anything else is recorded and wrapped in a new RemoteException.
 */
package com.ibm.ims.rds.host;

/**
 * Remote wrapper for the stateful host session bean. Each method passes its
 * method index to the container's preInvoke/postInvoke around the bean call.
 */
public class EJSRemoteStatefulHostContainerManagedSession_06dbafa0 extends com.ibm.ejs.container.EJSWrapper implements com.ibm.ims.rds.host.HostContainerManagedSession
{

    /**
     * Does no setup: the class declares no fields, and the container used by every method is
     * inherited from EJSWrapper, so nothing per call is held between invocations except what the
     * container keeps.
     */
    public EJSRemoteStatefulHostContainerManagedSession_06dbafa0()
        throws java.rmi.RemoteException
    {
    }

    /**
     * Uses index 0, and the same 0 must appear in the postInvoke call below; a mismatch would pair
     * this call's record with another method's entry.
     */
    public boolean isClosed()
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        // Starts as false, so false is what the method returns if the bean call never assigns rc
        // and no exception leaves the method.
        boolean rc = false;
        // Obtained outside the try, so if this call itself throws, neither postInvoke nor
        // putEJSDeployedSupport runs for this invocation.
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // preInvoke sits inside the try, so if it throws, the catch branches and the finally
            // block still run and postInvoke is called with index 0. A ClassCastException from the
            // cast is not one of the named types and reaches the Throwable branch.
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,0,s);
            rc = beanRef.isClosed();
        }
        catch(java.sql.SQLException exe)
        {
            // Recorded on s before the rethrow so that postInvoke in the finally block sees the
            // exception; the caller gets the original SQLException unchanged.
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            // The catch does not rethrow; the exception is only noted on s, and what the caller
            // then sees is left to postInvoke.
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            // Catches whatever the earlier branches did not, such as a NullPointerException from
            // the bean: it is recorded as unchecked, then wrapped as the cause of a new
            // RemoteException so it fits this method's throws clause.
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            // Runs on every path out of the try, normal or not; postInvoke comes before
            // putEJSDeployedSupport because it still reads the record s, which is handed back only
            // afterwards.
            container.postInvoke(this,0,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * This overload takes an int as its fourth argument and uses index 6; the Vector overload
     * below uses 7, and the two must keep distinct numbers.
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int p0, java.lang.String p1, int p2, int p3, int p4, int p5)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ExecuteProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // The six arguments go to the bean in the same order with no conversion, so the bean
            // overload chosen is the one with the matching int fourth parameter.
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,6,s);
            rc = beanRef.execute(p0, p1, p2, p3, p4, p5);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,6,s);
            container.putEJSDeployedSupport(s);
        }
        // Returns null when the bean result was never assigned and no exception was thrown out of
        // the method.
        return rc;
    }

    /**
     * Same shape as the index 6 form, but the fourth argument is a Vector; index 7 keeps it apart
     * in preInvoke and postInvoke.
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int p0, java.lang.String p1, int p2, java.util.Vector p3, int p4, int p5)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ExecuteProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,7,s);
            rc = beanRef.execute(p0, p1, p2, p3, p4, p5);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,7,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 8 and its twin at 9 differ only in the fourth argument, int here and Vector there,
     * mirroring the execute pair.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int p0, java.lang.String p1, int p2, int p3, int p4, int p5)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ExecuteProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // The bean result is passed back as is; the wrapper does not read or alter the
            // ExecuteProperties it returns.
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,8,s);
            rc = beanRef.executeQuery(p0, p1, p2, p3, p4, p5);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,8,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Vector-form query uses index 9; both preInvoke and postInvoke must keep 9 for this method.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int p0, java.lang.String p1, int p2, java.util.Vector p3, int p4, int p5)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ExecuteProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,9,s);
            rc = beanRef.executeQuery(p0, p1, p2, p3, p4, p5);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,9,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 10 goes with the six-argument int form; the five-argument Vector form uses 11.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int p0, java.lang.String p1, int p2, int p3, int p4, int p5)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ExecuteProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,10,s);
            rc = beanRef.executeUpdate(p0, p1, p2, p3, p4, p5);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,10,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Differs from the other execute methods in arity: five arguments with the Vector in the third
     * position, forwarded in the same order under index 11.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int p0, java.lang.String p1, java.util.Vector p2, int p3, int p4)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ExecuteProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,11,s);
            rc = beanRef.executeUpdate(p0, p1, p2, p3, p4);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,11,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 12; the two ints are passed straight to the bean and its NextProperties result
     * returned unchanged.
     */
    public com.ibm.ims.rds.util.NextProperties next(int p0, int p1)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.NextProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,12,s);
            rc = beanRef.next(p0, p1);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,12,s);
            container.putEJSDeployedSupport(s);
        }
        // Holds null if the bean call failed with an EJBException or RemoteException and
        // postInvoke returned normally.
        return rc;
    }

    /**
     * Index 13; the SQLWarning returned is whatever the bean gives, and null is returned when rc
     * was never assigned.
     */
    public java.sql.SQLWarning getWarnings(int p0)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        java.sql.SQLWarning rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,13,s);
            rc = beanRef.getWarnings(p0);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,13,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * The throws clause has no SQLException, so there is no checked branch: only EJBException and
     * RemoteException are recorded plainly, and any other exception from the bean is wrapped under
     * index 14.
     */
    public java.util.Vector fetchRows(int p0, java.util.Vector p1)
        throws javax.ejb.EJBException, java.rmi.RemoteException
    {
        // Starts as null and is returned as null whenever the bean call does not complete normally
        // and no exception leaves the method.
        java.util.Vector rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,14,s);
            rc = beanRef.fetchRows(p0, p1);
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,14,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * A void method, so there is no rc; once a recorded EJBException or RemoteException has passed
     * through postInvoke, the method simply ends.
     */
    public void clearParameters(int p0)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,15,s);
            // Index 15; the int argument is passed straight through to the bean.
            beanRef.clearParameters(p0);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,15,s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Index 16; same flow as clearParameters, with the single int forwarded to the bean's
     * clearWarnings.
     */
    public void clearWarnings(int p0)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,16,s);
            beanRef.clearWarnings(p0);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,16,s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Index 17 and the only void method with no arguments; the finally block still hands back s
     * even if the bean close throws.
     */
    public void close()
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,17,s);
            beanRef.close();
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,17,s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Index 18; the int argument goes to the bean's closeStatement unchanged.
     */
    public void closeStatement(int p0)
        throws java.sql.SQLException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,18,s);
            beanRef.closeStatement(p0);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,18,s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * The one method with two checked types besides SQLException: a ResourceException is recorded
     * and rethrown in its own branch, just like SQLException, under index 19.
     */
    public void createConnection(java.lang.String p0, java.lang.String p1)
        throws java.sql.SQLException, javax.resource.ResourceException, javax.ejb.EJBException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,19,s);
            beanRef.createConnection(p0, p1);
        }
        catch(java.sql.SQLException exe)
        {
            // Each checked type has its own catch so that both are rethrown as their own type; a
            // single broader catch would not match the declared throws clause.
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.resource.ResourceException exe)
        {
            // Handled exactly like the SQLException branch above: recorded first so postInvoke
            // sees it, then rethrown unchanged.
            s.setCheckedException(exe);
            throw exe;
        }
        catch(javax.ejb.EJBException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,19,s);
            container.putEJSDeployedSupport(s);
        }
    }

    /**
     * Index 1. The throws clause has no EJBException and there is no branch for it; since
     * EJBException is a RuntimeException, one thrown by the bean reaches the Throwable branch and
     * comes out wrapped in a RemoteException.
     */
    public com.ibm.ims.rds.util.ClobProperties getSubString(int p0, int p1, int p2, long p3, int p4)
        throws java.sql.SQLException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ClobProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,1,s);
            // The long fourth argument is forwarded as a long; the bean's ClobProperties result is
            // returned unchanged.
            rc = beanRef.getSubString(p0, p1, p2, p3, p4);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,1,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 2; follows the getSubString pattern, with an EJBException from the bean likewise
     * wrapped rather than only recorded.
     */
    public com.ibm.ims.rds.util.ClobProperties length(int p0, int p1, int p2)
        throws java.sql.SQLException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ClobProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,2,s);
            rc = beanRef.length(p0, p1, p2);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,2,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 4. The RemoteException branch must come before the IOException one because
     * RemoteException is a subclass of IOException; in the other order the later catch could never
     * be reached and the code would not compile.
     */
    public com.ibm.ims.rds.util.ClobProperties read(int p0, int p1, int p2, int p3, byte[] p4, int p5, int p6)
        throws java.io.IOException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ClobProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,4,s);
            // The byte array is passed to the bean as is, along with the ints around it.
            rc = beanRef.read(p0, p1, p2, p3, p4, p5, p6);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.io.IOException exe)
        {
            // Any IOException that is not a RemoteException lands here; it is recorded as checked
            // and rethrown unchanged.
            s.setCheckedException(exe);
            throw exe;
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,4,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 5; same as the byte array read above, but with a char array, and with the same
     * required order of the RemoteException and IOException branches.
     */
    public com.ibm.ims.rds.util.ClobProperties read(int p0, int p1, int p2, int p3, char[] p4, int p5, int p6)
        throws java.io.IOException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ClobProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,5,s);
            rc = beanRef.read(p0, p1, p2, p3, p4, p5, p6);
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.io.IOException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,5,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }

    /**
     * Index 3, although it appears last in the class; the number, not the order of the methods,
     * ties this call to its container entry in preInvoke and postInvoke.
     */
    public com.ibm.ims.rds.util.ClobProperties position(int p0, int p1, int p2, java.lang.String p3, long p4)
        throws java.sql.SQLException, java.rmi.RemoteException
    {
        com.ibm.ims.rds.util.ClobProperties rc = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            HostContainerManagedSessionBean beanRef = (HostContainerManagedSessionBean)container.preInvoke(this,3,s);
            // The String and long arguments are passed through unchanged, and the ClobProperties
            // result is returned as the bean gives it.
            rc = beanRef.position(p0, p1, p2, p3, p4);
        }
        catch(java.sql.SQLException exe)
        {
            s.setCheckedException(exe);
            throw exe;
        }
        catch(java.rmi.RemoteException exe)
        {
            s.setUncheckedException(exe);
        }
        catch(java.lang.Throwable exe)
        {
            s.setUncheckedException(exe);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", exe);
        }
        finally
        {
            container.postInvoke(this,3,s);
            container.putEJSDeployedSupport(s);
        }
        return rc;
    }
}
