/*
 * Builds a stateful HostContainerManagedSessionBean through the same EJSHome sequence:
 * createBeanO, preEjbCreate, the bean's ejbCreate, and postCreate, which supplies the remote
 * HostContainerManagedSession. The two flags let the finally block choose between completing and
 * abandoning the creation.
 */
package com.ibm.ims.rds.host;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0 extends EJSHome
{

	public EJSStatefulHostContainerManagedSessionHomeBean_06dbafa0() throws RemoteException
	{
	}

	public HostContainerManagedSession create()
		throws CreateException, RemoteException
	{
		BeanO beanO=null;
		HostContainerManagedSession result=null;
		Object pKey=null;
		HostContainerManagedSessionBean beanInstance=null;
		boolean removeByHomeOk = false;
		// Cleared only after postCreate returns. An exception in any earlier step leaves it true.
		boolean createFailure = true;
		try
		{
			beanO = super.createBeanO();
			beanInstance = (HostContainerManagedSessionBean) beanO.getEnterpriseBean();
			removeByHomeOk = super.preEjbCreate(beanO);
			// make call on the bean
			beanInstance.ejbCreate();
			result = (HostContainerManagedSession) super.postCreate(beanO);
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
			// Wrapping anything not already a CreateException or RemoteException keeps the method
			// within its declared throws clause.
			throw new CreateFailureException(ex);
		}
		finally
		{
			// Completion runs only if preEjbCreate allowed it and nothing failed. Otherwise
			// createFailure gets beanO, which can still be null.
			if (removeByHomeOk && !createFailure)
				super.afterPostCreateCompletion(beanO);
			if (createFailure)
				super.createFailure(beanO);
		}
		return result;
	}

}
