/*
 * Turns the current output of a queue session into a JMS message on each synchronous receive call.
 * receive asks the session for its output message type, then builds either a text message or a
 * bytes message from the session's output. Every other receiver operation, including close, timed
 * receive and receiveNoWait, throws a JMSException with the UNSUPPORTED_FUNCTION_SC message.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.tm.TMErrorMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;

public class QueueReceiverImpl implements QueueReceiver {
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.tm");
	private Queue queue = null;
	private QueueSessionImpl queueSession = null;

	/**
	 * Keeps both references as given; the session must be non-null by the time receive runs,
	 * because receive calls into it at once.
	 */
	public QueueReceiverImpl(QueueSessionImpl queueSession, Queue queue) {
		this.queue = queue;
		this.queueSession = queueSession;
	}

	public Queue getQueue() throws JMSException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getQueue()");

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getQueue()");

		return queue;
	}

	public void close() throws JMSException {
		throw new JMSException(
				TMErrorMessages.getIMSBundle().getString(
						"UNSUPPORTED_FUNCTION_SC"));
	}

	public MessageListener getMessageListener() throws JMSException {
		// since we only support synchronous message delivery the getMessageListener method is never needed
		throw new JMSException(
				TMErrorMessages.getIMSBundle().getString(
						"UNSUPPORTED_FUNCTION_SC"));
	}

	public String getMessageSelector() throws JMSException {
		// message selectors are not supported
		throw new JMSException(
				TMErrorMessages.getIMSBundle().getString(
						"UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Does not wait or poll: the result is built immediately from what the session currently
	 * reports. Only OUTPUT_TEXT_MESSAGE selects a text message; any other type value falls through
	 * to the bytes branch.
	 */
	public Message receive() throws JMSException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "receive()");

		Message retVal = null;

		if (this.queueSession.getOutputMessageType() == QueueSessionImpl.OUTPUT_TEXT_MESSAGE) {
			retVal = new TextMessageImpl();
			((TextMessageImpl) retVal).setText(this.queueSession
					.getOutputMessage());
		} else {
			// The payload bytes are written first and toggleMode is called afterwards, before the
			// message is returned.
			retVal = new BytesMessageImpl();
			((BytesMessageImpl) retVal).writeBytes(this.queueSession
					.getOutputMessageAsBytes());
			((BytesMessageImpl) retVal).toggleMode();
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "receive()");

		return retVal;
	}

	/**
	 * Timed and non-blocking receives both throw, leaving receive() as the only way to obtain a
	 * message.
	 */
	public Message receive(long timeout) throws JMSException {
		// receive with timeout is not supported
		throw new JMSException(
				TMErrorMessages.getIMSBundle().getString(
						"UNSUPPORTED_FUNCTION_SC"));
	}

	public Message receiveNoWait() throws JMSException {
		// receiveNoWait is not supported
		throw new JMSException(
				TMErrorMessages.getIMSBundle().getString(
						"UNSUPPORTED_FUNCTION_SC"));
	}

	public void setMessageListener(MessageListener listener)
			throws JMSException {
		// since we only support synchronous message delivery the set message listener method is never used
		throw new JMSException(
				TMErrorMessages.getIMSBundle().getString(
						"UNSUPPORTED_FUNCTION_SC"));
	}
}
