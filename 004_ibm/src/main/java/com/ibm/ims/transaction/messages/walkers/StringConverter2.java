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
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 *  <code>StringConverter2</code> converts byte data into Strings if
 *  the byte data is of character data type. It also converts byte data
 *  into string representation of that byte data.
 */

public class StringConverter2 extends BaseTypeConverter
{
    
    private static final long serialVersionUID = -320964277424589701L;

    /**
	 * This means only Unicode and DBCS string conversion are supported.
	 * For example, if the program only procsses unicode data, DBCSOnly
	 * should be set.
	 *
	 */
    private boolean DBCSOnly = false;
    /**
     * Only the constructors that take an encoding set this, when the name starts with UTF-. The
     * no-arg constructor leaves it false whatever the JVM default charset is.
     */
    private boolean unicode = false;

	protected String encoding;

	protected String typeQualifier;

	/**
	 * Creates a <code>StringConverter2</code> object with
	 * encoding set to the default encoding for the JVM.
	 */

	public StringConverter2()
	{
		encoding = Charset.defaultCharset().name();
		typeQualifier = null;
	}

	/**
	 * Creates a <code>StringConverter2</code> object with
	 * the specified encoding.
	 *
	 * @param  encoding  the encoding to use, for example "Cp297"
	 */

	public StringConverter2(String encoding)
	{
		this.encoding = encoding;
		typeQualifier = null;
		// The check needs at least five characters and ignores case. "UTF-8" and "utf-16" count as
		// Unicode, but a bare "UTF-" does not. A null encoding throws NullPointerException here.
		if (encoding.length() >= 5) {
			String encodingSubstr = encoding.substring(0,4);
			if (encodingSubstr.equalsIgnoreCase("UTF-"))
				unicode = true;
		}
	}

	/**
	 * Creates a <code>StringConverter2</code> object with
	 * the specified encoding and typeQualifier. The typeQualifier is
	 * currently only used for Date, Time and Timestamp
	 *
	 */
	public StringConverter2(String encoding, String typeQualifier)
	{
		this.encoding = encoding;
		this.typeQualifier = typeQualifier;
		// Same Unicode rule as the single-argument constructor, with the same non-null requirement
		// on encoding.
		if (encoding.length() >= 5) {
			String encodingSubstr = encoding.substring(0,4);
			if (encodingSubstr.equalsIgnoreCase("UTF-"))
				unicode = true;
		}
	}

