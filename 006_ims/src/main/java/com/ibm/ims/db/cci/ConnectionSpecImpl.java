/*
 * Holds the user name and password that an application supplies when it asks for a connection;
 * each value is stored and returned unchanged, null included, and nothing is validated.
 */
package com.ibm.ims.db.cci;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ConnectionSpec;

public class ConnectionSpecImpl implements ConnectionSpec{

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
	
	/**
	 * These fields are package-private, so classes in this package can read them directly as well
	 * as through the getters.
	 */
	String	userName;
	String	password;

	/**
	 * Creates a new instance of ConnectionSpecImpl
	 */
	public ConnectionSpecImpl() {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "ConnectionSpecImpl()");
		}
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "ConnectionSpecImpl()");
		}		
	}

	public void setUserName(String userName){
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "setUserName(String userName)", userName);
		}
		this.userName = userName;
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "setUserName(String userName)");
		}
	}

	public void setPassword(String password){
		if (logger.isLoggable(Level.FINER)){
			// Unlike setUserName, this trace entry passes no argument, so the password value is
			// never written to the log.
			logger.entering(this.getClass().getName(), "setPassword(String password)");
		}
		this.password = password;

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "setPassword(String password)");
		}		
	}

	public String getUserName(){
		return userName;
	}

	public String getPassword(){
		return password;
	}

}
