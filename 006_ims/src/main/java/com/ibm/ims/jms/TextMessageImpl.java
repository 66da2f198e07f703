/*
 * Holds a single String body for a JMS text message; getText and setText read and write it without
 * copying or checks. setJMSReplyTo accepts any value without storing it. Every other Message
 * method throws a JMSException with the bundle text for key UNSUPPORTED_FUNCTION_SC, including
 * property and header accessors, acknowledge and the clear operations. As a result, these messages
 * carry no properties or headers.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.tm.TMErrorMessages;

import java.util.Enumeration;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.TextMessage;

/**
 * JMS TextMessage
 *
 * Provides JMS Queuing operations for IMS Java Message Driven Beans.
 *
 *
 */
public class TextMessageImpl implements TextMessage {

	/**
	 * Message body; it is null until setText runs, and setText(null) returns it to null.
	 */
	private String text = null;

	/**
	 * Returns the stored reference as is, including null.
	 */
	public String getText() throws JMSException {
		return text;
	}

	public void setText(String text) throws JMSException {
		this.text = text;
	}

	/**
	 * Throws on every call; the message keeps no acknowledgement state.
	 */
	public void acknowledge() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Clearing the body throws, so to empty the text call setText(null) instead.
	 */
	public void clearBody() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * No properties can be stored, so clearing them throws, like every typed property getter and
	 * setter below.
	 */
	public void clearProperties() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Property reads throw instead of returning a default, even for names never set, so callers
	 * cannot probe for optional properties; propertyExists throws as well.
	 */
	public boolean getBooleanProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public byte getByteProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public double getDoubleProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public float getFloatProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public int getIntProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Every JMS header getter throws, so code that reads the message ID or correlation ID fails on
	 * these messages.
	 */
	public String getJMSCorrelationID() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public byte[] getJMSCorrelationIDAsBytes() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public int getJMSDeliveryMode() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public Destination getJMSDestination() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public long getJMSExpiration() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public String getJMSMessageID() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public int getJMSPriority() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public boolean getJMSRedelivered() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Throws even after setJMSReplyTo has been called, because that setter keeps nothing.
	 */
	public Destination getJMSReplyTo() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public long getJMSTimestamp() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public String getJMSType() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public long getLongProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public Object getObjectProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Throws instead of returning an empty enumeration.
	 */
	public Enumeration getPropertyNames() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public short getShortProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public String getStringProperty(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public boolean propertyExists(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Property setters throw as well, so a value cannot be attached to the message at all.
	 */
	public void setBooleanProperty(String arg0, boolean arg1)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setByteProperty(String arg0, byte arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setDoubleProperty(String arg0, double arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setFloatProperty(String arg0, float arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setIntProperty(String arg0, int arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Header setters throw, except setJMSReplyTo below.
	 */
	public void setJMSCorrelationID(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSCorrelationIDAsBytes(byte[] arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSDeliveryMode(int arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSDestination(Destination arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSExpiration(long arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSMessageID(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSPriority(int arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSRedelivered(boolean arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Apart from setText, this is the only setter that returns normally; the argument, null
	 * included, is dropped.
	 */
	public void setJMSReplyTo(Destination arg0) throws JMSException {
		// The reply-to destination is silently ignored
	}

	/**
	 * Timestamp and type headers are rejected in the same way as the other header setters.
	 */
	public void setJMSTimestamp(long arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setJMSType(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * The remaining typed property setters follow the same rule, whatever the value type.
	 */
	public void setLongProperty(String arg0, long arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setObjectProperty(String arg0, Object arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setShortProperty(String arg0, short arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * setStringProperty throws too, so any text metadata can only be carried in the body set with
	 * setText.
	 */
	public void setStringProperty(String arg0, String arg1)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

}
