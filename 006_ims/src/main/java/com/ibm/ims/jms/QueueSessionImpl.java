/*
 * Acts as a JMS queue session over IMS. It hands out queue, receiver, sender and message objects,
 * and it holds an outgoing message payload for later pickup. Receivers and senders are built with
 * a reference back to this session, so they can reach its state. The session keeps one text
 * payload, one byte payload and a flag saying which was set last. It also keeps the AIB taken from
 * the most recently created sender. Most other Session and QueueSession operations throw a
 * JMSException whose text comes from the IMS resource bundle.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.tm.TMErrorMessages;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

/**
 * JMS QueueSession
 * 
 *         Provides JMS Queuing operations for IMS Java Message Driven Beans.
 * 
 *         This implementation only supports a small subset of JMS functions.
 *         There are no IMS implementations for many API functions. There are
 *         also many functions that can have no IMS implementation such as
 *         Topic support.
 * 
 */
public class QueueSessionImpl implements QueueSession {
	/**
	 * Every trace call below is guarded by isLoggable(FINER), so the entering and exiting calls
	 * are skipped when that level is off.
	 */
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.tm");
	/**
	 * These are the type codes that getOutputMessageType returns: 0 means the byte payload was set
	 * last, 1 means the text payload was. They are not final, so the setters store whatever value
	 * each field holds at the time of the call.
	 */
	public static int OUTPUT_BYTES_MESSAGE = 0;
	public static int OUTPUT_TEXT_MESSAGE = 1;
	/**
	 * This is the parent connection given to the constructor, stored as given and returned by
	 * getQueueConnection.
	 */
	protected QueueConnectionImpl queueConnection = null;
	/**
	 * Text payload written by setOutputMessage; it stays null until that setter runs.
	 */
	private String outputMessage = null;
	/**
	 * Byte payload written by setOutputMessageAsBytes; it is held by reference, so later changes
	 * to the caller's array are visible here.
	 */
	private byte[] outputMessageAsBytes = null;
	/**
	 * Starts as the bytes code, so before either setter runs getOutputMessageType reports bytes
	 * while getOutputMessageAsBytes still returns null.
	 */
	private int outputMessageType = OUTPUT_BYTES_MESSAGE;
	/**
	 * Holds the AIB of the latest sender made by createSender. It is null until the first sender
	 * exists, and each later sender replaces it.
	 */
	private AIBImpl aib = null;

	/**
	 * Only records the connection; senders, receivers and payloads are created later, on demand.
	 */
	public QueueSessionImpl(QueueConnectionImpl queueConnection) {
		this.queueConnection = queueConnection;
	}

	/**
	 * Queue browsing is rejected: both browser factories throw a JMSException carrying the bundle
	 * text for key UNSUPPORTED_FUNCTION_SC.
	 */
	public QueueBrowser createBrowser(Queue arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public QueueBrowser createBrowser(Queue arg0, String arg1)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Builds a fresh QueueImpl on every call and sets its name to the argument, so two calls with
	 * the same name give two distinct objects. The name is not checked here.
	 */
	public Queue createQueue(String name) throws JMSException {
	   if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "createQueue(String name)", name);
		}
		
