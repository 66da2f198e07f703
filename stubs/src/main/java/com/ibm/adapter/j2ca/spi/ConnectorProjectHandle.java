/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * the workspace project of a connector, played by its folder. Only what a project handle of a folder can do
 * without a running workspace is answered: name, location, existence and session properties.
 */
package com.ibm.adapter.j2ca.spi;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

public final class ConnectorProjectHandle implements InvocationHandler {

	private final File folder;
	private final Map<QualifiedName, Object> sessionProperties = new ConcurrentHashMap<QualifiedName, Object>();

	private ConnectorProjectHandle(File folder) {
		this.folder = folder.getAbsoluteFile();
	}

	public static IProject forFolder(File folder) {
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				new ConnectorProjectHandle(folder));
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("getName")) {
			return folder.getName();
		} else if (name.equals("getLocation")) {
			return Path.fromOSString(folder.getPath());
		} else if (name.equals("exists")) {
			return folder.isDirectory();
		} else if (name.equals("getSessionProperty")) {
			return sessionProperties.get(args[0]);
		} else if (name.equals("setSessionProperty")) {
			if (args[1] == null) {
				sessionProperties.remove(args[0]);
			} else {
				sessionProperties.put((QualifiedName) args[0], args[1]);
			}
			return null;
		} else if (name.equals("equals")) {
			return args[0] != null && Proxy.isProxyClass(args[0].getClass())
					&& Proxy.getInvocationHandler(args[0]) instanceof ConnectorProjectHandle
					&& ((ConnectorProjectHandle) Proxy.getInvocationHandler(args[0])).folder.equals(folder);
		} else if (name.equals("hashCode")) {
			return folder.hashCode();
		} else if (name.equals("toString")) {
			return "P/" + folder.getName();
		}
		throw new UnsupportedOperationException(name + " needs a running workspace");
	}
}
