/*
 * Routes the explorer's logging calls into the Eclipse plug-in log as IStatus entries, filtered by
 * a level read from the plug-in's preferences on every call. Each public method first checks
 * isLoggable against its java.util.logging level and returns Status.OK_STATUS without logging when
 * filtered out. Otherwise it builds a message, usually prefixed with the calling class and method
 * found from the current thread's stack, fills in any arguments through MessageFormat, and logs
 * and returns the status. The createMultiStatus helpers turn stack traces into child statuses for
 * callers that show or log grouped errors.
 */
package com.ibm.ims.explorer.eclipse.common.logger;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.eclipse.common.preferences.LoggingPreferenceConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IPreferencesService;

public class ExplorerLogger implements IExplorerLogger, LoggingPreferenceConstants {

    /**
     * Fetched once when the class loads; getLoggingLevel queries it on every logging call, so
     * preference changes take effect without a restart.
     */
    private static IPreferencesService prefServ = Platform.getPreferencesService();
    
    private static ExplorerLogger instance;
    
    /**
     * Creates the single shared logger lazily on first call; the private constructor means this is
     * the only way to obtain one.
     */
    public static ExplorerLogger instance() {
        if (instance == null) {
            instance = new ExplorerLogger();
        }
        return instance;
    }
    
    private ExplorerLogger() {
    }
    
    /**
     * The preference is re-read here each time, so the level check costs a preferences lookup per
     * call. Example: with the preference set to INFO (800), FINER (400) gives 800 <= 400, which is
     * false, so entering and exiting log nothing.
     */
    public boolean isLoggable(Level level) {
        
        boolean loggable = false;
        if (getLoggingLevel().intValue() <= level.intValue()) {
            loggable = true;
        }
        
        return loggable;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ims.explorer.common.logger.IExplorerLogger#entering(java.lang.String, java.lang.String, java.lang.Object[])
     */
    @Override
    public IStatus entering(String className, String method, Object... args) {
    	
    	if(!isLoggable(Level.FINER)) {
			return Status.OK_STATUS;
		}

        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
                
        // The timestamp is milliseconds since the epoch and the thread id lets interleaved entries
        // from different threads be told apart.
        String message = "Thread " + threadId //$NON-NLS-1$
				+ " entering " + className //$NON-NLS-1$
				+ "#" + method + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$
    	
        // When arguments are given, placeholders are appended and filled. MessageFormat treats
        // apostrophes and braces in the text as pattern syntax, so such characters in class or
        // method names are interpreted rather than copied literally.
        if (args != null && args.length > 0) {
        	String patternMsg = insertArgumentPlaceholders(message, args.length);
        	message = MessageFormat.format(patternMsg, args);
        }
        
		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);

        return status;
    }

    /**
     * Unlike the overload above, the class and method come from the stack, so this must be called
     * directly from the method being traced for the frame index to land on it.
     */
    public IStatus entering() {
    	
    	if(!isLoggable(Level.FINER)) {
			return Status.OK_STATUS;
		}
        
        Long currTime = System.currentTimeMillis();
        Thread currThread = Thread.currentThread();
        Long threadId = currThread.getId();
        String callerQName = getCallerCanonicalName(currThread);
        
        String message = "Thread " + threadId + " entering " + callerQName + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        
		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
        
        return status;
    }

    public IStatus info(String msg, Object... args) {
        
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}

