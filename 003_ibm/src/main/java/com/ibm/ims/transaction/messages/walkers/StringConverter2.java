/*
 * Converts between Java values and fixed-length character fields in a byte buffer, passing every
 * supported type through its text form. readObject first decodes the field to a String, choosing a
 * Unicode, DBCS or plain decode from the flags, and then parses that text into the requested
 * number, boolean or BigDecimal. Dates, times and timestamps are decoded directly and parsed with
 * the optional typeQualifier pattern. writeObject works the other way, turning each value into a
 * String and feeding it back through its own String branch. A zero first byte is the null marker
 * shared by setNull, isNull and the static unmarshall helper.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallResource;
import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ComplexDateFormat;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class StringConverter2 extends BaseTypeConverter {

	private static final long serialVersionUID = -320964277424589701L;

	// character set in which String should be represented
	protected String encoding;
	/**
	 * Set only through setDBCSOnly. Both readObject and writeObject consult it only when unicode
	 * is false, so a UTF- encoding takes precedence over it.
	 */
	private boolean DBCSOnly = false;
	/**
	 * Set by the encoding constructors when the name starts with "UTF-" in any case, e.g. "UTF-8"
	 * or "utf-16BE"; "UTF8" leaves it false.
	 */
	private boolean unicode = false;
	/**
	 * Pattern applied to the date, time and timestamp parsers in readObject; when it is null each
	 * parser keeps its default pattern. writeObject never uses it.
	 */
	protected String typeQualifier;

	/**
	 * No-Arg constructor - converter writes String objects into ioArea buffers
	 * using the default charset encoding
	 * 
	 */
	public StringConverter2() {
		super();
		// The unicode flag is not set here, so even a UTF- default charset is read by the plain
		// String constructor and written by the plain marshall call.
		this.encoding = Charset.defaultCharset().name();
		typeQualifier = null;
	}

	/**
	 * Constructor - takes a parameter that sets the charset encoding in which
	 * String objects should be represented in ioArea buffers
	 * 
	 * @param encoding
	 *            Charset encoding in which Strings represented in ioArea.
	 * 
	 */
	public StringConverter2(String encoding) {
		super();
		this.encoding = encoding;
		typeQualifier = null;
		
		// Requiring at least 5 characters keeps substring(0, 4) in range and means a bare "UTF-"
		// with no suffix leaves unicode false. A null encoding throws NullPointerException at
		// length().
		if (encoding.length() >= 5) {
			String encodingSubstr = encoding.substring(0, 4);
			if (encodingSubstr.equalsIgnoreCase("UTF-")) {
				unicode = true;
			}
		}
	}
	
	/**
	 * Constructor - takes a parameter that sets the charset encoding in which
	 * String objects should be represented in ioArea buffers, and a picture string
	 * that specifies any pattern qualifications 
	 * 
	 * @param encoding
	 *            Charset encoding in which Strings represented in ioArea.
	 * 
	 */
	public StringConverter2(String encoding, String typeQualifier) {
	    super();
	    this.encoding = encoding;
	    this.typeQualifier = typeQualifier;
	    // Uses the same UTF- detection as the one-argument constructor; typeQualifier is stored as
	    // given and is read only when parsing temporal types.
	    if (encoding.length() >= 5) {
	        String encodingSubstr = encoding.substring(0, 4);
	        if (encodingSubstr.equalsIgnoreCase("UTF-")) {
	            unicode = true;
	        }
	    }
	}
	
	/**
	 * Static helper that uses no converter state. A zero byte at startingOffset returns "" without
	 * reading the rest of the field, matching the marker setNull writes; otherwise it decodes
	 * exactly size bytes. An unknown code page becomes an IllegalArgumentException carrying a
	 * MarshallResource message.
	 */
	public static String unmarshallFixedLengthStringFromBuffer(byte[] buffer, int startingOffset, String codePage,
			int size) throws IllegalArgumentException {
		// If the first byte is null, then we just return an empty string
		if (buffer[startingOffset] == 0x0) {
			return "";
		} else {
			// Just do a String constructor call with the buffer
			String result = null;
			try {
				result = new String(buffer, startingOffset, size, codePage);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(
						MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
			}
			return result;
		}
	}

	/**
	 * Every non-temporal target is read back through the String branch first, so decoding rules
	 * and encoding errors are the same for all those types. Text that a parser rejects surfaces as
	 * the library's NumberFormatException, which is not wrapped.
	 */
	public Object readObject(byte[] ioArea, int start, int length, Class objectType,
			Collection<String> warningStrings)
			throws UnsupportedTypeConversion, IOException {

		// If they want a String, then do a new-ish conversion
		if (objectType == String.class) {
			// With no encoding the bytes are decoded with the platform default charset.
			if (encoding == null) {
				return new String(ioArea, start, length);
			}

			try {
				// Unicode decoding takes priority over DBCSOnly; only the plain path decodes
				// exactly length bytes with the String constructor.
				if (unicode) {
					return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(ioArea, start,
							encoding, length, false);
				} else if (DBCSOnly) {
					return MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(ioArea, start, encoding,
							length, true);
				} else {
					String result = null;
					try {
						result = new String(ioArea, start, length, encoding);
					} catch (UnsupportedEncodingException e) {
						throw new IllegalArgumentException(
								MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
					}
					return result;
				}
			} catch (IllegalArgumentException e) {
				// This also catches the IllegalArgumentException raised just above for an unknown
				// encoding; the message and cause are kept so the failure fits the declared
				// UnsupportedTypeConversion.
				UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
				newE.initCause(e);
				throw newE;
			}
		} else if (objectType == Byte.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return Byte.parseByte(value, 10);
		} else if (objectType == Short.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return Short.parseShort(value, 10);
		} else if (objectType == Integer.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			// Only this branch trims, so a space-padded field such as "  42 " reads as 42 here,
			// while the Byte, Short and Long branches give the text to the parser unchanged.
			return Integer.parseInt(value.trim(), 10);
		} else if (objectType == Long.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return Long.parseLong(value, 10);
		} else if (objectType == Float.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return Float.valueOf(value).floatValue();
		} else if (objectType == Double.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return Double.valueOf(value).doubleValue();
		} else if (objectType == Boolean.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			// Any text other than "true" in any case, including "1", yields false.
			return (value.equalsIgnoreCase("true"));
		} else if (objectType == BigDecimal.class) {
			String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new BigDecimal(value);
		} else if (objectType == java.sql.Date.class) {
			java.sql.Date result = null;
			// Without typeQualifier the SimpleDateFormat keeps its default locale-dependent
			// pattern. The text is decoded with the String constructor, not the Unicode or DBCS
			// paths, and an unknown encoding propagates as UnsupportedEncodingException, which is
			// an IOException.
			SimpleDateFormat sdf = new SimpleDateFormat();
			String dateString = null;
			if (encoding == null) {
				dateString = new String(ioArea, start, length);
			} else {
				dateString = new String(ioArea, start, length, encoding);
			}
			
			if (typeQualifier != null) {
				sdf.applyPattern(typeQualifier);
			} 
			
			try {
				// The parsed java.util.Date's millisecond value becomes the java.sql.Date. A
				// ParseException is rewrapped as UnsupportedTypeConversion, with the parser
				// message as the insert and the original as the cause.
				result = new java.sql.Date(sdf.parse(dateString).getTime());
			} catch (ParseException e) {
				Object inserts[] = { e.getMessage() };
				UnsupportedTypeConversion newException = (UnsupportedTypeConversion) new UnsupportedTypeConversion(
						DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
				newException.initCause(e);
				throw newException;
			}
			return result;

		} else if (objectType == java.sql.Time.class) {
			java.sql.Time result = null;
			// Follows the same decode, pattern and rewrap steps as the Date branch, but builds a
			// java.sql.Time from the parsed instant.
			SimpleDateFormat sdf = new SimpleDateFormat();
			byte[] data = new byte[length];
			System.arraycopy(ioArea, start, data, 0, length);
			String timeString = null;
			if (encoding == null) {
				timeString = new String(ioArea, start, length);
			} else {
				timeString = new String(ioArea, start, length, encoding);
			}

			if (typeQualifier != null) {
				sdf.applyPattern(typeQualifier);
			} 

			try {
				result = new java.sql.Time(sdf.parse(timeString).getTime());
			} catch (ParseException e) {
				Object inserts[] = { e.getMessage() };
				UnsupportedTypeConversion newException = (UnsupportedTypeConversion) new UnsupportedTypeConversion(
						DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
				newException.initCause(e);
				throw newException;
			}
			return result;

		} else if (objectType == java.sql.Timestamp.class) {
			java.sql.Timestamp result = null;
			// ComplexDateFormat parses the text, and its result is cast to Timestamp.
			ComplexDateFormat cdf = new ComplexDateFormat();
			String timestampString = null;
			if (encoding == null) {
				timestampString = new String(ioArea, start, length);
			} else {
				timestampString = new String(ioArea, start, length, encoding);
			}

			if (typeQualifier != null) {
				cdf.applyPattern(typeQualifier);
			} 

			try {
				result = (Timestamp) cdf.parse(timestampString);
			} catch (ParseException e) {
				Object inserts[] = { e.getMessage() };
				UnsupportedTypeConversion newException = (UnsupportedTypeConversion) new UnsupportedTypeConversion(
						DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
				newException.initCause(e);
				throw newException;
			}
			return result;

		} 
		
		else {
			// The inserts name the source class String and the requested target class.
			Object inserts[] = { String.class, objectType };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * Every non-String value is turned into text and written by a recursive call, so field width
	 * and encoding handling live only in the String branch. A null object matches no instanceof
	 * test and throws NullPointerException at getClass in the final branch.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)
			throws UnsupportedTypeConversion, IOException {

		if (object instanceof String) {

			try {

				// Same Unicode, then DBCSOnly, then plain priority as readObject, so the write
				// path matches the read path for the same converter settings.
				if (unicode) {
					MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String) object, ioArea,
							start, encoding, 0, length, 0x00, " ", false);
				} else if (DBCSOnly) {
					MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer((String) object, ioArea, start,
							encoding, 0, length, 0x00, " ", true);
				} else {
					MarshallStringUtils.marshallFixedLengthStringIntoBuffer((String) object, ioArea, start, encoding,
							length, 0x00, " ");
				}
			} catch (IllegalArgumentException e) {
				UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
				newE.initCause(e);
				throw newE;
			}

		} else if (object instanceof Byte) {
			Byte byteObject = (Byte) object;
			writeObject(ioArea, start, length, String.valueOf(byteObject.byteValue()), warningStrings);
		} else if (object instanceof Short) {
			Short shortObject = (Short) object;
			writeObject(ioArea, start, length, String.valueOf(shortObject.shortValue()), warningStrings);
		} else if (object instanceof Integer) {
			Integer integerObject = (Integer) object;
			writeObject(ioArea, start, length, String.valueOf(integerObject.intValue()), warningStrings);
		} else if (object instanceof Long) {
			Long longObject = (Long) object;
			writeObject(ioArea, start, length, String.valueOf(longObject.longValue() ), warningStrings);
		} else if (object instanceof Float) {
			Float floatObject = (Float) object;
			writeObject(ioArea, start, length, String.valueOf(floatObject.floatValue()), warningStrings);
		} else if (object instanceof Double) {
			Double doubleObject = (Double) object;
			writeObject(ioArea, start, length, String.valueOf(doubleObject.doubleValue()), warningStrings);
		} else if (object instanceof Boolean) {
			Boolean booleanObject = (Boolean) object;
			// Booleans are stored as the digits "1" and "0".
			if (booleanObject.booleanValue())
				writeObject(ioArea, start, length, "1", warningStrings);
			else
				writeObject(ioArea, start, length, "0", warningStrings);
		} else if (object instanceof BigDecimal) {
			BigDecimal bigDecimalObject = (BigDecimal) object;
			writeObject(ioArea, start, length, bigDecimalObject.toString(), warningStrings);
		} else if (object instanceof java.sql.Date) {
			java.sql.Date dateObject = (java.sql.Date) object;
			// Temporal values are written in their JDBC toString forms (yyyy-mm-dd, hh:mm:ss and
			// the timestamp escape format); typeQualifier is not applied.
			writeObject(ioArea, start, length, dateObject.toString(), warningStrings);
		} else if (object instanceof java.sql.Time) {
			java.sql.Time timeObject = (java.sql.Time) object;
			writeObject(ioArea, start, length, timeObject.toString(), warningStrings);
		} else if (object instanceof java.sql.Timestamp) {
			java.sql.Timestamp timestampObject = (java.sql.Timestamp) object;
			writeObject(ioArea, start, length, timestampObject.toString(), warningStrings);
		} else {
			Object inserts[] = { object.getClass(), String.class };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * This method retrieves a boolean value to determine whether the Converter
	 * considers the input data as Null.
	 * 
	 * @param ioArea
	 *            the byte[] containing the data
	 * @param offset
	 *            the offset into the ioArea
	 * 
	 * @return false if the byte at offset is zero, otherwise true
	 * 
	 */
	public boolean isNull(byte[] ioArea, int offset)  {
		// Only the first byte is examined, the same byte that setNull clears and the static
		// unmarshall helper tests.
		if (ioArea[offset] == (byte) 0x00) {
			return false;
		}
		return true;
	}

	/**
	 * This method allows the user to set null in the context of this
	 * Converter.
	 * 
	 * @param ioArea
	 *            the byte[] containing the data
	 * @param offset
	 *            the offset into the ioArea
	 * 
	 * @exception IOException
	 *                error on setting null via this Converter
	 * 
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Only the first byte is cleared; the rest of the field keeps its previous contents.
		ioArea[offset] = 0x0;
	}

	/**
	 * If DBCS is set to true, the StringConverter assumes it's marshalling
	 * DBCS data.
	 */
	public void setDBCSOnly(boolean b) {
		this.DBCSOnly = b;
	}

	/**
	 * accessor method for determining whether StringConverter writes DBCS
	 * data
	 */
	public boolean isDBCSOnly() {
		return DBCSOnly;
	}

}
