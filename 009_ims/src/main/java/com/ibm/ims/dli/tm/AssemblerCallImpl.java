package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.conversion.util.ConversionUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of {@link AssemblerCall} that invokes an IMS exit routine through the native layer.
 *
 */
public class AssemblerCallImpl implements AssemblerCall {
    
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
    
    /************************************************************************
     * Argument type codes passed to the native exit routine call.
     ***********************************************************************/

    private static final int ARG_STRING    = 9;
    /**
     * These codes are sent with each argument to the native exit call and are read there, so they
     * must not change on this side alone.
     */
    private static final int ARG_SHORT     = 11;
    private static final int ARG_INT       = 12;
    private static final int ARG_LONG      = 13;
    private static final int ARG_FLOAT     = 14;
    private static final int ARG_DOUBLE    = 15;
    private static final int ARG_BINARY    = 16;

    /************************************************************************/

    private static final String EBCDIC = "Cp1047";
    /**
     * Default EBCDIC code page. It applies to string arguments, the module name and a string
     * return value.
     */
    private String encoding = EBCDIC;
  
    /**
     * A pointer to the application that initiated this call. This is needed
     * for calling the IMS exit routine from the JNI layer.
     */
    private ApplicationImpl appImpl;
    
    /**
     * This field contains the name of the exit routine to be invoked.
     */
    private String moduleName;
    
    /**
     * The vector in which the arguments are added. Each argument is converted
     * into an array of bytes while it is added to the vector.
     */
    private Vector<byte[]> argsVals = new Vector<byte[]>();
    /**
     * The vector in which the data types of the arguments are placed. The data
     * type values in this vector match up with the constants defined in the
     * section above.
     */
    private Vector<Integer> argsTypes = new Vector<Integer>();
    
    /**
     * This int field is used to store the return type from the exit routine.
     */
    private int returnType = 1;
    
    /**
     * Constructor for AssemblerCall
     * 
     * @param appImpl
     *            The {@link ApplicationImpl} that created this call.
     */
    public AssemblerCallImpl(ApplicationImpl appImpl) {
        // The owning application supplies the native engine and pointer that invoke() uses.
        this.appImpl = appImpl;
    }
    
    /**
     * This is used to set the name of the exit routine that is to be called. It
     * is used in the JNI layer to load the routine while or before it is
     * invoked.
     * 
     * @param moduleName
     *            The name of the exit routine to be invoked.
     */
    public void setModuleName(String moduleName) {
        // Must be set before invoke(), which throws TMException while this is null. The name is
        // encoded with the encoding in force when invoke() runs.
        this.moduleName = moduleName;
    }
    
    /**
     * This call is used to retrieve the name of the exit routine that is to be
     * called from here.
     * 
     * @return moduleName The name of the exit routine that is to be called.
     * 
     */
    public String getModuleName() {
        return moduleName;
    }
    
    /**
     * @param encoding
     *            A {@link String} that represents the character encoding used.
     */
    public void setCharacterEncoding(String encoding) {
        // Affects only later conversions. Strings already passed to setString keep the bytes of
        // the old encoding, while the module name and a string return value use the new one.
        this.encoding = encoding;
    }
    
    /**
     * @return encoding The current character encoding.
     * 
     */
    public String getCharacterEncoding() {
        return encoding;
    }
    
    public void setReturnType(int returnType) throws TMException {
        // Valid codes are 1 to 8, matching the switch in invoke(): 1 returns null, 2 String, 3
        // byte[], 4 Short, 5 Integer, 6 Long, 7 Float and 8 Double.
        if(returnType < 1 || returnType > 8) {
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_RETURN_TYPE"));
        }
        this.returnType = returnType;
    }

    public int getReturnType() {
        return this.returnType;
    }