		// A null message becomes empty, so only the caller prefix and any formatted arguments
		// remain.
		String message = msg == null ? "" : msg; //$NON-NLS-1$
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}

		// Called directly from this public method so that the caller sits at the stack depth
		// getCallerCanonicalName expects; moving this call into a shared helper would add a frame
		// and report the wrong method.
		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$

		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
		
		return status;
    }
    
    /**
     * Same as info above but attaches the throwable to the status, so the log keeps its stack
     * trace.
     */
    public IStatus info(String msg, Throwable throwable, Object... args) {
        
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}

		String message = msg == null ? "" : msg; //$NON-NLS-1$
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}

		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$

		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message, throwable);

		getLog().log(status);
		
		return status;
    }

    /**
     * Logged only when the configured level is WARNING or finer, with Status.WARNING severity.
     */
    public IStatus warn(String msg, Object... args) {
            
		if (!isLoggable(Level.WARNING)) {
			return Status.OK_STATUS;
		}

		String message = msg == null ? "" : msg; //$NON-NLS-1$
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}

		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$

		IStatus status = new Status(Status.WARNING,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
			        
		return status;
    }
    
    public IStatus warn(String msg, Throwable throwable, Object... args) {
        
		if (!isLoggable(Level.WARNING)) {
			return Status.OK_STATUS;
		}

		String message = msg == null ? "" : msg; //$NON-NLS-1$
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}

		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$

		IStatus status = new Status(Status.WARNING,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message, throwable);

		getLog().log(status);
			        
		return status;
    }

    /**
     * SEVERE is the highest standard level, so errors are filtered out only when the preference is
     * OFF.
     */
    public IStatus error(String msg, Object... args) {
        
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}

		String message = msg == null ? "" : msg; //$NON-NLS-1$
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}

		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$

		IStatus status = new Status(Status.ERROR,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
			        
		return status;
    }
    
    public IStatus error(String msg, Throwable throwable, Object... args) {
        
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}

		String message = msg == null ? "" : msg; //$NON-NLS-1$
		if (args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg, args);
		}

		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$

		IStatus status = new Status(Status.ERROR,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message, throwable);

		getLog().log(status);
			        
		return status;
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.explorer.common.logger.IExplorerLogger#throwing(java.lang.String, java.lang.String, java.lang.Throwable)
     */
    @Override
    public IStatus throwing(String className, String method, Throwable throwable) {

		// The check uses INFO, not FINER like entering and exiting, so thrown exceptions stay
		// visible at the default-style INFO setting.
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}
        
        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
        
        // The throwable appears through its toString (class name and message) only; it is not
        // attached to the status, so no stack trace is logged.
        String message = "Thread " + threadId + " in " + className 
        		+ "#" + method + " throwing exception "
        		+ throwable + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$
        
		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
        
        return status;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ims.explorer.common.logger.IExplorerLogger#error(java.lang.Throwable)
     */
    @Override
    public IStatus error(Throwable t) {
        
		// A null throwable returns OK_STATUS instead of failing on getMessage.
		if (!isLoggable(Level.SEVERE) || t == null) {
			return Status.OK_STATUS;
		}
        
		String callerQName = getCallerCanonicalName(Thread.currentThread());
		// When the throwable has no message this reads "Caller#method: null"; the stack trace
		// still travels as the status exception.
		String message = callerQName + ": " + t.getMessage();
        
		IStatus status = new Status(Status.ERROR,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message, t);

		getLog().log(status);
        
        return status;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ims.explorer.common.logger.IExplorerLogger#exiting(java.lang.String, java.lang.String, java.lang.Object[])
     */
    @Override
    public IStatus exiting(String className, String method, Object... args) {
    	
    	if(!isLoggable(Level.FINER)) {
			return Status.OK_STATUS;
		}

        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
                
        String message = "Thread " + threadId //$NON-NLS-1$
				+ " exiting " + className //$NON-NLS-1$
				+ "#" + method + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$
    	
        if (args != null && args.length > 0) {
        	String patternMsg = insertArgumentPlaceholders(message, args.length);
        	message = MessageFormat.format(patternMsg, args);
        }
        
		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);

        return status;
    }
    
    /**
     * Mirrors the no-argument entering, so a matching pair brackets a method with the same caller
     * name.
     */
    public IStatus exiting() {
    	
    	if(!isLoggable(Level.FINER)) {
			return Status.OK_STATUS;
		}
        
        Long currTime = System.currentTimeMillis();
        Thread currThread = Thread.currentThread();
        Long threadId = currThread.getId();
        String callerQName = getCallerCanonicalName(currThread);
        
        String message = "Thread " + threadId + " exiting " + callerQName + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        
		IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
        
        return status;
    }
    
    /**
     * IStatus has no levels below INFO, so fine, finer and finest all log with INFO severity and
     * differ only in the level they are filtered at.
     */
    public IStatus fine(String msg) {
    	
    	if(!isLoggable(Level.FINE)) {
			return Status.OK_STATUS;
		}
        
		String message = msg == null ? "" : msg; //$NON-NLS-1$
		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$
        
        IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
            
        return status;
    }
    
    public IStatus finer(String msg) {
    	
    	if(!isLoggable(Level.FINER)) {
			return Status.OK_STATUS;
		}
        
		String message = msg == null ? "" : msg; //$NON-NLS-1$
		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$
        
        IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);
            
        return status;
    }
    
    public IStatus finest(String msg) {
    	
    	if(!isLoggable(Level.FINEST)) {
			return Status.OK_STATUS;
		}
        
		String message = msg == null ? "" : msg; //$NON-NLS-1$
		String callerQName = getCallerCanonicalName(Thread.currentThread());
		message = callerQName + ": " + message; //$NON-NLS-1$
        
        IStatus status = new Status(Status.INFO,
				ExplorerEclipseCommonPlugin.PLUGIN_ID, message);

		getLog().log(status);

        return status;
    }
    
    /**
     * Requires the plug-in's shared instance; it is set by the plug-in constructor and start and
     * cleared by stop, so a call that passes the level check after stop would fail here with a
     * NullPointerException.
     */
    private ILog getLog() {
    	return ExplorerEclipseCommonPlugin.getDefault().getLog();
    }
    
    /**
     * Appends numbered placeholders unless the message already has its own. Example: "Saved" with
     * 2 inserts becomes "Saved [ {0}  {1} ]", which MessageFormat then fills. A message containing
     * "{0}" is returned unchanged and assumed to place its arguments itself. A null msg with a
     * nonzero count throws at contains.
     */
    public String insertArgumentPlaceholders(String msg, int numOfInserts) {
    	
    	if (numOfInserts == 0) {
    		return msg;
    	}
    	
    	if (msg.contains("{0}")) { //$NON-NLS-1$
    		return msg;
    	}
    	
    	StringBuilder sb = new StringBuilder(msg);
    	sb.append(" [");
    	for (int i = 0; i < numOfInserts; i++) {
    		sb.append(" {" + i + "} ");
    	}
    	
    	sb.append("]");
    	
    	return sb.toString();
    }
    
    /**
     * Builds a MultiStatus whose children are the exception's stack frames formatted by
     * getExternalMessage.
     */
    public IStatus createMultiStatus(int severity, String message, Throwable exception) {

		List<IStatus> childStatus = new ArrayList<>();
		
		// With no exception, a fresh Exception is created here, so the children list the call path
		// into this method instead.
		if (exception == null) {
			exception = new Exception();
		}
		for (StackTraceElement ele : exception.getStackTrace()) {
			childStatus.add(new Status(severity, ExplorerEclipseCommonPlugin.PLUGIN_ID, getExternalMessage(ele)));
		}
		// There is one child of the given severity per stack frame, in the order getStackTrace returns them,
		// innermost first.
		MultiStatus status = new MultiStatus(ExplorerEclipseCommonPlugin.PLUGIN_ID, Status.ERROR,
				childStatus.toArray(new IStatus[0]), // MultiStatus needs IStatus array instead of List :(
				message, exception);
		// Status.ERROR is passed in the code position; the MultiStatus takes its severity from its
		// highest child, which is the given severity when the trace has frames.
		return status;
    }

    /**
     * Creates a multi-status for the specified list of throwables.
     * Each throwable is added as a child status, followed by one child status per stack frame.
     * <p>
     * @param severity the severity of the status; must be one of the following:
     *    ERROR, INFO, OK, WARNING
     * @param message a human-readable message, localized to the current locale
     * @param errors list of throwables
     * @return the multi-status, or the OK status if the list is null or empty
     */
    public IStatus createMultiStatus(int severity, String message, List<Throwable> errors) {
        if (errors == null || errors.isEmpty()) {
            return Status.OK_STATUS;
        }
        // The first throwable becomes the top-level exception, and the severity argument goes in
        // as the status code while the severity itself comes from the children added below.
        MultiStatus multiStatus = new MultiStatus(ExplorerEclipseCommonPlugin.PLUGIN_ID, severity, message, errors.get(0));
        for (Throwable t: errors) {
            // Each throwable gets one child with its message, then one child per frame. Example:
            // two throwables with three frames each give 2 + 6 = 8 children.
            multiStatus.add(new Status(severity, ExplorerEclipseCommonPlugin.PLUGIN_ID, t.getMessage(), t));
            for (StackTraceElement ste : t.getStackTrace()) {
                multiStatus.add(new Status(severity, ExplorerEclipseCommonPlugin.PLUGIN_ID, "    at " + ste.toString())); //$NON-NLS-1$
            }
        }
        return multiStatus;
    }
    
	/**
	 * Formats a frame like StackTraceElement.toString, e.g. "pkg.Foo.bar(Foo.java:42)". Negative
	 * line numbers mean unknown, so only the file name is shown then; frames with no file name
	 * read "Unknown Source".
	 */
	public String getExternalMessage(StackTraceElement ele) {
		StringBuilder msgBuf = new StringBuilder();
		msgBuf.append(ele.getClassName());
		msgBuf.append(".");
		msgBuf.append(ele.getMethodName());
		msgBuf.append("(");
		if (ele.isNativeMethod()) {
			msgBuf.append("Native Method");
		} else if (ele.getFileName() != null) {
			msgBuf.append(ele.getFileName());
			if (ele.getLineNumber() >= 0) {
				msgBuf.append(":");
				msgBuf.append(ele.getLineNumber());
			}
		} else {
			msgBuf.append("Unknown Source");
		}
		msgBuf.append(")");
		return msgBuf.toString();
	}
	
	// Frame 3 is the caller of the public logging method (0: getStackTrace, 1: this method, 2: logging method)
	private String getCallerCanonicalName(Thread thread) {
        
        StringBuilder canonName = new StringBuilder();
        
        StackTraceElement[] stackTrace = thread.getStackTrace();
        // Stacks of three frames or fewer have no caller, so "Unknown" is used instead of indexing
        // past the end.
        if (stackTrace.length > 3) {
            StackTraceElement callerElement = stackTrace[3];
            canonName.append(callerElement.getClassName());
            canonName.append("#");
            canonName.append(callerElement.getMethodName());
        }
        else {
            canonName.append("Unknown");
        }
        
        return canonName.toString();
	}

	/**
	 * Reads LOGGING_LEVEL from this plug-in's preferences with null contexts, falling back to
	 * DEFAULT_LOGGING_LEVEL_NAME when missing or blank.
	 */
	public Level getLoggingLevel() {
		
		String levelName = prefServ.getString(ExplorerEclipseCommonPlugin.PLUGIN_ID, "LOGGING_LEVEL", DEFAULT_LOGGING_LEVEL_NAME, null); //$NON-NLS-1$
		
		if (levelName == null || levelName.isBlank()) {
			levelName = DEFAULT_LOGGING_LEVEL_NAME;
		}
		
		// Level.parse accepts standard level names such as "INFO" or integer strings such as
		// "800"; any other text throws IllegalArgumentException, which would reach every logging
		// call.
		Level level = Level.parse(levelName);
		
		return level;
	}
}
