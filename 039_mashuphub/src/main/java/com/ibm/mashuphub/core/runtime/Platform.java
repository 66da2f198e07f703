/*
 * Non-instantiable holder of one ExtensionRegistryImpl, built when the class loads and returned as
 * IExtensionRegistry; startup and shutdown do nothing.
 */
package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.runtime.impl.ExtensionRegistryImpl;

public final class  Platform {
	private static ExtensionRegistryImpl registry;
	
	static {
		registry = new ExtensionRegistryImpl();
	}
	

	private Platform() {
		//don't allow instancing
	}
	

	public static void startup() {
		
	}
	
	public static void shutdown() {
		
	}
	
	public static IExtensionRegistry getExtensionRegistry() {
		return registry;
	}
	

}
