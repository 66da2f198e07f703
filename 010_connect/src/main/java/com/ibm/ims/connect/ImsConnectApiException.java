package com.ibm.ims.connect;

/**
 * This class defines the parent to all exceptions issued by the API.  It consists of an error
 * number and an error message. This class has three constructors.
 * The first constructor is the default constructor and the others allow the caller to populate
 * the attributes associated with the exception.
 */
public class ImsConnectApiException
	extends Exception
{	
	/**
	 * Enables serialization of the class via the <code>java.io.Serializable</code> interface.
	 */
	private static final long	serialVersionUID	= 6703648547596858935L ;

	/**
	 * Describes the Intellectual Property associated with the API.
	 */
	public static final String copyright =
				"Licensed Material - Property of Acme " +
					"5655-TDA(C) " +
					"Copyright Acme Corp. 2009, 2013  All Rights Reserved. " +
					"US Government Users Restricted Rights - Use, duplication or " +
					"disclosure restricted by GSA ADP Schedule " +
					"Contract with Acme Corp. ";	
	
	/**
	 * Contains the error number; defaults to HWS0000E.
	 */
	private String errorNumber = "HWS0000E" ;
	/**
	 * The default constructor; the error number keeps its default value HWS0000E.
	 *  */
	public ImsConnectApiException() {
		// The message and cause are null, and the error number keeps its default HWS0000E.
		super();
	}
	/**
	 * This constructor allows the caller to set the error number and error message attributes.
	 * @param	errNo - contains the error number.
	 * @param	errMsg - contains the human readable error message that elaborates the error number (for those cases where
	 * the error number is not itself self-descriptive.<br>
	 */
	public ImsConnectApiException(String errNo, String errMsg) {
		// The message goes to Throwable, so getMessage returns it. The error number is kept apart
		// from it.
		super(errMsg);
		// errNo replaces the default as given, so a null errNo makes getErrorNumber return null.
		errorNumber = errNo;
	}
	/**
	 * This constructor allows the caller to set the error number, error message, and causedBy attributes.
	 * @param	errNo - contains the error number.
	 * @param	errMsg - contains the human readable error message that elaborates the error number (for those cases where
	 * the error number is not itself self-descriptive.<br>
	 * @param	causedBy - the thrown cause.
	 */
	public ImsConnectApiException(String errNo, String errMsg, Throwable causedBy) {
		// causedBy is then returned by getCause and printed in stack traces after this exception.
		super(errMsg, causedBy);
		errorNumber = errNo;
	}
	
	/**
	 * Gets the error number.<br>
	 * @return    the error number. <br>
	 * 
	 * */
	public String getErrorNumber() {
		return this.errorNumber ;
	}
}
