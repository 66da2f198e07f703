/*
 * Sends a message to the destination named by the queue and waits for the reply in a single
 * send-and-receive call, then stores the reply on the owning session. send() copies the payload
 * into a request area and fills the one AIB created in the constructor with the queue name, the
 * SENDRECV subfunction, the request length, the response capacity and the factory's timeout. It
 * then calls jniJavTDLI3, or jniJavTDLI4 when a bytes message carries a control area. When a bytes
 * reply does not fit, a follow-up RECEIVE call fetches the whole reply. A DLIException raised
 * while checking the status is turned into a JMSException whose text comes from a bundle key made
 * from the AIB return and reason codes. Every other sender operation throws.
 */
package com.ibm.ims.jms;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.tm.TMErrorMessages;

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

public class QueueSenderImpl implements QueueSender {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	
	// IMS call subfunctions
	private static final String SUBFUNC_RECEIVE = "RECEIVE ";
	/**
	 * Both subfunction codes are eight characters long; RECEIVE carries a trailing space to reach
	 * that length.
	 */
	private static final String SUBFUNC_SENDRECV = "SENDRECV";
	
	private Queue queue = null;
	private QueueSessionImpl queueSession = null;

	private T2DLICall t2DLICall = null;
	private long t2DLICallPtr = 0;
	
	/**
	 * A single AIB serves every send on this sender, so the fields set in one call stay in place
	 * until the next call overwrites them.
	 */
	private AIBImpl aib = null;
	/**
	 * Copied from the queue name once and written into the AIB resource name on every send.
	 */
	private String otmaDescriptorName = null;
	
	public QueueSenderImpl(QueueSessionImpl queueSession, Queue queue) throws JMSException {
		this.queue = queue;
		this.queueSession = queueSession;
		
		// A JMSException thrown by getQueueName propagates out of the constructor, and no sender
		// is created.
		this.otmaDescriptorName = queue.getQueueName();
		
		this.t2DLICall = queueSession.getT2DLICall();
		this.t2DLICallPtr = queueSession.getT2DLICallPtr();
	
		// The resource name literal is padded with spaces to eight characters; the IOPCB attached
		// next is what the status code logging reads.
		this.aib = new AIBImpl("IOPCB   ", 0);
		this.aib.setIOPCB(createIOPCB());
	}

	public Queue getQueue() throws JMSException {
		if (logger.isLoggable(Level.FINER))
		    logger.entering(this.getClass().getName(), "getQueue()");

		if(logger.isLoggable(Level.FINER))
		    logger.exiting(this.getClass().getName(), "getQueue()");
		    
		// This returns the queue given to the constructor; nothing in this class replaces it.
		return queue;
	}

