package com.ibm.ims.dli.tm;

import com.ibm.ims.application.IMSFieldMessage;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.DLITypeInfoList;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DBQueryInfo;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.EnvironInfo;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.FindInfo;
import com.ibm.ims.dli.MessageInfo;
import com.ibm.ims.dli.ProgramInfo;
import com.ibm.ims.dli.t2.IMSCalloutImpl;
import com.ibm.ims.dli.t2.INQYCallImpl;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.t2.T2DLIException;
import com.ibm.ims.dli.t2.T2StorageManager;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ClobConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import com.ibm.ims.jms.IMSQueueConnectionFactory;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a transaction-management application. Provides access to IMS
 * services such as obtaining an IOMessage, sending a message to the destination
 * and getting the next message. Also provides entry points for DB queries,
 * messages, program, program info and environment information. This is the
 * implementation class of Application.
 * 
 * @see TransactionImpl
 * @see IOMessageImpl
 */
public class ApplicationImpl implements Application {

	private final static Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli.tm");

	static final int LLZZ_LENGTH = 4;

	private TMDLICall tmDliCall;

	private Transaction transaction = null;

	private MessageQueue messageQueue;

	private IMSQueueConnectionFactory imsQueueConnectionFactory = null;

	private IMSCallout imsCallout = null;

	/*
	 * Map to maintain references to all allocated buffers held by the
	 * application. This is needed to free all buffers in <code>end()</code>
	 */
	private Hashtable<Long, ByteBuffer> allocatedBuffers = new Hashtable<Long, ByteBuffer>();

