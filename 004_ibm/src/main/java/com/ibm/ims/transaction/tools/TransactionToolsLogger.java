package com.ibm.ims.transaction.tools;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper for java.util.logging.Logger 
 *
 */
public class TransactionToolsLogger { 
    
    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    public Logger logger = null;
    
    /**
     * Constructor 
     */
    public TransactionToolsLogger() {
        // Logger.getLogger returns one shared logger per name, so every TransactionToolsLogger
        // wraps the same logger object and setLevel on one changes them all.
        logger = Logger.getLogger(TransactionToolsActivator.BUNDLE_ID);
    }
    
    /***********************************************************************
     * Method:            setLevel
     * 
     * Description:       Set the logging level.
     * 
     * @param  level      The Level that must be logged by this Logger.
     *  
     ***********************************************************************/
     
    public void setLevel(Level level) {
        // Sets the shared named logger's level, so this affects every instance and any other code
        // that uses the BUNDLE_ID logger.
        logger.setLevel(level);
    }   
    
    /***********************************************************************
     * Method:            entering
     * 
     * Description:       This is a convenience method to log that a Method has
     *                    been entered.
     * 
     * @param  className  The name of the class that was entered.
     * @param  method     The name of the method that was entered.
     * @param  params     Any parameters to the method that was entered.
     ***********************************************************************/
     
    public void entering(String className, String method, Object... params) {
        // The params array is handed over as the method's parameters, so zero arguments give an
        // empty array rather than null.
        logger.entering(className, method, params);
    }   
    
    
    /***********************************************************************
     * Method:            info
     * 
     * Description:       This is a convenience method to log an informative
     *                    message
     * 
     * @param  msg        The message you want to log.
     * @param  params     Parameters to the message.
     ***********************************************************************/
     

    public void info(String msg, Object... params) {
        logger.log(Level.INFO, msg, params);
    } 
    
    /***********************************************************************
     * Method:            info
     * 
     * Description:       This is a convenience method to log an informative
     *                    message
     * 
     * @param  msg        The message you want to log.
     ***********************************************************************/
     

    public void info(String msg) {
        logger.log(Level.INFO, msg);
    } 
    
   
    /***********************************************************************
     * Method:            warn
     * 
     * Description:       This is a convenience method to log a warning 
     *                    message.
     * 
     * @param  msg        The message you want to log.
     * @param  params     Parameters to the message.
     ***********************************************************************/
     
    
    public void warn(String msg, Object... params) {
        logger.log(Level.WARNING, msg, params);
    }
    
    /***********************************************************************
     * Method:            warn
     * 
     * Description:       This is a convenience method to log a warning 
     *                    message.
     * 
     * @param  msg        The message you want to log.
     ***********************************************************************/
     
    
    public void warn(String msg) {
        logger.log(Level.WARNING, msg);
    }
    
    
    /***********************************************************************
     * Method:            finer
     * 
     * Description:       This is a convenience method to log very low priority 
     *                    (high granularity) messages.I.e. debug messages.
     * 
     * @param  msg        The message you want to log.
     * @param  params     Parameters to the message.
     ***********************************************************************/
     

    public void finer(String msg, Object... params) {
        logger.log(Level.FINER, msg, params);
    } 

    
    /***********************************************************************
     * Method:            error
     * 
     * Description:       This is a convenience method to log an error
     *                    message
     * 
     * @param  msg        The error you want to log.
     * @param  exp        Parameters to the message.
     ***********************************************************************/
     
    public void error(String msg, Object... exp) {
        // The varargs are message parameters, so an exception passed here is stored only as a
        // parameter of the record and not as its thrown value.
        logger.log(Level.SEVERE, msg, exp);
    } 
    
    /***********************************************************************
     * Method:            error
     * 
     * Description:       This is a convenience method to log an error
     *                    message
     * 
     * @param  msg        The error you want to log.
     ***********************************************************************/


    public void error(String msg) {
        logger.log(Level.SEVERE, msg);
    }
    
    /***********************************************************************
     * Method:            exiting
     * 
     * Description:       This is a convenience method to log that a Method has
     *                    been exited.
     * 
     * @param  className  The name of the class that was exited.
     * @param  method     The name of the method that was exited.
     * @param  result     The result returned.
     ***********************************************************************/
    public void exiting(String className, String method, Object... result) {
        // The varargs array is passed as one Object, so the logged result is the array itself,
        // even when only one value is given.
        logger.exiting(className, method, result);
    }   
 
}
