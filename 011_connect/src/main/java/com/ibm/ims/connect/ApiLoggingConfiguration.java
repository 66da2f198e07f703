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

/*
 * This class is used to configure, initialize and manage the TraceLogging (java.util.logging.Logger)
 * object and associated FileHandler settings for the IMS Connect API.
 *
 */
public class ApiLoggingConfiguration {

    private static final String copyright =
        "Licensed Material - Property of Acme 5655-TDA(C) Copyright Acme Ltd. 2009,2013  " +
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
        "or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.  ";
    
    //Member variables of this class
    private Logger loggerImpl; 
    /**
     * Used as the FileHandler file name pattern. Changing it through setLoggerTraceFileName
     * rebuilds the handler at once.
     */
    private String loggerTraceFileName; 
    private Handler loggerFileHandler; 
    private SimpleFormatter simpleFormatter; 
    private Level loggerLevel; 
    /**
     * Append mode, size limit and file count are read only when setLoggerFileHandler builds a
     * handler. Setting them has no effect on the open file until the next configureApiLogging,
     * setLoggerLevel or setLoggerTraceFileName call.
     */
    private boolean loggerAppendMode = false; 
    /**
     * For FileHandler a limit of 0 means no size limit. Together with a count of 1, the defaults
     * write a single unbounded file.
     */
    private int loggerFileSizeLimit = 0; 
    private int loggerFileCountValue = 1; 
    
    private static final String sdf = "EEE, MMM dd yyyy, HH.mm.ss.SSS z";
    /**
     * One shared formatter for the timestamp that begins every trace line.
     */
    private static final DateFormat df = new SimpleDateFormat(sdf); 
    private static final String lBracket = "[";
    private static final String rBracket = "] ";
    private static final String blank = " ";
    private static final String newLine = 
        System.getProperty("line.separator");
    private static final String version = "3.1.0.5";
    private static final String build = "2014_11_05_2029";
    
    /*
     * Configures, initializes, and returns the Logger associated with this
     * java.util.logging.Logger object
     */
    public Logger configureApiLogging(String aTraceFileName, Level aLevel) throws ImsConnectApiException
     {
        //Store logging properties parameters in the property values (member variables)
        loggerTraceFileName = aTraceFileName;
        // Kept so a rebuilt handler gets the same level that is also set on the Logger.
        loggerLevel = aLevel;
        
        // The formatter must exist before setLoggerFileHandler runs, because that method attaches
        // it to the new handler. loggerImpl is only assigned inside setLoggerFileHandler, so
        // setLevel has to come after it.
        try 
        {
            //Create an anonymous SimpleFormatter to customize how your log output will be formatted
            simpleFormatter = new SimpleFormatter() 
                {
                //On every call to .format(), we will build an output line beginning with a date/time 
                //specification
                @Override
                public String format(LogRecord record) {
                    // FileHandler formats a record while publishing it on the logging thread, so
                    // this is the id of the thread that issued the log call.
                    long threadId = Thread.currentThread().getId(); 
                    StringBuffer sb = new StringBuffer();
                    // Produces lines of the form "<timestamp> [Thread # : 12] [FINEST] message",
                    // each ending with the platform line separator.
                    sb.append(df.format(new Date(record.getMillis()))).append(blank); 
                    sb.append(lBracket).append("Thread # : " + threadId).append(rBracket); 
                    sb.append(lBracket).append(record.getLevel().getName()).append(rBracket); 
                    sb.append(formatMessage(record)).append(newLine);
                    return sb.toString();
                    } //End of custom format() method 
                }; //End of anonymous SimpleFormatter 
              
            //Set up the FileHandler with the configured file limit, count and append mode
            setLoggerFileHandler();
            
            //Set the LogLevel for the Logger
            
            loggerImpl.setLevel(aLevel);
            
            //Finally, note that the IMS Connect Java API Trace log is now open
            if (loggerImpl.isLoggable(ApiProperties.TRACE_LEVEL_INTERNAL)) {
                // Logged at FINEST. This line only reaches the file when the configured level
                // admits TRACE_LEVEL_INTERNAL.
                loggerImpl.finest("   configureApiLogging() - Trace log now open for IMS Connect API version [" + 
                        version + "], build [" + build + "]");
                } // end if Logger.isLoggable(TRACE_LEVEL_INTERNAL)
            } //End try block for configuring API logging and creating custom formatter 
        catch (ImsConnectApiException e) {
            //If the FileHandler could not be created, pass the ImsConnectApiException back to the caller.
            throw e; 
            } //End catch ImsConnectApiException block
        
        //Return new java.util.logging.Logger object to caller
        return loggerImpl; 
        } //End configureApiLogging method 
    
