/*
 * Wraps a plug-in object in a dynamic proxy over the given interfaces. Each proxied call goes
 * through invoke, which sets the plug-in class loader as the thread context class loader, forwards
 * the call reflectively, and restores the caller's loader in finally.
 */
package com.ibm.mashuphub.core.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PluginInvocationHandler implements InvocationHandler {

	private Object proxyObj;

	private ClassLoader loader;

	PluginInvocationHandler(Object obj, ClassLoader loader) {
		this.proxyObj = obj;
		this.loader = loader;
	}
	
	public static Object createPluginInvocationProxy(Object obj,
			ClassLoader loader, Class[] interfaces) {
		
		InvocationHandler handler = new PluginInvocationHandler(obj, loader);
		return Proxy.newProxyInstance(loader, interfaces, handler);
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Object result = null;

		Thread currentThread = Thread.currentThread();
		ClassLoader origTccl = currentThread.getContextClassLoader();

		try {
			// Use the plug-in class loader for executing the plug-in methods
			currentThread.setContextClassLoader(loader);

			// invoke the plug-in method
			result = method.invoke(proxyObj, args);
		} catch (InvocationTargetException ite) {
			// Rethrows the plug-in's own exception, so callers see it rather than the reflective
			// wrapper.
			Throwable t = ite.getTargetException();
			if (t != null)
				throw t;
			throw ite;
		} finally {
			// set the TCCL back to the original TCCL
			currentThread.setContextClassLoader(origTccl);
		}

		return result;
	}
}
