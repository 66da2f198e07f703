package com.ibm.ims.dli.tm;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * This class is an IMS internal class. A factory used to return an instantiation of an Application Object.
 *
 */
public class ApplicationFactory {
	private static final Logger logger = null;
	/**
	 * Both fields are static, so every factory instance shares them.
	 */
	private static AtomicBoolean alreadyLogged = null;

	/**
	 * 
	 * @return an Application Object
	 */
	public static Application createApplication() {
		return null;
	}

	public ApplicationFactory makeApplicationFactory() {
		return null;
	}

	public ApplicationFactory make123ApplicationFactory() {
		return null;
	}

}
