/*
 * Adds delete to the queue behaviour inherited from QueueImpl; delete only writes FINER trace
 * records and changes no state.
 */
package com.ibm.ims.jms;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.TemporaryQueue;

/**
 * JMS TemporaryQueue
 *
 * Provides JMS Queuing operations for IMS Java Message Driven Beans.
 *
 */
public class TemporaryQueueImpl extends QueueImpl implements TemporaryQueue {
	/**
	 * Uses the same logger name as QueueSessionImpl, so a single logger setting controls tracing
	 * for both.
	 */
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.tm");

	public void delete() throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "delete()");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "delete()");
		}
	}
}
