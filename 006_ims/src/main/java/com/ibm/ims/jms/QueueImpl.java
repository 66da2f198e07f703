/*
 * Holds a queue name for the JMS Queue interface, with FINER entry and exit tracing around both
 * the read and the write.
 */
package com.ibm.ims.jms;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Queue;

public class QueueImpl implements Queue {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

	/**
	 * Stays null until setQueueName runs, so a fresh instance reports a null name.
	 */
	private String queueName = null;

	@Override
	public String getQueueName() throws JMSException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getQueueName()");

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getQueueName()");

		return queueName;
	}

	/**
	 * Package-private, so only classes in this package can name a queue; null is stored as given.
	 */
	void setQueueName(String queueName) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(),
					"setQueueName(String queueName)", queueName);

		this.queueName = queueName;
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"setQueueName(String queueName)", queueName);
	}

}
