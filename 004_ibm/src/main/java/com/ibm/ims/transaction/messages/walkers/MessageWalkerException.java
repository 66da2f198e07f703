package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.gateway.bundle.GatewayBundle;

import java.text.MessageFormat;

import org.osgi.framework.Bundle;

/**
 * The builder stores message and cause in this class's own fields rather than in Throwable, and
 * the getMessage and getCause overrides return those fields.
 */
public class MessageWalkerException extends Exception {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp."
			+ " 2010, 2014. All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Sche"
			+ "dule Contract with Acme Corp.";

	private static final long serialVersionUID = -5305246800577477124L;
	private static final String COLON = ": ";

	private Bundle bundle;
	private GatewayBundle messageCode;
	private String message;
	private Object[] args;
	private Throwable cause;

	/**
	 * Create an instance of the class without a message or cause.
	 */
	public MessageWalkerException() {

	}

	/**
	 * Create an instance of the class with the message.
	 * 
	 * @param message
	 */
	public MessageWalkerException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * Create an instance of the class with the cause.
	 * 
	 * @param cause
	 */
	public MessageWalkerException(Throwable cause) {
		super(cause);
		this.message = super.getMessage();
		this.cause = cause;
	}

	/**
	 * Create an instance of the class with the message and cause.
	 * 
	 * @param message
	 * @param cause
	 */
	public MessageWalkerException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.cause = cause;
	}

	/**
	 * Create an instance of the class with the message, cause, enable
	 * suppression, and writable stack trace.
	 * 
	 * @param message
	 * @param cause
	 * @param enableSuppression
	 * @param writableStackTrace
	 */
	public MessageWalkerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		this.message = message;
		this.cause = cause;
	}

	/**
	 * New instances of this class are constructed through the use of a builder.
	 * 
	 * @see MessageWalkerException#builder()
	 * 
	 */
	public MessageWalkerException(Builder builder) {
		this.bundle = builder.bundle;
		this.message = builder.message;
		this.messageCode = builder.messageCode;
		this.args = builder.args;
		// Formatting happens only when both message and args are set. The text then becomes the
		// code, ": ", and the message with {0}, {1}... filled from args. Without args, the message
		// is kept as given with no code prefix. Calling args() with no values gives an empty
		// array, which still counts as set. MessageFormat treats single quotes as quoting, so an
		// apostrophe in the message must be doubled to appear.
		if (message != null && args != null) {
			// use the message arguments to provide message inserts
			this.message = MessageFormat.format(messageCode + COLON + message, args);
		}
		this.cause = builder.cause;
		if (cause != null) {
			// Replaces this exception's trace with the cause's, so the trace shows where the cause
			// was thrown rather than where this exception was built.
			this.setStackTrace(cause.getStackTrace());
		}
	}

	/**
	 * @return Returns the Bundle class this exception has come from
	 */
	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * @return Returns the already resolved message string from the external
	 *         string source
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * @return Returns the bundle message code.
	 */
	public GatewayBundle getMessageCode() {
		return messageCode;
	}

	/**
	 * Update the message to the one provided.
	 * 
	 * @param message
	 *            - the already resolved message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the external string source message arguments.
	 */
	public Object[] getArgs() {
		return args;
	}

	/**
	 * Update the string message arguments to be used for the message
	 * substitution.
	 * 
	 * @param args
	 *            - message argument array
	 */
	public void setArgs(Object[] args) {
		// Changing args later does not reformat the message, because formatting happens only in
		// the builder constructor.
		this.args = args;
	}

	/**
	 * @return Returns the exception causing this MessageWalker Exception.
	 */
	@Override
	public Throwable getCause() {
		return cause;
	}

	/**
	 * Update the cause to the exception provided.
	 * 
	 * @param cause
	 *            - the exception causing this MessageWalker Exception
	 */
	public void setCause(Throwable cause) {
		// Does not update the stack trace copied from an earlier cause.
		this.cause = cause;
	}

	/**
	 * @return the builder used to construct this class.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * A builder class used to construct this exception class
	 * 
	 * <pre>
	 * MessageWalkerException.builder().message(String).build();
	 * </pre>
	 * 
	 */
	public static class Builder {
		private Bundle bundle;
		private String message;
		private GatewayBundle messageCode;
		private Object[] args;
		private Throwable cause;

		/**
		 * Package-private, so code in other packages gets a builder through builder().
		 */
		Builder() {
		}

		public Builder bundle(Bundle bundle) {
			this.bundle = bundle;
			return this;
		}

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder messageCode(GatewayBundle messageCode) {
			this.messageCode = messageCode;
			return this;
		}

		public Builder args(Object... args) {
			this.args = args;
			return this;
		}

		public Builder cause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		public MessageWalkerException build() {
			return new MessageWalkerException(this);
		}
	}
}
