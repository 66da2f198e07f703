package com.ibm.mmms.framework;

import java.lang.reflect.Constructor;

/**
 * Finds the constructors of classes named in requests
 */
public class ClassConstructor {

	/**
	 * @param pkg - package prefix, ending with "."
	 * @param cls - simple class name
	 * @param types - parameter types of the constructor
	 */
	public static Constructor<?> constructPlugin(String pkg, String cls, Class<?>... types) throws ClassNotFoundException, NoSuchMethodException {
		return Class.forName(pkg + cls).getConstructor(types);
	}
}