	public void send(Message message) throws JMSException {
		if (logger.isLoggable(Level.FINER))
		    logger.entering(this.getClass().getName(), "send(Message textMessage)");
		    		
		if(message instanceof BytesMessage) { 
			// The bytes branch relies on the message being the BytesMessageImpl class, because it
			// needs getMessage, getMessageLength and getControlArea.
			BytesMessageImpl bytesMessage = (BytesMessageImpl)message;
			byte[] bytesMessageInBytes = bytesMessage.getMessage();

			// bytesMessageInBytes.length may be bigger than the actual data and needs to be trimmed

			int messageLength = bytesMessage.getMessageLength(); 
			// The backing array can be larger than the data, so only getMessageLength bytes are
			// copied. For example, a 1024-byte buffer holding 37 bytes of data yields a 37-byte
			// request area.
			byte[] ioarea = new byte[messageLength]; // Size of IOAREA

	    		// Copy data to IOAREA
			System.arraycopy(bytesMessageInBytes, 0, ioarea, 0, messageLength); 

		        // Initialize the outputArea
			byte[] responseArea = new byte[queueSession.getQueueConnection().getQueueConnectionFactory().getResponseAreaLength()];
					
			// Set up the control area if there is any
			IMSCalloutControlAreaImpl controlArea = bytesMessage.getControlArea();
			// This stays null when there is no control area, and that null later selects the
			// three-area call instead of the four-area one.
			byte[] controlAreaInBytes = null;
		
			// These fields are reset on every send because the AIB is shared. That includes
			// putting back SENDRECV after an earlier RECEIVE retry.
			aib.setResourceName(otmaDescriptorName);
			aib.setSubFunctionCode(SUBFUNC_SENDRECV);	        
			// On input, OALength carries the request length and OAUse the response capacity. After
			// the call the code reads OALength as the full reply length when the reply was too
			// big, and otherwise reads OAUse as the number of bytes returned.
			aib.setOALength(ioarea.length);
			aib.setOAUse(responseArea.length);
			// The timeout comes from the connection factory and is written into the AIBRSFLD
			// field.
			aib.setAIBRSFLD(queueSession.getQueueConnection().getQueueConnectionFactory().getTimeout());
			
			// setOPLength
			if(controlArea != null) {
				// The control area length and bytes are sent only when the message has a control
				// area.
				aib.setOPLength(controlArea.getLength());
				controlAreaInBytes = controlArea.getBytes();
			}
			
			try {
				// The FINEST dumps show the AIB state and a hex image of the request and control
				// areas before the call.
				if(logger.isLoggable(Level.FINEST)) {
					logger.finest("Before calling jniJavTDLI3"); 
					logger.finest("AIBRSNM1: " + aib.getResourceName());
					logger.finest("AIBRSFLD: " + aib.getAIBRSFLD());
					logger.finest("AIBOALEN: " + aib.getOALength());
					logger.finest("AIBOAUSE: " + aib.getOAUse());
					logger.finest("AIBOPLEN: " + aib.getOPLength());
					logger.finest("AIBRETRN: " + aib.getReturnCodeHex()); 
					logger.finest("AIBREASN: " + aib.getReasonCodeHex());
					logger.finest("AIBERRXT: " + aib.getErrorCodeExtension());			
					logger.finest("Status Code: " + aib.getIOPCB().getStatusCodeChars());						
					logger.finest("Request Area: " + toHexString(ioarea, 0, ioarea.length));
					if(controlArea != null)
						logger.finest("Control Area: " + toHexString(controlAreaInBytes, 0, controlAreaInBytes.length));
				}
			    	
				short sc = 0;
				// With no control area the three-area call is used; otherwise jniJavTDLI4 also
				// passes the control area bytes.
				if(controlArea == null) { 
					sc = t2DLICall.jniJavTDLI3(t2DLICallPtr, T2DLICall.ICALinBytes, aib.getAIBData(), ioarea, responseArea, logger);
				} else {
					sc = t2DLICall.jniJavTDLI4(t2DLICallPtr, T2DLICall.ICALinBytes, aib.getAIBData(), ioarea, responseArea, controlAreaInBytes, logger);
				}
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.finest("After calling JavaToDLI.execute..."); 
					logger.finest("AIBOALEN: " + aib.getOALength());
					logger.finest("AIBOAUSE: " + aib.getOAUse());
					logger.finest("AIBOPLEN: " + aib.getOPLength());
					logger.finest("AIBRETRN: " + aib.getReturnCodeHex()); 
					logger.finest("AIBREASN: " + aib.getReasonCodeHex());
					logger.finest("AIBERRXT: " + aib.getErrorCodeExtension());			
					logger.finest("Status Code: " + aib.getIOPCB().getStatusCodeChars());						
					logger.finest("Response Area: " + toHexString(responseArea, 0, responseArea.length));
					if(controlArea != null)
						logger.finest("Control Area: " + toHexString(controlAreaInBytes, 0, controlAreaInBytes.length));
				}

				// Check if the response area was too small, A(0100 000c)
				if(aib.getReturnCode() == 256 && aib.getReasonCode() == 12) { 
					// Try to receive the full response
					int fullMessageLength = aib.getOALength(); // Size of the full response message

					// Initialize the responseArea
					responseArea = new byte[fullMessageLength];
					// For the retry, the response area is rebuilt at the full length reported in
					// OALength. For example, with a 512-byte capacity and a 2000-byte reply, the
					// RECEIVE call gets a 2000-byte area and OAUse 2000. The values 256 and 12
					// tested above are the decimal forms of the hex codes 100 and C checked in the
					// catch.
					aib.setOAUse(fullMessageLength);
					// RECEIVE stays in the shared AIB after this send; the next send resets it to
					// SENDRECV.
					aib.setSubFunctionCode(SUBFUNC_RECEIVE);

					if(logger.isLoggable(Level.FINEST)) {
						logger.finest("Before calling jniJavTDLI2"); 
						logger.finest("AIBRSNM1: " + aib.getResourceName());
						logger.finest("AIBRSFLD: " + aib.getAIBRSFLD());
						logger.finest("AIBOALEN: " + aib.getOALength());
						logger.finest("AIBOAUSE: " + aib.getOAUse());
						logger.finest("AIBOPLEN: " + aib.getOPLength());
						logger.finest("AIBRETRN: " + aib.getReturnCodeHex()); 
						logger.finest("AIBREASN: " + aib.getReasonCodeHex());
						logger.finest("AIBERRXT: " + aib.getErrorCodeExtension());			
						logger.finest("Status Code: " + aib.getIOPCB().getStatusCodeChars());						
					}

					// The follow-up call passes only the AIB and the response area; the request is
					// not sent again.
					sc = t2DLICall.jniJavTDLI2(t2DLICallPtr, T2DLICall.ICALinBytes, aib.getAIBData(), responseArea, logger);
					
					if(logger.isLoggable(Level.FINEST)) {
						logger.finest("After calling jniJavTDLI2"); 
						logger.finest("AIBOALEN: " + aib.getOALength());
						logger.finest("AIBOAUSE: " + aib.getOAUse());
						logger.finest("AIBOPLEN: " + aib.getOPLength());
						logger.finest("AIBRETRN: " + aib.getReturnCodeHex()); 
						logger.finest("AIBREASN: " + aib.getReasonCodeHex());
						logger.finest("AIBERRXT: " + aib.getErrorCodeExtension());			
						logger.finest("Status Code: " + aib.getIOPCB().getStatusCodeChars());						
						logger.finest("Response Area: " + toHexString(responseArea, 0, responseArea.length));
					}

					// Check status code
					t2DLICall.checkStatusCode(T2DLICall.ICAL, sc, aib);
					
					// Here the whole rebuilt buffer is stored, without trimming it to OAUse.
					queueSession.setOutputMessageAsBytes(responseArea);
				} else { // Any other return
					// Check status code
					t2DLICall.checkStatusCode(T2DLICall.ICAL, sc, aib);
					
					// Check the length of data returned
					int aibOAUse = aib.getOAUse();
					// The reply is trimmed to the byte count in OAUse. For example, a 512-byte
					// area with OAUse 80 stores an 80-byte array.
					byte[] adjustedResponseArea = new byte[aibOAUse];
					System.arraycopy(responseArea, 0, adjustedResponseArea, 0, aibOAUse);					
					queueSession.setOutputMessageAsBytes(adjustedResponseArea);
				}
			} catch(DLIException e) {
				// Any DLIException from the calls or status checks above ends here and is rethrown
				// as a JMSException.
				logger.finest("IMSException caught");
				logger.finest("AIBOAUSE: " + aib.getOAUse());
				logger.finest("AIBOALEN: " + aib.getOALength());
				
				String errStr = null;
                // Inserts 0 to 3 carry the hex return code, the hex reason code, the error
                // extension and the status code characters into the bundle message.
                Object[] inserts = new Object[6];
                inserts[0] = (Object) aib.getReturnCodeHex();
                inserts[1] = (Object) aib.getReasonCodeHex();
                inserts[2] = (Object) aib.getErrorCodeExtension();
                inserts[3] = (Object) aib.getIOPCB().getStatusCodeChars();
                try {
                	// The key is built from the hex codes, for example "return:100reason:c"; if
                	// the bundle has no such key, the generic synchronous-callout message is used
                	// instead.
                	errStr = TMErrorMessages.getIMSBundle().getString("return:" + aib.getReturnCodeHex() + "reason:" + aib.getReasonCodeHex(),
                		inserts);
                } catch (MissingResourceException mre) {
                        errStr = TMErrorMessages.getIMSBundle().getString("UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT", inserts);
                }

                // Check if we got response, but should not continue
                // A(0100 0100)
                if(aib.getReturnCodeHex().equals("100") && aib.getReasonCodeHex().equals("100")) {
                        // With return and reason both 100 a reply did arrive. Its first OAUse
                        // bytes are decoded with the platform charset and take the place of the
                        // status code insert in the message.
                        byte[] responseBytes = new byte[aib.getOAUse()];
                        System.arraycopy(responseArea, 0, responseBytes, 0, aib.getOAUse());
                        String respStr = new String(responseBytes);
                        logger.finest("ResponseArea: " + respStr);
                        inserts[3] = (Object) respStr;
                        errStr = TMErrorMessages.getIMSBundle().getString("return:" + 100 + "reason:" + 100, inserts);
                }

                // Check if allocated data area too small
                // A(0100 000c)
                if(aib.getReturnCodeHex().equals("100") && aib.getReasonCodeHex().equalsIgnoreCase("c")) {
                        // For the too-small case, inserts 2 and 3 become the used length and the
                        // full length, so the message can show both sizes. This test and the
                        // 100/100 test cannot both match.
                        inserts[2] = (Object) aib.getOAUse();
                        inserts[3] = (Object) aib.getOALength();
                        errStr = TMErrorMessages.getIMSBundle().getString("return:" + 100 + "reason:c", inserts);
                }
               
                JMSException je =  new JMSException(errStr);
                // The original DLIException is kept as the cause, so its details stay reachable
                // from the JMSException.
                je.initCause(e);
     
				throw je;
			}
		} else { // TextMessage
			// Any message that is not a BytesMessage takes this branch and is cast to TextMessage.
			String text = ((TextMessage)message).getText();
			// getBytes() with no argument encodes the text in the platform default charset, and
			// the reply below is decoded the same way.
			byte[] ioarea = text.getBytes(); 

		        // Initialize the outputArea
			byte[] responseArea = new byte[queueSession.getQueueConnection().getQueueConnectionFactory().getResponseAreaLength()];
		
			aib.setResourceName(otmaDescriptorName);
			aib.setSubFunctionCode(SUBFUNC_SENDRECV);
			aib.setOALength(ioarea.length);
			aib.setOAUse(responseArea.length);
			aib.setAIBRSFLD(queueSession.getQueueConnection().getQueueConnectionFactory().getTimeout());
			
			try {
				if(logger.isLoggable(Level.FINEST)) {
					logger.finest("Before calling jniJavTDLI3"); 
					logger.finest("AIBRSNM1: " + aib.getResourceName());
					logger.finest("AIBRSFLD: " + aib.getAIBRSFLD());
					logger.finest("AIBOALEN: " + aib.getOALength());
					logger.finest("AIBOAUSE: " + aib.getOAUse());
					logger.finest("AIBRETRN: " + aib.getReturnCodeHex()); 
					logger.finest("AIBREASN: " + aib.getReasonCodeHex());
					logger.finest("AIBERRXT: " + aib.getErrorCodeExtension());			
					logger.finest("Status Code: " + aib.getIOPCB().getStatusCodeChars());						
				}
				// A text message has no control area, so only the three-area call is used.
				short sc = t2DLICall.jniJavTDLI3(t2DLICallPtr, T2DLICall.ICALinBytes, aib.getAIBData(), ioarea, responseArea, logger);

				// Unlike the bytes branch, this branch makes no RECEIVE follow-up when the reply
				// is larger than the response area.
				t2DLICall.checkStatusCode(T2DLICall.ICAL, sc, aib);
				
				if(logger.isLoggable(Level.FINEST)) {
					logger.finest("After calling jniJavTDLI3"); 
					logger.finest("AIBOALEN: " + aib.getOALength());
					logger.finest("AIBOAUSE: " + aib.getOAUse());
					logger.finest("AIBRETRN: " + aib.getReturnCodeHex()); 
					logger.finest("AIBREASN: " + aib.getReasonCodeHex());
					logger.finest("AIBERRXT: " + aib.getErrorCodeExtension());			
					logger.finest("Status Code: " + aib.getIOPCB().getStatusCodeChars());
				}					
				
				// The reply is cut to OAUse bytes before decoding, so unused space in the response
				// area never reaches the stored string.
				byte[] responseBytes = new byte[aib.getOAUse()];
                System.arraycopy(responseArea, 0, responseBytes, 0, aib.getOAUse());
                String respStr = new String(responseBytes);
				
				// A text reply is stored as a String with setOutputMessage, while a bytes reply is
				// stored with setOutputMessageAsBytes.
				queueSession.setOutputMessage(respStr);

			} catch(DLIException e) { 
				// The error message is built the same way as in the bytes branch.
				logger.finest("IMSException caught");
				logger.finest("AIBOAUSE: " + aib.getOAUse());
				logger.finest("AIBOALEN: " + aib.getOALength());

				String errStr = null;
                Object[] inserts = new Object[6];
                inserts[0] = (Object) aib.getReturnCodeHex();
                inserts[1] = (Object) aib.getReasonCodeHex();
                inserts[2] = (Object) aib.getErrorCodeExtension();
                inserts[3] = (Object) aib.getIOPCB().getStatusCodeChars();
                try {
                	errStr = TMErrorMessages.getIMSBundle().getString("return:" + aib.getReturnCodeHex() + "reason:" + aib.getReasonCodeHex(),
                		inserts);
                } catch (MissingResourceException mre) {
                        errStr = TMErrorMessages.getIMSBundle().getString("UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT", inserts);
                }

                // Check if we got response, but should not continue
                // A(0100 0100)
                if(aib.getReturnCodeHex().equals("100") && aib.getReasonCodeHex().equals("100")) {
                        byte[] responseBytes = new byte[aib.getOAUse()];
                        System.arraycopy(responseArea, 0, responseBytes, 0, aib.getOAUse());
                        String respStr = new String(responseBytes);
                        logger.finest("ResponseArea: " + respStr);
                        inserts[3] = (Object) respStr;
                        errStr = TMErrorMessages.getIMSBundle().getString("return:" + 100 + "reason:" + 100, inserts);
                }

                // Check if allocated data area too small
                // A(0100 000c)
                if(aib.getReturnCodeHex().equals("100") && aib.getReasonCodeHex().equalsIgnoreCase("c")) {
                        inserts[2] = (Object) aib.getOAUse();
                        inserts[3] = (Object) aib.getOALength();
                        errStr = TMErrorMessages.getIMSBundle().getString("return:" + 100 + "reason:c", inserts);
                }
               
                JMSException je =  new JMSException(errStr);
                je.initCause(e);

				throw je;

			}
		}
		// This is reached only when no exception was thrown in either branch.
		if (logger.isLoggable(Level.FINER))
		    logger.exiting(this.getClass().getName(), "send(Message message)");    
	}

	// Unsupported 
	public void send(Queue queue, Message message) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC")); 
	}

	// Unsupported 
	public void send(Message message, int deliveryMode, int priority, long timeToLive) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	// Unsupported 
	public void send(Queue queue, Message message, int deliveryMode, int priority, long timeToLive) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));
	}

	// Unsupported 
	public void close() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public int getDeliveryMode() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public Destination getDestination() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public boolean getDisableMessageID() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public boolean getDisableMessageTimestamp() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public int getPriority() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public long getTimeToLive() throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void send(Destination destination, Message message) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void send(Destination destination, Message message, int deliveryMode, int priority, long timeToLive) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void setDeliveryMode(int deliveryMode) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void setDisableMessageID(boolean disableMessageID) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void setDisableMessageTimestamp(boolean disableMessageTimestamp) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void setPriority(int priority) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}

	// Unsupported 
	public void setTimeToLive(long timeToLive) throws JMSException {
		throw new JMSException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_FUNCTION_SC"));	
	}
	
	/**
	 * A default IOPCBImpl is attached to the AIB once in the constructor; its status code
	 * characters appear in the logs and error inserts.
	 */
	private IOPCBImpl createIOPCB() {
           IOPCBImpl ioPCBImpl = new IOPCBImpl();
	   return ioPCBImpl;
	}

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. For example, {0x0A,
	 * (byte)0xFF} gives "0AFF". Masking with 0x0f removes the sign extension of negative bytes, a
	 * null array returns null, and offset + len must stay within the array.
	 */
	private String toHexString(byte [] byteArr, int offset, int len)	
	{
		char [] hexChars =
		{
		    '0' , '1' , '2' , '3' , '4' , '5' , '6' , '7' , '8' , '9' ,
		    'A' , 'B' , 'C' , 'D' , 'E' , 'F'
		} ;

		if (byteArr == null)
		    return (null) ;

		StringBuffer sb = new StringBuffer() ;

		for (int i = offset ; i < offset + len ; ++i)
		{
			sb.append(hexChars[(byteArr[i] >> 4) & 0x0f]) ;
			sb.append(hexChars[byteArr[i] & 0x0f]) ;	
		}
		
		return (sb.toString()) ;
	}

	/**
	 * This exposes the shared AIB, so a caller can read the return and reason codes left by the
	 * last send.
	 */
	public AIBImpl getAIB() {
		return aib;
	}
}