	   if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createQueue(String name)");
		}
		
		QueueImpl newQueue = new QueueImpl();
		newQueue.setQueueName(name);
		return newQueue;

	}

	/**
	 * Passes this session to the new receiver so it can reach the session's state; the queue
	 * argument is handed over unchecked.
	 */
	public QueueReceiver createReceiver(Queue queue) throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createReceiver(Queue queue)");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createReceiver(Queue queue)");
		}

		return new QueueReceiverImpl(this, queue);
	}

	/**
	 * A message selector is not accepted; only the one-argument form above creates a receiver.
	 */
	public QueueReceiver createReceiver(Queue arg0, String arg1)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Creates a sender bound to this session and the queue, then copies that sender's AIB into
	 * this session so getAIB can return it.
	 */
	public QueueSender createSender(Queue queue) throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createSender(Queue queue)");
		}
		
		QueueSenderImpl queueSender = new QueueSenderImpl(this, queue);
		// Overwrites any AIB kept from an earlier sender: after two senders are created in turn,
		// getAIB returns the second one's.
		aib = queueSender.getAIB(); // obtain the aib associated with
									// queueSender

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createSender(Queue queue)");
		}
		return queueSender;
	}

	public TemporaryQueue createTemporaryQueue() throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createTemporaryQueue()");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createTemporaryQueue()");
		}

		return null;
	}

	/**
	 * close, commit, recover and rollback all throw, so callers cannot end the session or control
	 * its units of work through these methods.
	 */
	public void close() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void commit() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Returns a new, empty BytesMessageImpl each time; the session keeps no reference to it.
	 */
	public BytesMessage createBytesMessage() throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createBytesMessage()");
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createBytesMessage()");
		}

		return new BytesMessageImpl();
	}

	/**
	 * Generic consumer and producer factories are rejected; only createReceiver and createSender
	 * build endpoints.
	 */
	public MessageConsumer createConsumer(Destination arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public MessageConsumer createConsumer(Destination arg0, String arg1)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public MessageConsumer createConsumer(Destination arg0, String arg1,
			boolean arg2) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Topic features throw here, durable subscribers included, as do createTopic,
	 * createTemporaryTopic and unsubscribe.
	 */
	public TopicSubscriber createDurableSubscriber(Topic arg0, String arg1)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public TopicSubscriber createDurableSubscriber(Topic arg0, String arg1,
			String arg2, boolean arg3) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Only text and bytes messages can be made; the map, plain, object and stream message
	 * factories all throw.
	 */
	public MapMessage createMapMessage() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public Message createMessage() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public ObjectMessage createObjectMessage() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public ObjectMessage createObjectMessage(Serializable arg0)
			throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public MessageProducer createProducer(Destination arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public StreamMessage createStreamMessage() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public TemporaryTopic createTemporaryTopic() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Returns a new TextMessageImpl whose text stays null until setText is called.
	 */
	public TextMessage createTextMessage() throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createTextMessage()");
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createTextMessage()");
		}
		
		return new TextMessageImpl();
	}

	/**
	 * Sets the text before returning, so passing null gives the same result as the no-argument
	 * form.
	 */
	public TextMessage createTextMessage(String text) throws JMSException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "createTextMessage(String text)");
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "createTextMessage(String text)");
		}

		TextMessageImpl retVal = new TextMessageImpl();
		retVal.setText(text);

		return retVal;
	}

	public Topic createTopic(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Acknowledge mode, listener and transacted state cannot be read or set: these getters and
	 * setMessageListener throw.
	 */
	public int getAcknowledgeMode() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public MessageListener getMessageListener() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public boolean getTransacted() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void recover() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void rollback() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * Writes the FINER entry and exit records and does nothing else.
	 */
	public void run() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "run()");
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "run()");
		}
	}

	public void setMessageListener(MessageListener arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	public void unsubscribe(String arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	/**
	 * @return QueueConnection
	 */
	public QueueConnectionImpl getQueueConnection() {
		// Returns the connection reference given to the constructor, typed as the implementation
		// class.
		return queueConnection;
	}

	/**
	 * @return String
	 */
	public String getOutputMessage() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getOutputMessage()");
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getOutputMessage()");
		}
		// Returns the last text that was set, even if bytes were set afterward, so check
		// getOutputMessageType first. For example, setOutputMessage("A") followed by
		// setOutputMessageAsBytes(b) leaves the type at 0 while this still returns "A".
		return outputMessage;
	}

	/**
	 * Sets the outputMessage.
	 * 
	 * @param textMessage
	 *            the outputMessage to set
	 */
	public void setOutputMessage(String textMessage) {
		// Only the text field and the flag change; any earlier byte payload stays in place.
		outputMessage = textMessage;
		outputMessageType = OUTPUT_TEXT_MESSAGE;
	}

	/**
	 * Sets the outputMessageAsBytes.
	 * 
	 * @param bytesMessage
	 *            the outputMessageAsBytes to set
	 */
	public void setOutputMessageAsBytes(byte[] bytesMessage) {
		// Stores the array itself, not a copy, and leaves the text payload as it was.
		outputMessageAsBytes = bytesMessage;
		outputMessageType = OUTPUT_BYTES_MESSAGE;
	}

	/**
	 * Gets the outputMessageAsBytes.
	 * 
	 * @return the outputMessageAsBytes
	 */
	public byte[] getOutputMessageAsBytes() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getOutputMessageAsBytes()");
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getOutputMessageAsBytes()");
		}
		// Can return null, or an older array if text was set after it; the type flag tells which
		// payload is current.
		return outputMessageAsBytes;
	}

	/**
	 * Gets the outputMessageType.
	 * 
	 * @return the outputMessageType
	 */
	public int getOutputMessageType() {
		// Gives the code stored by the last setter call, or the bytes code if no setter has run.
		return outputMessageType;
	}

	/**
	 * Gets the AIB of this QueueSessionImpl.
	 * 
	 * @return the aib
	 */
	public AIBImpl getAIB() {
		// Null until createSender runs; after that, the AIB of the most recent sender.
		return aib;
	}
}
