package com.ibm.ims.connect;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Encapsulates configuration of IMS TCP/IP API logging (fileTraceLoggerLevel and fileTraceLoggerFileName).
 * Creates a Logger named com.ibm.ims.connect that is used by other IMS Connect API classes for logging interface activity.
 * 1. This Logger has a SimpleFormatter that also contains a java.text.DateFormat for prepending a timestamp to the Log record displayed.
 * 1.1. Result is that a timestamp is prepended to the log.
 * 2. The Logger also has a FileHandler that writes the java.util.logging.Logger data stream to the given fileName.
 * 2.1. FileHandler object enables:
 * 2.1.1. Configuration of the LoggerLevel (contains possible values of SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST, and ALL).
 * 2.1.2. Configuration of the number of rolling log files to use, and uses java.util.logging.FileHandler.fileCount to configure the IMS TCP/IP API file
 * mechanism used with log files that grow to the maximum limit and then begin to be written out to a new file.
 */
public class ApiLoggingConfiguration {

	private static final String copyright = "Licensed Material - Property of Examplesoft " +
			"5655-TDA(C) Copyright Examplesoft 2009,2015  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Examplesoft.  ";

	//Define the IMS TCP/IP API logger
	private java.util.logging.Handler loggerFileHandler;
	/**
	 * Null until setLoggerFileHandler first runs. setLoggerLevel calls it first, so logger is
	 * assigned before setLevel is used.
	 */
	private Logger logger;
	private Level loggerLevel;
	private String loggerTraceFileName;
	private boolean loggerAppendMode = false; //default for this is false
	/**
	 * A limit of 0 means FileHandler puts no size bound on the file. With a count of 1, all output
	 * goes to a single file.
	 */
	private int loggerFileLimit = 0; //default for this is 0
	private int loggerFileCount = 1; //default for this is 1
	
	// alter default SimpleFormatter by coding new simple format method to prefix timestamp and Thread ID
	private SimpleFormatter mySimpleFormatter;
	/**
	 * The pattern gives the day name, month, day, year, 24-hour time with milliseconds, and time
	 * zone.
	 */
	private static final String sdf = "EEE, MMM dd yyyy, HH.mm.ss.SSS z";
	private static final DateFormat df = new SimpleDateFormat(sdf);
	private static final String lBracket = "[";
	private static final String rBracket = "] ";
	private static final String blank = " ";
	/**
	 * Uses the platform line separator, so line endings in the trace file follow the host system.
	 */
	private static final String newLine = System.getProperty("line.separator");
	private static final String version = "3.2.0.8";
	private static final String build = "2024_05_16_1710 ";

