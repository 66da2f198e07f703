/*
 * Creates one stateful HostBeanManagedSessionBean for a client using the container's EJSHome
 * steps. createBeanO supplies the bean wrapper, preEjbCreate runs before the bean's own ejbCreate,
 * and postCreate returns the remote HostBeanManagedSession reference. A single finally block then
 * settles success or failure.
 */
package com.ibm.ims.rds.host;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b extends EJSHome
{

	public EJSStatefulHostBeanManagedSessionHomeBean_cdcec81b() throws RemoteException
	{
	}

	public HostBeanManagedSession create()
		throws CreateException, RemoteException
	{
		BeanO beanO=null;
		HostBeanManagedSession result=null;
		Object pKey=null;
		HostBeanManagedSessionBean beanInstance=null;
		boolean removeByHomeOk = false;
		// Starts as true, so an exception thrown at any step before creation completes sends the
		// finally block down the failure path.
		boolean createFailure = true;
		try
		{
			beanO = super.createBeanO();
			beanInstance = (HostBeanManagedSessionBean) beanO.getEnterpriseBean();
			removeByHomeOk = super.preEjbCreate(beanO);
			// make call on the bean
			beanInstance.ejbCreate();
			result = (HostBeanManagedSession) super.postCreate(beanO);
			createFailure = false;
		}
		catch (javax.ejb.CreateException ex)
		{
			createFailure = true;
			throw ex;
		}
		catch (java.rmi.RemoteException ex)
		{
			createFailure = true;
			throw ex;
		}
		catch (Throwable ex)
		{
			createFailure = true;
			// Other throwables, such as a ClassCastException from either cast, are wrapped in
			// CreateFailureException. CreateException and RemoteException are rethrown unchanged.
			throw new CreateFailureException(ex);
		}
		finally
		{
			// afterPostCreateCompletion runs only when preEjbCreate returned true and every step
			// succeeded. On failure, createFailure receives beanO, which is still null if
			// createBeanO itself threw.
			if (removeByHomeOk && !createFailure)
				super.afterPostCreateCompletion(beanO);
			if (createFailure)
				super.createFailure(beanO);
		}
		return result;
	}

}
