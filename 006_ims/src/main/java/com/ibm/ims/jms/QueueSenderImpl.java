package com.ibm.ims.jms;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IMSStatusCodes;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.t2.AIBMap;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.t2.T2ErrorMessages;
import com.ibm.ims.dli.tm.TMDLICall;
import com.ibm.ims.dli.tm.TMErrorMessages;

import java.nio.ByteBuffer;
import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.TextMessage;

/**
 * Sends a JMS message as a synchronous ICAL call and stores the reply on the session. Only
 * send(Message) and getQueue do any work; every other QueueSender method throws.
 */
public class QueueSenderImpl implements QueueSender {

	static private final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm"); //$NON-NLS-1$

	private Queue queue = null;
	private QueueSessionImpl queueSession = null;
	private AIBImpl aib = null;
	private String otmaDescriptorName = null;

	/**
	 * Padded with a trailing blank so both subfunction constants are eight characters long; keep
	 * the padding if either one changes.
	 */
	static private final String SUBFUNC_RECEIVE = "RECEIVE ";
	static private final String SUBFUNC_SENDRECV = "SENDRECV";

	public QueueSenderImpl(QueueSessionImpl queueSession, Queue queue) throws JMSException {

		this.queue = queue;
		this.queueSession = queueSession;
		// The queue name becomes the OTMA descriptor name, which is written into AIB resource name
		// 1 on every send.
		this.otmaDescriptorName = queue.getQueueName();

		// The name is padded to eight characters, like the subfunction constants.
		this.aib = new AIBImpl("IOPCB   ", 0);
		this.aib.setIOPCB(createIOPCB());

	}