    public static String unmarshallFixedLengthStringFromBuffer(byte[] buffer,
                                                               int startingOffset,
                                                               String codePage,
                                                               int size) throws IllegalArgumentException {

        String result = null;

		// A leading 0x00 byte means an empty field, and "" is returned without decoding the
		// remaining size bytes. startingOffset must lie inside buffer.
		if (buffer[startingOffset] == 0) {
			result = "";
			return result;
		}

        try {
            // create string
            result = new String(buffer, startingOffset, size, codePage);
        } catch(UnsupportedEncodingException exc) {
            // throw exception
            throw new IllegalArgumentException(MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
        }
        return result;
    }


	/**
	 * Returns an object of the specified type with the data of the specified
	 * offset and length.
	 *
	 * @param  ioArea byte[] containing the data to be converted.
	 * @param  start offset into the io area indicating the beginning location
	 * 			of data to be converted.
	 * @param  length size of data which will be converted.
	 * @param  objectType Class type representing the object to be returned.
	 * @param  warningStrings
	 * @return Object of specified type with transformed bytes data
	 * @exception UnsupportedTypeConversion if the conversion to type Class fails.
	 *
	 */
	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningStrings) throws UnsupportedTypeConversion, IOException
	{
		// return value could be either String or Object
		if (objectType == String.class) {
			if (encoding == null) {
				return new String(ioArea, start, length);
			} else {
				try {
					// Unicode is tested first, so DBCSOnly has no effect when the encoding starts
					// with UTF-.
					if (unicode) {
						return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(ioArea, start, encoding, length, false);
					} else if (DBCSOnly) {
						return MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(ioArea, start, encoding, length, true);
					} else {
					    // create string
					    String result = null;
					    try {
					        // create string
					        result = new String(ioArea, start, length, encoding);
					    } catch(UnsupportedEncodingException exc) {
					        // throw exception
					        throw new IllegalArgumentException(MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
					    }
					    return result;
					}
				}
				catch(IllegalArgumentException e)
				{
					// This turns any unchecked IllegalArgumentException, including the unsupported
					// code page one thrown just above, into the declared
					// UnsupportedTypeConversion, and keeps the original as cause.
					UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
					newE.initCause(e);
					throw newE;
				}
			}

		} else if (objectType == Byte.class) {
			String value = null;
			// Numeric and other types are first decoded through the String branch, so the same
			// encoding rules apply. The parse runs outside that branch's try, so bad digits
			// surface as NumberFormatException rather than UnsupportedTypeConversion.
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new Byte(Byte.parseByte(value.trim(), 10));

		} else if (objectType == Short.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new Short(Short.parseShort(value.trim(), 10));

		} else if (objectType == Integer.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			// Blanks around the digits are trimmed before parsing, so "  42 " gives 42.
			return new Integer(Integer.parseInt(value.trim(), 10));

		} else if (objectType == Long.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new Long(Long.parseLong(value.trim(), 10));

		} else if (objectType == Float.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new Float(Float.valueOf(value).floatValue());
		} else if (objectType == Double.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new Double(Double.valueOf(value).doubleValue());
		} else if (objectType == Boolean.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new Boolean(value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
		} else if (objectType == BigDecimal.class) {
			String value = null;
			value = (String) readObject(ioArea, start, length, String.class, warningStrings);
			return new BigDecimal(value.trim());

		} else if (objectType == Date.class) {
			Date result = null;
			// With no typeQualifier, the parser keeps SimpleDateFormat's locale-dependent default
			// pattern. Accepted input then varies with the JVM locale.
			SimpleDateFormat sdf = new SimpleDateFormat(); //  no default
			String dateString = null;

			if (encoding == null)
				dateString = new String(ioArea, start, length);
			else
				dateString = new String(ioArea, start, length, encoding);

			if (typeQualifier != null)
				sdf.applyPattern(typeQualifier);

			try {
				// Going through getTime() keeps the millisecond instant of the parsed
				// java.util.Date.
				result = new Date(sdf.parse(dateString).getTime());
			}
			catch (ParseException e) {
				Object[] inserts = {e.getMessage()};
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE",inserts));
				newException.initCause(e);
				throw newException;
			}
			return result;

		} else if (objectType == Time.class) {
			Time result = null;
			SimpleDateFormat sdf = new SimpleDateFormat(); // no default

			byte[] data = new byte[length];
			System.arraycopy(ioArea, start, data, 0, length);
			String timeString = null;

			if (encoding == null)
				timeString = new String(ioArea, start, length);
			else
				timeString = new String(ioArea, start, length, encoding);

			// As for Date, a null typeQualifier leaves the locale's default pattern in force.
			if (typeQualifier != null)
				sdf.applyPattern(typeQualifier);

			try {
				result = new Time(sdf.parse(timeString).getTime());
			}
			catch (ParseException e) {
				Object[] inserts = {e.getMessage()};
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE",inserts));
				newException.initCause(e);
				throw newException;
			}
			return result;

		} else if (objectType == Timestamp.class) {
			Timestamp result = null;
			ComplexDateFormat cdf = new ComplexDateFormat();
			String timestampString = null;

			if (encoding == null)
				timestampString = new String(ioArea, start, length);
			else
				timestampString = new String(ioArea, start, length, encoding);

			if (typeQualifier != null)
				cdf.applyPattern(typeQualifier);

			try {
				result = (Timestamp) cdf.parse(timestampString);
			}
			catch (ParseException e) {
				Object[] inserts = {e.getMessage()};
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE",inserts));
				newException.initCause(e);
				throw newException;
			}
			return result;
		} else {
			// Any target type not listed above is rejected.
			Object[] inserts = {String.class, objectType};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE",inserts));
		}
	}

	/**
	 * Writes a bytes to ioArea.
	 *
	 * @param  ioArea byte[] where object should be written to.
	 * @param  start offset into the io area where writing begins.
	 * @param  length size of object to be written.
	 * @param  object Object to be converted to a String.
	 * @param  warningStrings
	 * @exception UnsupportedTypeConversion if the conversion to type String fails.
	 */
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings) throws UnsupportedTypeConversion, IOException
	{
		if (object instanceof String) {

			try {
				// Same branch order as reading: Unicode first, then DBCSOnly, then the plain
				// code-page path.
				if (unicode) {
					MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String)object, ioArea, start, encoding,
																			 0, length, 0x00, " ", false);
				} else if(DBCSOnly) {
					MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer((String)object, ioArea, start, encoding,
																		0, length, 0x00,
																		" ", true);
				} else {
					MarshallStringUtils.marshallFixedLengthStringIntoBuffer((String)object, ioArea, start, encoding, length, (byte) 0x00, " ");
				}
			}
			catch(IllegalArgumentException e) {
				UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
				newE.initCause (e);
				throw newE;
			}

		} else if (object instanceof Byte) {
			Byte value = (Byte) object;
			// Non-String values are written as their text form through the String branch, so
			// length limits that text. For example, Integer -123 writes the four characters
			// "-123".
			writeObject(ioArea, start, length, String.valueOf(value.byteValue()), warningStrings);
		} else if (object instanceof Short) {
			Short value = (Short) object;
			writeObject(ioArea, start, length, String.valueOf(value.shortValue()), warningStrings);
		} else if (object instanceof Integer) {
			Integer value = (Integer) object;
			writeObject(ioArea, start, length, String.valueOf(value.intValue()), warningStrings);
		} else if (object instanceof Long) {
			Long value = (Long) object;
			writeObject(ioArea, start, length, String.valueOf(value.longValue()), warningStrings);
		} else if (object instanceof Float) {
			Float value = (Float) object;
			writeObject(ioArea, start, length, String.valueOf(value.floatValue()), warningStrings);
		} else if (object instanceof Double) {
			Double value = (Double) object;
			writeObject(ioArea, start, length, String.valueOf(value.doubleValue()), warningStrings);
		} else if (object instanceof Boolean) {
			Boolean value = (Boolean) object;
			// Booleans are stored as the single characters "1" or "0".
			if(value.booleanValue())
				writeObject(ioArea, start, length, "1", warningStrings);
			else
				writeObject(ioArea, start, length, "0", warningStrings);

		} else if (object instanceof BigDecimal) {
			BigDecimal value = (BigDecimal) object;
			writeObject(ioArea, start, length, value.toString(), warningStrings);
		} else if (object instanceof Date) {
			Date value = (Date) object;
			// java.sql.Date text has the form yyyy-mm-dd, which is ten characters.
			writeObject(ioArea, start, length, value.toString(), warningStrings);
		} else if (object instanceof Time) {
			Time value = (Time) object;
			writeObject(ioArea, start, length, value.toString(), warningStrings);
		} else if (object instanceof Timestamp) {
			Timestamp value = (Timestamp) object;
			// Timestamp text has the form yyyy-mm-dd hh:mm:ss.f with at least one fraction digit,
			// so it is at least 21 characters.
			writeObject(ioArea, start, length, value.toString(), warningStrings);
		} else {
			// A null object matches no instanceof test and lands here, where getClass() throws
			// NullPointerException.
			Object[] inserts = {
				object.getClass(),
				String.class};
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE",inserts));

		}
	}

	/**
	 * Determines if data at byte offset ioAreaOffset is null when
	 * converted into the character data type.
	 *
	 * @param  ioArea byte[] where object is contained
	 * @param  ioAreaOffset offset into the io area indicating the beginning location
	 * 			of data to be converted.
	 */

	public boolean isNull(byte[] ioArea, int ioAreaOffset) {
		if (ioArea[ioAreaOffset] == 0)
			return false; //it's null, but that's valid
		else
			return true; //not null, NOT valid
	}

	/**
	 * Sets a field in an IO area to a null value.
	 *
	 * NOTE: This only places one null into the byte array. Be aware of the
	 * encoding being used and verify it matches that expected by the program.
	 *
	 * @param  ioArea byte[] where object will be set to null
	 * @param  ioAreaOffset offset into the io area indicating the beginning location
     *      where 0x00 is to be set
	 */
	public void setNull(byte[] ioArea, int ioAreaOffset) throws IOException {

		// Only the first byte is cleared, and the rest of the field keeps its old bytes. A leading
		// 0x00 is what unmarshallFixedLengthStringFromBuffer reads as an empty string.
		ioArea[ioAreaOffset] = 0x00;
	}

	public void setDBCSOnly(boolean DBCSOnly) {
		// This is ignored when the encoding starts with UTF-, because the unicode flag is tested
		// first in both readObject and writeObject.
		this.DBCSOnly = DBCSOnly;
	}

	public boolean isDBCSOnly() {
		return this.DBCSOnly;
	}
}
