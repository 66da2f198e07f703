/*
 * Holds the call handle and pointer taken from the factory so that sessions can hand them on to
 * senders, and creates queue sessions on request. createQueueSession accepts only non-transacted
 * sessions in AUTO_ACKNOWLEDGE mode. Every other connection operation throws a JMSException built
 * from the UNSUPPORTED_FUNCTION_SC bundle message, so start, stop and close cannot be used to
 * manage a connection's life.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.t2.T2DLICall;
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

	/**
	 * Kept so that code further down can reach factory settings such as the response area length
	 * and timeout through getQueueConnectionFactory().
	 */
	private IMSQueueConnectionFactory queueConnectionFactory;

	/**
	 * Both values are read from the factory once, in the constructor; after that only the public
	 * setters below can change them.
	 */
	private T2DLICall t2DLICall = null;
	private long t2DLICallPtr = 0;

	public QueueConnectionImpl(IMSQueueConnectionFactory queueConnectionFactory) {
		this.queueConnectionFactory = queueConnectionFactory;
		// The setters are used here instead of plain assignment, so any logic added to them also
		// runs at construction.
		setT2DLICall(queueConnectionFactory.getT2DLICall());
		setT2DLICallPtr(queueConnectionFactory.getT2DLICallPtr());
	}

	// Unsupported 
	public ConnectionConsumer createConnectionConsumer(Queue arg0, String arg1, ServerSessionPool arg2, int arg3) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}
	
	// Create a QueueSession
	public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException {
		// The guard skips building the entry record when FINER is off.
		if (logger.isLoggable(Level.FINER))
		    logger.entering(this.getClass().getName(), "createQueueSession(boolean transacted, int acknowledgeMode)");
		
		// Check if transacted is specified
		if(transacted) { 
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_TRANSACTED_SC"));
		}
		
		// Check for acknowledge mode
		if(acknowledgeMode != QueueSession.AUTO_ACKNOWLEDGE) { 
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_ACK_SC"));
		}
		
		// The exit is logged only on success; either rejection above leaves the method before this
		// point.
		if(logger.isLoggable(Level.FINER))
		    logger.exiting(this.getClass().getName(), "createQueueSession(boolean transacted, int acknowledgeMode)");
			
		// Each call returns a fresh session bound to this connection, and no list of sessions is
		// kept here.
		return new QueueSessionImpl(this); 		
	}

	// Unsupported 
	public void close() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public ConnectionConsumer createConnectionConsumer(Destination arg0, String arg1, ServerSessionPool arg2, int arg3) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public ConnectionConsumer createDurableConnectionConsumer(Topic arg0, String arg1, String arg2, ServerSessionPool arg3, int arg4) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public Session createSession(boolean arg0, int arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public String getClientID() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public ExceptionListener getExceptionListener() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public ConnectionMetaData getMetaData() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public void setClientID(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public void setExceptionListener(ExceptionListener arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public void start() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public void stop() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}
	
	// Getter and setter methods
	public IMSQueueConnectionFactory getQueueConnectionFactory() {
		return queueConnectionFactory;
	}

	public void setT2DLICall(T2DLICall t2DLICall) {
		this.t2DLICall = t2DLICall;
	}

	public T2DLICall getT2DLICall() {
		return t2DLICall;
	}

	public void setT2DLICallPtr(long t2DLICallPtr) {
		this.t2DLICallPtr = t2DLICallPtr;
	}

	public long getT2DLICallPtr() {
		return t2DLICallPtr;
	}
}
