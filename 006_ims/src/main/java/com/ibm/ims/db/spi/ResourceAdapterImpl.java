/*
 * Implements the JCA resource adapter lifecycle for the IMS drivers, and only start and stop do
 * real work. On the first start call of any instance, start writes the driver build number and
 * every explicitly set driver logger level through the SPIErrorMessages bundle. It then defaults
 * the com.ibm.ims.jdbcenvironment system property to WAS when that property is unset. stop issues
 * the CIMS TALL call through T2DLICall when ODBA is initialized, and turns a DLIException into an
 * unchecked exception. The endpoint and XA resource methods only trace, and all tracing is guarded
 * by a FINER check, so the hash code and thread strings are built only when that level is on.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.opendb.BuildNumber;

import java.io.Serializable;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * IMS Resource Adapter. On start it logs the driver build number and logger levels,
 * on stop it issues the CIMS TALL call if ODBA has been initialized.
 */
public class ResourceAdapterImpl implements ResourceAdapter, Serializable {

	/**
	 * A fixed value pins the serialized form's version, so deserialization does not depend on a
	 * computed default.
	 */
	private static final long serialVersionUID = -1328328650729855246L;
	
	/**
	 * Shared by all instances. XAResourceImpl uses the same logger name, so one level setting
	 * traces both classes, and start also reports this name's level.
	 */
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	/**
	 * Static, so the build number and levels are written once per loaded class however many
	 * adapters start. compareAndSet makes the check and the set one atomic step, so two concurrent
	 * starts cannot both log.
	 */
	private static AtomicBoolean alreadyLogged = new AtomicBoolean(false);

	public ResourceAdapterImpl() {
		super();
	}

	@Override
	public void endpointActivation(MessageEndpointFactory endpointFactory, ActivationSpec activationSpec)
			throws ResourceException {
		// Nothing is activated here; the method only writes entry and exit trace records, and only
		// when FINER is enabled.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "endpointActivation(MessageEndpointFactory, ActivationSpec)");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "endpointActivation(MessageEndpointFactory, ActivationSpec)");
		}
	}

	@Override
	public void endpointDeactivation(MessageEndpointFactory endpointFactory, ActivationSpec activationSpec) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "endpointDeactivation(MessageEndpointFactory, ActivationSpec)");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "endpointDeactivation(MessageEndpointFactory, ActivationSpec)");
		}
	}

	/**
	 * Returns null for every input; the exit trace records that null result.
	 */
	@Override
	public XAResource[] getXAResources(ActivationSpec[] activationSpecs) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getXAResources(ActivationSpec[])");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getXAResources(ActivationSpec[])", null);
		}
		return null; // not implemented
	}

	@Override
	public void start(BootstrapContext bootstrapContext) throws ResourceAdapterInternalException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "start(BootstrapContext)");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		/*
		 * Log the IMS Universal Drivers build number and the levels of all
		 * IMS Universal Drivers loggers, only once.
		 */
		if (alreadyLogged.compareAndSet(false,true)) {
		    // The single insert fills the {0} placeholder of LOG_BUILD_NUMBER, giving "IMS
		    // Universal Drivers build number: " followed by the build number.
		    Object[] inserts = new Object[] {BuildNumber.BUILD_NUMBER};
		    logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_BUILD_NUMBER", inserts));
		    
		    // log the Drivers Logger Levels
		    Level loggerLevel;
		    Object[] logInserts;
		    String level = "";
		    
		    // getLevel returns null when a logger inherits its level, so each of the eight blocks
		    // below reports only loggers with an explicitly set level. Example: a level of FINE
		    // has intValue 500, convertLogLevel gives "FINE", and the message reads "IMS Universal
		    // Drivers Logger: com.ibm.ims.db.opendb Level: FINE".
		    loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb").getLevel();
		    if (loggerLevel != null) {
		        logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
		        logInserts[0] = "com.ibm.ims.db.opendb";
		        logInserts[1] = level;
		        logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
		    }
		    loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.dli").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.dli";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
            loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.dli.t2";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
            loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.dli.tm";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
            loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.cci").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.cci";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
            // This is the adapter's own logger, so a level set here is both reported and used to
            // switch on this class's FINER tracing.
            loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.spi").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.spi";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
            loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.jdbc").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.jdbc";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
            loggerLevel = Logger.getLogger("com.ibm.ims.db.opendb.drda").getLevel();
            if (loggerLevel != null) {
                logInserts = new Object[2];
                level = convertLogLevel(loggerLevel.intValue());
                logInserts[0] = "com.ibm.ims.db.opendb.drda";
                logInserts[1] = level;
                logger.info(SPIErrorMessages.getIMSBundle().getString("LOG_LEVEL", logInserts));
            }
		}
		/* 
		 * If the com.ibm.ims.jdbcenvironment System property has not been set,
		 * set it to WAS.
		 */
		if (System.getProperty("com.ibm.ims.jdbcenvironment") == null)
		{
		    // Writing into the live system Properties makes the value visible JVM-wide through
		    // System.getProperty. An existing value, even an empty one, is kept, because only null
		    // triggers the default.
		    Properties props = System.getProperties();
		    props.put("com.ibm.ims.jdbcenvironment", "WAS");
		    logger.info("System Property com.ibm.ims.jdbcenvironment set to 'WAS'");
		}
		
		if (logger.isLoggable(Level.FINER)) {
		        logger.exiting(this.getClass().getName(), "start(BootstrapContext)");
		}
	}

	@Override
	public void stop() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "stop()");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Issue the CIMS TALL call
		try {
			// Only do it if ODBA has been initialized
			if (!T2DLICall.ODBA_NOT_INIT){
				T2DLICall t2Call = new T2DLICall(2);
				t2Call.doCIMSTALL();
				t2Call = null;		
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "stop()", e);
			}
			// ResourceAdapter.stop declares no checked exceptions, so the DLIException is wrapped
			// in a RuntimeException. fillInStackTrace resets the exception's trace to this point
			// and returns the same object. On this path the exit trace is not written.
			throw new RuntimeException(e.fillInStackTrace());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "stop()");
		}
	}
	/**
	 * @param logLevel to convert
	 * @return String representation of the log level
	 */
	private String convertLogLevel(int logLevel) {
	    String result = null;
	    // Map known logging levels by their integer value.
	    switch(logLevel) {
           // The cases are the int values of the standard java.util.logging levels; ALL is
           // Integer.MIN_VALUE and OFF is Integer.MAX_VALUE. A custom level with any other value,
           // for example 600, yields "UNKNOWN".
           case -2147483648: result = "ALL";
               break;
           case 300: result = "FINEST";
               break;
           case 400: result = "FINER";
               break;
           case 500: result = "FINE";
               break;
           case 700: result = "CONFIG";
               break;
           case 800: result = "INFO";
               break;
           case 900: result = "WARNING";
               break;
           case 1000: result = "SEVERE";
               break;
           case 2147483647: result = "OFF";
               break;
            default: result = "UNKNOWN";
	    }
        return result;	    
	}
}