	/**
	 * Constructor for creating an Application
	 */
	public ApplicationImpl() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "ApplicationImpl()");
		}
		// A failure here is rethrown unchecked, so no instance is created without an engine.
		try {
			tmDliCall = new TMDLICall();
		} catch (DLIException e) {
			throw new RuntimeException(e);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ApplicationImpl()");
		}
	}

	/**
	 * Returns the current Transaction for this Application; creates a new one
	 * if none exists
	 * 
	 * @return an IMS Transaction
	 */
	@Override
	public Transaction getTransaction() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTransaction()");
		}
		// Created on first use and reused afterwards; the message queue and the queue connection
		// factory below follow the same rule.
		if (transaction == null)
			transaction = new TransactionImpl(this);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTransaction()");
		}
		return transaction;
	}

	/**
	 * Returns a MessageQueue representing the application message queue
	 * 
	 * @return a MessageQueue
	 */
	@Override
	public MessageQueue getMessageQueue() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getMessageQueue()");
		}

		if (messageQueue == null)
			messageQueue = new MessageQueueImpl(this);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getMessageQueue()");
		}
		return messageQueue;
	}

	/**
	 * Returns an IOMessage using the passed in IOMessage metadata URL. Metadata
	 * URL uses the convention class://[fully qualified java
	 * path.to.the.IOMessageClass]<br>
	 * Example: <br>
	 * "class://com.ibm.ims.test.dli.tm.data.TMTestXMLMessage"
	 * 
	 * @param metadataURL
	 *            the metadata URL for the requested message
	 * @return an IOMessage defined by the metadata URL
	 * @throws DLIException
	 * @see AbstractIOMessage
	 */
	@Override
	public IOMessage getIOMessage(String metadataURL) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getIOMessage(String)",
					"Message Metadata URL=" + metadataURL);
		}

		// The metadata URL must use the "class://" scheme
		if (!metadataURL.startsWith("class://")) {
			Object[] inserts = { metadataURL };
			TMException e = new TMException(TMErrorMessages.getIMSBundle()
					.getString("INVALID_MD_URL", inserts));
			throw e;
		}

		metadataURL = metadataURL.substring(8); // "class://" is scheme, excluded
		IMSFieldMessage message = null;

		try {
			// Loaded and initialized through the thread context class loader so classes visible
			// only to the application are found. Any failure, including a class that is not an
			// IMSFieldMessage or lacks a public no-argument constructor, becomes
			// InvalidIOMessageURLException.
			Class<?> messageClass = Class.forName(metadataURL, true, Thread
					.currentThread().getContextClassLoader());
			message = (IMSFieldMessage) messageClass.newInstance();
		} catch (Exception e) {
			Object[] inserts = { metadataURL, e.toString() };
			throw new InvalidIOMessageURLException(TMErrorMessages.getIMSBundle()
					.getString("INVALID_IOMSG_URL", inserts), e);
		}

		// We now have the class and need to call the converter to convert
		IOMessage ioMessage = convertMessage(message);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getIOMessage(String)");
		}
		return ioMessage;
	}

	/*
	 * Converts an IMSFieldMessage into an IOMessageImpl
	 * 
	 * @param message The IMSFieldMessage which needs to be converted
	 * 
	 * @return The resulting IOMessageImpl
	 * 
	 * @throws DLIException When cannot generate an IOMessageImpl
	 */
	private IOMessageImpl convertMessage(IMSFieldMessage message)
			throws DLIException {
		// 1. Get the Default Encoding
		String messageEncoding = message.getDefaultEncoding();
		// 2. Get the Type Info
		DLITypeInfo[] dliTypeInfo = message.getTypeInfo();
		// The message length is the furthest field end, not the sum of lengths, so overlapping
		// fields count once: offset 0 length 8 and offset 4 length 10 give 14. A message with no
		// type info gets length 0.
		int len = 0;

		// Messages without a default encoding use code page Cp1047 for their text fields.
		if (messageEncoding == null)
			messageEncoding = "Cp1047";

		// 3. Determine the length
		for (int i = 0; i < dliTypeInfo.length; i++) {
			int tempLen = dliTypeInfo[i].getFieldLength()
					+ dliTypeInfo[i].getFieldOffset();
			if (tempLen > len)
				len = tempLen;
		}

		// 4. Create an IOMessageImpl
		IOMessageImpl ioMessage = new IOMessageImpl(len,
				message.getIsSPAMessage());

		// 5. Set the Tran Code Rule - if one exists
		ioMessage.setTranCodeRule(message.getTransCodeRule());

		// 6. For each type info, create a MessageField and add
		for (int i = 0; i < dliTypeInfo.length; i++) {
			BaseField field = convertField(dliTypeInfo[i], messageEncoding);
			int offset = dliTypeInfo[i].getFieldOffset();
			ioMessage.addField(field, offset);
		}

		return ioMessage;
	}

	/*
	 * Convert a DLITypeInfo to a MessageField
	 * 
	 * @param typeInfo The DLITypeInfo to be converted
	 * 
	 * @param encoding The encoding to be used
	 * 
	 * @return A MessageField that contains that information in typeInfo
	 * 
	 * @throws TMException when a decimal converter cannot be created
	 */
	private BaseField convertField(DLITypeInfo typeInfo, String encoding)
			throws TMException {
		// Get our field information
		String name = typeInfo.getFieldName();
		int length = typeInfo.getFieldLength();
		int fieldType = typeInfo.getFieldType();

		// Both stay null only for type 16, which returns a StructuredMessageField before a
		// MessageField would use them.
		Class<?> type;
		TypeConverter typeConverter;

		// Determine type and converter for some fields.
		switch (fieldType) {
		case DLITypeInfo.CHAR:
		case DLITypeInfo.VARCHAR:
			type = String.class;
			typeConverter = new StringConverter(encoding);
			break;
		case DLITypeInfo.PACKEDDECIMAL:
			type = BigDecimal.class;
			try {
				typeConverter = new PackedDecimalConverter(typeInfo
						.getTypeQualifier());
			} catch (ConversionException e1) {
				throw new TMException(e1.fillInStackTrace());
			}
			break;
		case DLITypeInfo.SMALLINT:
			type = Short.class;
			typeConverter = new ShortConverter();
			break;
		case DLITypeInfo.INTEGER:
			type = Integer.class;
			typeConverter = new IntegerConverter();
			break;
		case DLITypeInfo.DOUBLE:
			type = Double.class;
			typeConverter = new DoubleConverter();
			break;
		case DLITypeInfo.TINYINT:
			type = Byte.class;
			typeConverter = new ByteConverter();
			break;
		case DLITypeInfo.BIGINT:
			type = Long.class;
			typeConverter = new LongConverter();
			break;
		case DLITypeInfo.FLOAT:
			type = Float.class;
			typeConverter = new FloatConverter();
			break;
		case DLITypeInfo.ZONEDDECIMAL:
			type = BigDecimal.class;
			try {
				typeConverter = new ZonedDecimalConverter(typeInfo
						.getTypeQualifier());
			} catch (ConversionException e) {
				throw new TMException(e.fillInStackTrace());
			}
			break;
		case DLITypeInfo.TYPELIST:
			// structured field, handled below
			type = null;
			typeConverter = null;
			break;
		case DLITypeInfo.BINARY:
			type = byte[].class;
			typeConverter = new BytesConverter();
			break;
		case DLITypeInfo.BIT:
			type = Boolean.class;
			typeConverter = new BooleanConverter();
			break;
		case DLITypeInfo.DBCS:
			type = String.class;
			typeConverter = new StringConverter(encoding);
			((StringConverter) typeConverter).setDBCSOnly(true);
			break;
		case DLITypeInfo.CLOB:
			type = Clob.class;
			typeConverter = new ClobConverter(encoding, typeInfo
					.getTypeQualifier());
			break;
		case DLITypeInfo.DATE:
			type = Date.class;
			typeConverter = new DateConverter(encoding, typeInfo
					.getTypeQualifier());
			break;
		case DLITypeInfo.TIME:
			type = Time.class;
			typeConverter = new TimeConverter(encoding, typeInfo
					.getTypeQualifier());
			break;
		case DLITypeInfo.TIMESTAMP:
			type = Timestamp.class;
			typeConverter = new TimestampConverter(encoding, typeInfo
					.getTypeQualifier());
			break;
		case 22:
			type = Short.class;
			typeConverter = new UShortConverter();
			break;
		case 23:
			type = Integer.class;
			typeConverter = new UIntegerConverter();
			break;
		case 24:
			type = Long.class;
			typeConverter = new ULongConverter();
			break;
		case 25:
			type = Byte.class;
			typeConverter = new UByteConverter();
			break;
		// Unknown type codes throw an unchecked RuntimeException, so it escapes callers that only
		// handle DLIException.
		default:
			Object[] inserts = { name, fieldType };
			RuntimeException e = new RuntimeException(TMErrorMessages.getIMSBundle()
					.getString("UNSUPPORTED_TYPE", inserts));
			throw e;
		}

		// Handle structured fields by converting their nested fields
		if (fieldType == DLITypeInfo.TYPELIST) {
			// A type 16 entry must be a DLITypeInfoList, or this cast throws ClassCastException.
			// Nested fields are converted recursively with the same encoding and keyed by name, so
			// a later nested field with a duplicate name replaces the earlier one.
			DLITypeInfo[] fields = ((DLITypeInfoList) typeInfo).getTypeInfo();
			DLITypeInfo nestedField = null;
			BaseField field = null;
			HashMap<String, FieldEntry> nestedFields = new HashMap<String, FieldEntry>();
			for (int i = 0; i < fields.length; i++) {
				nestedField = fields[i];
				field = convertField(nestedField, encoding);
				nestedFields.put(field.getName(), new FieldEntry(field,
						nestedField.getFieldOffset()));
			}
			return new StructuredMessageField(name.toUpperCase(), length,
					((DLITypeInfoList) typeInfo).getStructureLength(),
					((DLITypeInfoList) typeInfo).getCount(), nestedFields);

		}
		// Names are upper-cased for both plain and structured fields.
		return new MessageField(name.toUpperCase(), type, typeConverter, length);
	}

	/**
	 * Ends this application
	 */
	@Override
	public void end() {
		// Only the first call does work, because tmDliCall is cleared afterwards. The engine is
		// deleted before user buffers are freed; if deletion throws, tmDliCall stays set and no
		// buffers are freed.
		if (tmDliCall != null) {
			try {
				tmDliCall.deleteDLICallEngine();
			} catch (T2DLIException e) {
				throw new RuntimeException(e);
			}
			tmDliCall = null;

			if (!allocatedBuffers.isEmpty()) {
				// Release all buffers allocated but not yet freed by the
				// Application
				Iterator<ByteBuffer> iter = allocatedBuffers.values().iterator();
				while (iter.hasNext()) {
					ByteBuffer buffer = iter.next();
					ByteBuffer[] buffersArray = new ByteBuffer[1];
					buffersArray[0] = buffer;
					T2DLICall.free31(buffersArray);
				}
			}
		}

	}

	/**
	 * Returns an AssemblerCall
	 * 
	 * @return an AssemblerCall
	 */
	@Override
	public AssemblerCall getAssemblerCall() {
		return new AssemblerCallImpl(this);
	}

	/**
	 * Called when this object is collected as garbage. Logs a message if
	 * <code>end()</code> was not called.
	 */
	@Override
	public void finalize() {
		// A non-null engine is taken to mean end() was not called; this also holds after end()
		// failed in deleteDLICallEngine.
		if (getTmDliCall() != null) {
			logger.info(TMErrorMessages.getIMSBundle().getString(
					"APP_END_NOT_CALLED"));
		}
	}

	/**
	 * Returns an IMSQueueConnectionFactory
	 * 
	 * @return an IMSQueueConnectionFactory
	 */
	@Override
	public IMSQueueConnectionFactory getIMSQueueConnectionFactory() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getIMSQueueConnectionFactory()");
		}
		if (imsQueueConnectionFactory == null)
			imsQueueConnectionFactory = new IMSQueueConnectionFactory();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getIMSQueueConnectionFactory()");
		}
		return imsQueueConnectionFactory;
	}

	/**
	 * Creates a instance of IMSCallout
	 * 
	 * @return an IMSCallout
	 */
	@Override
	public IMSCallout createImsCallout() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "createImsCallout()");
		}
		// The instance is created once with the engine current at that moment and returned on
		// every later call, so after end() it still holds the old engine, or null if first
		// requested after end().
		if (imsCallout == null)
			imsCallout = new IMSCalloutImpl(tmDliCall);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createImsCallout()");
		}
		return imsCallout;
	}

	/**
	 * Executes an INQY DBQUERY call and returns the results as an
	 * {@link DBQueryInfo} object
	 * 
	 * @return the DBQueryInfo object with the result
	 * @throws DLIException
	 * @see DBQueryInfo
	 */
	@Override
	public DBQueryInfo inqyDBQuery() throws DLIException {
		// The no-argument form passes true, the setting that throws on a non-blank status.
		return inqyDBQuery(true);
	}

	@Override
	public DBQueryInfo inqyDBQuery(boolean throwExceptionOnNonBlankStatus)
			throws DLIException {
		// Every INQY call builds a fresh INQYCallImpl on the current engine; after end() that
		// engine is null.
		INQYCallImpl call = new INQYCallImpl(tmDliCall,
				throwExceptionOnNonBlankStatus);
		call.setSubfunction(INQYCallImpl.Subfunction.DBQUERY);
		call.execute();
		return new DBQueryInfo(call);
	}

	/**
	 * Executes an INQY ENVIRON call and returns the results as an
	 * {@link EnvironInfo} object
	 * 
	 * @return the EnvironInfo object with the result
	 * @throws DLIException
	 * @see EnvironInfo
	 */
	@Override
	public EnvironInfo inqyEnviron() throws DLIException {
		INQYCallImpl call = new INQYCallImpl(tmDliCall);
		call.setSubfunction(INQYCallImpl.Subfunction.ENVIRON);
		call.execute();
		return call.getEnvironInfo();
	}

	/**
	 * Executes an INQY MSGINFO call and returns the results as an
	 * {@link MessageInfo} object
	 * 
	 * @return the MessageInfo object with the result
	 * @throws DLIException
	 * @see MessageInfo
	 */
	@Override
	public MessageInfo inqyMessageInfo() throws DLIException {
		INQYCallImpl call = new INQYCallImpl(tmDliCall);
		call.setSubfunction(INQYCallImpl.Subfunction.MSGINFO);
		call.execute();
		return call.getMessageInfo();
	}

	/**
	 * Executes an INQY FIND call for the given pcb and returns the results as
	 * an {@link FindInfo} object
	 * 
	 * @param pcb
	 *            the name of a PCB
	 * @return the FindInfo object with the result
	 * @throws DLIException
	 * @see FindInfo
	 */
	@Override
	public FindInfo inqyFind(String pcb) throws DLIException {
		INQYCallImpl call = new INQYCallImpl(tmDliCall);
		call.setSubfunction(INQYCallImpl.Subfunction.FIND);
		call.setPCB(pcb);
		call.execute();
		return call.getFindInfo();
	}

	/**
	 * Executes an INQY PROGRAM call and returns the results as an
	 * {@link ProgramInfo} object
	 * 
	 * @return the ProgramInfo object with the result
	 * @throws DLIException
	 * @see ProgramInfo
	 */
	@Override
	public ProgramInfo inqyProgram() throws DLIException {
		INQYCallImpl call = new INQYCallImpl(tmDliCall);
		call.setSubfunction(INQYCallImpl.Subfunction.PROGRAM);
		call.execute();
		return call.getProgramInfo();
	}

	/**
	 * Creates a direct bytebuffer from the 31 bit storage. This buffer must be
	 * explicitly freed by the user by using the free31BitDirectByteBuffer call.
	 * Buffers created and never freed by the user will be freed by
	 * <code>end()</code>.
	 * 
	 * @param size
	 * @return The created buffer
	 * @throws DLIException
	 */
	@Override
	public ByteBuffer get31BitDirectByteBuffer(int size) throws DLIException {
		// Order and position are set explicitly so the caller always gets a big-endian buffer
		// starting at 0, as checkout(int) does for new buffers.
		ByteBuffer buffer = T2DLICall.get31(new int[] { size })[0];
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.position(0);
		// Keyed by native address rather than by the buffer itself, because ByteBuffer equals and
		// hashCode depend on the remaining content, which the caller changes.
		allocatedBuffers
				.put(T2StorageManager.getDirectByteBufferAddress(buffer), buffer);
		return buffer;
	}

	/**
	 * Frees a buffer which was earlier got by a call to
	 * <code>get31BitDirectByteBuffer()</code>.
	 * 
	 * @param buffer
	 * @throws DLIException
	 */
	@Override
	public void free31BitDirectByteBuffer(ByteBuffer buffer)
			throws DLIException {
		// Any buffer is passed to free31, tracked or not; only a tracked one is also removed from
		// the map, so end() does not free it again.
		ByteBuffer[] buffersArray = new ByteBuffer[1];
		buffersArray[0] = buffer;
		T2DLICall.free31(buffersArray);
		long key = T2StorageManager.getDirectByteBufferAddress(buffer);
		if (allocatedBuffers.containsKey(key)) {
			allocatedBuffers.remove(key);
		}
	}

	/**
	 * Returns the DLI Call Engine for this TM Application
	 * 
	 * @return the TMDLICall, or null once the application has ended
	 */
	public TMDLICall getTmDliCall() {
		return this.tmDliCall;
	}
}
