package com.ibm.ims.dli.t2;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a mechanism to communicate with the operator console.  
 * 
 * @see OperatorConsole#writeWithReply(String)
 * @see OperatorConsole#write(String)
 */
public class OperatorConsole 	
{
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	 
	/**
	 * Sends operator message with reply.
	 * 
	 * This method also accepts an operator reply from a message requesting a reply.
	 * 
	 * Write to Operator with Reply (WTOR) from Java, done through a native method 
	 * that is passed the string to send to the console as a message requiring a reply.  
	 * The native method returns the response the operator provided to the console.
	 * 
	 * @param	message		The message to send to the operator console
	 * @return 	The reply from the operator console
	 * @throws 	T2DLIException		Thrown when an error - IMS or Java - occurs
	 */
	public String writeWithReply(String message)
		throws T2DLIException
	{
		// The whole message text goes into the FINER trace.
		if (logger.isLoggable(Level.FINER)) {logger.entering(this.getClass().getName(), "writeWithReply(String)", "message = " + message);}
		String result = null;
		
		try {
			// The value returned is the operator's reply as handed back by the native call; it is
			// also traced at FINER.
			result = T2DLICall.wtor(message);
			if (logger.isLoggable(Level.FINER)) {logger.log(Level.FINER, "result = " + result);}
		} finally {
			// The exit trace sits in finally so it is written even when the native call throws.
			if (logger.isLoggable(Level.FINER)) {logger.exiting(this.getClass().getName(), "writeWithReply(String)");}
		}

		return result;
	}
	
	/**
	 * Sends operator message (without requiring an Operator reply).
	 *
	 * Write to Operator (WTO) from Java, done through a native method 
	 * that is passed the string to issue to the console as a write message.  
	 * 
	 * @param	message	 	The message to send to the operator console
	 * @throws	T2DLIException	Thrown when an error - IMS or Java - occurs
	 */
	public void write(String message)
		throws T2DLIException
	{
		if (logger.isLoggable(Level.FINER)) {logger.entering(this.getClass().getName(), "write(String)", "message = " + message);}

		try {
			// No reply is awaited; the message is only issued.
			T2DLICall.wto(message);
		} finally {
			if (logger.isLoggable(Level.FINER)) {logger.exiting(this.getClass().getName(), "write(String)");}
		}
	}

}
