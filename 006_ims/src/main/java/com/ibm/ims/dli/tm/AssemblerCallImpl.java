/*
 * Builds and runs a call to a loaded module through the application's TMDLICall. Callers set the
 * module name, an optional encoding and the return type, then the arguments by position. Each
 * setter turns its value into bytes at once and stores them in argsVals, with a type tag in
 * argsTypes at the same index. invoke loads the module, checks out a result buffer and copies the
 * arguments into consecutive slices of it. It then asks TMDLICall to run the routine with an
 * output size chosen by the return type and decodes the returned buffer into a boxed number, a
 * String or a byte array.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.conversion.util.ConversionUtils;
import com.ibm.ims.dli.t2.T2Module;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssemblerCallImpl implements AssemblerCall {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

	/**
	 * Type tags kept for each argument in argsTypes and handed out by getArgType; they are a
	 * separate numbering from the RETURN_ codes.
	 */
	private static final int ARG_STRING = 9;
	private static final int ARG_SHORT = 11;
	private static final int ARG_INT = 12;
	private static final int ARG_LONG = 13;
	private static final int ARG_FLOAT = 14;
	private static final int ARG_DOUBLE = 15;
	private static final int ARG_BINARY = 16;
	/**
	 * Default charset name, used both to encode string arguments and to decode string return
	 * values.
	 */
	private static final String EBCDIC = "Cp1047";

	private String encoding = EBCDIC;
	private String moduleName;
	/**
	 * argsVals and argsTypes are parallel lists indexed by position minus one; each setter writes
	 * both at the same index, so their sizes stay equal.
	 */
	private Vector<byte[]> argsVals = new Vector<byte[]>();
	private Vector<Integer> argsTypes = new Vector<Integer>();
	private int returnType = RETURN_VOID;
	private TMDLICall tmDliCall;
	/**
	 * Output size requested for string and binary returns, and also the exact number of bytes
	 * copied back for them.
	 */
	private int MAX_RETURN_BYTES = 2000;

	public AssemblerCallImpl(ApplicationImpl appImpl) {
		// Module loading, buffer checkout and checkin, and the routine call itself all go through
		// this TMDLICall.
		this.tmDliCall = appImpl.getTmDliCall();
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setCharacterEncoding(String encoding) {
		// Not checked here; an unknown name shows up as a TMException wrapping
		// UnsupportedEncodingException in the next setString or in a string-returning invoke.
		// Strings already set keep the bytes they were encoded with.
		this.encoding = encoding;
	}

	public String getCharacterEncoding() {
		return encoding;
	}

	public void setReturnType(int returnType) throws TMException {
		// A rejected value throws and leaves the previous return type in place.
		if (returnType < RETURN_VOID || returnType > RETURN_DOUBLE) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID_RETURN_TYPE"));
		} else {
			this.returnType = returnType;
		}
	}

	public int getReturnType() {
		return returnType;
	}

	public void setString(int position, String str) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setString(int, String)",
					new Object[] { "index: " + position, "value: " + str,
							"tid: " + Thread.currentThread().getId() });
		}

		// Any position above 10 is rejected before anything is stored.
		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		try {
			// Positions must be set in order from 1 with no gaps, because an index past the
			// current size throws. Setting a position again replaces its argument. A null
			// string throws here.
			putArg(argsVals, position - 1, str.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			throw new TMException(e);
		}
		// Runs only after the bytes were stored, so a failed encoding leaves both lists unchanged.
		putArg(argsTypes, position - 1, ARG_STRING);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setString(int, String)");
		}

	}

	public void setShort(int position, short val) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setShort(int, String)",
					new Object[] { "index: " + position, "value: " + val,
							"tid: " + Thread.currentThread().getId() });
		}

		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		// ConversionUtils turns the value into bytes now, so the bytes sent by invoke are fixed
		// when the setter runs, not when the call is made.
		putArg(argsVals, position - 1, ConversionUtils.convertToByte(val));
		putArg(argsTypes, position - 1, ARG_SHORT);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setShort(int, String)");
		}
	}

	public void setInt(int position, int val) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setInt(int, String)",
					new Object[] { "index: " + position, "value: " + val,
							"tid: " + Thread.currentThread().getId() });
		}

		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		putArg(argsVals, position - 1, ConversionUtils.convertToByte(val));
		putArg(argsTypes, position - 1, ARG_INT);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setInt(int, String)");
		}
	}

	public void setLong(int position, long val) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setLong(int, String)",
					new Object[] { "index: " + position, "value: " + val,
							"tid: " + Thread.currentThread().getId() });
		}

		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		putArg(argsVals, position - 1, ConversionUtils.convertToByte(val));
		putArg(argsTypes, position - 1, ARG_LONG);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setLong(int, String)");
		}
	}

	public void setFloat(int position, float val) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setFloat(int, String)", new Object[] {
							"index: " + position, "value: " + val,
							"tid: " + Thread.currentThread().getId() });
		}

		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		putArg(argsVals, position - 1, ConversionUtils.convertToByte(val));
		putArg(argsTypes, position - 1, ARG_FLOAT);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setFloat(int, String)");
		}
	}

	public void setDouble(int position, double val) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setDouble(int, String)", new Object[] {
							"index: " + position, "value: " + val,
							"tid: " + Thread.currentThread().getId() });
		}

		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		putArg(argsVals, position - 1, ConversionUtils.convertToByte(val));
		putArg(argsTypes, position - 1, ARG_DOUBLE);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setDouble(int, String)");
		}
	}

	public void setBytes(int position, byte[] bytes) throws TMException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"setBytes(int, String)", new Object[] {
							"index: " + position, "value: " + bytes,
							"tid: " + Thread.currentThread().getId() });
		}

		if (position > 10) {
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID INDEX", new Object[] { (position) }));
		}
		// The array is stored as given, not copied, so changes made to it before invoke are what
		// the routine receives.
		putArg(argsVals, position - 1, bytes);
		putArg(argsTypes, position - 1, ARG_BINARY);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"setBytes(int, String)");
		}
	}

	/**
	 * Replaces the element when the index already exists and appends when the index equals the
	 * size; Vector.add throws ArrayIndexOutOfBoundsException for an index beyond the size.
	 * Example: with two arguments set, index 1 replaces the second, index 2 adds a third, and
	 * index 3 throws.
	 */
	private static <T> void putArg(Vector<T> v, int index, T val) {
		if (index < v.size()) {
			v.set(index, val);
		} else {
			v.add(index, val);
		}
	}

	/**
	 * Lays the arguments end to end in inputBuffer and returns one slice per argument, each
	 * starting at that argument's first byte. Example: a 4-byte int then a 6-byte string give
	 * slices starting at offsets 0 and 4, and inputBuffer ends at position 10.
	 */
	private ByteBuffer[] getParameterList(ByteBuffer inputBuffer) {
		ByteBuffer[] paramList = new ByteBuffer[argsVals.size()];
		// Arguments always start at offset 0, wherever the checked-out buffer's position was left.
		inputBuffer.position(0);

		for (int i = 0; i < argsVals.size(); ++i) {

			paramList[i] = inputBuffer.slice();
			paramList[i].position(0);
			paramList[i].put(argsVals.get(i));
			// Advances by the bytes just written, so the next slice begins right after this
			// argument.
			inputBuffer.position(inputBuffer.position()
					+ paramList[i].position());
		}
		return paramList;
	}

	public Object invoke() throws DLIException {

		Object obj = null;
		// The module is loaded before the buffer is checked out, so a failed load leaves no buffer
		// to return.
		final T2Module module = tmDliCall.loadModule(this.moduleName,
				false);
		ByteBuffer inputBuffer = null;

		try {
			inputBuffer = tmDliCall.checkoutResultBuffer();

			ByteBuffer[] parameterList = getParameterList(inputBuffer);
			int numberOfOutputBytes = 0;
			// Output sizes are 0 for void, 2 for short, 4 for int and float, 8 for long and
			// double, and MAX_RETURN_BYTES for string and binary.
			switch (returnType) {
			case RETURN_VOID:
				numberOfOutputBytes = 0;
				break;
			case RETURN_STRING:
				numberOfOutputBytes = MAX_RETURN_BYTES;
				break;
			case RETURN_BINARY:
				numberOfOutputBytes = MAX_RETURN_BYTES;
				break;
			case RETURN_SHORT:
				numberOfOutputBytes = 2;
				break;
			case RETURN_INT:
				numberOfOutputBytes = 4;
				break;
			case RETURN_LONG:
				numberOfOutputBytes = 8;
				break;
			case RETURN_FLOAT:
				numberOfOutputBytes = 4;
				break;
			case RETURN_DOUBLE:
				numberOfOutputBytes = 8;
				break;
			}

			ByteBuffer returnValueBuffer = tmDliCall
					.invokeAssemblerRoutine(module, parameterList,
							numberOfOutputBytes);
			// A void call may get null back; any other type needs a buffer, and the error message
			// names the module and the return type code.
			if (returnType != RETURN_VOID && returnValueBuffer == null) {
				throw new TMException(TMErrorMessages.getIMSBundle()
						.getString("NO_RETURN_VAL_FROM_EXIT",
								new Object[] { this.moduleName,
										this.returnType }));
			}

			byte[] returnValue;
			switch (returnType) {
			case RETURN_VOID:
				break;
			case RETURN_STRING:
				try {
					// Copies exactly MAX_RETURN_BYTES from offset 0, so the result covers the
					// whole output area, including any bytes the routine left unused.
					returnValue = new byte[MAX_RETURN_BYTES];
					returnValueBuffer.position(0);
					returnValueBuffer.get(returnValue);
					obj = new String(returnValue, encoding);
				} catch (UnsupportedEncodingException e) {
					throw new TMException(e);
				}
				break;
			case RETURN_BINARY:
				returnValue = new byte[MAX_RETURN_BYTES];
				returnValueBuffer.position(0);
				returnValueBuffer.get(returnValue);
				obj = returnValue;
				break;
			case RETURN_SHORT:
				// Absolute reads at index 0 ignore the buffer's position and use the buffer's own
				// byte order.
				obj = returnValueBuffer.getShort(0);
				break;
			case RETURN_INT:
				obj = returnValueBuffer.getInt(0);
				break;
			case RETURN_LONG:
				obj = returnValueBuffer.getLong(0);
				break;
			case RETURN_FLOAT:
				obj = returnValueBuffer.getFloat(0);
				break;
			case RETURN_DOUBLE:
				obj = returnValueBuffer.getDouble(0);
				break;
			}

		} finally {
			// The buffer is null only when checkout itself failed; otherwise it goes back to
			// TMDLICall even when the call or the decoding throws.
			if (inputBuffer != null) {
				tmDliCall.checkinResultBuffer(inputBuffer);
			}
		}
		return obj;
	}


    /**
     * This method returns the array of all the arguments (converted into byte
     * form) that have been added to this call, as an array of byte arrays for
     * the JNI layer.
     * 
     * @return allArgs The array of byte arrays that contains all the arguments.
     *         Returns <code>null</code> if there are no arguments.
     */
    byte[][] getArgs() {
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
        // Sized by argsVals; argsTypes has the same length because each setter writes both lists.
        int numargs = argsVals.size();
        if (numargs == 0)
            return null;
        int[] allArgsTypes = new int[numargs];
        for (int i = 0; i < numargs; i++)
            allArgsTypes[i] = argsTypes.elementAt(i).intValue();
        return allArgsTypes;
    }
}
