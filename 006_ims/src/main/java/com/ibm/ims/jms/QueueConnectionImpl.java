/*
 * Wraps a queue connection factory as a JMS QueueConnection whose only working operation is
 * creating plain queue sessions. createQueueSession accepts only non-transacted, auto-acknowledge
 * requests and returns a new QueueSessionImpl built around this connection. The factory stays
 * reachable through getQueueConnectionFactory. Every other connection operation, including close,
 * start and stop, throws a JMSException carrying the UNSUPPORTED_FUNCTION_SC message, so callers
 * cannot rely on lifecycle calls succeeding.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.tm.TMErrorMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

public class QueueConnectionImpl implements QueueConnection {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	
	protected IMSQueueConnectionFactory queueConnectionFactory = null;

	/**
	 * Stores the factory exactly as given, with no null check; a null argument is simply returned
	 * later by getQueueConnectionFactory.
	 */
	public QueueConnectionImpl(IMSQueueConnectionFactory queueConnectionFactory) {
		this.queueConnectionFactory = queueConnectionFactory;
	}

	/**
	 * Refused whatever the arguments, so the selector, pool and message count are never inspected.
	 */
	public ConnectionConsumer createConnectionConsumer(Queue queue,
			String messageSelector, ServerSessionPool sessionPool,
			int maxMessages) throws JMSException {
		// we do not support asynchronous message delivery, only synchronous message receipt
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Checks both arguments before building anything: (false, Session.AUTO_ACKNOWLEDGE) yields a
	 * new session, while (true, any mode) or (false, Session.CLIENT_ACKNOWLEDGE) throws. The
	 * transacted check runs first, so a request that is both transacted and not auto-acknowledge
	 * reports UNSUPPORTED_TRANSACTED_SC.
	 */
	public QueueSession createQueueSession(boolean transacted,
			int acknowledgeMode) throws JMSException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(),
					"createQueueSession(boolean transacted, int acknowledgeMode)");

		// we do not support transacted QueueSession so that transacted must = false
		if (transacted)
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_TRANSACTED_SC"));

		// only auto-acknowledge is supported
		if (acknowledgeMode != Session.AUTO_ACKNOWLEDGE)
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_ACK_SC"));

		// The exit trace is written only on success; both rejection paths throw before reaching
		// it, so a trace showing entry without exit marks a rejected request.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"createQueueSession(boolean transacted, int acknowledgeMode)");

		return new QueueSessionImpl(this);
	}
	
	/**
	 * Closing always throws, so code that closes connections in a finally block will see this
	 * exception.
	 */
	public void close() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public ConnectionConsumer createConnectionConsumer(Destination destination,
			String messageSelector,	ServerSessionPool sessionPool, int maxMessages)
			throws JMSException {
		// we do not support asynchronous message delivery, only synchronous message receipt
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
			String subscriptionName, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		// durable subscriptions to topics is not supported
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public Session createSession(boolean transacted, int acknowledgeMode)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Client identifiers can be neither read nor set; both accessors throw.
	 */
	public String getClientID() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public ExceptionListener getExceptionListener() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public ConnectionMetaData getMetaData() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setClientID(String clientID) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void setExceptionListener(ExceptionListener listener)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void start() throws JMSException {
		// asynchronous message delivery is not supported so that the start method
		// of the QueueConnection class is not applicable
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void stop() throws JMSException {
		// asynchronous message delivery is not supported so that the stop method
		// of the QueueConnection class is not applicable
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}
	
	/**
	 * Returns the same factory reference the constructor received.
	 */
	public IMSQueueConnectionFactory getQueueConnectionFactory() {
		return queueConnectionFactory;
	}

}
