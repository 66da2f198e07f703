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

public class ApplicationImpl implements Application {
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

    static final int LLZZ_LENGTH = 4;

    /**
     * Set by the constructor and set to null by end(); a null value is how end() and finalize tell
     * that the engine has already been released.
     */
    private TMDLICall       tmDliCall;
    /**
     * The transaction, message queue, connection factory and callout are each created on first
     * request and then returned on every later call.
     */
    private Transaction     transaction = null;
    private MessageQueue    messageQueue;
    private IMSQueueConnectionFactory imsQueueConnectionFactory = null;
    private IMSCallout imsCallout = null;
    /**
     * Maps the native address of each direct buffer from get31BitDirectByteBuffer to the buffer
     * itself, so end() can free buffers the caller never released.
     */
    private Hashtable<Long, ByteBuffer> allocatedBuffers = new Hashtable<Long, ByteBuffer>();

    public ApplicationImpl() {
        if (logger.isLoggable(Level.FINER))
            logger.entering(this.getClass().getName(), "ApplicationImpl()");
        try {
            tmDliCall = new TMDLICall();
        }
        catch (DLIException e) {
            // A failure here is rethrown unchecked, so no instance is created without an engine.
            throw new RuntimeException(e);
        }
        if (logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "ApplicationImpl()");
    }

    @Override
    public Transaction getTransaction() {
        if (logger.isLoggable(Level.FINER))
            logger.entering(this.getClass().getName(), "getTransaction()");
        // The TransactionImpl receives this application rather than the engine, so it is built
        // against whatever engine this object holds.
        if (transaction == null)
            transaction = new TransactionImpl(this);
        if (logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "getTransaction()");
        return transaction;
    }

    @Override
    public MessageQueue getMessageQueue() {
        if (logger.isLoggable(Level.FINER))
            logger.entering(this.getClass().getName(), "getMessageQueue()");
        if (messageQueue == null)
            messageQueue = new MessageQueueImpl(this);
        if (logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "getMessageQueue()");
        return messageQueue;
    }

    /**
     * Get an IOMessage based on a metadata URL.
     *
     * @param metadataURL metadata URL of the form class://&lt;class name&gt;
     */
    @Override
    public IOMessage getIOMessage(String metadataURL) throws DLIException {
        if (logger.isLoggable(Level.FINER))
            logger.entering(this.getClass().getName(), "getIOMessage(String)", "Message Metadata URL=" + metadataURL);
        // The prefix is checked before anything is stripped, so a URL without it fails with a
        // TMException and no class lookup is attempted.
        if (!metadataURL.startsWith("class://")) {
            Object inserts[] = { metadataURL };
            TMException e = new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_MD_URL", inserts));
            throw e;
        }
        metadataURL = metadataURL.substring(8);
        IMSFieldMessage message = null;
        try {
            // Uses the thread context class loader and initializes the class; a missing class, a
            // class with no usable no-argument constructor, or one that is not an IMSFieldMessage
            // all fail here and are wrapped in InvalidIOMessageURLException.
            Class<?> messageClass = Class.forName(metadataURL, true, Thread.currentThread().getContextClassLoader());
            message = (IMSFieldMessage)messageClass.newInstance();
        }
        catch (Exception e) {
            Object inserts[] = { metadataURL, e.toString() };
            throw new InvalidIOMessageURLException(TMErrorMessages.getIMSBundle().getString("INVALID_IOMSG_URL",
                    inserts), e);
        }
        IOMessage ioMessage = convertMessage(message);
        if (logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "getIOMessage(String)");
        return ioMessage;
    }

    /**
     * @param message IMSFieldMessage holding the message metadata
     * @return IOMessage converted from the metadata
     */
    private IOMessageImpl convertMessage(IMSFieldMessage message) throws DLIException {
        //
        // Get the default encoding
        //
        String messageEncoding = (String)message.getDefaultEncoding();

        DLITypeInfo[] dliTypeInfo = message.getTypeInfo();
        int len = 0;

        // Encoding applies to every text, date, time, timestamp and clob field of the message;
        // when the metadata gives none, the EBCDIC code page Cp1047 is used.
        if (messageEncoding == null) {
            // no encoding given, use "Cp1047"
            messageEncoding = "Cp1047";
        }

        // Buffer length is the largest end offset among the top-level fields, not the sum of
        // lengths; fields at offset 0 length 8 and offset 10 length 4 give 14, and an empty field
        // list gives 0.
        for (int i = 0; i < dliTypeInfo.length; ++i) {
            int tempLen = dliTypeInfo[i].getFieldLength() + dliTypeInfo[i].getFieldOffset();
            if (tempLen > len)
                len = tempLen;
        }

        // The SPA flag and the transaction code rule are copied from the metadata before the
        // fields are added.
        IOMessageImpl ioMessage = new IOMessageImpl(len, message.getIsSPAMessage());
        ioMessage.setTranCodeRule(message.getTransCodeRule());

        // Each top-level field is added at the absolute offset from its metadata; nested structure
        // members keep parent-relative offsets inside their StructuredMessageField.
        for (int i = 0; i < dliTypeInfo.length; ++i) {
            BaseField field = convertField(dliTypeInfo[i], messageEncoding);
            int offset = dliTypeInfo[i].getFieldOffset();
            ioMessage.addField(field, offset);
        }
        return ioMessage;
    }

