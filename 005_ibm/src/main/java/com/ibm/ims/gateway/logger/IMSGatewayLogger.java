package com.ibm.ims.gateway.logger;

import java.text.MessageFormat;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Logging class for the IMS Gateway. Wraps a {@link Logger} and prefixes each
 * record with the current thread id.
 */
public class IMSGatewayLogger {

	@XmlTransient
	public static final String COPYRIGHT =
		"Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft 2014, 2016. All Rights "
			+ "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * The logger instance
	 */
	private final Logger log;

	/**
	 * Package-private constructor
	 * 
	 * @param logger
	 *            the {@link Logger} instance
	 */
	IMSGatewayLogger(Logger logger) {
		// Only getName checks for a null log. Every other method dereferences it directly.
		this.log = logger;
	}

	/**
	 * Returns the {@link Logger} instance
	 * 
	 * @return the {@link Logger} instance
	 */
	public Logger getLogger() {
		return this.log;
	}

	/**
	 * @see java.util.logging.Logger#addHandler(Handler)
	 */
	public void addHandler(Handler handler) {
		this.log.addHandler(handler);
	}

	/**
	 * @see java.util.logging.Logger#isLoggable(Level)
	 */
	public boolean isLoggable(Level level) {
		return this.log.isLoggable(level);
	}

	/**
	 * @see java.util.logging.Logger#setLevel(Level)
	 */
	public void setLevel(Level newLevel) {
		this.log.setLevel(newLevel);
	}

	/**
	 * Returns the name of the {@link Logger} name. If the Logger hasn't been
	 * setup yet, an empty string will be returned.
	 * 
	 * @return The name of the {@link Logger} name.
	 * @see java.util.logging.Logger#getName()
	 */
	public String getName() {
		// Of all the methods, only this one tolerates a null logger.
		return (this.log != null ? this.log.getName() : "");
	}

	/**
	 * Checks to see if a {@link Level#FINEST} level log record should be
	 * written to the log.
	 * 
	 * @return {@code boolean} true if the {@link Level#FINEST} level should be
	 *         logged, else false
	 */
	public boolean isTraceEnabled() {
		return this.log.isLoggable(Level.FINEST);
	}