    /**
     * Fetches the shared "com.ibm.ims.connect" Logger, detaches its first FileHandler and attaches
     * a new one built from the current name, limit, count, append mode, level and formatter. Any
     * other handlers on the Logger stay attached.
     */
    private void setLoggerFileHandler() throws ImsConnectApiException
     {
        try
        {
            //Get the underlying Logger object
            loggerImpl = Logger.getLogger("com.ibm.ims.connect");
            
            //Cycle through the Handlers array associated with the Logger and remove an existing FileHandler 
            //(if one exists) on the Logger            
            Handler[] theHandlers = loggerImpl.getHandlers();           
            int i = 0; 
            
            // Compares the exact class, so a subclass of FileHandler is not matched and stays
            // attached. The search stops at the first match, so only one handler is removed per
            // call.
            while ((i < theHandlers.length) && (theHandlers[i].getClass() != FileHandler.class)) { 
                   i++;  //Continue search through array of registered Handlers
                } //end while loop looking for a FileHandler in this Logger
            
            //If a FileHandler exists on this Logger, remove it from the Logger
            if (i < theHandlers.length) {
                loggerImpl.removeHandler(theHandlers[i]); 
                theHandlers[i].close();
            }
            
            //Now that our prior FileHandler is cleared - create a new FileHandler with the custom SimpleFormatter 
            //above set as its' default formatter
               
            loggerFileHandler = new FileHandler(loggerTraceFileName, getLoggerFileLimit(), getLoggerFileCount(), isLoggerAppendModeEnabled());
            loggerFileHandler.setFormatter(simpleFormatter); 
            // The handler filters by level as well as the Logger, so both must admit a record
            // before it is written.
            loggerFileHandler.setLevel(loggerLevel);  
 
            // Set before addHandler, so no record is written with the default encoding. An
            // unsupported encoding raises an IOException, which is handled below.
            loggerFileHandler.setEncoding("UTF-8");
            //Set the FileHandler as a new Handler on our Logger
            loggerImpl.addHandler(loggerFileHandler); 
            } //End of try block for setting up new Logger and FileHandler 
        catch (IOException e) {    
            // Any IOException, whether from opening the file or from setting the encoding, becomes
            // HWS0002E carrying the file type, the file name and the cause.
            String fileTypeString = ImsConnectErrorMessage.getString("TRACE_FILE"); 
            
            String errMsg = ImsConnectErrorMessage.getString("HWS0002E",
                                                             new Object[] {fileTypeString,
                                                                           loggerTraceFileName,
                                                                           e});
            ImsConnectApiException newExc = new ImsConnectApiException("HWS0002E", errMsg);      
            throw newExc;
            } //End catch IOException block
        } //end private setLoggerFileHandler method 
    
    
    /*
     * Retrieve a String value that identifies the latest build version of the API 
     */
    public static String getBuild() {
        return build;
        }
    
    
    /*
     * Retrieve a String value that identifies the latest level version of the API 
     */
    public static String getVersion() {
        return version;
        }

    
    /*
     * Get the LogLevel value that the underlying Logger object is configured for
     */
    public Level getLoggerLevel() {
        return loggerLevel;
        } 
    
    /*
     * Get the name of trace log file
     */
    public String getLoggerTraceFileName() {
        return loggerTraceFileName; 
        } //end getLoggerTraceFileName method 
    
    /*
     * Set the LogLevel that the underlying Logger object should use
     */
    public void setLoggerLevel(Level aLevel) throws ImsConnectApiException
     {
        loggerLevel = aLevel;
        
        //Update the logging FileHandler object used by the Logger on this level
        try { 
            // Rebuilding reopens the trace file under the current limit, count and append
            // settings, not just the level.
            setLoggerFileHandler(); //Update the new FileHandler used by the Logger
            } //End try block for setting new FileHandler with new level  
        catch (ImsConnectApiException e) {
            throw e; 
            } //End catch for ImsConnectApi exception block 
        
        //Set the new logging level on the Logger itself
        loggerImpl.setLevel(aLevel);
        } //end setLoggerLevel method 
    
    /*
     * Set the name of trace log file
     */
    public void setLoggerTraceFileName(String aTraceFileName) throws ImsConnectApiException
     {
        loggerTraceFileName = aTraceFileName;
        
        //Update the logging FileHandler object used by the Logger on this tracefile name 
        try {
            setLoggerFileHandler(); //Update the FileHandler used by the Logger
            } //End try block for setting new FileHandler with new trace file name
        catch (ImsConnectApiException e) {
            throw e; 
            } //End catch for ImsConnectApi exception block         
        } //end setLoggerTraceFileName method 
    
    
    /*
     * Set the FileHandler to append records to an existing trace file
     */
    public void setLoggerToAppendMode(boolean aBooleanAppendValue)
     {
        loggerAppendMode = aBooleanAppendValue; 
        } //end setLoggerToAppendMode method
    
    /*
     * Boolean method to determine if the underlying FileHandler associated with this ApiLoggingConfiguration
     * object is in append mode 
     */
    public boolean isLoggerAppendModeEnabled()
     { 
        return loggerAppendMode; 
        } //end isLoggerAppendModeEnabled method 
    
    
    /* 
     * Method to specify the approximate maximum amount of bytes to write to any one trace file before 
     * a new trace file variant is generated using the name designated as an incrementable value (by 1) 
     * appended to the user-designated trace file name 
     */
    public void setLoggerFileLimit(int aLimitValue)
     {
        // Stored only. It is applied when the next handler is built.
        loggerFileSizeLimit = aLimitValue; 
        } //end setLoggerFileLimit method 
    
    /*
     * Method to retrieve the approximate maximum amount of bytes to write to any one trace file before 
     * a new trace file variant is generated using the name designated as an incrementable value (by 1) 
     * appended to the user-designated trace file name 
     */
    public int getLoggerFileLimit() {        
        return loggerFileSizeLimit; 
        } //end getLoggerFileLimit method 
    
    /*
     * Method to set the number of trace file variants that will need to be generated for file size 
     * limits to be met.  This number will be appended as an incremental value (by 1) to the original 
     * user-designated trace file name 
     */
    public void setLoggerFileCount(int aCountValue)
     {
        // Stored only. It is applied when the next handler is built.
        loggerFileCountValue = aCountValue; 
        } //end setLoggerFileCount method 
    
    /*
     * Method to retrieve the number of trace file variants that will need to be generated for file size 
     * limits to be met. 
     */
    public int getLoggerFileCount()
     {
        return loggerFileCountValue; 
        } //end getLoggerFileCount method
    
    /*
     * Method to retrieve the FileHandler logging target used to write logging output to a trace file
     */
    public Handler getLoggerFileHandler() {
        return loggerFileHandler; 
        } //end getLoggerFileHandler method 
    
    } //End ApiLoggingConfiguration class definition
