package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The ExitRoutine is the object which is used to communicate with
 * an Exit Routine in IMS Connect (a user program).
 */
public class ExitRoutine
{
	/**
	 * RETURN_ and ARG_TYPE_ codes share the numbers 2 to 8. Only returns have 1 (void), and only
	 * arguments have 9 (byte array).
	 */
	public static final int RETURN_VOID = 1;
	public static final int RETURN_STRING = 2;
	public static final int RETURN_BYTE = 3;
	public static final int RETURN_SHORT = 4;
	public static final int RETURN_INT = 5;
	public static final int RETURN_LONG = 6;
	public static final int RETURN_FLOAT = 7;
	public static final int RETURN_DOUBLE = 8;	
    public static final int ARG_TYPE_STRING = 2;
    public static final int ARG_TYPE_BYTE = 3;
    public static final int ARG_TYPE_SHORT = 4;
    public static final int ARG_TYPE_INT = 5;
    public static final int ARG_TYPE_LONG = 6;
    public static final int ARG_TYPE_FLOAT = 7;
    public static final int ARG_TYPE_DOUBLE = 8;
	public static final int ARG_TYPE_BYTEARRAY = 9;
	
	String routineName=null;
	Vector<byte[]> argsVals=new Vector<byte[]>();
    Vector<Integer> argsTypes=new Vector<Integer>();  
	int returnType=RETURN_VOID;
	public Object returnVal= null;
	
	/**
	 * Set the name of the exit
	 * @param routineName <code>String</code> the exit name
	 */
	public void setExitName(String routineName){
		this.routineName= routineName;	
	}
	
	/**
	 * Gets the name of the exit.
	 * @return String <code>String</code> the exit name.
	 */
	public String getExitName(){
		return routineName;
	}
	
	/**
	 * Sets the type of the return value
	 * @param returnType <code>int</code> one of the RETURN_ constants
	 */
	public void setReturnType(int returnType) throws DLIException{
		// Only the RETURN_ range 1 to 8 is accepted.
		if ((returnType < 1) || (returnType >8)) {
			throw new DLIException("Unrecognized return type");
		}
		
		this.returnType= returnType;			
	}
	
