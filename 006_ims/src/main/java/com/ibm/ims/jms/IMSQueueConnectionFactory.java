package com.ibm.ims.jms;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.tm.TMDLICall;
import com.ibm.ims.dli.tm.TMErrorMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;

/**
 * Creates the queue connections through which an IMS Java dependent region sends synchronous
 * callout requests (ICAL). The factory holds the DL/I call engine that the senders use, the
 * expected length of a response and the time to wait for it.
 */
public class IMSQueueConnectionFactory implements QueueConnectionFactory {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

	/**
	 * The call engine used by the senders of every connection made by this factory; null when the
	 * engine could not be created.
	 */
	TMDLICall tmDLICall = null;

	/**
	 * Expected length of a response, in bytes.
	 */
	private int responseAreaLength = 32768;

	/**
	 * The timeout is in hundredths of a second, so the default of 10000 is 100 seconds.
	 */
	private int timeout = 10000;

	public IMSQueueConnectionFactory() {
		try {
			tmDLICall = new TMDLICall();
		} catch (DLIException e) {
			logger.log(Level.WARNING, "The DL/I call engine could not be created.", e);
		}
	}

	@Override
	public QueueConnection createQueueConnection() throws JMSException {
		return new QueueConnectionImpl(this);
	}

	/**
	 * A dependent region sends under its own identity, so user and password are not supported.
	 */
	@Override
	public QueueConnection createQueueConnection(String userName, String password) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	@Override
	public Connection createConnection() throws JMSException {
		return createQueueConnection();
	}

	@Override
	public Connection createConnection(String userName, String password) throws JMSException {
		return createQueueConnection(userName, password);
	}

	public int getResponseAreaLength() {
		return responseAreaLength;
	}

	public int getTimeout() {
		return timeout;
	}
}
