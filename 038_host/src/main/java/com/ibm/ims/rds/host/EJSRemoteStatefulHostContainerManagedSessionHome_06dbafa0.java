/*
 * Applies the same bracketing to a second stateful session bean's home. create, getEJBMetaData,
 * getHomeHandle and the two remove overloads each take an EJSDeployedSupport from the container.
 * Each passes a fixed index (0 to 4) to preInvoke, casts the returned object to this file's home
 * bean and delegates to it. postInvoke and putEJSDeployedSupport always run afterwards. Declared
 * exceptions pass through marked as checked, and anything else undeclared becomes a
 * RemoteException.
 */
package com.ibm.ims.rds.host;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

public class EJSRemoteStatefulHostContainerManagedSessionHome_06dbafa0 extends EJSWrapper implements HostContainerManagedSessionHome {

    /**
     * Index 0 identifies create to the container on entry and on exit.
     */
    public HostContainerManagedSession create()
        throws CreateException,
               java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HostContainerManagedSession result = null;
		
        try
        {
            // preInvoke must succeed before the bean is touched. If it throws, the finally block
            // still calls postInvoke with index 0.
            EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0 beanRef = (EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0)container.preInvoke(this, 0, s);
            result = beanRef.create();
        }
        catch (javax.ejb.CreateException ex)
        {
            // Marking the exception checked before rethrowing leaves the declared CreateException
            // visible to the caller as is.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            // Any unchecked failure, including one from the cast, reaches the client as a
            // RemoteException with the cause attached.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // This order is required: postInvoke works with s, so s goes back to the container
            // only afterwards.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }

        return result;
    }

    /**
     * Only calls the EJSWrapper constructor; it sets up no state of its own.
     */
    public EJSRemoteStatefulHostContainerManagedSessionHome_06dbafa0()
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
            // Index 1 is used on both sides of the getEJBMetaData call.
            EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0 beanRef = (EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0)container.preInvoke(this, 1, s);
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
            // Index 2 brackets getHomeHandle the same way.
            EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0 beanRef = (EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0)container.preInvoke(this, 2, s);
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
	 * Index 3; this overload takes the key to remove and forwards it unchanged.
	 */
	public void remove(Object key)
        throws java.rmi.RemoteException,
               RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try
        {
            EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0 beanRef = (EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0)container.preInvoke(this, 3, s);
            beanRef.remove(key);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (RemoveException ex)
        {
           // RemoveException is declared, so it is recorded as checked and rethrown rather than
           // wrapped.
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
	 * Index 4 keeps this Handle overload separate from the Object overload at index 3.
	 */
	public void remove(javax.ejb.Handle h)
        throws java.rmi.RemoteException,
               RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        try
        {
            EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0 beanRef = (EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0)container.preInvoke(this, 4, s);
            beanRef.remove(h);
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
            // The same index 4 passed to preInvoke must be used here.
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
