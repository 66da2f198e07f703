package com.ibm.ims.dli.tm;

import com.ibm.ims.application.IMSFieldMessage;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.DLITypeInfoList;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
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
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of {@link Application} backed by a native DL/I call engine.
 * 
 */
public class ApplicationImpl implements Application {
    
    /**
     * Same logger name as AssemblerCallImpl, so FINER tracing is switched on for both classes
     * together.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
    
    // Length of the LLZZ prefix of a message.
    static final int LLZZ_LENGTH = 4; 
    
    /**
     * Null when built with workOffline true, and after end() or finalize() has released the native
     * engine. Both of those methods test this field so the engine is released only once.
     */
    private TMDLICall tmDliCall;
    
    private Transaction transaction = null;
    private MessageQueue messageQueue;
    private IMSQueueConnectionFactory imsQueueConnectionFactory = null;
    
    /**
     * Zero whenever tmDliCall is null. Callers pass it to native calls as the engine handle.
     */
    private long tmDLICallPtr = 0; // pointer to the native representation of DLICall
    
    /**
     * Its constructor creates a new DL/I call class
     */
    public ApplicationImpl() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "ApplicationImpl()");
        }
        
        // The Java wrapper must exist before its native pointer can be read, so these two steps
        // stay in this order.
        setTmDliCall(new TMDLICall());
        setTmDLICallPtr(getTmDliCall().getDliCallInCPtr());
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "ApplicationImpl()");
        }
    }
    
    /**
    *
    * @param workOffline Set to "true" to avoid creating the native DL/I call,
    *            so that code can be developed locally.
    */
    public ApplicationImpl(boolean workOffline) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "ApplicationImpl(boolean)");
        }
        
        // Offline, neither the engine nor its pointer is set, so end() and finalize() have nothing
        // to release.
        if(!workOffline) {
            setTmDliCall(new TMDLICall());
            setTmDLICallPtr(getTmDliCall().getDliCallInCPtr());
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "ApplicationImpl(boolean)");
        }
    }
    
    /**
     * This call is used to get the {@link Transaction} instance which enables to get the next input message and 
     * reply with the output message to the client side. The instance is created on first use.
     * 
     * @return the Transaction instance
     * 
     */
    public Transaction getTransaction() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getTransaction()");
        }
        
        // Created once and then reused, so every caller of this Application shares one Transaction
        // bound to it.
        if(this.transaction == null)
            this.transaction = new TransactionImpl(this);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getTransaction()");
        }
        
        return this.transaction;
    }
    
    /**
     * This call is used to get the {@link MessageQueue} instance which enables to send output messages onto an IMS Outbound Message Queue.
     * The instance is created on first use.
     * 
     * @return the MessageQueue instance
     * 
     */
    public MessageQueue getMessageQueue() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getMessageQueue()");
        }
        
        // Same create-once, reuse rule as getTransaction().
        if(this.messageQueue == null)
            this.messageQueue = new MessageQueueImpl(this);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getMessageQueue()");
        }
        
        return this.messageQueue;
    }
    
    
    /**
     * This call is used to create a {@link IOMessage} instance. 
     * The metadata class defines the layout of the message. 
     * 
     * @param metadataURL specifies the class name/package structure. Use the format class://com.ibm.ims.db.opendb.test.metadata.ioareas.InputMessage. 
     *          The preceding string indicates a Java class that will be provided on the class path.
     *          "class://" constant prefix is required and tells the system to retrieve the specified class.
     * 
     * @return new IOMessage instance
     * @throws DLIException if the URL is invalid or the message class cannot be loaded or converted
     */
    public IOMessage getIOMessage(String metadataURL) throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getIOMessage(String)", "Message Metadata URL=" + metadataURL);
        }            
        
        // Only the prefix is checked here; a bad class name after it is reported by the catch
        // below. A null URL throws NullPointerException here, not TMException.
        if(metadataURL.startsWith("class://") == false){      
            Object[] inserts = new Object[1];
            inserts[0] = metadataURL;
            TMException e = new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_MD_URL", inserts));        
            throw(e);
        }
        
        metadataURL=metadataURL.substring(8);
       
        IMSFieldMessage message = null;
        
        try {            
            // Loads through the thread's context class loader, so application classes outside this
            // library's loader can be found. The true argument runs the class's static
            // initializers.
            Class<?> messageClass = Class.forName(metadataURL, true, Thread.currentThread().getContextClassLoader());
            // A class that is not an IMSFieldMessage fails this cast with ClassCastException. The
            // catch below turns that into InvalidIOMessageURLException as well.
            message = (IMSFieldMessage)messageClass.newInstance();
        } catch (Exception e) {
            // The class may not have been found or instantiated. Wrap the
            // exception and throw that to the client.
            Object[] inserts = new Object[2];
            inserts[0] = metadataURL;
            inserts[1] = e.toString();
            throw new InvalidIOMessageURLException(
                    TMErrorMessages.getIMSBundle().getString("INVALID_IOMSG_URL", inserts), e);
        }
        
        IOMessage ioMessage = convertMessage(message);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIOMessage(String)");
        }
        
        return ioMessage;
    }
    
    /** Converts an {@link IMSFieldMessage} into an {@link IOMessageImpl}.
    */
    private IOMessageImpl convertMessage(IMSFieldMessage message) throws DLIException  {
        
        String messageEncoding = message.getDefaultEncoding();
        DLITypeInfo[] dliTypeInfo = message.getTypeInfo();
        int len = 0;  // need to determine length for creating message buffer           
        
        // Cp1047 (EBCDIC) is the fallback when the message declares no default encoding. It
        // applies to every string, date, time, timestamp and CLOB field below.
        if(messageEncoding == null){
            messageEncoding = "Cp1047";
        }
        
        // determine length
        for (int i = 0; i < dliTypeInfo.length; i++) {            
            // The buffer must reach the end of the furthest field rather than the sum of the
            // lengths, since fields may leave gaps or overlap. For example, a field at offset 0
            // with length 4 and one at offset 10 with length 2 give 12. With no fields the length
            // stays 0.
            int tempLen = dliTypeInfo[i].getFieldLength() + dliTypeInfo[i].getFieldOffset();               
            if(tempLen > len) {
                len = tempLen;
            }
        }
        
        IOMessageImpl ioMessage = new IOMessageImpl(len, message.getIsSPAMessage());
        
        // Each field is placed at its declared offset in the buffer sized above.
        for (int i = 0; i < dliTypeInfo.length; i++) {
            BaseField field = convertField(dliTypeInfo[i], messageEncoding);
            int offset = dliTypeInfo[i].getFieldOffset();       
            ioMessage.addField(field, offset);
        }
        
        return ioMessage;
        
    }
    
    /**
     * Maps one field type code to a Java type and a converter. The field name is upper-cased, so
     * lookups by name see upper case. Type 16 recurses into its members.
     */
    private BaseField convertField(DLITypeInfo typeInfo, String encoding) throws TMException {
        
        TypeConverter tc;
        Class<?> fieldJavaType;
        String name = typeInfo.getFieldName();
        int length = typeInfo.getFieldLength();
        int fieldType = typeInfo.getFieldType();
        switch(fieldType) {
        
        // Codes 3 and 10 share the plain string mapping. Code 20 uses the same string type but is
        // limited to DBCS data.
        case 2:
            fieldJavaType = Integer.class;
            tc = new IntegerConverter();
            break;
        case 11:
            fieldJavaType = BigDecimal.class;
            try {
                tc = new PackedDecimalConverter(typeInfo.getTypeQualifier());
            } catch (ConversionException e) {
                // fillInStackTrace resets the conversion error's trace to this point before it is
                // wrapped as the cause.
                throw new TMException(e.fillInStackTrace());
            }
            break;
        case 12:
            fieldJavaType = BigDecimal.class;
            try {
                tc = new ZonedDecimalConverter(typeInfo.getTypeQualifier());
            } catch (ConversionException e) {
                throw new TMException(e.fillInStackTrace());
            }
            break;
        case 3:
        case 10:
            fieldJavaType = String.class;
            tc = new StringConverter(encoding);
            break;
        case 17:
            fieldJavaType = byte[].class;
            tc = new BytesConverter();
            break;
        case 9:
            fieldJavaType = Short.class;
            tc = new ShortConverter();
            break;
        case 8:
            fieldJavaType = Long.class;
            tc = new LongConverter();
            break;
        case 5:
            fieldJavaType = Float.class;
            tc = new FloatConverter();
            break;
        case 4:
            fieldJavaType = Double.class;
            tc = new DoubleConverter();
            break;
        case 6:
            fieldJavaType = Boolean.class;
            tc = new BooleanConverter();
            break;
        case 1:
            fieldJavaType = Byte.class;
            tc = new ByteConverter();
            break;
        case 25:
            fieldJavaType = Byte.class;
            tc = new UByteConverter();
            break;
        case 22:
            fieldJavaType = Short.class;
            tc = new UShortConverter();
            break;
        case 23:
            fieldJavaType = Integer.class;
            tc = new UIntegerConverter();
            break;
        case 24:
            fieldJavaType = Long.class;
            tc = new ULongConverter();
            break;
        case 13:
            fieldJavaType = Date.class;
            tc = new DateConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 14:
            fieldJavaType = Time.class;
            tc = new TimeConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 15:
            fieldJavaType = Timestamp.class;
            tc = new TimestampConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 19:
            fieldJavaType = Clob.class;
            tc = new ClobConverter(encoding, typeInfo.getTypeQualifier());
            break;
        case 20:
            fieldJavaType = String.class;
            tc = new StringConverter(encoding);
            ((StringConverter) tc).setDBCSOnly (true);
            break;
        case 16: // structured message; handled at the 'return' statement below
            fieldJavaType = null;
            tc = null;            
            break;
        default:
            Object[] inserts = new Object[2];
            inserts[0] = name;
            inserts[1] = fieldType;
            // This exception is unchecked, so an unknown type code escapes getIOMessage without
            // being a DLIException.
            RuntimeException e = new RuntimeException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
            throw(e);            
        }
        
        
        if(fieldType == 16){
            // Type 16 must be a DLITypeInfoList. Each member is converted recursively with the
            // same encoding.
            DLITypeInfo[] fields = ((DLITypeInfoList)typeInfo).getTypeInfo();          
            DLITypeInfo nestedField = null;
            BaseField field = null;
            HashMap<String, FieldEntry> nestedFields = new HashMap<String, FieldEntry>();
            
            for (int i = 0; i < fields.length; i++) {                        
                nestedField = fields[i];
                field = convertField(nestedField, encoding);
                // Members are keyed by upper-cased name, so when two names repeat or differ only
                // in case, only the last one is kept.
                nestedFields.put(field.getName(), new FieldEntry(field, nestedField.getFieldOffset()));
            }            
            
            // Passes the field length, the structure length and the repeat count from the list as
            // given.
            return new StructuredMessageField(
                    name.toUpperCase(), length, 
                    ((DLITypeInfoList)typeInfo).getStructureLength(), 
                    ((DLITypeInfoList)typeInfo).getCount(), 
                    nestedFields); 
        }
        else {
            return new MessageField(name.toUpperCase(), fieldJavaType, tc, length);
        }        
    }
    
    /**
     * After all the work is done in a thread, you MUST end your
     * application before finalization.
     *
     */
    public void end() {
        // Calling end() again does nothing, because the engine reference is cleared after the
        // native delete.
        if(getTmDliCall() != null){
            getTmDliCall().jniDeleteDLICallEngine(getTmDLICallPtr());
            setTmDliCall(null);
            setTmDLICallPtr(0);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public AssemblerCall getAssemblerCall() {
        return new AssemblerCallImpl(this);
    }
    /**
     * @see java.lang.Object#finalize
     */
    public void finalize() {
        // Runs only when end() was never called. It logs that fact and then frees the native
        // engine the same way end() does.
        if(getTmDliCall() != null){
            logger.info(TMErrorMessages.getIMSBundle().getString("APP_END_NOT_CALLED"));
            getTmDliCall().jniDeleteDLICallEngine(getTmDLICallPtr());
            setTmDliCall(null);
            setTmDLICallPtr(0);
        }
    }
    
    
    public IMSQueueConnectionFactory getIMSQueueConnectionFactory() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getIMSQueueConnectionFactory()");
        }
        
        // Created once and reused for later calls.
        if (this.imsQueueConnectionFactory == null) {
            imsQueueConnectionFactory = new IMSQueueConnectionFactory();
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIMSQueueConnectionFactory()");
        }
        
        return this.imsQueueConnectionFactory;
    }
    
    /**
     * Check to see if exit routine loads correctly
     * @param tmDLICallPtr native pointer to DLI call.
     * @return true if exit routine is loaded successfully. Otherwise, return false.
     */
    public native boolean jniIsSuccessfullyLoadExitRoutine(long tmDLICallPtr);

    public void setTmDliCall(TMDLICall tmDliCall) {
        this.tmDliCall = tmDliCall;
    }

    public TMDLICall getTmDliCall() {
        return tmDliCall;
    }

    public void setTmDLICallPtr(long tmDLICallPtr) {
        this.tmDLICallPtr = tmDLICallPtr;
    }

    public long getTmDLICallPtr() {
        return tmDLICallPtr;
    }
    
}