	public int getReturnType(){
		return returnType;
	}

	
	/**
	 * Add byte argument to exit routine.
	 * @param index <code>int</code> the index position from start (1,2,...)
	 * @param value <code>byte</code>
	 */
	public void setByte(int index, byte value )throws Exception{
		// Only setByte enforces the limit of 10. Vector.add inserts and shifts later arguments, so
		// setting the same index twice adds a second argument instead of replacing it. An index of
		// 0, or above the current count plus 1, throws ArrayIndexOutOfBoundsException.
		if (index >10)
			throw new DLIException("Too many args");
		byte[] barr=new byte[1];
		barr[0]= value ;
		
		argsVals.add(index-1, barr);
		argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_BYTE));
	}	

	/**
	 * Add a string argument to exit routine.
	 * @param index <code>int</code>
	 * @param value <code>String</code>
	 */
	public void setString(int index, String value) throws Exception{		
			// getBytes() with no argument uses the platform default charset, so the bytes differ
			// between ASCII and EBCDIC platforms.
			argsVals.add(index-1, value.getBytes());
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_STRING));
		
	}
	
	/**
	  * Add a string argument to exit routine.
	 * @param index <code>int</code>
	 * @param value <code>Sting</code>
	 * @param codePage <code> String</code> the code page name
	 */
	public void setString(int index, String value, String codePage) throws UnsupportedEncodingException, Exception{		
			argsVals.add(index-1, value.getBytes(codePage));
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_STRING));
	}
	
	/**
	 * Add a short argument to exit routine.	
	 * @param index <code>int</code>
	 * @param value <code>short</code>
	 */
	public void setShort(int index, short value) throws Exception{			
			argsVals.add(index-1, shortToByteArray(value));
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_SHORT));		
	}	

	/**
	 * Add an int argument to exit routine.	
	 * @param index <code>int</code>
	 * @param value <code>int</code>
	 */
	public void setInt(int index, int value) throws Exception{							
			argsVals.add(index-1, intToByteArray(value));
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_INT));		
	}	

	/**
	 * Add a long argument to exit routine.	
	 * @param index <code>int</code>
	 * @param value <code>long</code>
	 */
	public void setLong(int index, long value ) throws Exception{				
			argsVals.add(index-1, longToByteArray(value));
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_LONG));		
	}	

	/**
	 * Add a float argument to exit routine.	
	 * @param index <code>int</code>
	 * @param value <code>float</code>
	 */
	public void setFloat(int index, float value ) throws Exception{				
			// Conversion is done in native code, so the byte order is whatever the native side
			// produces. floatToByteArray is not used here.
			argsVals.add(index-1, jniFloatToByteArray(value));
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_FLOAT));			
		
	}

	/**
	 * Add a double argument to exit routine.	
	 * @param index <code>int</code>
	 * @param value <code>double</code>
	 */
	public void setDouble(int index, double value ) throws Exception{				
			// Conversion is done in native code, like setFloat.
			argsVals.add(index-1, jniDoubleToByteArray(value));
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_DOUBLE));		
	}
	
	/**
	 * Add a byte array argument to exit routine.	
	 * @param index <code>int</code>
	 * @param value <code>byte[]</code>
	 */
	public void setBytes(int index, byte[] value ) throws Exception{				
			// The caller's array is stored without copying, so later changes to it show up in
			// getArgs.
			argsVals.add(index-1, value);
			argsTypes.add(index-1, Integer.valueOf(ARG_TYPE_BYTEARRAY));		
	}
	
	/**
	 * Returns null, not an empty array, when no argument has been set.
	 */
	public byte[][] getArgs(){
		int numargs= 0;
		numargs= argsVals.size();
		
		if (numargs==0)
			 return (byte[][]) null;
		
		byte[][] allArgs=new byte[numargs][];
		 
		for (int i=0; i<numargs; i++){
			allArgs[i]=  argsVals.elementAt(i);
		}		
		
		return allArgs;
	}
	
	public int[] getArgType(){
		// The count is taken from argsVals and assumes argsTypes has the same length.
		int numargs= argsVals.size();
		if (numargs==0)
			 return null;
		
		int[] allArgsTypes=new int[numargs];
		 
		for (int i=0; i<numargs; i++){
			allArgsTypes[i]=argsTypes.elementAt(i).intValue();
		}		
		
		return allArgsTypes;
	}	
	
	/*
	 * Converts a short to a byte array of length 2.
	 * @param value <code>short</code> the short value
	 * @return <code>byte[]</code> the byte value of the input short.
	 */
	private byte[] shortToByteArray(short value) {
		// High byte first: 0x1234 becomes {0x12, 0x34}. The sign bits brought in by the shift are
		// removed by the mask.
		byte[] result= new byte[2];;
		short mask=0x00FF;
		for(int i=1; i>=0; i--){
			result[i] = (byte) (mask & value);
			value >>= 8;
		}
		return result;
	}

	/*
	* Converts a int to a byte array of length 4.
	* @param value <code>int</code> the int value
	* @return <code>byte[]</code> the byte value of the input int.
	*/
	private byte[] intToByteArray(int value) {
		 // High byte first: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
		 byte[] result= new byte[4];;
		 int mask=0x0000FF;
		 for(int i=3; i>=0; i--){
			 result[i] = (byte) (mask & value);
			 value >>= 8;
		 }
		 return result;
	}
 
 /*
  * Converts a long to a byte array of length 8.
  * @param value <code>long</code> the long value
  * @return <code>byte[]</code> the byte value of the input long.
  */
 
 private byte[] longToByteArray(long value) {
	 // High byte first over 8 bytes; each byte is masked, so the arithmetic shift does not leak
	 // sign bits.
	 byte[] result= new byte[8];;
	 long mask=0x000000FFL;
	 for(int i=7; i>=0; i--){
		 result[i] = (byte) (mask & value);
		 value >>= 8;
	 }
	 return result;
}
 
 
	/*
	 * Converts a float to a byte array of length 4.
	 * @param value <code>float</code> the float value
	 * @return <code>byte[]</code> the byte value of the input float.
	 */
	private byte[] floatToByteArray(float value) {
		byte[] barr= null;
		// Raw bits keep NaN payloads unchanged: 1.0f is 0x3F800000, giving {0x3F, 0x80, 0x00,
		// 0x00}.
		int intRepresentOfFloat= Float.floatToRawIntBits(value);
		barr=intToByteArray( intRepresentOfFloat);
		return barr;
	}
		
	/*
	 * Converts a double to a byte array of length 8.
	 * @param value <code>double</code> the double value
	 * @return <code>byte[]</code> the byte value of the input double.
	 */
	private byte[] doubleToByteArray(double value) {
		byte[] barr= null;
		// Raw bits as well: 1.0 is 0x3FF0000000000000, so the first two bytes are 0x3F and 0xF0.
		long longRepresentOfFloat= Double.doubleToRawLongBits(value);
		barr=longToByteArray( longRepresentOfFloat);
		return barr;
	}

	/*
	* Converts a float to a byte array in native code.
	* @param value <code>float</code> the float value
	* @return <code>byte[]</code> the byte value of the input float.
	*/
	private native byte[] jniFloatToByteArray(float value);
	/*
	 * Converts a double to a byte array in native code.
	 * @param value <code>double</code> the double value
	 * @return <code>byte[]</code> the byte value of the input double.
	 */
	private native byte[] jniDoubleToByteArray(double value);
	
}
