/*
 * Static logging facade that turns messages into Eclipse IStatus objects and writes them to the
 * plugin's log. Every logging method first compares its level with the single shared threshold
 * through isLoggable; when filtered out it returns Status.OK_STATUS without building anything,
 * otherwise it returns the status it logged. Arguments are merged by insertArgumentPlaceholders
 * followed by MessageFormat.format. createMultiStatus and getExternalMessage turn a stack trace
 * into a MultiStatus that is returned but not logged.
 */
package com.ibm.ims.datatools.sqltools.internal.sqlscrapbook.util;

import com.ibm.ims.datatools.sqltools.internal.sqlscrapbook.SqlscrapbookPlugin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class ScrapbookLogger {

	/**
	 * Shared static threshold read by every method; the FINEST default lets all standard levels
	 * through until setLogLevel raises it.
	 */
	private static Level LogLevel = Level.FINEST;

	public static IStatus entering(String className, String method, Object... args) {

		// Trace output appears only while the threshold is at FINEST (300) or lower, such as ALL.
		if (!isLoggable(Level.FINEST)) {
			return Status.OK_STATUS;
		}

		// Milliseconds since the epoch, so entering and exiting entries from one thread can be
		// paired and timed.
		Long currTime = System.currentTimeMillis();
		Long threadId = Thread.currentThread().getId();
		String message = new StringBuilder("Thread ").append(threadId).append(" entering ").append(className)
				.append("#").append(method).append(" at ").append(currTime).append("...").toString();
		// The built text never contains {0}, so placeholders are always appended: two args yield
		// "... [ {0}  {1} ]" before formatting.
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		// Trace entries are recorded with INFO severity, the same as info messages.
		IStatus status = new Status(IStatus.INFO, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message);
		getLog().log(status);

		return status;
	}

	public static IStatus info(String msg, Object... args) {
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}
		String message = msg;
		// A msg that already contains {0} is used directly as the pattern; once args are given,
		// MessageFormat also treats single quotes in msg as quoting.
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.INFO, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message);
		getLog().log(status);
		return status;
	}

	/**
	 * Same formatting as the plain info overload, with the throwable attached to the status.
	 */
	public static IStatus info(String msg, Throwable throwable, Object... args) {
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}
		String message = msg;
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.INFO, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message, throwable);
		getLog().log(status);
		return status;
	}

	public static IStatus warn(String msg, Object... args) {
		if (!isLoggable(Level.WARNING)) {
			return Status.OK_STATUS;
		}
		String message = msg;
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.WARNING, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message);
		getLog().log(status);
		return status;
	}

	public static IStatus warn(String msg, Throwable throwable, Object... args) {
		if (!isLoggable(Level.WARNING)) {
			return Status.OK_STATUS;
		}
		String message = msg;
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.WARNING, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message, throwable);
		getLog().log(status);
		return status;
	}

	public static IStatus error(String msg, Object... args) {
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		String message = msg;
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.ERROR, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message);
		getLog().log(status);
		return status;
	}

	public static IStatus error(String msg, Throwable throwable, Object... args) {
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		String message = msg;
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.ERROR, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message, throwable);
		getLog().log(status);
		return status;
	}

	/**
	 * The given status is logged unchanged whatever its own severity; only the SEVERE threshold is
	 * checked.
	 */
	public static IStatus error(IStatus status) {
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		getLog().log(status);
		return status;
	}

	public static IStatus error(Throwable throwable) {
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		// The status message is the throwable's own message, which may be null; a null throwable
		// throws NullPointerException here.
		String message = throwable.getMessage();
		IStatus status = new Status(IStatus.ERROR, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message, throwable);
		getLog().log(status);
		return status;
	}

	/**
	 * Mirrors entering, writing "exiting" instead so the two calls bracket a method.
	 */
	public static IStatus exiting(String className, String method, Object... args) {
		if (!isLoggable(Level.FINEST)) {
			return Status.OK_STATUS;
		}

		Long currTime = System.currentTimeMillis();
		Long threadId = Thread.currentThread().getId();
		String message = new StringBuilder("Thread ").append(threadId).append(" exiting ").append(className).append("#")
				.append(method).append(" at ").append(currTime).append("...").toString();
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}
		IStatus status = new Status(IStatus.INFO, "com.ibm.ims.datatools.sqltools.sqlscrapbook", message);
		getLog().log(status);

		return status;
	}

	public static boolean isLoggable(Level level) {
		boolean loggable = false;
		// Example: with the threshold at WARNING (900), INFO (800) is rejected and SEVERE (1000)
		// is accepted.
		if (level.intValue() >= LogLevel.intValue()) {
			loggable = true;
		}
		return loggable;
	}

	private static ILog getLog() {
		// The log is looked up on each call rather than cached.
		return SqlscrapbookPlugin.getDefault().getLog();
	}

	public static void setLogLevel(Level logLevel) {
		LogLevel = logLevel;
	}

	/**
	 * Appends "{0} ... {n}" placeholders to the message unless it already contains them.
	 */
	public static String insertArgumentPlaceholders(String msg, int numOfInserts) {
		// Zero inserts return msg unchanged, matching the callers' args.length check.
		if (numOfInserts == 0) {
			return msg;
		}
		// Only {0} is tested, so a message holding just {1} still gets a full placeholder list
		// appended.
		if (msg.contains("{0}")) {
			return msg;
		}
		StringBuilder sb = new StringBuilder(msg);
		sb.append(" [");
		for (int i = 0; i < numOfInserts; i++) {
			// Example: "Saved" with 2 inserts becomes "Saved [ {0}  {1} ]".
			sb.append(new StringBuilder(" {").append(i).append("} ").toString());
		}
		sb.append("]");
		return sb.toString();
	}

	public static IStatus createMultiStatus(int severity, String message, Throwable exception) {

		List<IStatus> childStatus = new ArrayList<>();
		// A fresh Exception captures the current call stack, so a null argument still yields
		// children describing where this was called.
		if (exception == null) {
			exception = new Exception();
		}

		// Each stack frame becomes its own child status with the given severity. The status is only
		// built here and is not logged.
		for (StackTraceElement ele : exception.getStackTrace()) {
			childStatus.add(new Status(severity, "com.ibm.ims.datatools.sqltools.sqlscrapbook", getExternalMessage(ele)));
		}
		// IStatus.ERROR fills the code position; the result's severity is derived from the
		// children, so it follows the severity argument.
		return new MultiStatus("com.ibm.ims.datatools.sqltools.sqlscrapbook", IStatus.ERROR,
				childStatus.toArray(new IStatus[] {}), message, exception);
	}

	/**
	 * Formats a frame like "com.x.Foo.bar(Foo.java:42)", "(Native Method)", "(Unknown Source)", or
	 * "(Foo.java)" when the line number is negative.
	 */
	public static String getExternalMessage(StackTraceElement ele) {
		StringBuilder msgBuf = new StringBuilder();
		msgBuf.append(ele.getClassName());
		msgBuf.append(".");
		msgBuf.append(ele.getMethodName());
		msgBuf.append("("); //$NON-NLS-1$

		if (ele.isNativeMethod()) {
			msgBuf.append("Native Method");//$NON-NLS-1$
		} else if (ele.getFileName() != null) {
			msgBuf.append(ele.getFileName());
			if (ele.getLineNumber() >= 0) {
				msgBuf.append(":"); //$NON-NLS-1$
				msgBuf.append(ele.getLineNumber());
			}
		} else {
			msgBuf.append("Unknown Source"); //$NON-NLS-1$
		}
		msgBuf.append(")");//$NON-NLS-1$
		return msgBuf.toString();
	}
}
