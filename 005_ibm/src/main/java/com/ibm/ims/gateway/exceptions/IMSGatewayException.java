/*
 * Checked exception that carries a status code, a message, message details and optional bundle
 * codes, put together through the nested fluent Builder. The Builder collects values, and its
 * build() picks a superclass constructor by whether a cause was set. It then passes itself to the
 * instance's build(Builder), which copies every field and fills in any text that was left blank.
 * The getters only return this resulting state, and getBundle and getMessageCode read the same
 * field.
 */
package com.ibm.ims.gateway.exceptions;

import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.gateway.bundle.GatewayBundle;

import javax.xml.bind.annotation.XmlTransient;

public class IMSGatewayException extends Exception {
	
	@XmlTransient
    final static String copyright_notice =
            "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems 2014, 2017 All Rights Reserved. "
                            + "US Government Users Restricted Rights - "
                            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
                            + "Contract with Acme Systems.";

	private static final long serialVersionUID = 2575476594143452966L;
	
	protected GatewayBundle messageCode;
	
	protected GatewayBundle messageDetailsCode;
	
	protected String message;
	
	protected String messageDetails;
	
	protected int status;
	
	protected Object[] args;
	
	protected IMSGatewayException( ) {
		super( );
	}

	public IMSGatewayException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Overwrites all six fields from the builder on every call, so text derived by an earlier call
	 * is replaced.
	 */
	public void build(Builder builder) {		
		status = builder.status;
		message = builder.message;
		messageDetails = builder.messageDetails;
		messageCode = builder.messageCode;
		messageDetailsCode = builder.messageDetailsCode;
		args = builder.args;
		
		// Without explicit text, derive message and details from the bundle codes
		if ( (message==null ) || (message.trim().isEmpty()) ) {
			// The args branch formats the bundle text with the arguments, giving the code's string
			// form, then the text for bundle key COLON, then the looked-up message.
			if ( (messageCode!=null) && (args!=null) )  {
				message = messageCode + Bundles.GMOBA.getString("COLON") + Bundles.getMessage(messageCode, args);
			} else if ( messageCode!=null ) {
			 	message = messageCode + Bundles.GMOBA.getString("COLON") + Bundles.getMessage(messageCode);
			} else {
				// With no code and blank text, message keeps the builder's own value, which may be
				// null or whitespace.
				message = builder.message;
			}
		}
		if ( (messageDetails==null) || (messageDetails.trim().isEmpty()) ) {
			if ( messageDetailsCode!=null ) {
				// The details lookup passes no args, even when args were supplied for the main
				// message.
				messageDetails = Bundles.getMessage(messageDetailsCode);
			} else {
				messageDetails = builder.messageDetails;
			}
		}
	}
	
	/**
	 * Return status code
	 */
	public int getStatus( ) {
		return status;
	}
	
	/**
	 * Get message code (if any)
	 */
	public GatewayBundle getMessageCode( ) {
		return messageCode;
	}
	
	/**
	 * Return message of the exception
	 */
	@Override
	public String getMessage( ) {
		return message;
	}	
		
	/**
	 * Get message details
	 */
	public String getMessageDetails( ) {
		return messageDetails;
	}
	
	public GatewayBundle getBundle( ) {
		return messageCode;
	}
	
	/**
	 * Returns the stored array itself, so changes made by the caller show through.
	 */
	public Object[] getParms( ) {
		return args;
	}

	public static Builder builder( ) {
		return new Builder( );
	}

	public static Builder builder(GatewayBundle messageCode) {
		return builder( ).messageCode(messageCode);
	}

	public static Builder builder(int status) {
		return builder( ).status(status);
	}

	/**
	 * Its fields are protected and read directly by IMSGatewayException.build(Builder).
	 */
	public static class Builder {	
		protected int status;
		protected String message;
		protected String messageDetails;
		protected Throwable cause;
		protected GatewayBundle messageCode;
		protected GatewayBundle messageDetailsCode;
		protected Object[] args;

		public Builder( GatewayBundle theMessageCode, int theStatus  ) {
			messageCode = theMessageCode;
			status = theStatus;
 		}

		public Builder(int status) {
			this.status = status;
		}

		public Builder() {
		}

		public Builder status(int status) {
			this.status = status;
			return this;
		}

		public Builder messageCode(GatewayBundle messageCode) {
			this.messageCode = messageCode;
			return this;
		}
		
		public Builder messageDetailsCode(GatewayBundle messageDetailsCode) {
			this.messageDetailsCode = messageDetailsCode;
			return this;
		}
		
		public Builder message(String msg) {
			message = msg;
			return this;
		}
			
		public Builder messageDetails(String messageDetails) {
			this.messageDetails = messageDetails;
			return this;
		}
		
		/**
		 * Calling this with no arguments stores an empty array, not null. build(Builder) then
		 * takes the args branch with nothing to format.
		 */
		public Builder args(Object...objects) {
			this.args = objects;
			return this;
		}

		public Builder cause(Throwable cause) {
			this.cause = cause;
			return this;
		}
		
		public IMSGatewayException build( ) {
			IMSGatewayException retVal = null;
			// The cause can only reach Throwable through the constructor here, so getCause
			// reflects whether cause() was called.
			if (cause==null) {
				retVal = new IMSGatewayException();
			} else {
				retVal = new IMSGatewayException(cause);
			}
			retVal.build(this);
			return retVal;
		}
	}		
}