	/**
	 * Write a {@link Level#FINEST} level log record to the log. The record will
	 * be written if the {@link Level#FINEST} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void trace(String sourceClass, String pattern, Object... args) {
		// The guard skips the prefix building and MessageFormat work when FINEST is off.
		if (isTraceEnabled()) {
			logUnchecked(Level.FINEST, sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Write a {@link Level#FINEST} level log record to the log. The record will
	 * either be written if the dump override is true or written if the
	 * {@link Level#FINEST} loggable level has been set.
	 * 
	 * @param override
	 *            the {@code boolean} flag indicating if the log message should
	 *            be written despite the current log level
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void trace(boolean override, String sourceClass, String pattern,
			Object... args) {
		// The override skips only this wrapper's level guard. The record still goes through
		// Logger.log, which applies the logger's own level and filter.
		if (override) {
			logUnchecked(Level.FINEST, sourceClass, pattern, args);
		}
		else {
			trace(sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Checks to see if a {@link Level#FINER} level log record should be written
	 * to the log.
	 * 
	 * @return {@code boolean} true if the {@link Level#FINER} level should be
	 *         logged, else false
	 */
	public boolean isDebugEnabled() {
		return this.log.isLoggable(Level.FINER);
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * be written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void debug(String sourceClass, String pattern, Object... args) {
		if (isDebugEnabled()) {
			logUnchecked(Level.FINER, sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * either be written if the dump override is true or written if the
	 * {@link Level#FINER} loggable level has been set.
	 * 
	 * @param override
	 *            the {@code boolean} flag indicating if the log message should
	 *            be written despite the current log level
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void debug(boolean override, String sourceClass, String pattern,
			Object... args) {
		if (override) {
			logUnchecked(Level.FINER, sourceClass, pattern, args);
		}
		else {
			debug(sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Checks to see if a {@link Level#INFO} level log record should be written
	 * to the log.
	 * 
	 * @return {@code boolean} true if the {@link Level#INFO} level should be
	 *         logged, else false
	 */
	public boolean isInfoEnabled() {
		return this.log.isLoggable(Level.INFO);
	}

	/**
	 * Write a {@link Level#INFO} level log record to the log. The record will
	 * be written if the {@link Level#INFO} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void info(String sourceClass, String pattern, Object... args) {
		if (isInfoEnabled()) {
			logUnchecked(Level.INFO, sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Write a {@link Level#INFO} level log record to the log. The record will
	 * either be written if the dump override is true or written if the
	 * {@link Level#INFO} loggable level has been set.
	 * 
	 * @param override
	 *            the {@code boolean} flag indicating if the log message should
	 *            be written despite the current log level
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void info(boolean override, String sourceClass, String pattern,
			Object... args) {
		if (override) {
			logUnchecked(Level.INFO, sourceClass, pattern, args);
		}
		else {
			info(sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * be written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param message
	 *            the log message to be logged
	 * @see java.util.logging.Logger#finer(String)
	 */
	public void finer(String message) {
		// The prefix is concatenated before Logger.finer checks the level, so the string is built
		// even when FINER is off.
		this.log.finer("[" + Thread.currentThread().getId() + "] " + message);
	}

	/**
	 * Write a {@link Level#FINEST} level log record to the log. The record will
	 * be written if the {@link Level#FINEST} loggable level has been set.
	 * 
	 * @param message
	 *            the log message to be logged
	 * @see java.util.logging.Logger#finest(String)
	 */
	public void finest(String message) {
		// As in finer, the prefixed string is built before Logger.finest checks the level.
		this.log.finest("[" + Thread.currentThread().getId() + "] " + message);
	}

	/**
	 * Checks to see if a {@link Level#WARNING} level log record should be
	 * written to the log.
	 * 
	 * @return {@code boolean} true if the {@link Level#WARNING} level should be
	 *         logged, else false
	 */
	public boolean isWarnEnabled() {
		return this.log.isLoggable(Level.WARNING);
	}

	/**
	 * Write a {@link Level#WARNING} level log record to the log. The record
	 * will be written if the {@link Level#WARNING} loggable level has been
	 * set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void warn(String sourceClass, String pattern, Object... args) {
		if (isWarnEnabled()) {
			logUnchecked(Level.WARNING, sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Write a {@link Level#WARNING} level log record to the log. The record
	 * will either be written if the dump override is true or written if the
	 * {@link Level#WARNING} loggable level has been set.
	 * 
	 * @param override
	 *            the {@code boolean} flag indicating if the log message should
	 *            be written despite the current log level
	 * @param sourceClass
	 *            the calling source class name
	 * @param pattern
	 *            the message pattern
	 * @param args
	 *            the message pattern argument list
	 */
	public void warn(boolean override, String sourceClass, String pattern,
			Object... args) {
		if (override) {
			logUnchecked(Level.WARNING, sourceClass, pattern, args);
		}
		else {
			warn(sourceClass, pattern, args);
		} // end if
	}

	/**
	 * Checks to see if a {@link Level#FINER} level log record should be written
	 * to the log.
	 * 
	 * @return {@code boolean} true if the {@link Level#FINER} level should be
	 *         logged, else false
	 */
	public boolean isErrorEnabled() {
		// Logger.throwing records at FINER, so error output follows the FINER level rather than
		// SEVERE or WARNING.
		return this.log.isLoggable(Level.FINER);
	}

	/**
	 * Write a throwing log record to the log through
	 * {@link Logger#throwing(String, String, Throwable)}. The record will be
	 * written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param method
	 *            the method in which the throwable was captured
	 * @param throwable
	 *            the exception stack trace cause
	 */
	public void error(String sourceClass, String method, Throwable throwable) {
		if (isErrorEnabled()) {
			// Logger.throwing takes no message text, so the thread id is prefixed to the source
			// class name instead. An example class value is "[12] LogUtils".
			this.log.throwing("[" + Thread.currentThread().getId() + "] "
					+ sourceClass, method, throwable);
		} // end if
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * be written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param methodPattern
	 *            the method pattern
	 * @param args
	 *            the method pattern argument list
	 */
	public void entering(String sourceClass, String methodPattern,
			Object... args) {
		// The marker goes into sourceClass. The record for thread 12, class "LogUtils", pattern
		// "collect(size={0})" and argument 3 reads "[12] LogUtils: Entering : collect(size=3)".
		debug(sourceClass + ": Entering ", methodPattern, args);
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * be written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param method
	 *            the calling method
	 */
	public void exiting(String sourceClass, String method) {
		// No arguments are passed, so the method name is appended literally: "[12] LogUtils:
		// Exiting : collect".
		debug(sourceClass + ": Exiting ", method);
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * be written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param methodPattern
	 *            the method pattern
	 * @param returnValue
	 *            the method return value
	 */
	public void exiting(String sourceClass, String methodPattern,
			Object returnValue) {
		// A single return value selects this overload over the varargs one. The value is
		// concatenated into the text and never formatted, so braces or quotes in it stay literal.
		debug(sourceClass + ": Exiting ", methodPattern + ": " + returnValue);
	}

	/**
	 * Write a {@link Level#FINER} level log record to the log. The record will
	 * be written if the {@link Level#FINER} loggable level has been set.
	 * 
	 * @param sourceClass
	 *            the calling source class name
	 * @param methodPattern
	 *            the method pattern
	 * @param returnValues
	 *            the method return values
	 */
	public void exiting(String sourceClass, String methodPattern,
			Object... returnValues) {
		// The return values are substituted into methodPattern by MessageFormat.
		debug(sourceClass + ": Exiting ", methodPattern, returnValues);
	}

	/**
	 * Writes a record to the log without checking the loggable level. The
	 * pattern is formatted with {@link MessageFormat} when arguments are given.
	 * 
	 * @param level
	 *            the logging level of this record
	 * @param sourceClass
	 *            the calling source class name
	 * @param methodPattern
	 *            the message pattern
	 * @param args
	 *            list of message arguments
	 */
	private void logUnchecked(Level level, String sourceClass,
			String methodPattern, Object... args) {
		// With arguments, sourceClass and the pattern together form the MessageFormat pattern. A
		// single quote there starts a quoted section, and an unmatched brace throws
		// IllegalArgumentException. Without arguments, both are appended as literal text.
		if (args.length > 0) {
			StringBuilder message = new StringBuilder();
			message.append("[");
			message.append(Thread.currentThread().getId());
			message.append("] ");
			message.append(MessageFormat.format(sourceClass + ": "
					+ methodPattern, replaceNulls(args)));
			// Logger.log still checks the logger's level. "Unchecked" refers only to the wrapper's
			// own isLoggable guard.
			this.log.log(level, message.toString());
		}
		else {
			StringBuilder message = new StringBuilder();
			message.append("[");
			message.append(Thread.currentThread().getId());
			message.append("] ");
			// With no arguments, braces and quotes in the pattern are written out unchanged.
			message.append(sourceClass);
			message.append(": ");
			message.append(methodPattern);
			this.log.log(level, message.toString());
		} // end if
	}

	/**
	 * Returns the argument list unchanged; null elements are left in place,
	 * where {@link MessageFormat} renders them as "null".
	 * 
	 * @param args
	 *            the list of method pattern arguments
	 * @return the list of pattern argument elements
	 */
	private Object[] replaceNulls(Object... args) {
		for (Object arg : args) {
			arg = (arg == null ? "null" : arg);
		}
		return args;
	}
}
