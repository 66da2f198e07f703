package com.ibm.ims.ico.emd.extension.properties;

import java.beans.PropertyChangeEvent;

/**
 * This class is very similar to the base PropertyVetoException but contains
 * and error code to determine whether the veto is based on an error or warning.
 * 
 *
 */
public class PropertyVetoException
                 extends java.beans.PropertyVetoException {
	
	/**
	 * A WARNING veto carries advice without blocking the change, while ERROR blocks it.
	 * getErrorCode reports which kind this is.
	 */
	private static final String copyright = 
	"Licensed Material - Property of Example Corp 5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Example Corp. ";
	/**
	 * An ERROR is defined to be a veto that should block the change.
	 */
	public final static int ERROR = 0;
	
	/**
	 * A WARNING is defined to be a veto that has an advisory attached to it but
	 * is not strong enough to force the processing to stop.
	 */
	public final static int WARNING = 1;

	/**
	 * This int is used to indicate what type of error has occurred.
	 * 
	 * eg ERROR or WARNING
	 */
	private int errorCode;

	/**
	 * Constructs a <code>PropertyVetoException</code> with a detailed message.
	 * This type of Veto assumes an error code of ERROR.
	 * 
	 * @param mess
	 *            Descriptive message
	 * @param evt
	 *            The vetoed <code>PropertyChangeEvent</code>
	 */
	public PropertyVetoException(String mess, PropertyChangeEvent evt) {
		super(mess, evt);
		// This constructor always produces a blocking veto.
		errorCode = ERROR;
	}

	/**
	 * Constructs a veto of the given type.  Any type other than WARNING is
	 * treated as ERROR.
	 * 
	 * @param mess the text of the error message 
	 * @param evt the original event
	 * @param exceptionType defined by ERROR or WARNING
	 */
	public PropertyVetoException(String mess, PropertyChangeEvent evt, int exceptionType) {
		super(mess, evt);
		
		// Only WARNING (1) is kept. Every other value, including unknown ones, becomes ERROR (0),
		// so getErrorCode returns only these two.
		switch (exceptionType) {
			case PropertyVetoException.WARNING:				
				errorCode = PropertyVetoException.WARNING;
				break;
			default:
				errorCode = PropertyVetoException.ERROR;
				break;
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

}
