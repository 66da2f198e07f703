/*
 * Converts between a date held as encoded text in a fixed-width field and java.sql.Date,
 * java.sql.Timestamp and String values. Every conversion goes through a SimpleDateFormat whose
 * pattern is typeQualifier, or the format's default locale pattern when that is null, and through
 * the charset named by encoding, or the platform default when that is null. Reads decode the field
 * bytes to a string and parse it into a Date, and the String and Timestamp reads are built from
 * that Date. Writes reduce String and Timestamp inputs to a Date, format it, and blank-pad the
 * rest of the field. Every other type is rejected with UnsupportedTypeConversion.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * A DateConverter is a TypeConverter that converts a formatted date string in the ioArea to/from java.sql.Date,
 * java.sql.Timestamp and String, using the typeQualifier as the date pattern.
 */
public class DateConverter extends BaseTypeConverter {	

	/**
	 * Charset name for the field's bytes; null means the platform default charset on both read and
	 * write, so both sides stay in step.
	 */
	protected String encoding;
	/**
	 * Date pattern applied to every SimpleDateFormat in this class; null leaves the format's
	 * default locale pattern in place.
	 */
	protected String typeQualifier;

	/**
	 * Constructor
	 * 
	 * @param typeQualifier
	 */
	public DateConverter(String typeQualifier) {
		// Without an explicit encoding the field is read and written as Cp1047 text, not in the
		// platform charset.
		encoding = "Cp1047";
		this.typeQualifier = typeQualifier;
	}

	/**
	 * Constructor
	 * 
	 * @param encoding
	 * @param typeQualifier
	 */
	public DateConverter(String encoding, String typeQualifier) {
		this.encoding = encoding;
		this.typeQualifier = typeQualifier;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#readObject(byte[], int, int, java.lang.Class, java.util.Collection)
	 */
	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		// Numeric, Boolean, BigDecimal, byte-array and Time targets all fail; only String, Date
		// and Timestamp have a conversion.
		if (objectType == Byte.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Short.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Integer.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Long.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Float.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Double.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Boolean.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == String.class) {
			// The string comes from parsing the field and formatting the Date again with the same
			// pattern, so it is normalised: with the format's default leniency an out-of-range
			// month in the stored text rolls over into the next year instead of failing.
			Date value = (Date) readObject(ioArea, start, length, Date.class, warningMessages);
			SimpleDateFormat sdf = new SimpleDateFormat();
			if (typeQualifier != null) {
				sdf.applyPattern(typeQualifier);
			}
			return new String(sdf.format(value));
		}
		else if (objectType == BigDecimal.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Byte[].class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Date.class) {
			Date result = null;
			SimpleDateFormat sdf = new SimpleDateFormat();
			String dateString = null;
			if (encoding == null) {
				// All length bytes are decoded, including any blank padding that writeObject left
				// after the date.
				dateString = new String(ioArea, start, length);
			}
			else {
				dateString = new String(ioArea, start, length, encoding);
			}
			if (typeQualifier != null) {
				sdf.applyPattern(typeQualifier);
			}
			try {
				// DateFormat.parse(String) stops where the pattern ends and ignores trailing
				// characters, so blank padding after the date raises no ParseException; text that
				// does not match at the start does.
				result = new Date(sdf.parse(dateString).getTime());
			} catch (ParseException e) {
				// The ParseException is kept as the cause so its message and error offset stay
				// available to the caller.
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);
				throw newException;
			}
			return result;
		}
		else if (objectType == Time.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
		else if (objectType == Timestamp.class) {
			Date value = (Date) readObject(ioArea, start, length, Date.class, warningMessages);
			// The Timestamp carries the parsed Date's milliseconds, so it holds no detail finer
			// than the pattern's fields.
			return new Timestamp(value.getTime());
		}
		else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Date.class + " to " + objectType);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#writeObject(byte[], int, int, java.lang.Object, java.util.Collection)
	 */
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		if (object instanceof Byte) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Short) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Integer) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Long) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Float) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Double) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Boolean) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof String) {
			String value = (String) object;
			SimpleDateFormat sdf = new SimpleDateFormat();
			if (typeQualifier != null) {
				sdf.applyPattern(typeQualifier);
			}
			try {
				// A String is parsed with the same pattern and stored through the Date branch, so
				// the field holds the reformatted value, not the caller's exact text.
				writeObject(ioArea, start, length, new Date(sdf.parse(value).getTime()), warningMessages);
			} catch (ParseException e) {
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);
				throw newException;
			}
		}
		else if (object instanceof BigDecimal) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Byte[]) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Date) {
			Date value = (Date) object;
			byte[] data = null;
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			SimpleDateFormat sdf = new SimpleDateFormat();
			if (typeQualifier != null) {
				sdf.applyPattern(typeQualifier);
			}
			String dateString = sdf.format(value);
			if (encoding == null) {
				data = dateString.getBytes();
			}
			else {
				// This must be the same charset that readObject decodes with, or the stored text
				// will not parse back.
				data = dateString.getBytes(encoding);
			}
			// The check is in bytes after encoding, so a multi-byte charset can overflow a field
			// that fits the pattern's character count.
			if (length < data.length) {
				// TODO:  Provide a user warning instead of an exception ...
				throw new UnsupportedTypeConversion("Date bigger than ioArea length");
			}
			// The data.length bytes are written, and the rest of the field is filled with blanks.
			System.arraycopy(data, 0, ioArea, start, data.length);
			// For a 10-byte field and pattern yyyyMMdd, data holds 8 bytes and positions 8 and 9
			// get the blank; the modulo repeats the bytes of a multi-byte blank in order.
			byte[] blank = (encoding == null) ? " ".getBytes() : " ".getBytes(encoding);
			for (int i = data.length; i < length; i++) {
				ioArea[start + i] = blank[(i - data.length) % blank.length];
			}
		}
		else if (object instanceof Time) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
		else if (object instanceof Timestamp) {
			// Timestamp extends java.util.Date, not java.sql.Date, so it skips the Date branch and
			// arrives here; it is reduced to a Date with the same milliseconds, sub-millisecond
			// nanoseconds are dropped, and only the pattern's fields are stored.
			Timestamp value = (Timestamp) object;
			writeObject(ioArea, start, length, new Date(value.getTime()), warningMessages);
		}
		else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Date.class);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#isNull(byte[], int)
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		// Null is marked by a zero first byte alone, which matches setNull writing just that byte
		// and leaving the rest of the field as it was.
		if (ioArea[offset] == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#setNull(byte[], int)
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		ioArea[offset] = 0;
	}

	/**
	 * Returns the typeQualifier.
	 * 
	 * @return String
	 */
	public String getTypeQualifier() {
		return typeQualifier;
	}

}
