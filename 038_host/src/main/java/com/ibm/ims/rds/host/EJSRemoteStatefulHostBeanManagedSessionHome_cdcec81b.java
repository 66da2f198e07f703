/*
 * Wraps the remote home calls of a stateful session bean. Each of the five home methods borrows an
 * EJSDeployedSupport from the inherited container and calls preInvoke with its own method index to
 * obtain the home bean. It then forwards the call to that bean, and in a finally block calls
 * postInvoke with the same index before returning the support object. Exceptions the method
 * declares are recorded as checked and rethrown unchanged; any other Throwable is recorded as
 * unchecked and rethrown wrapped in a RemoteException.
 */
package com.ibm.ims.rds.host;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

public class EJSRemoteStatefulHostBeanManagedSessionHome_cdcec81b extends EJSWrapper implements HostBeanManagedSessionHome {

    /**
     * Uses index 0 in both preInvoke and postInvoke. The two calls in one method must pass the
     * same index, and each method in the class has its own index from 0 to 4.
     */
    public HostBeanManagedSession create()
        throws CreateException,
               java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HostBeanManagedSession result = null;

        try
        {
            // The cast relies on preInvoke returning this home bean type. A ClassCastException
            // would fall to the Throwable handler and reach the client wrapped.
            EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b beanRef = (EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b)container.preInvoke(this, 0, s);

            result = beanRef.create();
        }
        catch (javax.ejb.CreateException ex)
        {
            // CreateException is declared by create, so it is marked on s as checked and passed to
            // the caller unchanged.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            // This handler must stay last because it would catch the narrower types above it. It
            // turns runtime exceptions and errors into a RemoteException that keeps the original
            // as its cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Runs on every path, including rethrows. s is handed back only after postInvoke has
            // been given it.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }

        return result;
    }

    /**
     * Only chains to EJSWrapper; the container every method uses is inherited, not set here.
     */
    public EJSRemoteStatefulHostBeanManagedSessionHome_cdcec81b()
        throws RemoteException
    {
        super();
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.EJBMetaData result = null;

        try
        {
            // Uses index 1 and declares no checked exception beyond RemoteException, so only the
            // two general handlers apply.
            EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b beanRef = (EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b)container.preInvoke(this, 1, s);

            result = beanRef.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }

        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        javax.ejb.HomeHandle result = null;

        try
        {
            EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b beanRef = (EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b)container.preInvoke(this, 2, s);

            result = beanRef.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }

        return result;
    }

	/**
	 * Uses index 3; the declared RemoveException is recorded as checked and rethrown as is.
	 */
	public void remove(Object key)
        throws java.rmi.RemoteException,
               RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try
        {
            EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b beanRef = (EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b)container.preInvoke(this, 3, s);
            beanRef.remove(key);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);

        }
        catch (RemoveException ex)
        {
           s.setCheckedException(ex);
           throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

	/**
	 * Uses index 4, which is distinct from the Object overload so the two remove methods are told
	 * apart.
	 */
	public void remove(javax.ejb.Handle handle)
        throws java.rmi.RemoteException,
               RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try
        {
            EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b beanRef = (EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b)container.preInvoke(this, 4, s);
            beanRef.remove(handle);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);

        }
        catch (RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
