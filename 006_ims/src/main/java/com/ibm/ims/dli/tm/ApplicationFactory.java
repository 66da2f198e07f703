package com.ibm.ims.dli.tm;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * This class is an IMS internal class. A factory used to return an instantiation of an Application Object.
 *
 */
public class ApplicationFactory {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	/**
	 * Both fields are static, so every factory instance shares them: the build number is logged
	 * by the first createApplication only.
	 */
	private static AtomicBoolean alreadyLogged = new AtomicBoolean(false);

	/**
	 * 
	 * @return an Application Object
	 */
	public static Application createApplication() {
		if (alreadyLogged.compareAndSet(false, true)) {
			Object[] inserts = {"66"};
			logger.info(TMErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts));
		}
		return new ApplicationImpl();
	}

	public ApplicationFactory makeApplicationFactory() {
		return null;
	}

	public ApplicationFactory make123ApplicationFactory() {
		return null;
	}

}
