package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

/**
 * A converter maps the bytes from start to start+length in an ioArea to and from Java objects of
 * the requested type.
 */
public interface TypeConverter {

	/**
	 * Read the object generically using the proper type converter
	 * 
	 * @param returnObjectType
	 *            The expected object type
	 * 
	 * @throws UnsupportedTypeConversion
	 */
	public abstract Object readObject(byte[] ioArea, int start, int length, Class returnObjectType,
			Collection<String> warningMessages) throws ConversionException, UnsupportedTypeConversion, IOException;

	/**
	 * Write the object generically using the proper type converter
	 * 
	 * @param object
	 *            - same object type as readObject
	 * 
	 * @throws UnsupportedTypeConversion
	 */
	public abstract void writeObject(byte[] ioArea, int start, int length, Object object,
			Collection<String> warningMessages) throws ConversionException, UnsupportedTypeConversion, IOException;

	/**
	 * Capture the unconverted bytes.
	 * 
	 * @param start
	 *            The starting byte of where the conversion failed in the ioArea
	 * 
	 * @param length
	 *            The length of the bytes that the conversion failed on
	 * 
	 * @return A byte[] of the unconverted data
	 */
	public abstract byte[] getUnconvertedBytes(byte[] ioArea, int start, int length);

	/**
	 * Captures unconvertible data from the ioArea.
	 *  
	 * @param ioArea
	 * 		The ioArea that contains the data
	 * @param start
	 * 		The start of the bytes to capture
	 * @param length 
	 * 		The length of the bytes to capture
	 * @param unconvertedBytes
	 * 		The unconverted data
	 */
	public abstract void setUnconvertedBytes(byte[] ioArea, int start, int length, byte[] unconvertedBytes);

	/**
	 * offset locates the field in the ioArea. The time and timestamp converters always return
	 * false.
	 */
	public boolean isNull(byte[] ioArea, int offset) throws IOException;

	/**
	 * Implementations without a null representation throw IOException, as the time and timestamp
	 * converters do.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException;
	
}