	@Override
	public Queue getQueue() throws JMSException {

		// Start of log method.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getQueue()");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getQueue()");
		}
		return this.queue;
	}

	@Override
	public void send(Message message) throws JMSException {
		// Start of log method.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "send(Message textMessage)");
		}

		// The call object comes from the connection factory. Every buffer checked out from it
		// below must be checked back in by the finally block.
		TMDLICall tmDLICall = this.queueSession.queueConnection.queueConnectionFactory.tmDLICall;
		ByteBuffer functionCodeBuffer = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer requestAreaBuffer = null;
		ByteBuffer responseAreaBuffer = null;

		try {

			functionCodeBuffer = tmDLICall.getFunctionCodeBuffer(FunctionCode.ICAL);

			/*
			 * If message is that of BytesMessage format
			 */
			if (message instanceof BytesMessage) {
				aibBuffer = tmDLICall.checkoutAibBuffer();
				requestAreaBuffer = tmDLICall.checkoutModifiedFieldsBuffer();
				responseAreaBuffer = tmDLICall.checkoutResultBuffer();
				// Pooled buffers can keep a position from earlier use, so the request is always
				// written from offset 0. A message longer than the buffer's capacity raises an
				// overflow, which the outer catch turns into a JMSException.
				requestAreaBuffer.position(0);
				// Only getMessageLength() bytes are copied. The cast needs BytesMessageImpl, so
				// any other BytesMessage implementation fails here with a ClassCastException,
				// which is then wrapped as a JMSException.
				requestAreaBuffer.put(((BytesMessageImpl) message).getMessage(), 0, ((BytesMessageImpl) message).getMessageLength());
				// Get the buffer holding the function code
				functionCodeBuffer = tmDLICall.getFunctionCodeBuffer(FunctionCode.ICAL);

				AIBMap aibMap = new AIBMap(aibBuffer);

				/*
				 * Try the ICAL without RECEIVE
				 */

				// Set the AIB length
				aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);

				// Set the queue name and build the buffer
				aibMap.setAibResourceName1(this.otmaDescriptorName);

				// Set the sub function
				aibMap.setAibSubFunctionCode(SUBFUNC_SENDRECV);

				// Put the size of the Output area in the AIB
				aibMap.setAibOutputAreaLength(((BytesMessageImpl) message).getMessageLength());

				// Set the expected response area length in the AIB
				aibMap.setAibOutputAreaUsed(this.queueSession.queueConnection.queueConnectionFactory.getResponseAreaLength());

				// Set the timeout
				aibMap.setAibResourceField(this.queueSession.queueConnection.queueConnectionFactory.getTimeout());

				// Element order is function code, AIB, request area, response area.
				ByteBuffer[] bBArray = new ByteBuffer[4];
				bBArray[0] = functionCodeBuffer;
				bBArray[1] = aibBuffer;
				bBArray[2] = requestAreaBuffer;
				bBArray[3] = responseAreaBuffer;

				try {
					// Log the call to the native method.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = new Object[2];
						inserts[0] = "jniDliCall(long, ByteBuffer[])";
						inserts[1] = "ICAL";
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}

					tmDLICall.dliCall(bBArray, (byte) 3);

					// Log the return from the native method.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = new Object[1];
						inserts[0] = "jniDliCall(long, ByteBuffer[])";
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}

					// Populating AIBImpl fields from returning AIB buffer
					this.aib.populateFromAIBBuffer(aibBuffer);
					// Subfunction and output-area length are copied from the raw AIB after
					// populateFromAIBBuffer, so the AIB object reflects what came back from this
					// call.
					this.aib.setSubFunctionCode(aibMap.getAibSubFunctionCode());
					this.aib.setOALength(aibMap.getAibOutputAreaLength());

					// The catch blocks test the same condition as hex strings: 256 is "100" and 12
					// is "c".
					if ((aibMap.getAibReturnCode() == 256) && (aibMap.getAibReasonCode() == 12)) {
						// Return code 0x100 with reason code 0x0C: issue a RECEIVE for the response
						aibMap.setAibOutputAreaUsed(aibMap.getAibOutputAreaLength());
						// Set the subfunction
						aibMap.setAibSubFunctionCode(SUBFUNC_RECEIVE);

						// The RECEIVE call carries no request area, so the array drops to three
						// buffers and the response area moves to index 2. Before it, OAUSED is set
						// to the output-area length the first call reported.
						bBArray = new ByteBuffer[3];
						bBArray[0] = functionCodeBuffer;
						bBArray[1] = aibBuffer;
						bBArray[2] = responseAreaBuffer;

						if (logger.isLoggable(Level.FINEST)) {
							Object[] inserts = new Object[2];
							inserts[0] = "jniDliCall(long, ByteBuffer[])";
							inserts[1] = "ICAL";
							logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
						}

						tmDLICall.dliCall(bBArray, (byte) 3);

						if (logger.isLoggable(Level.FINEST)) {
							Object[] inserts = new Object[1];
							inserts[0] = "jniDliCall(long, ByteBuffer[])";
							logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
						}

						this.aib.populateFromAIBBuffer(aibBuffer);
						this.aib.setSubFunctionCode(aibMap.getAibSubFunctionCode());
						this.aib.setOALength(aibMap.getAibOutputAreaLength());
					}

					/* 
					 * If everything is Dandy then check Status Code
					 */
					tmDLICall.checkStatusCode("ICAL", (byte[][]) null, IMSStatusCodes.BLANKS, this.aib);

					// Put the response back as a byte array and set the outgoing buffer here
					byte[] bArray = new byte[aibMap.getAibOutputAreaUsed()];
					responseAreaBuffer.position(0);
					responseAreaBuffer.get(bArray);
					// The bytes path hands the reply over undecoded; the text path decodes it into
					// a String.
					this.queueSession.setOutputMessageAsBytes(bArray);

				} catch (DLIException ime) {
					/* 
					 * Debug
					 */
					logger.finest("IMSException caught"); //$NON-NLS-1$
					logger.finest("AIBOAUSE: " + this.aib.getOAUse()); //$NON-NLS-1$
					logger.finest("AIBOALEN: " + this.aib.getOALength()); //$NON-NLS-1$
					/*
					 * End Debug
					 */

					String errStr = null;
					Object[] inserts = new Object[6];
					inserts[0] = this.aib.getReturnCodeHex(); // ret
					inserts[1] = this.aib.getReasonCodeHex(); // reas
					inserts[2] = this.aib.getErrorCodeExtension();
					inserts[3] = this.aib.getIOPCB().getStatusCodeChars();
					try {
						// The bundle key is built from both codes, for example
						// "return:100reason:c". A combination with no key of its own falls back to
						// the generic message.
						errStr = TMErrorMessages.getIMSBundle().getString("return:" + this.aib.getReturnCodeHex() + "reason:" + this.aib.getReasonCodeHex(),
								inserts);
					} catch (MissingResourceException mre) {
						errStr = TMErrorMessages.getIMSBundle().getString("UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT", inserts);
					}

					/* 
					 * Wrinkle in that if AIB parms / OAUSED do not allow enough space 
					 * IMS will place the expected size needed in the AIB OAUSED but 
					 * will NOT overlay the data given in the OA.  As a result the  
					 * reported exception will be generated from what is in the OA when
					 * returned from the call  
					 * 
					 * In this bit of code we are parsing the decoded TextMessage and trying to 
					 * verify that it is in fact the "expected failure".  
					 * 
					 */
					if ((this.aib.getReturnCodeHex().equals("100")) && (this.aib.getReasonCodeHex().equals("100"))) { //$NON-NLS-1$ //$NON-NLS-2$

						// In this case the response area still holds what IMS wrote there, and its
						// first OAUSE bytes are shown in the message in place of the status code
						// characters.
						byte[] bArray2 = new byte[this.aib.getOAUse()];
						responseAreaBuffer.position(0);
						responseAreaBuffer.get(bArray2);
						String responseAreaString = new String(bArray2);

						logger.finest("ResponseArea: " + responseAreaString); //$NON-NLS-1$ 

						inserts[3] = responseAreaString;
						errStr = TMErrorMessages.getIMSBundle().getString("return:100reason:100", inserts); //$NON-NLS-1$
					}

					// This check runs after the generic lookup and can replace its text. Hex case
					// is not fixed, so the reason is compared ignoring case.
					if ((this.aib.getReturnCodeHex().equals("100")) && (this.aib.getReasonCodeHex().equalsIgnoreCase("c"))) { //$NON-NLS-1$ //$NON-NLS-2$
						// For this case the message reports the used and available output-area
						// sizes in place of the error extension and status code.
						inserts[2] = this.aib.getOAUse();
						inserts[3] = this.aib.getOALength();
						errStr = TMErrorMessages.getIMSBundle().getString("return:100reason:c", inserts); //$NON-NLS-1$
					}

					JMSException je = new JMSException(errStr);
					je.initCause(ime);
					throw je;
				}

			} else {
				/*
				 * else message is that of TextMessage format
				 */

				aibBuffer = tmDLICall.checkoutAibBuffer();
				requestAreaBuffer = tmDLICall.checkoutModifiedFieldsBuffer();
				responseAreaBuffer = tmDLICall.checkoutResultBuffer();
				requestAreaBuffer.position(0);
				// Encoded with the platform default charset. The output-area length at the later
				// getBytes() call uses the same charset, so both agree. For example, "héllo" is 6
				// bytes in UTF-8, not 5.
				requestAreaBuffer.put(((TextMessage) message).getText().getBytes());

				AIBMap aibMap = new AIBMap(aibBuffer);

				/*
				 * Try the ICAL without RECEIVE
				 */

				// Set the AIB length
				aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);

				// Set the queue name and build the buffer
				aibMap.setAibResourceName1(this.otmaDescriptorName);

				// Set the sub function
				aibMap.setAibSubFunctionCode(SUBFUNC_SENDRECV);

				// Put the size of the Output area in the AIB
				aibMap.setAibOutputAreaLength(((TextMessage) message).getText().getBytes().length);

				// Set the expected response area length in the AIB
				aibMap.setAibOutputAreaUsed(this.queueSession.queueConnection.queueConnectionFactory.getResponseAreaLength());

				// Set the timeout
				aibMap.setAibResourceField(this.queueSession.queueConnection.queueConnectionFactory.getTimeout());

				ByteBuffer[] bBArray = new ByteBuffer[4];
				bBArray[0] = functionCodeBuffer;
				bBArray[1] = aibBuffer;
				bBArray[2] = requestAreaBuffer;
				bBArray[3] = responseAreaBuffer;

				try {
					// Log the call to the native method.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = new Object[2];
						inserts[0] = "jniDliCall(long, ByteBuffer[])";
						inserts[1] = "ICAL";
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}

					tmDLICall.dliCall(bBArray, (byte) 3);

					// Log the return from the native method.
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = new Object[1];
						inserts[0] = "jniDliCall(long, ByteBuffer[])";
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}

					// Populating AIBImpl fields from returning AIB buffer
					this.aib.populateFromAIBBuffer(aibBuffer);
					this.aib.setSubFunctionCode(aibMap.getAibSubFunctionCode());
					this.aib.setOALength(aibMap.getAibOutputAreaLength());

					if ((aibMap.getAibReturnCode() == 256) && (aibMap.getAibReasonCode() == 12)) {
						// Return code 0x100 with reason code 0x0C: issue a RECEIVE for the response
						aibMap.setAibOutputAreaUsed(aibMap.getAibOutputAreaLength());
						aibMap.setAibSubFunctionCode(SUBFUNC_RECEIVE);

						bBArray = new ByteBuffer[3];
						bBArray[0] = functionCodeBuffer;
						bBArray[1] = aibBuffer;
						bBArray[2] = responseAreaBuffer;

						tmDLICall.dliCall(bBArray, (byte) 3);

						this.aib.populateFromAIBBuffer(aibBuffer);
						this.aib.setSubFunctionCode(aibMap.getAibSubFunctionCode());
						this.aib.setOALength(aibMap.getAibOutputAreaLength());
					}

					/* 
					 * If everything is Dandy then check Status Code
					 */
					tmDLICall.checkStatusCode("ICAL", (byte[][]) null, IMSStatusCodes.BLANKS, this.aib);

					// Put the response back as a byte array and set the outgoing buffer here
					byte[] bArray = new byte[aibMap.getAibOutputAreaUsed()];
					responseAreaBuffer.position(0);
					responseAreaBuffer.get(bArray);
					// Decoded with the platform default charset, the same one used to encode the
					// request.
					this.queueSession.setOutputMessage(new String(bArray));

				} catch (DLIException ime) {
					/* 
					 * Debug
					 */
					logger.finest("IMSException caught"); //$NON-NLS-1$
					logger.finest("AIBOAUSE: " + this.aib.getOAUse()); //$NON-NLS-1$
					logger.finest("AIBOALEN: " + this.aib.getOALength()); //$NON-NLS-1$
					/*
					 * End Debug
					 */

					String errStr = null;
					Object[] inserts = new Object[6];
					inserts[0] = this.aib.getReturnCodeHex(); // ret
					inserts[1] = this.aib.getReasonCodeHex(); // reas
					inserts[2] = this.aib.getErrorCodeExtension();
					inserts[3] = this.aib.getIOPCB().getStatusCodeChars();
					try {
						errStr = TMErrorMessages.getIMSBundle().getString("return:" + this.aib.getReturnCodeHex() + "reason:" + this.aib.getReasonCodeHex(),
								inserts);
					} catch (MissingResourceException mre) {
						errStr = TMErrorMessages.getIMSBundle().getString("UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT", inserts);
					}

					/* 
					 * Wrinkle in that if AIB parms / OAUSED do not allow enough space 
					 * IMS will place the expected size needed in the AIB OAUSED but 
					 * will NOT overlay the data given in the OA.  As a result the  
					 * reported exception will be generated from what is in the OA when
					 * returned from the call  
					 * 
					 * In this bit of code we are parsing the decoded TextMessage and trying to 
					 * verify that it is in fact the "expected failure".  
					 * 
					 */
					if ((this.aib.getReturnCodeHex().equals("100")) && (this.aib.getReasonCodeHex().equals("100"))) { //$NON-NLS-1$ //$NON-NLS-2$

						// Same handling as the bytes path: the leftover response-area bytes go
						// into the message in place of the status code characters.
						byte[] bArray2 = new byte[this.aib.getOAUse()];
						responseAreaBuffer.position(0);
						responseAreaBuffer.get(bArray2);
						String responseAreaString = new String(bArray2);

						logger.finest("ResponseArea: " + responseAreaString); //$NON-NLS-1$ 

						inserts[3] = responseAreaString;
						errStr = TMErrorMessages.getIMSBundle().getString("return:100reason:100", inserts); //$NON-NLS-1$
					}

					// Reason "c" here is the same reason 12 that is retried with RECEIVE above.
					// That status ends up here as an error only if the RECEIVE call reports it too.
					if ((this.aib.getReturnCodeHex().equals("100")) && (this.aib.getReasonCodeHex().equalsIgnoreCase("c"))) { //$NON-NLS-1$ //$NON-NLS-2$
						inserts[2] = this.aib.getOAUse();
						inserts[3] = this.aib.getOALength();
						errStr = TMErrorMessages.getIMSBundle().getString("return:100reason:c", inserts); //$NON-NLS-1$
					}

					JMSException je = new JMSException(errStr);
					je.initCause(ime);
					throw je;
				}
			}
		} catch (Exception e) {
			// JMSExceptions built above are rethrown as they are. Anything else, such as a cast
			// failure for a message type not handled here or a buffer overflow, is wrapped with
			// its cause kept.
			if (e instanceof JMSException) {
				throw (JMSException) e;
			}

			JMSException je = new JMSException(e.getMessage());

			je.initCause(e);

			throw je;
		} finally {
			// Runs on success and on every failure. It returns only the buffers that were actually
			// checked out, and each one only once.
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (requestAreaBuffer != null) {
				tmDLICall.checkinModifiedFieldsBuffer(requestAreaBuffer);
				requestAreaBuffer = null;
			}
			if (responseAreaBuffer != null) {
				tmDLICall.checkinResultBuffer(responseAreaBuffer);
				responseAreaBuffer = null;
			}
		}
		// Finish method call
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "send(Message message)");
		}
	}

	/**
	 * This method and every override after it throw unconditionally, including close.
	 */
	@Override
	public void send(Queue arg0, Message arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	@Override
	public void send(Message arg0, int arg1, int arg2, long arg3) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	@Override
	public void send(Queue arg0, Message arg1, int arg2, int arg3, long arg4) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	@Override
	public void close() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public int getDeliveryMode() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public Destination getDestination() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public boolean getDisableMessageID() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public boolean getDisableMessageTimestamp() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public int getPriority() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public long getTimeToLive() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void send(Destination arg0, Message arg1) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void send(Destination arg0, Message arg1, int arg2, int arg3, long arg4) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void setDeliveryMode(int arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void setDisableMessageID(boolean arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void setDisableMessageTimestamp(boolean arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void setPriority(int arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	@Override
	public void setTimeToLive(long arg0) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));

	}

	private IOPCBImpl createIOPCB() {
		IOPCBImpl ioPCBImpl = new IOPCBImpl();

		return ioPCBImpl;
	}

	/**
	 * Exposes the AIB that each send refreshes, so after a call it holds that call's return code,
	 * reason code and output-area values.
	 */
	public AIBImpl getAIB() {
		return this.aib;
	}
}
