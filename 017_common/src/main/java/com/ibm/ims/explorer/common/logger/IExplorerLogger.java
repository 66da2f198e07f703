package com.ibm.ims.explorer.common.logger;

import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IStatus;

/**
 * Logging contract. Each call returns an IStatus describing what was logged.
 */
public interface IExplorerLogger {

	/**
	 * Callers test this before building a message, as getLibJarPath does for FINER, so
	 * String.format runs only when the level will be written.
	 */
	public boolean isLoggable(Level level);
	
	public IStatus entering(String className, String methodName, Object ... params);
	
	public IStatus entering();
	
	public IStatus info(String msg, Object ... args);
	
	public IStatus info(String msg, Throwable t, Object ... args);
	
	public IStatus warn(String msg, Object ... args);
	
	public IStatus warn(String msg, Throwable t, Object ... args);
	
	public IStatus error(String msg, Object ... args);
	
	public IStatus error(String msg, Throwable t, Object ... args);
	
	public IStatus error(Throwable t);
	
	public IStatus throwing(String className, String methodName, Throwable t);
	
	public IStatus exiting(String className, String methodName, Object ... result);
	
	public IStatus exiting();
	
	public IStatus fine(String msg);
	
	public IStatus finer(String msg);
	
	public IStatus finest(String msg);
	
	public IStatus createMultiStatus(int severity, String msg, Throwable t);
	
	public IStatus createMultiStatus(int severity, String msg, List<Throwable> children);
	
	/**
	 * Returns an external message for a stack trace element.
	 * @param ste the stack trace element
	 * @return null if no external message is expected, a formatted message otherwise.
	 */
	public String getExternalMessage(StackTraceElement ste);
	
	/**
	 * Returns the current logging level.
	 * @return the current level.
	 */
	public Level getLoggingLevel();
}
