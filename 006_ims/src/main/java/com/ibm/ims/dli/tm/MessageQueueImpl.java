package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.t2.AIBMap;
import com.ibm.ims.dli.t2.T2ErrorMessages;
import com.ibm.ims.dli.t2.T2StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the MessageQueue interface. The methods in this class
 * issue DL/I calls (GU, GN, ISRT, CHNG, PURG) against the IMS message queue,
 * for example a GU against the I/O PCB.
 */
public class MessageQueueImpl implements MessageQueue {

	/**
	 * IMS Logger.
	 */
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.tm");

	private static final String IOPCB = "IOPCB";
	/**
	 * A blank in CP1047. It marks the end of a tran code, and GN fills the user area with it.
	 */
	private static final byte BLANK_BYTE = (byte) 0x40;
	/**
	 * Destination and MOD names go to IMS as CP1047 bytes. If that charset is missing,
	 * Charset.forName fails when the class is loaded.
	 */
	private static final Charset EBCDIC_CHARSET = Charset.forName("CP1047");

	/**
	 * AIB implementation associated with the last DLI call issued by a
	 * method of this instance.
	 */
	private AIBImpl aib = null;

	/**
	 * Taken from the application at construction. It hands out pooled direct buffers, which each
	 * method must check back in.
	 */
	private TMDLICall tmDliCall;

	/**
	 * Mapping of alternate pcb name to the alternate destination name.
	 */
	protected Hashtable<String, String> alternatePCB_destinations = new Hashtable<String, String>();