    private BaseField convertField(DLITypeInfo typeInfo, String encoding) throws TMException {
        String name = typeInfo.getFieldName();
        int length = typeInfo.getFieldLength();
        int fieldType = typeInfo.getFieldType();

        Class<?> type = null;
        TypeConverter typeConverter = null;

        // Signed and unsigned variants of the same width share one Java class and differ only in
        // their converter, so the converter, not the class, decides how the bytes are read.
        switch (fieldType) {
        case 6: // boolean
            type = Boolean.class;
            typeConverter = new BooleanConverter();
            break;
        case 1: // byte
            type = Byte.class;
            typeConverter = new ByteConverter();
            break;
        case 25: // unsigned byte
            type = Byte.class;
            typeConverter = new UByteConverter();
            break;
        case 17: // bytes
            type = byte[].class;
            typeConverter = new BytesConverter();
            break;
        case 9: // short
            type = Short.class;
            typeConverter = new ShortConverter();
            break;
        case 22: // unsigned short
            type = Short.class;
            typeConverter = new UShortConverter();
            break;
        case 2: // integer
            type = Integer.class;
            typeConverter = new IntegerConverter();
            break;
        case 23: // unsigned integer
            type = Integer.class;
            typeConverter = new UIntegerConverter();
            break;
        case 8: // long
            type = Long.class;
            typeConverter = new LongConverter();
            break;
        case 24: // unsigned long
            type = Long.class;
            typeConverter = new ULongConverter();
            break;
        case 5: // float
            type = Float.class;
            typeConverter = new FloatConverter();
            break;
        case 4: // double
            type = Double.class;
            typeConverter = new DoubleConverter();
            break;
        case 11: // packed decimal
            type = BigDecimal.class;
            try {
                // Both decimal converters are built from the type qualifier, and a
                // ConversionException it raises is rethrown as a TMException.
                typeConverter = new PackedDecimalConverter(typeInfo.getTypeQualifier());
            }
            catch (ConversionException e) {
                throw new TMException (e.fillInStackTrace());
            }
            break;
        case 12: // zoned decimal
            type = BigDecimal.class;
            try {
                typeConverter = new ZonedDecimalConverter(typeInfo.getTypeQualifier());
            }
            catch (ConversionException e) {
                throw new TMException (e.fillInStackTrace());
            }
            break;
        // Codes 3 and 10 both produce a plain String field using the message encoding.
        case 3:
        case 10:
            type = String.class;
            typeConverter = new StringConverter(encoding);
            break;
        case 20: // DBCS-only string
            type = String.class;
            typeConverter = new StringConverter(encoding);
            ((StringConverter)typeConverter).setDBCSOnly(true);
            break;
        case 19: // clob
            type = Clob.class;
            typeConverter = new ClobConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 13: // date
            type = Date.class;
            typeConverter = new DateConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 14: // time
            type = Time.class;
            typeConverter = new TimeConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 15: // timestamp
            type = Timestamp.class;
            typeConverter = new TimestampConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 16: // structure
            //
            // Build a metadata tree by converting each nested field recursively.
            //
            DLITypeInfo[] fields = ((DLITypeInfoList)typeInfo).getTypeInfo();
            DLITypeInfo nestedField = null;
            BaseField field = null;
            HashMap<String, FieldEntry> nestedFields = new HashMap<String, FieldEntry>();
            for (int i=0; i<fields.length; i++) {
                nestedField = fields[i];

                field = convertField(nestedField, encoding);
                // offset relative to the parent structure
                nestedFields.put(field.getName(), new FieldEntry(field, nestedField.getFieldOffset()));
            }
            // Returns here, bypassing the MessageField at the end; the result carries the field
            // length, the structure length and the repeat count taken from the list.
            return new StructuredMessageField (name.toUpperCase(), length, ((DLITypeInfoList)typeInfo).getStructureLength(), ((DLITypeInfoList)typeInfo).getCount(), nestedFields);
        // An unknown type code throws an unchecked RuntimeException naming the field and the code,
        // so conversion of the whole message stops.
        default:
            Object inserts[] = { name, fieldType };
            RuntimeException e = new RuntimeException(
                    TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
            throw e;
        }

        // Every non-structure case reaches this line with both type and converter set, and the
        // field name is stored upper-cased.
        return new MessageField(name.toUpperCase(), type, typeConverter, length);
    }

    /**
     * Releases the DL/I call engine and frees any 31-bit buffers that are
     * still allocated.
     */
    @Override
    public void end() {
        // Guarding on the engine makes a second end() do nothing; if deleting the engine fails,
        // the engine reference stays set, no buffers are freed and the error is rethrown
        // unchecked.
        if (tmDliCall != null) {
            try {
                tmDliCall.deleteDLICallEngine();
            }
            catch (T2DLIException e) {
                throw new RuntimeException(e);
            }
            tmDliCall = null;
            // free any buffers still allocated
            if (!allocatedBuffers.isEmpty()) {
                // free31 takes an array, so each remaining buffer is wrapped in a one-element
                // array and freed on its own.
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

    @Override
    public AssemblerCall getAssemblerCall() {
        // Unlike the other accessors, this builds a new AssemblerCallImpl on every call.
        return new AssemblerCallImpl(this);
    }

    /**
     * Logs a message if end() was not called.
     */
    @Override
    public void finalize() {
        // A non-null engine at collection time means end() never completed, so only a log message
        // is written here.
        if (getTmDliCall() != null) {
            logger.info(TMErrorMessages.getIMSBundle().getString("APP_END_NOT_CALLED"));
        }
    }

    @Override
    public IMSQueueConnectionFactory getIMSQueueConnectionFactory() {
        if (logger.isLoggable(Level.FINER))
            logger.entering(this.getClass().getName(), "getIMSQueueConnectionFactory()");
        if (imsQueueConnectionFactory == null)
            imsQueueConnectionFactory = new IMSQueueConnectionFactory();
        if (logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "getIMSQueueConnectionFactory()");
        return imsQueueConnectionFactory;
    }

    @Override
    public IMSCallout createImsCallout() {
        if (logger.isLoggable(Level.FINER))
            logger.entering(this.getClass().getName(), "createImsCallout()");
        if (imsCallout == null)
            imsCallout = new IMSCalloutImpl(this.tmDliCall);
        if (logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "createImsCallout()");
        return imsCallout;
    }

    @Override
    public DBQueryInfo inqyDBQuery() throws Exception {
       // Each inquiry follows the same order on the shared engine: build a new INQY call, choose
       // the subfunction, execute, then read the result; DBQUERY wraps the whole call in
       // DBQueryInfo while the others read a typed result from it.
       INQYCallImpl call = new INQYCallImpl (tmDliCall);
       call.setSubfunction(INQYCallImpl.Subfunction.DBQUERY);
       call.execute();
       return new DBQueryInfo(call);
    }

    @Override
    public EnvironInfo inqyEnviron() throws Exception {
       INQYCallImpl call = new INQYCallImpl (tmDliCall);
       call.setSubfunction(INQYCallImpl.Subfunction.ENVIRON);
       call.execute();
       return call.getEnvironInfo();
    }

    @Override
    public MessageInfo inqyMessageInfo() throws Exception {
       INQYCallImpl call = new INQYCallImpl (tmDliCall);
       call.setSubfunction(INQYCallImpl.Subfunction.MSGINFO);
       call.execute();
       return call.getMessageInfo();
    }

    @Override
    public FindInfo inqyFind(String findArea) throws Exception {
       INQYCallImpl call = new INQYCallImpl (tmDliCall);
       call.setSubfunction(INQYCallImpl.Subfunction.FIND);
       // FIND is the only inquiry that needs an input, the PCB name, which must be set before
       // execute.
       call.setPCB(findArea);
       call.execute();
       return call.getFindInfo();
    }

    @Override
    public ProgramInfo inqyProgram() throws Exception {
       INQYCallImpl call = new INQYCallImpl (tmDliCall);
       call.setSubfunction(INQYCallImpl.Subfunction.PROGRAM);
       call.execute();
       return call.getProgramInfo();
    }

    @Override
    public ByteBuffer get31BitDirectByteBuffer(int size) throws DLIException{
        // allocate 31-bit storage
        ByteBuffer buffer = T2DLICall.get31(new int[] { size } )[0];
        // set byte ordering
        buffer.order(ByteOrder.BIG_ENDIAN);
        // set the position
        buffer.position(0);
        // remember the buffer so end() can free it
        allocatedBuffers.put(T2StorageManager.getDirectByteBufferAddress(buffer), buffer);
        return buffer;
    }

    @Override
    public void free31BitDirectByteBuffer(ByteBuffer buffer) throws DLIException{
        // free the 31-bit storage
        ByteBuffer[] buffersArray = new ByteBuffer[1];
        buffersArray[0] = buffer;
        // The buffer is freed even if this object never recorded it; only recorded buffers are
        // then removed from the table, so end() does not free them a second time.
        T2DLICall.free31(buffersArray);
        long key = T2StorageManager.getDirectByteBufferAddress(buffer);
        if (allocatedBuffers.containsKey(key)) {
            allocatedBuffers.remove(key);
        }
    }

    /**
     * Returns null once end() has completed.
     */
    public TMDLICall getTmDliCall() {
        return tmDliCall;
    }
}
