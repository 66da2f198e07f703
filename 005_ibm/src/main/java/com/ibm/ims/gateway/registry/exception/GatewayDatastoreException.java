/*
 * Carries a datastore failure together with an optional numeric status, a bundle message code and
 * its parameters. Callers either use the public constructors, which take a plain message, a cause,
 * or both, or they chain Builder setters and call build(). build() picks a constructor by whether
 * a cause was given, then copies the builder's values in through build(Builder), which resolves
 * the message text from the bundle when a code is set.
 */
package com.ibm.ims.gateway.registry.exception;

import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.gateway.bundle.GatewayBundle;

import javax.xml.bind.annotation.XmlTransient;

public class GatewayDatastoreException extends Exception {

	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA "
			+ "(C) Copyright Example Vendor Corp. 2014, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor Corp.";
	private static final long serialVersionUID = -7489192812843761812L;

	/**
	 * Status code supplied through the builder; it stays 0 when a public constructor is used.
	 */
	private int status;

	private GatewayBundle messageCode;

	private Object[] messageParms;
	
	/**
	 * Text returned by getMessage. The cause-only constructor leaves it null, so getMessage then
	 * returns null rather than the cause's text.
	 */
	protected String message;

	/**
	 * Constructor
	 * 
	 * @param string
	 */
	public GatewayDatastoreException(String string) {
		super(string);
		this.message = string;
	}

	/**
	 * Constructor
	 * Specifies a message and a exception cause
	 * 
	 * @param string
	 *            Message
	 * @param cause
	 *            Chained exception
	 */
	public GatewayDatastoreException(String string, Throwable cause) {
		super(string, cause);
		this.message = string;
	}

	/**
	 * Constructor
	 * Specifies the exception cause
	 * @param cause Chained exception
	 */
	public GatewayDatastoreException(Throwable cause) {
		super(cause);
	}

	public int getStatus() {
		return status;
	}

	public GatewayBundle getMessageCode() {
		return messageCode;
	}

	public Object[] getMessageParms() {
		return messageParms;
	}
	
	/**
	 * Returns only the field filled by build(Builder) or by the public constructors that
	 * take a message string.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public static class Builder {
		private GatewayBundle messageCode;
		protected String message;
		private Object[] messageParms;
		private int status;
		private Throwable cause;

		public Builder messageCode(GatewayBundle messageCode) {
			this.messageCode = messageCode;
			return this;
		}

		public Builder messageParms(Object... parms) {
			this.messageParms = parms;
			return this;
		}

		public Builder status(int status) {
			this.status = status;
			return this;
		}

		public Builder cause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		public Builder message(String msg) {
			this.message = msg;
			return this;
		}

		/**
		 * Both branches end in build(this), so the status, code, parameters and message always
		 * come from the builder. The cause branch differs only in chaining the cause through the
		 * public constructor.
		 */
		public GatewayDatastoreException build() {
			GatewayDatastoreException retVal = null;
			if (cause == null) {
				retVal = new GatewayDatastoreException(this);
			} else {
				retVal = new GatewayDatastoreException(cause);
			}
			retVal.build(this);
			return retVal;
		}
	}

	private GatewayDatastoreException(Builder builder) {
		super(builder.cause);
		this.status = builder.status;
		this.messageCode = builder.messageCode;
		this.messageParms = builder.messageParms;
	}

	public void build(Builder builder) {
		this.status = builder.status;
		this.messageCode = builder.messageCode;
		this.messageParms = builder.messageParms;
		// A message code wins over a plain message. With parameters the bundle text is formatted
		// with them, and without them it is looked up alone. Only when no code is set is the
		// builder's message string used.
		if (messageCode != null && messageParms != null)
			message = Bundles.getMessage(messageCode, messageParms);
		else if (messageCode != null)
			message = Bundles.getMessage(messageCode);
		else 
			message = builder.message;		
	}

}