    /**
     * Index is 1-based and at most 10. Arguments must be set in order 1, 2, 3 without gaps. An
     * index below 1, or above the current count plus one, throws ArrayIndexOutOfBoundsException,
     * and reusing an index replaces its argument.
     */
    public void setString(int index, String value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setString(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        try{
            // The value is added before its type, so an encoding failure leaves both vectors
            // unchanged and still parallel. A null value throws NullPointerException here.
            putArg(argsVals, index - 1, value.getBytes(encoding));
        } catch(UnsupportedEncodingException e) {
            throw new TMException(e);
        }
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_STRING));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setString(int, String)");
        }
    }
    
    public void setShort(int index, short value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setShort(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        // Value and type go in at the same index in both vectors; getArgType() relies on the two
        // vectors staying the same size.
        putArg(argsVals, index - 1, ConversionUtils.convertToByte(value));
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_SHORT));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setShort(int, String)");
        }
    }
    
    public void setInt(int index, int value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setInt(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        putArg(argsVals, index - 1, ConversionUtils.convertToByte(value));
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_INT));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setInt(int, String)");
        }
     
    }
    
    public void setLong(int index, long value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setLong(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        putArg(argsVals, index - 1, ConversionUtils.convertToByte(value));
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_LONG));
   
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setLong(int, String)");
        }
     
    }
    
    public void setFloat(int index, float value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setFloat(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        putArg(argsVals, index - 1, ConversionUtils.convertToByte(value));
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_FLOAT));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setFloat(int, String)");
        }
     
    }
    
    public void setDouble(int index, double value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setDouble(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        putArg(argsVals, index - 1, ConversionUtils.convertToByte(value));
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_DOUBLE));
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setDouble(int, String)");
        }
    }
    
    public void setBytes(int index, byte[] value) throws TMException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "index: " + index;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "setBytes(int, String)", parms);
        } 
        // Make sure index is valid
        if (index > 10) {
            Object[] inserts = new Object[1];
            inserts[0] = index;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID INDEX", inserts));
        }
        
        // The array is stored as given, so changes the caller makes to it before invoke() are what
        // the exit routine receives.
        putArg(argsVals, index - 1, value);
        putArg(argsTypes, index - 1, Integer.valueOf(ARG_BINARY));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setBytes(int, String)");
        }
    }
    
    private static <T> void putArg(Vector<T> v, int index, T val) {
        if (index < v.size()) {
            v.set(index, val);
        } else {
            v.add(index, val);
        }
    }

    /**
     * This method returns the array of all the arguments (converted into byte
     * form) that have been added to this call. This is called in the
     * {@link #invoke()} call to convert the vector into an array of byte array
     * in order to switch over the JNI layer.
     * 
     * @return allArgs The array of byte arrays that contains all the arguments.
     *         Returns <code>null</code> if there are no arguments.
     */
    byte[][] getArgs() {
        // Returning null rather than an empty array tells invoke() to use the native call without
        // argument arrays.
        int numargs = argsVals.size();
        if (numargs == 0)
            return null;
        byte[][] allArgs = new byte[numargs][];
        for (int i = 0; i < numargs; i++)
            allArgs[i] = argsVals.elementAt(i);
        return allArgs;
    }
    
    /**
     * This method returns an array of all the data types of the arguments that
     * have been added to this call. This is passed to the JNI call out method
     * in the {@link #invoke()} call.
     * 
     * @return allArgsTypes The array of all the data types of the arguments.
     *         Returns <code>null</code> if there are no arguments.
     */
    int[] getArgType() {
        // Sized from argsVals, which is correct only because every setter adds to both vectors
        // together.
        int numargs = argsVals.size();
        if (numargs == 0)
            return null;
        int[] allArgsTypes = new int[numargs];
        for (int i = 0; i < numargs; i++)
            allArgsTypes[i] = argsTypes.elementAt(i).intValue();
        return allArgsTypes;
    }
    
    /**
     * This method is used to invoke the exit routine. Before performing the
     * call it processes the arguments and the name of the exit routine. At the
     * finish of the exit routine, the return value is parsed and the
     * appropriate data type is returned. The arguments and the name of the
     * exit routine are converted to their byte representations before a call
     * to the JNI call out method is made with the data types of the arguments
     * and the requested return type.
     * 
     * @return An object that represents the return value from the exit routine,
     *         or null if no value was requested.
     */
    public Object invoke() throws DLIException {
        // Arguments are never cleared, so a second invoke() sends the same arguments again, plus
        // any added since.
        Object obj = null;
        byte[] barr = null;
        byte[] name = null;
        // Make sure the exit routine name is set
        if (moduleName == null)
            throw new TMException(TMErrorMessages.getIMSBundle().getString("EXIT_ROUTINE_NO_NAME"));
        // Convert the arguments
        byte[][] args = getArgs();
        try{            
          // The module name is sent as bytes together with an explicit length.
          name = moduleName.getBytes(encoding);
        }catch(UnsupportedEncodingException e) {
            throw new TMException(e);
        }      

        if (args == null) 
        {
           
        barr = appImpl.getTmDliCall().jniInvokeExitRoutine(appImpl.getTmDLICallPtr(), name, name.length, returnType, logger);
        }
        else
        {
            // Lengths travel separately from the byte arrays; for example, a 3-character string
            // encoded in Cp1047 gives length 3.
            int[] arglengths = new int[args.length];          
            for (int i = 0; i < args.length; i++){                
                arglengths[i] = args[i].length;           
            }
            // This local hides the argsTypes field.
            int[] argsTypes =      getArgType();           
            barr = appImpl.getTmDliCall().jniInvokeExitRoutine(appImpl.getTmDLICallPtr(),name,name.length,args,args.length,arglengths,argsTypes,returnType, logger);
        }
        
        // Check for load failure.
        if(! appImpl.jniIsSuccessfullyLoadExitRoutine(appImpl.getTmDLICallPtr()))
        {
            Object[] inserts = new Object[1];
            inserts[0] = moduleName;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("FAILED_LOAD_EXIT_ROUTINE",inserts));
        }
        
        // The load check runs first, so an exit routine that failed to load is reported as a load
        // failure rather than as a missing return value. Only return type 1 accepts a null result.
        if (returnType != 1 && barr == null) {
            Object[] inserts = new Object[1];
            inserts[0] = moduleName;
            throw new TMException(TMErrorMessages.getIMSBundle().getString("NO_RETURN_VAL_FROM_EXIT", inserts ));
        }
        
        switch (returnType) {
        case 1: {
            obj = null;
            break;
        }
        case 2: {
            try {
                // Decoded with the current encoding, which may differ from the one used for the
                // arguments if it was changed in between.
                obj = new String(barr, encoding);
            } catch (UnsupportedEncodingException e) {
                throw new TMException(e);
            }
            break;
        }
        case 3: {
            // The returned bytes are passed back as they are, with no conversion.
            obj = barr;
            break;
        }
        case 4: {
            // Decoded by the same ConversionUtils class that encodes the numeric arguments.
            obj = new Short(ConversionUtils.convertFromByteToShort(barr));
            break;
        }
        case 5: {
            obj = new Integer(ConversionUtils.convertFromByteToInt(barr));
            break;
        }
        case 6: {
            obj = new Long(ConversionUtils.convertFromByteToLong(barr));
            break;
        }
        case 7: {
            obj = new Float(ConversionUtils.convertFromByteToFloat(barr));
            break;
        }
        case 8: {
            obj = new Double(ConversionUtils.convertFromByteToDouble(barr));
            break;
        }

        } // end switch
        return obj;
    }
}