	/**
	 * Simple constructor.
	 * @param app
	 */
	public MessageQueueImpl(ApplicationImpl app) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "MessageQueueImpl(TMDLICall)");
		}

		// One AIB per instance. Each call overwrites it, so getAIB() and getStatusCode() describe
		// only the most recent call.
		aib = new AIBImpl();
		tmDliCall = app.getTmDliCall();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "MessageQueueImpl(TMDLICall)");
		}
	}

	@Override
	public boolean getUnique(IOMessage message) throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(), "getUnique(IOMessage)");
			}

			IOMessageImpl msg = (IOMessageImpl) message;
			int msgLength = msg.getMessageLength();
			// Output area size is the message length plus room for an 8-byte tran code and one
			// blank, plus the LL/ZZ prefix: 6 bytes for an SPA message, 4 otherwise. A 100-byte
			// non-SPA message gives 100 + 8 + 1 + 4 = 113.
			int ioAreaLength = msgLength + IOMessageImpl.MAX_TRANCODE_LENGTH + 1;
			if (msg.isSPAMessage()) {
				ioAreaLength = ioAreaLength + IOMessageImpl.LLZZZZ_LENGTH;
			} else {
				ioAreaLength = ioAreaLength + IOMessageImpl.LLZZ_LENGTH;
			}

			/* issue db2 reset callable service */
			db2SQLJReset();

			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			ByteBuffer functionCodeBuffer = tmDliCall
					.getFunctionCodeBuffer(FunctionCode.GU);
			try {
				// Set length of output area and the I/O PCB
				aibMap.setAibOutputAreaLength(ioAreaLength);
				// Resource names are 8 bytes, so the I/O PCB name carries trailing blanks.
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}
			// Get a result buffer for the message
			resultBuffer = tmDliCall.checkoutResultBuffer();
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = resultBuffer;

			// Call the native jniDliCall method to retrieve the message
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GU  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			// Put all previous call out destination entries to rest.
			alternatePCB_destinations.clear();

			/*
			 * Setup the AIB to mirror what was passed out through the JNI.
			 * Set the IO PCB with required information
			 */
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			// The PCB image is read from offset 0 of the buffer the native call returns. Its
			// status code decides success.
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			boolean result = false;

			// The returned data is parsed only when the status check returns true. Otherwise the
			// method returns false and the message is left unchanged. The pooled buffers are
			// checked in either way.
			if (tmDliCall.checkStatusCode("GU  ", (byte[][]) null, statusCode, aib)) {
				result = true;
				resultBuffer.position(0);

				// offset of IO area after handling LL, ZZ, and tran code name.
				int ioAreaOffset = 0;

				// Offset of the transaction name
				int transactionOffset = IOMessageImpl.LLZZ_LENGTH;

				int trancodeLength = 0;
				int llLength = 0;
				// For an SPA message the name always takes the 8 bytes after a 6-byte prefix, and
				// the data starts at 14.
				if (msg.isSPAMessage()) {
					// if SPAMessage then transaction offset at 6, ioarea offset
					// is 8 bytes past that.
					llLength = IOMessageImpl.LLZZZZ_LENGTH;
					transactionOffset = IOMessageImpl.LLZZZZ_LENGTH;
					trancodeLength = IOMessageImpl.MAX_TRANCODE_LENGTH;
					ioAreaOffset = llLength + IOMessageImpl.MAX_TRANCODE_LENGTH;
				} else {
					llLength = IOMessageImpl.LLZZ_LENGTH;
					ioAreaOffset = llLength;
					// Initially copy up to the length of the allowed tran code.
					int allowableTranLength = IOMessageImpl.MAX_TRANCODE_LENGTH;
					// Never read more name bytes than IMS actually returned. A 6-byte reply limits
					// the scan to 6 bytes.
					if (aibMap.getAibOutputAreaUsed() < IOMessageImpl.MAX_TRANCODE_LENGTH) {
						allowableTranLength = aibMap.getAibOutputAreaUsed();
					}
					// Rules 5, 6 and 7 use fixed offsets instead of scanning. Rule 5 takes 8 name
					// bytes from offset 4 and starts the data at 13, one byte past them. Rule 6
					// starts the data right after the name, at 12. Rule 7 takes no name, and the
					// data starts right after LLZZ.
					if (msg.getTranCodeRule() == 5) {
						ioAreaOffset = 13;
						trancodeLength = IOMessageImpl.MAX_TRANCODE_LENGTH;
					} else if (msg.getTranCodeRule() == 6) {
						ioAreaOffset = 12;
						trancodeLength = IOMessageImpl.MAX_TRANCODE_LENGTH;
					} else if (msg.getTranCodeRule() == 7) {
						ioAreaOffset = IOMessageImpl.LLZZ_LENGTH;
						trancodeLength = 0;
					} else {
						// Find the length of the tran code up to the first
						// blank, within the allowed range of 8 bytes
						while (ioAreaOffset < 12
								&& resultBuffer.get(ioAreaOffset) != BLANK_BYTE
								&& trancodeLength < allowableTranLength) {
							// Each pass takes one more tran code byte. The loop stops at the first
							// blank, at offset 12, or after allowableTranLength bytes, whichever
							// comes first, so the name is 0 to 8 bytes long. For LLZZ followed by
							// "PAYROLL data" it stops at the blank with trancodeLength 7 and
							// ioAreaOffset 11.
							ioAreaOffset++;
							trancodeLength++;
						}
					}
				}

				// Pull the transaction name
				if (msg.getTranCodeRule() != 7) {
					byte[] transactionNameBytes = new byte[trancodeLength];
					resultBuffer.position(transactionOffset);
					resultBuffer.get(transactionNameBytes);
					// The name bytes are decoded with the platform default charset.
					msg.setTransactionName(new String(transactionNameBytes, 0,
							trancodeLength));
					// Skip a blank following the tran code
					if (resultBuffer.get(ioAreaOffset) == BLANK_BYTE) {
						ioAreaOffset++;
					}
					// Only a GU that extracted a name lets the message accept a transaction name
					// again.
					msg.allowTransactionName(true);
					// Set the length of the transaction code retrieved
					msg.setTrancodeLength(trancodeLength);
				}
				// clear out the IOArea and fill with what's in the result
				// buffer.
				msg.clear();
				// clear() runs first, so nothing from an earlier message survives in the I/O area.
				if (msg.isSPAMessage()) {
					// Get the LLZZ and possible tran code.
					byte[] newIOArea = new byte[ioAreaLength];
					resultBuffer.position(0);
					// Copies exactly what IMS returned, prefix included, into an array of
					// ioAreaLength bytes. This holds only while the output area used is no larger
					// than that length, which is the size given to IMS as the output area.
					resultBuffer.get(newIOArea, 0,
							aibMap.getAibOutputAreaUsed());
					msg.setIOArea(newIOArea, ioAreaOffset);

				} else {
					// Not an SPA message.
					// Get the user message without LLZZ
					byte[] ioArea = msg.getIOArea();
					// The first llLength bytes of the message's own I/O area are not written here.
					// Only the part after LLZZ is copied, at the same offset it had in the reply.
					resultBuffer.position(llLength);
					resultBuffer.get(ioArea, llLength,
							(aibMap.getAibOutputAreaUsed() - llLength));
					// set the offset being sure to skip over transaction name
					msg.setIOAreaOffset(ioAreaOffset);
				}
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "getUnique(IOMessage)");
			}
			return result;
		} finally {
			// The finally blocks return every pooled buffer on each exit, including exceptions
			// from the status check. The null checks cover an exception thrown before checkout.
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}
	}

	/**
	 * Issues a GU call to the I/O PCB and places the message in the given
	 * buffer.
	 */
	@Override
	public boolean getUnique(ByteBuffer buffer) throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(), "getUnique(IOMessage)");
			}

			/* issue db2 reset callable service */
			db2SQLJReset();

			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			ByteBuffer functionCodeBuffer = tmDliCall
					.getFunctionCodeBuffer(FunctionCode.GU);
			// Set length of output area and the I/O PCB
			try {
				// The buffer's capacity, not its remaining bytes, is offered as the output area.
				// IMS may therefore fill the buffer from offset 0 whatever its current position.
				aibMap.setAibOutputAreaLength(buffer.capacity());
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}
			// A heap buffer cannot be handed to the native call, so its data is staged through a
			// pooled direct buffer. A direct buffer is used in place and must be 31-bit
			// addressable.
			if (buffer.isDirect() == false) {
				// Get a result buffer for the message
				resultBuffer = tmDliCall.checkoutResultBuffer();
			} else if (buffer.isDirect()
					&& !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"BUFFER_64BIT_ERROR"));
			}

			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			if (!buffer.isDirect()) {
				dliCallBuffers[2] = resultBuffer;
			} else {
				dliCallBuffers[2] = buffer;
			}

			// Call the native jniDliCall method to retrieve the message
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GU  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			// Put all previous call out destination entries to rest.
			alternatePCB_destinations.clear();

			/*
			 * Setup the AIB to mirror what was passed out through the JNI.
			 * Set the IO PCB with required information
			 */
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			boolean result = false;

			if (tmDliCall.checkStatusCode("GU  ", (byte[][]) null, statusCode, aib)) {

				result = true;
				if (buffer.isDirect()) {
					// For a direct buffer the native call already wrote the message into it, so
					// only the position is reset.
					buffer.position(0);
				} else {
					// Copy up to the AIB output length, which must fit in
					// the user's buffer.
					if (aibMap.getAibOutputAreaUsed() > buffer.capacity()) {
						Object[] inserts = { aibMap.getAibOutputAreaUsed(),
								buffer.capacity() };
						throw new DLIException(T2ErrorMessages.getIMSBundle()
								.getString("BUFFER_OVERFLOW", inserts));
					}

					resultBuffer.position(0);
					buffer.position(0);
					// The temporary array spans the whole capacity, so put() overwrites the entire
					// buffer. Bytes past the returned length become zero. The position ends at 0
					// and the limit is not changed.
					byte[] newIOArea = new byte[buffer.capacity()];
					resultBuffer
							.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());
					buffer.put(newIOArea);
					buffer.position(0);
				}
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "getUnique(IOMessage)");
			}
			return result;
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			// resultBuffer is checked out only for heap buffers, so the pool gets back only what
			// it handed out.
			if (resultBuffer != null && buffer.isDirect() == false) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}
	}

	/**
	 * Issues a GN call to the I/O PCB and places the next segment in the
	 * given message.
	 */
	@Override
	public boolean getNext(IOMessage message) throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(), "getNext(IOMessage)");
			}

			IOMessageImpl msg = (IOMessageImpl) message;
			int msgLength = msg.getMessageLength();
			// GN returns no tran code, so only the 4 LLZZ bytes are added. An 80-byte message asks
			// for 84 bytes.
			int expectedIOAreaLength = msgLength + IOMessageImpl.LLZZ_LENGTH; // room for LL and ZZ

			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			ByteBuffer functionCodeBuffer = tmDliCall
					.getFunctionCodeBuffer(FunctionCode.GN);
			try {
				// Set length of output area and the I/O PCB
				aibMap.setAibOutputAreaLength(expectedIOAreaLength);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}
			// Get a result buffer for the message
			resultBuffer = tmDliCall.checkoutResultBuffer();
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = resultBuffer;

			// Call the native jniDliCall method to retrieve the message
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GN  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			/*
			 * Setup the AIB to mirror what was passed out through the JNI.
			 * Set the IO PCB with required information
			 */
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			boolean result = false;

			if (tmDliCall.checkStatusCode("GN  ", (byte[][]) null, statusCode, aib)) {
				result = true;
				msg.setTrancodeLength(0); // No transaction name in GN
				// A new array replaces the message's I/O area. The user part starts after LLZZ at
				// offset 4.
				byte[] newIOArea = new byte[expectedIOAreaLength];
				msg.setIOArea(newIOArea, IOMessageImpl.LLZZ_LENGTH); // skip LLZZ
				// Take time to blank out the user area for GN
				msg.clearUserWorkArea(BLANK_BYTE);
				resultBuffer.position(0);
				// The copy comes after the blanking, so the received bytes are kept. Any bytes the
				// segment did not fill remain blank.
				resultBuffer.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());
			}
			// Runs whether or not GN succeeded, so after any GN the message no longer accepts a
			// transaction name.
			msg.allowTransactionName(false);
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "getNext(IOMessage)");
			}
			return result;
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}
	}

	/**
	 * Issues a GN call to the I/O PCB and places the next segment in the
	 * given buffer.
	 */
	@Override
	public boolean getNext(ByteBuffer buffer) throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(), "getNext(ByteBuffer)");
			}

			/* issue db2 reset callable service */
			db2SQLJReset();

			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			ByteBuffer functionCodeBuffer = tmDliCall
					.getFunctionCodeBuffer(FunctionCode.GN);
			// Set length of output area and the I/O PCB
			try {
				aibMap.setAibOutputAreaLength(buffer.capacity());
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			if (buffer.isDirect() == false) {
				// Get a result buffer for the message
				resultBuffer = tmDliCall.checkoutResultBuffer();

			} else if (buffer.isDirect()
					&& !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"BUFFER_64BIT_ERROR"));
			}
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			if (!buffer.isDirect()) {
				dliCallBuffers[2] = resultBuffer;
			} else {
				dliCallBuffers[2] = buffer;
			}
			// Call the native jniDliCall method to retrieve the message
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "GN  " };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			ByteBuffer ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			/*
			 * Setup the AIB to mirror what was passed out through the JNI.
			 * Set the IO PCB with required information
			 */
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			boolean result = false;

			if (tmDliCall.checkStatusCode("GN  ", (byte[][]) null, statusCode, aib)) {
				result = true;
				if (buffer.isDirect()) {
					// result already in the direct buffer.
					// position it to response position.
					buffer.position(0);
				} else {
					resultBuffer.position(0);
					buffer.position(0);
					// Like getUnique(ByteBuffer), the whole capacity is overwritten and the
					// position ends at 0.
					byte[] newIOArea = new byte[buffer.capacity()];
					resultBuffer
							.get(newIOArea, 0, aibMap.getAibOutputAreaUsed());
					buffer.put(newIOArea);
					buffer.position(0);
				}
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "getNext(ByteBuffer)");
			}
			return result;
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null && buffer.isDirect() == false) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
		}
	}

	/**
	 * Inserts the buffer to the default destination.<br>
	 * [void] insert(ByteBuffer buffer)
	 * 
	 * @see #insert(ByteBuffer, MessageDestinationSpec)
	 */
	@Override
	public void insert(ByteBuffer buffer) throws DLIException {
		insert(buffer, MessageQueue.DEFAULT_DESTINATION);
	}

	/**
	 * Issues an ISRT of the message to the destination described by the
	 * MessageDestinationSpec.<br>
	 * [void] insert(IOMessage message, MessageDestinationSpec mds)
	 */
	@Override
	public void insert(IOMessage message, MessageDestinationSpec mds)
			throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer modNameBuffer = null;

		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(),
						"insert(IOMessage, MessageDestinationSpec)");
			}

			IOMessageImpl msg = (IOMessageImpl) message;
			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// Get a result buffer for the message
			resultBuffer = tmDliCall.checkoutResultBuffer();
			resultBuffer.position(0);
			ByteBuffer ioPcbBuffer = null;
			// An SPA message, or one whose transaction ID was set, already carries its own prefix,
			// so its I/O area is sent byte for byte.
			if (msg.isSPAMessage() || msg.isTransactionIDGetSet()) {
				// Send the whole I/O area as it is.
				resultBuffer.put(msg.getIOArea());
			} else {
				int msgLength = msg.getMessageLength();
				int msgSentLength = msgLength + IOMessageImpl.LLZZ_LENGTH;
				// Assemble the sent length and put it in the first position
				// of the user message.
				resultBuffer.putShort((short) msgSentLength);
				// Put a dummy ZZ at the next short position.
				resultBuffer.putShort((short) 0);
				resultBuffer.position(IOMessageImpl.LLZZ_LENGTH);
				resultBuffer.put(msg.getIOArea(), msg.getIOAreaOffset(),
						msgLength);
			}
			try {
				// The output area length is read back from the LL just written at offset 0, so it
				// covers prefix and data.
				aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}
			ByteBuffer functionCodeBuffer;
			// An SPA message always goes to the I/O PCB with a plain ISRT, and the destination
			// spec is ignored.
			if (mds == MessageQueue.DEFAULT_DESTINATION || msg.isSPAMessage()) {
				functionCodeBuffer = tmDliCall
						.getFunctionCodeBuffer(FunctionCode.ISRT);

				ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				dliCallBuffers[2] = resultBuffer;

				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])",
							"ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"CALLING_JNI_WITH_DLI_CALL", inserts));
				}

				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"RETURNING_FROM_JNI", inserts));
				}

			} else {
				String altPCBName = mds.getAlternatePCBName();
				String modName = mds.getMODName();
				String destinationName = mds.getDefinedDestination();
				if (logger.isLoggable(Level.FINER)) {
					logger.finest("altPCBName is set to: " + altPCBName);
					logger.finest("Destination name is set to: "
							+ destinationName);
				}
				// Figure out alternate PCB name
				if (altPCBName == null) {
					altPCBName = "IOPCB";
				} else {
					altPCBName = altPCBName.trim().toUpperCase();
					if (altPCBName.length() == 0 || altPCBName.length() > 8) {
						Object[] inserts = { altPCBName };
						throw new TMException(TMErrorMessages.getIMSBundle()
								.getString(
										"INVALID_ALT_PCB_NAME_LENGTH",
										inserts));
					}
				}
				aib.setResourceName(altPCBName);
				try {
					aibMap.setAibResourceName1(altPCBName);
				} catch (Exception e) {
					throw new TMException(e);
				}
				if (destinationName != null) {
					destinationName = destinationName.trim().toUpperCase();
					if (destinationName.length() == 0
							|| destinationName.length() > 8) {
						Object[] inserts = { destinationName };
						throw new TMException(TMErrorMessages.getIMSBundle()
								.getString(
										"INVALID_TRANSACTION_ID_LENGTH",
										inserts));
					}
					// A destination can be changed only on an alternate PCB, never on the I/O PCB.
					if (altPCBName.equalsIgnoreCase(IOPCB)) {
						Object[] inserts = { destinationName };
						throw new TMException(TMErrorMessages.getIMSBundle()
								.getString(
										"ALT_PCB_CANNOT_BE_IOPCB",
										inserts));
					}
					modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					// Track the destination set for the alternate PCB so that
					// no CHNG is issued when it is already set.
					String previousDestination = alternatePCB_destinations.put(
							altPCBName, destinationName);
					boolean needChangeCall = true;
					if (previousDestination != null) {
						// skip the CHNG if the destination already assigned
						// to the alternate PCB matches.
						if (previousDestination.equals(destinationName)) {
							needChangeCall = false;
						}
					}
					// Need to reset the alternate PCB destination prior to
					// issuing the ISRT to it.

					if (needChangeCall) {
						// CHNG expects an 8-byte name, so shorter names are padded on the right
						// with blanks: "DEST1" becomes "DEST1   ". The name is then encoded as
						// CP1047.
						if (destinationName.length() < 8) {
							destinationName = String.format("%1$-8s",
									destinationName);
						}
						modNameBuffer.position(0);
						modNameBuffer.put(destinationName
								.getBytes(EBCDIC_CHARSET));
						functionCodeBuffer = tmDliCall
								.getFunctionCodeBuffer(FunctionCode.CHNG);

						ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
						dliCallBuffers[0] = functionCodeBuffer;
						dliCallBuffers[1] = aibBuffer;
						dliCallBuffers[2] = modNameBuffer;

						if (logger.isLoggable(Level.FINEST)) {
							Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
									"CHNG" };
							logger.finest(T2ErrorMessages.getIMSBundle()
									.getString("CALLING_JNI_WITH_DLI_CALL",
											modName1));
						}

						ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);

						if (logger.isLoggable(Level.FINEST)) {
							logger.finest(T2ErrorMessages.getIMSBundle()
									.getString(
											"RETURNING_FROM_JNI",
											new Object[] { "jniDliCall(long, ByteBuffer[])" }));
						}

						aib.populateFromAIBBuffer(aibBuffer);
						IOPCBImpl ioPCBImpl = new IOPCBImpl();
						ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
						aib.setIOPCB(ioPCBImpl);

						short statusCode = ioPCBImpl.getStatusCode();
						// The CHNG status is checked before the ISRT, so the ISRT is issued only
						// after that check returns.
						tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib);
					}
				}

				if (modName != null) {
					// A CHNG has already used this buffer, so it is reused and overwritten from
					// position 0 with the MOD name.
					if (modNameBuffer == null) {
						modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					}
					modName = modName.toUpperCase();
					// Padded to 8 characters like destination names, but not trimmed or
					// length-checked here.
					if (modName.length() < 8) {
						modName = String.format("%1$-8s", modName);
					}
					modNameBuffer.position(0);
					modNameBuffer.put(modName.getBytes(EBCDIC_CHARSET));
					functionCodeBuffer = tmDliCall
							.getFunctionCodeBuffer(FunctionCode.ISRT);
					// The MOD name goes to IMS as a fourth parameter, after the message.
					ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = resultBuffer;
					dliCallBuffers[3] = modNameBuffer;
					if (logger.isLoggable(Level.FINEST)) {
						Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
								"ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", modName1));
					}
					// Call the native jniDliCall method with the message
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI",
								new Object[] { "jniDliCall(long, ByteBuffer[])" }));
					}
				} else {
					functionCodeBuffer = tmDliCall
							.getFunctionCodeBuffer(FunctionCode.ISRT);

					ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = resultBuffer;

					// Call the native jniDliCall method with the message
					if (logger.isLoggable(Level.FINEST)) {
						Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
								"ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", modName1));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI",
								new Object[] { "jniDliCall(long, ByteBuffer[])" }));
					}
				}
			}
			// Whichever branch ran, the AIB and status reflect the last call made, which is always
			// an ISRT.
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);
			// After an insert the message no longer accepts a transaction name.
			msg.allowTransactionName(false);

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(),
						"insert(IOMessage, MessageDestinationSpec)");
			}
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/**
	 * Issues an ISRT of the buffer to the destination described by the
	 * MessageDestinationSpec.<br>
	 * [void] insert(ByteBuffer buffer, MessageDestinationSpec mds)
	 */
	@Override
	public void insert(ByteBuffer buffer, MessageDestinationSpec mds)
			throws DLIException {
		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer userBufferCopy = null;

		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(),
						"insert(IOMessage, MessageDestinationSpec)");
			}
			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			if (buffer.isDirect()
					&& !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"BUFFER_64BIT_ERROR"));
			}
			// A buffer above the 31-bit line is refused before any call is made.
			userBufferCopy = T2StorageManager.obtainDuplicateBuffer(buffer);
			ByteBuffer ioPcbBuffer = null;

			if (userBufferCopy.isDirect() == false) {
				// Get a result buffer for the message
				resultBuffer = tmDliCall.checkoutResultBuffer();
				resultBuffer.position(0);
				// A heap buffer's whole backing array is copied, whatever its position or limit. A
				// read-only heap buffer, or one without an accessible array, makes array() throw.
				resultBuffer.put(userBufferCopy.array());
				// Result buffer already has length prefix from user.
				resultBuffer.position(0);

			} else {
				// userBufferCopy already has length prefix from user.
				userBufferCopy.position(0);
			}
			try {
				if (userBufferCopy.isDirect() == true) {
					// The caller must put LL in the first two bytes. It is read at index 0 and
					// becomes the output area length, so LL 0x0018 sends 24 bytes.
					aibMap.setAibOutputAreaLength(userBufferCopy.getShort(0));
				} else {
					aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
				}
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			ByteBuffer functionCodeBuffer;
			// Here only the DEFAULT_DESTINATION instance, compared by identity, goes straight to
			// the I/O PCB. Any other spec goes through alternate PCB handling.
			if (mds == MessageQueue.DEFAULT_DESTINATION) {
				functionCodeBuffer = tmDliCall
						.getFunctionCodeBuffer(FunctionCode.ISRT);
				ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				if (!userBufferCopy.isDirect()) {
					dliCallBuffers[2] = resultBuffer;
				} else {
					dliCallBuffers[2] = userBufferCopy;
				}

				if (logger.isLoggable(Level.FINEST)) {
					Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
							"ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"CALLING_JNI_WITH_DLI_CALL", modName1));
				}
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"RETURNING_FROM_JNI",
							new Object[] { "jniDliCall(long, ByteBuffer[])" }));
				}
			} else {
				String altPCBName = mds.getAlternatePCBName();
				String modName = mds.getMODName();
				String destinationName = mds.getDefinedDestination();
				// Figure out alternate PCB name
				if (altPCBName == null) {
					altPCBName = "IOPCB";
				} else {
					altPCBName = altPCBName.trim().toUpperCase();
					if (altPCBName.length() == 0 || altPCBName.length() > 8) {
						Object[] inserts = { altPCBName };
						throw new TMException(TMErrorMessages.getIMSBundle()
								.getString(
										"INVALID_ALT_PCB_NAME_LENGTH",
										inserts));
					}
				}
				aib.setResourceName(altPCBName);
				try {
					aibMap.setAibResourceName1(altPCBName);
				} catch (Exception e) {
					throw new TMException(e);
				}
				if (destinationName != null) {
					destinationName = destinationName.trim().toUpperCase();
					if (destinationName.length() == 0
							|| destinationName.length() > 8) {
						Object[] inserts = { destinationName };
						throw new TMException(TMErrorMessages.getIMSBundle()
								.getString(
										"INVALID_TRANSACTION_ID_LENGTH",
										inserts));
					}
					if (altPCBName.equalsIgnoreCase(IOPCB)) {
						Object[] inserts = { destinationName };
						throw new TMException(TMErrorMessages.getIMSBundle()
								.getString(
										"ALT_PCB_CANNOT_BE_IOPCB",
										inserts));
					}
					modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					// Issue the CHNG only when the destination differs from the one
					// tracked for the alternate PCB.
					if (!destinationName.equals(alternatePCB_destinations.put(
							altPCBName, destinationName))) {
						if (destinationName.length() < 8) {
							destinationName = String.format("%1$-8s",
									destinationName);
						}
						modNameBuffer.position(0);
						modNameBuffer.put(destinationName
								.getBytes(EBCDIC_CHARSET));
						functionCodeBuffer = tmDliCall
								.getFunctionCodeBuffer(FunctionCode.CHNG);
						ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
						dliCallBuffers[0] = functionCodeBuffer;
						dliCallBuffers[1] = aibBuffer;
						dliCallBuffers[2] = modNameBuffer;

						if (logger.isLoggable(Level.FINEST)) {
							Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
									"CHNG" };
							logger.finest(T2ErrorMessages.getIMSBundle()
									.getString("CALLING_JNI_WITH_DLI_CALL",
											modName1));
						}
						ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
						if (logger.isLoggable(Level.FINEST)) {
							logger.finest(T2ErrorMessages.getIMSBundle()
									.getString(
											"RETURNING_FROM_JNI",
											new Object[] { "jniDliCall(long, ByteBuffer[])" }));
						}
						aib.populateFromAIBBuffer(aibBuffer);
						IOPCBImpl ioPCBImpl = new IOPCBImpl();
						ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
						aib.setIOPCB(ioPCBImpl);

						short statusCode = ioPCBImpl.getStatusCode();
						tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib);
					}
				}

				if (modName != null) {
					if (modNameBuffer == null) {
						modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
					}
					modName = modName.toUpperCase();
					if (modName.length() < 8) {
						modName = String.format("%1$-8s", modName);
					}
					modNameBuffer.position(0);
					modNameBuffer.put(modName.getBytes(EBCDIC_CHARSET));
					functionCodeBuffer = tmDliCall
							.getFunctionCodeBuffer(FunctionCode.ISRT);
					ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					if (!userBufferCopy.isDirect()) {
						dliCallBuffers[2] = resultBuffer;
					} else {
						dliCallBuffers[2] = userBufferCopy;
					}
					dliCallBuffers[3] = modNameBuffer;
					if (logger.isLoggable(Level.FINEST)) {
						Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
								"ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", modName1));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI",
								new Object[] { "jniDliCall(long, ByteBuffer[])" }));
					}
				} else {
					functionCodeBuffer = tmDliCall
							.getFunctionCodeBuffer(FunctionCode.ISRT);
					ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					if (!userBufferCopy.isDirect()) {
						dliCallBuffers[2] = resultBuffer;
					} else {
						dliCallBuffers[2] = userBufferCopy;
					}

					if (logger.isLoggable(Level.FINEST)) {
						Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
								"ISRT" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", modName1));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI",
								new Object[] { "jniDliCall(long, ByteBuffer[])" }));
					}
				}
			}
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(),
						"insert(IOMessage, MessageDestinationSpec)");
			}
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/**
	 * Issues an ISRT of the buffer using the given alternate PCB.<br>
	 * [void] insert(ByteBuffer buffer, String alternatePcbName)
	 */
	@Override
	public void insert(ByteBuffer buffer, String alternatePcbName) throws DLIException {
		// Same as the three-argument insert without a MOD name.
		insert(buffer, alternatePcbName, null);
	}

	/**
	 * Issues an ISRT of the buffer using the given alternate PCB and MOD
	 * name.<br>
	 * [void] insert(ByteBuffer buffer, String alternatePcbName, String modName)
	 */
	@Override
	public void insert(ByteBuffer buffer, String alternatePcbName,
			String modName) throws DLIException {

		ByteBuffer aibBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer userBufferCopy = null;
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(),
						"insert(IOMessage, modName)");
			}
			// The alternate PCB name must be non-null. It is trimmed, upper-cased and must be 1 to
			// 8 characters.
			alternatePcbName = alternatePcbName.trim().toUpperCase();
			if (alternatePcbName.length() == 0
					|| alternatePcbName.length() > 8) {
				Object inserts[] = { alternatePcbName };
				throw new TMException(TMErrorMessages.getIMSBundle().getString(
						"INVALID_ALT_PCB_NAME_LENGTH", inserts));
			}
			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			if (buffer.isDirect()
					&& !T2StorageManager.is31BitDirectByteBuffer(buffer)) {
				throw new DLIException(T2ErrorMessages.getIMSBundle().getString(
						"BUFFER_64BIT_ERROR"));
			}
			// UserBufferCopy already has length prefix from user.
			userBufferCopy = T2StorageManager.obtainDuplicateBuffer(buffer);

			ByteBuffer ioPcbBuffer = null;
			if (userBufferCopy.isDirect() == false) {

				// Get a result buffer for the message
				resultBuffer = tmDliCall.checkoutResultBuffer();
				resultBuffer.position(0);
				resultBuffer.put(userBufferCopy.array());
				// result buffer already has length prefix from user.
				resultBuffer.position(0);
			} else {
				// userBufferCopy already has length prefix from user.
				userBufferCopy.position(0);

			}
			try {
				if (userBufferCopy.isDirect() == true) {
					aibMap.setAibOutputAreaLength(userBufferCopy.getShort(0));
				} else {
					aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
				}
				if (alternatePcbName != null) {
					aibMap.setAibResourceName1(alternatePcbName);
				} else {
					aibMap.setAibResourceName1("IOPCB   ");
				}
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// No CHNG is issued here. The ISRT goes to whatever destination the alternate PCB has
			// at this point.
			ByteBuffer functionCodeBuffer;
			if (modName != null) {
				modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
				modName = modName.toUpperCase();
				if (modName.length() < 8) {
					modName = String.format("%1$-8s", modName);
				}
				modNameBuffer.position(0);
				modNameBuffer.put(modName.getBytes(EBCDIC_CHARSET));
				functionCodeBuffer = tmDliCall
						.getFunctionCodeBuffer(FunctionCode.ISRT);
				ByteBuffer[] dliCallBuffers = new ByteBuffer[4];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				if (!userBufferCopy.isDirect()) {
					dliCallBuffers[2] = resultBuffer;
				} else {
					dliCallBuffers[2] = userBufferCopy;
				}
				dliCallBuffers[3] = modNameBuffer;
				if (logger.isLoggable(Level.FINEST)) {
					Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
							"ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"CALLING_JNI_WITH_DLI_CALL", modName1));
				}

				// Call the native jniDliCall method with the ISRT function
				// code,
				// the AIB, and the message to insert to the message queue.
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"RETURNING_FROM_JNI",
							new Object[] { "jniDliCall(long, ByteBuffer[])" }));
				}
			} else {
				functionCodeBuffer = tmDliCall
						.getFunctionCodeBuffer(FunctionCode.ISRT);
				ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				if (!userBufferCopy.isDirect()) {
					dliCallBuffers[2] = resultBuffer;
				} else {
					dliCallBuffers[2] = userBufferCopy;
				}

				if (logger.isLoggable(Level.FINEST)) {
					Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
							"ISRT" };
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"CALLING_JNI_WITH_DLI_CALL", modName1));
				}
				// Call the native jniDliCall method with the ISRT function
				// code,
				// the AIB, and the message to insert to the message queue.
				ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
				if (logger.isLoggable(Level.FINEST)) {
					logger.finest(T2ErrorMessages.getIMSBundle().getString(
							"RETURNING_FROM_JNI",
							new Object[] { "jniDliCall(long, ByteBuffer[])" }));
				}
			}
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			tmDliCall.checkStatusCode("ISRT", (byte[][]) null, statusCode, aib);
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(),
						"insert(IOMessage, modName)");
			}
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/*
	 * Issue CHNG with alternate PCB and tran/LTerm
	 */
	@Override
	public void change(String destinationName, String alternatePcbName)
			throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "change(String, String)");
		}

		ByteBuffer aibBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer ioPcbBuffer = null;

		try {
			// Grab a buffer for the AIB
			aibBuffer = tmDliCall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// A null PCB name means the I/O PCB, which then refuses any destination.
			if (alternatePcbName == null) {
				alternatePcbName = "IOPCB";
			} else {
				alternatePcbName = alternatePcbName.trim().toUpperCase();
				if (alternatePcbName.length() == 0
						|| alternatePcbName.length() > 8) {
					Object[] inserts = { alternatePcbName };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString(
									"INVALID_ALT_PCB_NAME_LENGTH",
									inserts));
				}
			}
			aib.setResourceName(alternatePcbName);
			try {
				aibMap.setAibResourceName1(alternatePcbName);
			} catch (Exception e) {
				throw new TMException(e);
			}
			if (destinationName != null) {
				destinationName = destinationName.trim().toUpperCase();
				if (destinationName.length() == 0
						|| destinationName.length() > 8) {
					Object[] inserts = { destinationName };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString(
									"INVALID_TRANSACTION_ID_LENGTH",
									inserts));
				}
				if (alternatePcbName.equalsIgnoreCase(IOPCB)) {
					Object[] inserts = { destinationName };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString(
									"ALT_PCB_CANNOT_BE_IOPCB",
									inserts));
				}
				// CHNG is issued only when put() finds no entry with this destination for this PCB
				// since the last GU or PURG. A null destination issues no call at all.
				modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
				// Issue the CHNG only when the destination differs from the one
				// tracked for the alternate PCB.
				if (!destinationName.equals(alternatePCB_destinations.put(alternatePcbName,
						destinationName))) {
					// Padded with blanks to 8 characters and sent as CP1047, as in insert.
					if (destinationName.length() < 8) {
						destinationName = String.format("%1$-8s", destinationName);
					}
					modNameBuffer.position(0);
					modNameBuffer.put(destinationName
							.getBytes(EBCDIC_CHARSET));
					ByteBuffer functionCodeBuffer = tmDliCall
							.getFunctionCodeBuffer(FunctionCode.CHNG);
					ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					dliCallBuffers[2] = modNameBuffer;

					if (logger.isLoggable(Level.FINEST)) {
						Object modName1[] = { "jniDliCall(long, ByteBuffer[])",
								"CHNG" };
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"CALLING_JNI_WITH_DLI_CALL", modName1));
					}
					ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest(T2ErrorMessages.getIMSBundle().getString(
								"RETURNING_FROM_JNI",
								new Object[] { "jniDliCall(long, ByteBuffer[])" }));
					}
					aib.populateFromAIBBuffer(aibBuffer);
					IOPCBImpl ioPCBImpl = new IOPCBImpl();
					ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
					aib.setIOPCB(ioPCBImpl);

					short statusCode = ioPCBImpl.getStatusCode();
					tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib);
				}
			}
			if (ioPcbBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);
				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
				aib.setIOPCB(ioPCBImpl);

				short statusCode = ioPCBImpl.getStatusCode();
				tmDliCall.checkStatusCode("CHNG", (byte[][]) null, statusCode, aib);
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(),
						"insert(IOMessage, MessageDestinationSpec)");
			}
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/**
	 * Issues a PURG call on the given alternate PCB.<br>
	 * [void] purge(String alternatePcbName)
	 * 
	 * @see #purge(String, IOMessage, String)
	 */
	@Override
	public void purge(String alternatePcbName) throws DLIException {
		// Purges without a message or MOD name, so only the function code and AIB are passed.
		purge(alternatePcbName, null, null);
	}

	/**
	 * Issues a PURG call on the given alternate PCB with a message.<br>
	 * [void] purge(String alternatePcbName, IOMessage message)
	 * 
	 * @see #purge(String, IOMessage, String)
	 */
	@Override
	public void purge(String alternatePcbName, IOMessage message)
			throws DLIException {
		purge(alternatePcbName, message, null);
	}

	/**
	 * Issues a PURG call on the given alternate PCB, optionally with a
	 * message and a MOD name.<br>
	 * [void] purge(String alternatePcbName, IOMessage message, String modName)
	 */
	@Override
	public void purge(String alternatePcbName, IOMessage message,
			String modName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "purge"
					+ "(String alternatePcbName, IOMessage message, String modName)");
		}

		ByteBuffer aibBuffer = null;
		ByteBuffer modNameBuffer = null;
		ByteBuffer resultBuffer = null;
		ByteBuffer ioPcbBuffer = null;

		// Grab a buffer for the AIB
		aibBuffer = tmDliCall.checkoutAibBuffer();
		AIBMap aibMap = new AIBMap(aibBuffer);
		// Get a result buffer for the message before manipulating
		resultBuffer = tmDliCall.checkoutResultBuffer();
		resultBuffer.position(0);
		// The output area length is set only when a message is sent. Without one, the AIB keeps
		// the value it had at checkout.
		if (message != null) {
			IOMessageImpl msg = (IOMessageImpl) message;
			if (msg.isSPAMessage() || msg.isTransactionIDGetSet()) {
				// Send the whole I/O area as it is.
				resultBuffer.put(msg.getIOArea());
			} else {
				int msgLength = msg.getMessageLength();
				// Same LLZZ layout as insert: a 20-byte message is sent with LL 24.
				int msgSentLength = msgLength + IOMessageImpl.LLZZ_LENGTH;
				// Assemble the sent length and put it in the first position of
				// the user message.
				resultBuffer.putShort((short) msgSentLength);
				// Put a dummy ZZ at the next short position.
				resultBuffer.putShort((short) 0);
				resultBuffer.position(IOMessageImpl.LLZZ_LENGTH);
				// Get input message from passed-in message object
				resultBuffer.put(msg.getIOArea(), msg.getIOAreaOffset(),
						msgLength);
			}
			aibMap.setAibOutputAreaLength(resultBuffer.getShort(0));
		}
		try {
			// Point at the alternate destination
			if (alternatePcbName == null) {
				// A null name purges through the I/O PCB. A MOD name is then refused.
				alternatePcbName = IOPCB;
			} else {
				alternatePcbName = alternatePcbName.trim().toUpperCase();
				if (alternatePcbName.length() == 0
						|| alternatePcbName.length() > 8) {
					Object[] inserts = { alternatePcbName };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString(
									"INVALID_ALT_PCB_NAME_LENGTH",
									inserts));
				}
			}
			try {
				aib.setResourceName(alternatePcbName);
				aibMap.setAibResourceName1(alternatePcbName);
			} catch (Exception e) {
				throw new TMException(e);
			}

			// Validate the MOD name and pad it to 8 bytes into its buffer.
			if (modName != null) {

				// Unlike insert, the MOD name here is trimmed and must be 1 to 8 characters.
				modName = modName.trim().toUpperCase();
				if (modName.length() == 0 || modName.length() > 8) {
					Object[] inserts = { modName };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString(
									"INVALID_TRANSACTION_ID_LENGTH",
									inserts));
				}
				if (alternatePcbName.equalsIgnoreCase(IOPCB)) {
					Object[] inserts = { modName };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString(
									"ALT_PCB_CANNOT_BE_IOPCB",
									inserts));
				}
				modNameBuffer = tmDliCall.checkoutModifiedFieldsBuffer();
				if (modName.length() < 8) {
					modName = String.format("%1$-8s", modName);
				}
				modNameBuffer.position(0);
				modNameBuffer.put(modName.getBytes(EBCDIC_CHARSET));
			}
			ByteBuffer functionCodeBuffer = tmDliCall
					.getFunctionCodeBuffer(FunctionCode.PURG);
			ByteBuffer[] dliCallBuffers = null;
			// The number of parameters depends on what was given: 4 with message and MOD name, 3
			// with a message only, otherwise just the function code and AIB.
			if (message != null && modName != null) {
				dliCallBuffers = new ByteBuffer[4];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				dliCallBuffers[2] = resultBuffer;
				dliCallBuffers[3] = modNameBuffer;
			} else if (message != null) {
				dliCallBuffers = new ByteBuffer[3];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
				dliCallBuffers[2] = resultBuffer;
			} else {
				dliCallBuffers = new ByteBuffer[2];
				dliCallBuffers[0] = functionCodeBuffer;
				dliCallBuffers[1] = aibBuffer;
			}

			if (logger.isLoggable(Level.FINEST)) {
				Object modName1[] = { "jniDliCall(long, ByteBuffer[])", "PURG" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", modName1));
			}
			// Call the native jniDliCall method with the PURG function code,
			// the AIB.
			ioPcbBuffer = tmDliCall.dliCall(dliCallBuffers, (byte) 1);
			if (logger.isLoggable(Level.FINEST)) {
				Object modName1[] = { "jniDliCall(long, ByteBuffer[])" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", modName1));
			}

			// Drop any destination tracked for the alternate PCB.
			if (alternatePCB_destinations.containsKey(alternatePcbName)) {
				alternatePCB_destinations.remove(alternatePcbName);
			}
			aib.populateFromAIBBuffer(aibBuffer);
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			aib.setIOPCB(ioPCBImpl);

			short statusCode = ioPCBImpl.getStatusCode();
			tmDliCall.checkStatusCode("PURG", (byte[][]) null, statusCode, aib);
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(
						getClass().getName(),
						"purge"
								+ "(String alternatePcbName, IOMessage message, String modName)");
			}
		} finally {
			if (aibBuffer != null) {
				tmDliCall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (resultBuffer != null) {
				tmDliCall.checkinResultBuffer(resultBuffer);
				resultBuffer = null;
			}
			if (modNameBuffer != null) {
				tmDliCall.checkinModifiedFieldsBuffer(modNameBuffer);
				modNameBuffer = null;
			}
		}
	}

	/**
	 * Return the status code from the IOPCB of the last DLI call.
	 */
	public short getStatusCode() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getStatusCode()");
		}
		
		// Reports the status from the PCB recorded by the most recent call that populated the AIB.
		final short sc =aib.getIOPCB().getStatusCode();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getStatusCode()", sc);
		}
		return sc;
	}

	/**
	 * Returns the AIB of the last DLI call issued by this instance.
	 */
	@Override
	public AIBImpl getAIB() {

		return aib;
	}

	/**
	 * Private method to call reset() on the com.ibm.db2.jcc.t2zos.ExternalOps
	 * class. The method is dynamically invoked using java.lang.reflect.
	 * 
	 * @throws DLIException
	 */
	private void db2SQLJReset() throws DLIException {
		/*
		 * Only issue the db2 reset when the DB2SQLJJDBCACTIVE system
		 * property is present.
		 */
		try {
			// The DB2 reset is done only when the DB2SQLJJDBCACTIVE system property is set.
			// Nothing happens otherwise.
			if (System.getProperty("DB2SQLJJDBCACTIVE") != null) {
				// The class and its reset method are looked up once and cached in static fields
				// shared through TransactionImpl.
				if (TransactionImpl.db2SQLJDriver == null) {
					TransactionImpl.db2SQLJDriver = Class
							.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
				}
				if (TransactionImpl.db2SQLJResetMethod == null) {
					TransactionImpl.db2SQLJResetMethod = TransactionImpl.db2SQLJDriver
							.getMethod("reset", (Class<?>[]) null);
				}
				// reset is static and takes no arguments, so it is invoked with a null target.
				TransactionImpl.db2SQLJResetMethod.invoke(null, (Object[]) null);
			}
		} catch (ClassNotFoundException e) {
			Object inserts[] = { e.toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString(
					"LOCATE_FAIL", inserts));
		} catch (InvocationTargetException e) {
			Object inserts[] = { e.getTargetException().toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString(
					"DB2_RESET_METHOD_INVOKE_FAIL", inserts));
		} catch (Throwable t) {
			Object inserts[] = { t.toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString(
					"DB2_RESET_METHOD_INVOKE_FAIL", inserts));
		}
	}

}
