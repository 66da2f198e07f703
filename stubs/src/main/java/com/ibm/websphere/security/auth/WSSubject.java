/*
 * Stand-in for the application server's com.ibm.websphere.security.auth.WSSubject (not served by any registry).
 * Holds the caller and run-as subjects of the current thread; the code that plays the server sets them.
 */
package com.ibm.websphere.security.auth;

import javax.security.auth.Subject;

public final class WSSubject {

	private static final ThreadLocal<Subject> CALLER = new ThreadLocal<Subject>();
	private static final ThreadLocal<Subject> RUN_AS = new ThreadLocal<Subject>();

	private WSSubject() {
	}

	/** The subject of the caller of the current request, or null. */
	public static Subject getCallerSubject() {
		return CALLER.get();
	}

	/** The subject the current thread runs as, or null. */
	public static Subject getRunAsSubject() {
		return RUN_AS.get();
	}

	public static void setCallerSubject(Subject subject) {
		CALLER.set(subject);
	}

	public static void setRunAsSubject(Subject subject) {
		RUN_AS.set(subject);
	}
}
