/*
 * Builds one tagged control-area item. The constructor encodes the tag in Cp1047, turns the data
 * into bytes through writeAsBytes, and computes the total length. It then writes LLLL, the open
 * tag, the data and the close tag into a byte array that readAsBytes hands out and whose size
 * getLength reports. A null tag or null data ends in a NullPointerException, which is rethrown
 * unchanged.
 */
package com.ibm.ims.jms;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;

/**
 * Creates a single item of data for a control area.
 *<br>
 *
 * <pre>
 *  LLLL &lt;tag&gt; data &lt;/tag&gt;
 * </pre>
 * <br>
 *
 * <ul>
 * <li><strong>LLLL</strong> is a big-endian 4-byte binary value holding the
 * length of the whole item, including LLLL itself.
 * <li><strong>&lt;tag&gt;</strong> and <strong>&lt;/tag&gt;</strong> are written in EBCDIC.
 * <li><strong>data</strong> is the value of the data in the Control Item.
 * </ul>
 *
 */

public class IMSCalloutControlItem {
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	private static final String CP1047 = "Cp1047";

    // EBCDIC '<'
    private static final byte[] OPEN_START_TAG = {76};

	// EBCDIC '</'
	private static final byte[] OPEN_END_TAG = {76, 97};

	// EBCDIC '>'
	private static final byte[] CLOSE_TAG = {110};

	private String tag;
	private Object data;
	private int length;
	private byte[] controlItemAsBytes;

	public IMSCalloutControlItem(String tag, Object data)
			throws JMSException {
        
        // The parameter array is built only when FINER logging is on, so no strings are
        // concatenated otherwise.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[3];
            parms[0] = "tag: " + tag;
            parms[1] = "data: " + data;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "IMSCalloutControlItem(String, object)", parms);
        }

        try {
			this.tag = tag;
			this.data = data;
			// The tag is encoded once but written twice, in the open and the close tag, which is
			// why the length formula doubles it.
			byte[] tagInEBCDIC = tag.getBytes(CP1047);
			byte[] dataInBytes = writeAsBytes(this.data);
			// Example: tag "AB" (2 bytes) with 4 data bytes gives 2*2 + 4 + 1 + 2 + 2*1 + 4 = 17,
			// and the trailing 4 counts the LLLL field itself.
			length = 2*tagInEBCDIC.length + dataInBytes.length + OPEN_START_TAG.length + OPEN_END_TAG.length + 2*CLOSE_TAG.length + 4;
			logger.finer("IMS Callout Control Item Length (LLLL): " + length);
			// The initial capacity equals the final length, so the stream never has to grow.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
			// Boxing length to Integer routes it through the Integer branch of writeAsBytes, which
			// yields four big-endian bytes, for example 17 becomes 00 00 00 11.
			bos.write(writeAsBytes((Integer) length));
			bos.write(OPEN_START_TAG);
			bos.write(tagInEBCDIC);
			bos.write(CLOSE_TAG);
			bos.write(dataInBytes);
			bos.write(OPEN_END_TAG);
			bos.write(tagInEBCDIC);
			bos.write(CLOSE_TAG);
			controlItemAsBytes = bos.toByteArray();
			if (logger.isLoggable(Level.FINER)) {
				if (controlItemAsBytes != null) {
					logger.finer("IMS Callout Control Item: " + toHexString(controlItemAsBytes, 0, controlItemAsBytes.length));
				}
			}
			} catch (NullPointerException e) {
				// a null tag or data raises NullPointerException, as the control area documents
				throw e;
			} catch (Throwable t) {
				// Any other failure, such as an unsupported Cp1047 charset or an IOException from
				// write, is wrapped in a JMSException that keeps the original as its cause.
				JMSException je = new JMSException(t.getMessage());
				je.initCause(t);
				throw je;
			}	 
			
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "IMSCalloutControlItem(String, object)");
		}
	}

	/**
	 * A byte[] is returned as the same array, not a copy, and an Integer becomes four big-endian
	 * bytes. Any other type, including null, prints a line to standard output and returns null.
	 */
	private byte[] writeAsBytes(Object data) {
		 byte[] bytes = null;
		    
		 if (data instanceof BigDecimal) System.out.println("ERROR: BigDecimal");
		 else
			if (data instanceof Boolean) System.out.println("ERROR: Boolean");
			else
				if (data instanceof Byte) System.out.println("ERROR: Byte");
				else
					if (data instanceof byte[]) bytes = (byte[])data;       
					else
						if (data instanceof Date) System.out.println("ERROR: Date");
						else
							if (data instanceof Double) System.out.println("ERROR: Double");
							else
								if (data instanceof Float) System.out.println("ERROR: Float");
								else
									if (data instanceof Integer) {       
										int value = ((Integer)data).intValue();
										bytes = new byte[4];
										bytes[0] = (byte)((value >>> 24) & 0xFF);
										bytes[1] = (byte)((value >>> 16) & 0xFF);
										bytes[2] = (byte)((value >>>  8) & 0xFF);
										bytes[3] = (byte)((value >>>  0) & 0xFF);
									} else
										if (data instanceof Long) System.out.println("ERROR: Long");
										else
											if (data instanceof Short) System.out.println("ERROR: Short");
											else
												if (data instanceof String) System.out.println("ERROR: String");
												else
													if (data instanceof Time) System.out.println("ERROR: Time");
													else
														if (data instanceof Timestamp) System.out.println("ERROR: Timestamp");
														else System.out.println("ERROR: Undefined Type");
		 return bytes;
	}

	/**
	 * Returns the stored array itself, so callers share it with this item.
	 */
	public byte[] readAsBytes() {
		return controlItemAsBytes;
	}
	
	/**
	 * The value includes the four-byte LLLL prefix and equals the size of the array from
	 * readAsBytes.
	 */
	public int getLength() {
		return length;
	}
	
	 /**
	 * Converts byte[] to a hexadecimal String
	 * @param byteArr byte array
	 * @param offset
	 * @param len
	 * @return hexadecimal representation of byte[]
	 */
	   private String toHexString(byte[] byteArr, int offset, int len) {

		 // Each byte becomes two uppercase hex digits, high nibble first. Masking with 0x0F after
		 // the shift clears sign-extended bits, so byte 0xC1 gives "C1" rather than a negative
		 // index.
		 char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

		 // A null array returns null instead of a string.
		 if (byteArr == null){
				 return null;
			 }
			 StringBuffer sb = new StringBuffer();
			 // The caller must keep offset+len within the array.
			 for (int i=offset; i < offset+len; i++) {
				 sb.append(hexChars[(byteArr[i] >> 4) & 0x0F]);
				 sb.append(hexChars[byteArr[i] & 0x0F]);
		 }
		 return sb.toString();
	   }

}