	/**
	 * Creates and configures the Logger to be used for IMS TCP/IP API trace (interface) logging.
	 * This Logger is used by the IMS TCP/IP API classes for logging interface related activities.  
	 * @param aTraceFileName name of the log file to be used
	 * @param aLevel Level of log information to be included in the log
	 * @throws ImsConnectApiException If a file I/O error occurs doing the log file processing
	 */
	public Logger configureApiLogging(String aTraceFileName, Level aLevel) throws ImsConnectApiException {
		// Both fields must be set before setLoggerFileHandler runs, because it builds the new
		// FileHandler from loggerTraceFileName and loggerLevel.
		loggerTraceFileName = aTraceFileName;
		loggerLevel = aLevel;

		try {
			//create the Formatter for the FileHandler
			mySimpleFormatter = new SimpleFormatter() {
				// Each entry comes out as timestamp, thread, level and message, for example
				// "<timestamp> [Thread # : 12] [FINE] text". The thread id is that of the thread
				// formatting the record.
				public String format(LogRecord record) {
					long threadId = Thread.currentThread().getId();
					StringBuffer sb = new StringBuffer();
					sb.append(df.format(new Date(record.getMillis()))).append(blank); //put the timestamp first
					sb.append(lBracket).append("Thread # : ").append(threadId).append(rBracket); //put the Thread ID() next
					sb.append(lBracket).append(record.getLevel().getName()).append(rBracket); //put the message's log level next
					// formatMessage applies localization and parameter substitution. The logger
					// name and source method are left out.
					sb.append(formatMessage(record)).append(newLine); //discard logger name
					return sb.toString();
				}
			};

			//access the static FileHandler for the logger being created; if not null remove it
			setLoggerFileHandler();
			
		
			// set the level for the logger so it can be used to filter requests to it
			logger.setLevel(aLevel);
			// Trace out the version of the API running (e.g., 2.0 or Build Nbr)
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)){
				// Logged only when the internal trace level passes the logger level just set. The
				// handler level must also allow it before it reaches the file.
				logger.finest("   configureApiLogging() - Trace log now open for IMS Connect API version ["
				+ version + "], build [" + build + "]");
			}

		} catch (ImsConnectApiException e){
			throw e;
		}

		// This is the shared named logger, the same instance that
		// Logger.getLogger("com.ibm.ims.connect") returns elsewhere.
		return logger;
	}

	/**
	 * Replaces the Trace log FileHandler of the IMS Connect API logger
	 * @throws  ImsConnectApiException If a file I/O error occurs doing the trace log processing
	 */
	private void setLoggerFileHandler() throws ImsConnectApiException {
		// Declared outside the loop because the search loop has an empty body and the index is
		// read after it ends.
		int i;

		try {
			//Get access to the logger for IMS Connect API
			logger = Logger.getLogger("com.ibm.ims.connect");
			//access the static FileHandler for the logger being created; if not null remove it
			Handler[] handlers = logger.getHandlers();
			//Find the FileHandler of the logger
			for (i = 0; (i < handlers.length)
			&& (handlers[i].getClass() != FileHandler.class); i++);
			// The loop stops at the first handler whose class is exactly FileHandler, so a
			// subclass of FileHandler is not matched. An index equal to handlers.length means no
			// match, and then nothing is removed. Only that one handler is detached before the new
			// one is added.
			if (i < handlers.length) {
				logger.removeHandler(handlers[i]);
				handlers[i].close();
			}
			
			/*
			 * Create a FileHandler using the loggerTraceFileName, fileLimit, fileCount, and append properties
			 */
			loggerFileHandler = new FileHandler(loggerTraceFileName,getLoggerFileLimit(), getLoggerFileCount(), isLoggerAppendModeEnabled());
			// Set the formatter that prefixes each trace file entry with Date/Timestamp, Thread ID, and Logging Level
			loggerFileHandler.setFormatter(mySimpleFormatter);
			// Set the level in the Handler/FileHandler so it can be used to filter requests to it
			loggerFileHandler.setLevel(loggerLevel);
			// Set the encoding to be used
			loggerFileHandler.setEncoding("UTF-8");
			// Add the FileHandler to the logger and we're done for now
			logger.addHandler(loggerFileHandler);
		} catch (IOException e) {
			// An IOException from opening the file is reported as HWS0002E, carrying the file
			// type, the file name and the original exception.
			String fileTypeString = ImsConnectErrorMessage.getString("TRACE_FILE");
			//If an IOException occurs creating a FileHandler, the IMS Connect application file name is in error
			String errMsg = ImsConnectErrorMessage.getString("HWS0002E",
					new Object[]{fileTypeString, loggerTraceFileName, e});
			ImsConnectApiException newExc =
			new ImsConnectApiException("HWS0002E",errMsg);
			throw newExc;
		}
	}
	
	/**
	 * Returns the current IMS TCP/IP API Build number (e.g., 2009_04_30_0607).
	 * @return String containing the build number for the IMS TCP/IP API
	 */
	public static String getBuild(){
		return build;
	}

	/**
	 * Returns the current IMS TCP/IP API Version (e.g., 2.1).
	 * @return String containing the version of the IMS TCP/IP API
	 */
	public static String getVersion(){
		return version;
	}

	/**
	* Returns the Level assigned to the IMS Connect API Logger
	* @return Level containing the Level for the IMS Connect API Logger
	*/
	public Level getLoggerLevel(){
		// Returns the last level requested, which may differ from the logger's level if a rebuild
		// failed.
		return loggerLevel;
	}

	/**
	 * Returns the IMS TCP/IP_API log file name used.
	 * @return String containing the IMS TCP/IP API Trace log File name
	 */
	public String getLoggerTraceFileName() {
		return loggerTraceFileName;
	}

	/**
	 * Set the new Level for the FileTraceHandler in Logger
	 * @param aLevel New Level to be used
	 * @throws ImsConnectApiException If an I/O error occurs trying to create the FileHandler with the log being used
	 */
	public void setLoggerLevel(Level aLevel) throws ImsConnectApiException {
		// Stored before the handler is rebuilt, since the new FileHandler takes its level from
		// this field. If the rebuild throws, this field already holds the new level while the
		// logger keeps its old one.
		loggerLevel = aLevel;
		try {
			//access the static FileHandler for the logger being created; if not null remove it
			setLoggerFileHandler();
		} catch (ImsConnectApiException e)  {
			throw e;
		}
		// set the level for the logger so it can be used to filter requests to it
		logger.setLevel(aLevel);
	}

	/**
	 * Sets the IMS TCP/IP API log file name to be used.
	 * @param aTraceFileName new IMS Connect API Trace Log Filename
	 * @throws ImsConnectApiException If an I/O error occurs trying to create the FileHandler with the new log being used
	 */
	public void setLoggerTraceFileName(String aTraceFileName) throws ImsConnectApiException {
		// Stored before the rebuild, because setLoggerFileHandler opens the file named here. If
		// that fails, the field keeps the new name even though no handler was created for it.
		loggerTraceFileName = aTraceFileName;
		try {
			//access the static FileHandler for the logger being created; if not null remove it
			setLoggerFileHandler();
		} catch (ImsConnectApiException e)  {
			throw e;
		}
	}

	/**
	 * Method for setting whether Append Mode is enabled/disabled for the IMS Connect API Logger.
	 * 1. If not used append mode defaults to false.
	 * 1.1 If Append Mode is = true; the Handler will:
	 * 1.1.1 Continue an existing Trace log file if the specified Trace log file name is found and open for the Logger.
	 * 1.1.2 Create a new Trace log file if the specified Trace log file name is not found and open for the Logger.
	 * 1.2 If Append Mode is = false; the Handler will:
	 * 1.2.1 If a Trace log file with the specified Trace log file name is found it will delete that file and start a new log file
	 * 1.2.2 Create a new Trace log file if the specified Trace log file name is not found and open for the Logger.
	 * @param aBooleanAppendValue boolean value (true/false) that enables/disables append mode for the IMS Connect API Handler
	 */
	public void setLoggerToAppendMode(boolean aBooleanAppendValue){
		// Only stored here. It takes effect the next time the handler is rebuilt by
		// configureApiLogging, setLoggerLevel or setLoggerTraceFileName.
		loggerAppendMode = aBooleanAppendValue;
	}

	/**
	 * Return the isAppendModeEnabled value for the IMS Connect API Logger
	 * @return boolean with value = true if append mode is enabled or false if append mode is disabled 
	 */
	public boolean isLoggerAppendModeEnabled(){
		return loggerAppendMode;
	}

	/**
	 * Method for setting the size in bytes for the IMS Connect API Trace log file to reach before a new Trace log file is started.
	 * 1.0 This is similar to using a circular layout for a buffered log of Trace data.
	 * 1.1 When the Trace log file is filled do not overwrite it, but save it and start a new one.
	 * 1.2 Set the size in bytes limit for a single log file or do not use this method (limit of 0 is the default)
	 * to allow single Trace log files to grow endlessly (if you using to much log space on the system that is in fact
	 * a poor choice because you can run out of space, so always use this method to limit the size of your Trace log file(s)
	 * @param aLimitValue int value containing the size in bytes that a log file is allowed to reach before another is
	 * started (activating the use of the count of log files when using this method).
	 */
	public void setLoggerFileLimit(int aLimitValue) {
		// Only stored here, like append mode. FileHandler rejects a negative limit with
		// IllegalArgumentException when the handler is rebuilt, and that is not wrapped as
		// ImsConnectApiException.
		loggerFileLimit = aLimitValue;
	}
	
	/**
	 * Method returning the number of bytes allowed for a single log file.
	 * Note that a value of 0 is how you indicate to java.util.logging.FileHandler that you want to turn off
	 * the use of the count of log files and potentially allow a single log to grow unbounded.
	 * Note that this can potentially use up all the disk space on the system so generally not a good idea.
	 * @return int with value containing the number of bytes allowed for a log file before another is started.
	 */
	public int getLoggerFileLimit() {
		return loggerFileLimit;
	}

	/**
	 * Method for setting the number of Trace log files to use.
	 * 1.0 This is similar to using a circular log layout for a buffered log of Trace data.
	 * 1.1 When the Trace log file is filled do not overwrite it, but save it and start a new one.
	 * 1.2 Set the number of Trace log files for the Logger Handler to create when a single Trace log is filled and a new one is started.
	 * 1.2.1 Note that the number of Trace log files created will not exceed the value of count (int).
	 * 1.2.2 Not using the fileLimit(fileSize) method will allow all the Trace log files to grow without bounds and could possibly use
	 * up all the space on the system and should never be done.
	 * @param aCountValue int value containing the maximum number of Trace log files to create when doing Trace file hopping.
	 */
	public void setLoggerFileCount(int aCountValue) {
		// Only stored here. FileHandler rejects a count below 1 with IllegalArgumentException when
		// the handler is rebuilt.
		loggerFileCount = aCountValue;
	}
	
	/**
	 * Method returning the current count of allowable Trace log files for a Logger being used.
	 * @return int containing the count of allowable Trace log files for a Logger being used.
	 */
	public int getLoggerFileCount() {
		return loggerFileCount;
	}

	/**
	 * Returns the Handler being used by the IMS Connect API Logger.
	 * 1.1 Enables getting at the Handler being used so you can close it if desired.
	 * 1.1.1 Use the close method on the Handler when you're done with it if desired.
	 * 1.2 Note that if you close the Handler you're going to need to create a new one is this case.
	 * @return java.util.logging.Handler that is the File Type Handler being used by the IMS Connect API Logger.
	 */
	public java.util.logging.Handler getLoggerFileHandler() {
		// Null until the first successful configuration. Each rebuild replaces this reference with
		// the newly created handler.
		return loggerFileHandler;
	}

}
