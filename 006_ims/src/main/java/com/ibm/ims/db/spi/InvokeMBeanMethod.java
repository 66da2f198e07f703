/*
 * Packages one MBean operation call (target name, operation name, argument values and their type
 * names) so it can be handed to AccessController.doPrivileged. run forwards the four stored values
 * unchanged to the server admin service's invoke.
 */
package com.ibm.ims.db.spi;

import com.ibm.websphere.management.AdminServiceFactory;

import java.security.PrivilegedExceptionAction;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Used to invoke an MBean in a privileged context (using AccessController.doPrivileged).
 */

public class InvokeMBeanMethod implements PrivilegedExceptionAction<Object> {

	private ObjectName mBean;
	private String methodName;
	private Object[] paramValues;
	private String[] paramTypeStrings;

	/**
	 * Constructor.
	 */
	public InvokeMBeanMethod(ObjectName mBean, String methodName, Object[] paramValues, String[] paramTypeStrings){

		this.mBean = mBean;
		this.methodName = methodName;
		this.paramValues = paramValues;
		this.paramTypeStrings = paramTypeStrings;

	}

	/**
	 * Executes the specified MBean method.
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	@Override
	public Object run() throws InstanceNotFoundException, MBeanException, ReflectionException{

		// The checked JMX exceptions propagate out of run. AccessController.doPrivileged delivers
		// them wrapped in a PrivilegedActionException.
		return AdminServiceFactory.getAdminService().invoke(mBean, methodName, paramValues, paramTypeStrings);

	}

}
