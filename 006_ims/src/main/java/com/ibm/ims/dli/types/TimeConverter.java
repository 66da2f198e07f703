/*
 * Converts a time-of-day field held as text in a byte array to and from java.sql.Time. String and
 * Timestamp are handled by passing through the Time branch. Reading decodes the field bytes with
 * the optional encoding and parses them with a SimpleDateFormat built from typeQualifier. Writing
 * formats with that same pattern, encodes the text and blank-pads it to the field length. Both
 * methods' String and Timestamp branches call back into the Time branch, so the pattern and
 * charset rules are applied in one place. Every other listed type is refused with
 * UnsupportedTypeConversion.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class TimeConverter extends BaseTypeConverter {

	/**
	 * Charset name for decoding, encoding and the pad blank; null means the platform default
	 * charset in all three.
	 */
	protected String encoding = null;
	/**
	 * SimpleDateFormat pattern used for both parsing and formatting; when null, each format object
	 * keeps its default pattern.
	 */
	protected String typeQualifier;

	/**
	 * Leaves encoding null, so the platform default charset is used.
	 */
	public TimeConverter(String typeQualifier) {
		this.typeQualifier = typeQualifier;
	}

	public TimeConverter(String encoding, String typeQualifier) {
		this.encoding = encoding;
		this.typeQualifier = typeQualifier;
	}
	
	/**
	 * Dispatches on the requested Class with ==, so a subclass of a listed type falls to the final
	 * else and is refused; only String, Time and Timestamp are ever returned.
	 */
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages)  throws UnsupportedTypeConversion, IOException {

		if (objectType == Byte.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Short.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Integer.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Long.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Float.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Double.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Boolean.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == String.class) {
			// The bytes are parsed to Time first and then formatted again with the same pattern,
			// so the result is in the pattern's own form, not the raw field text. A null
			// typeQualifier leaves SimpleDateFormat's default locale pattern in place.
			Time value = (Time) this.readObject(ioArea, start, length, Time.class, warningMessages);
			
			SimpleDateFormat sdf = new SimpleDateFormat();
			
			if (this.typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}
			
			return new String(sdf.format(value));
		} else if (objectType == BigDecimal.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == Byte[].class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == java.sql.Date.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} else if (objectType == java.sql.Time.class) {
			java.sql.Time result = null;
			SimpleDateFormat sdf = new SimpleDateFormat();
			{
				byte[] data = new byte[length];

				System.arraycopy(ioArea, start, data, 0, length);

				String timeString = null;
				// Only the bytes from start for length are decoded; an encoding name the JVM does
				// not know raises UnsupportedEncodingException, an IOException, which passes out
				// unchanged.
				if (this.encoding == null) {
					timeString = new String(ioArea, start, length);
				} else {
					timeString = new String(ioArea, start, length, this.encoding);
				}

				if (this.typeQualifier != null) {
					sdf.applyPattern(this.typeQualifier);
				}

				// DateFormat.parse reads from the start of the text and may stop before its end,
				// so the trailing blanks that writeObject pads with do not stop a round trip;
				// fields absent from the pattern take SimpleDateFormat's defaults, so a pattern
				// like "HH:mm:ss" yields 1 January 1970 in the default time zone.
				try {
					result = new java.sql.Time(sdf.parse(timeString).getTime());
				} catch (ParseException e) {
					// The ParseException's message is kept and the exception itself is attached as
					// cause.
					UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
					newException.initCause(e);
					throw newException;
				}
			}
			return result;
		} else if (objectType == Timestamp.class) {
			// The Timestamp is built from the parsed Time's milliseconds, so its nanos hold only
			// that millisecond part.
			Time value = (Time) this.readObject(ioArea, start, length, Time.class, warningMessages);
			
			return new Timestamp(value.getTime());
		} else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Time.class + " to " + objectType);
		} 

	}

	/**
	 * Dispatches with instanceof, so subclasses take their type's branch; a null object matches
	 * none and reaches the last branch, where object.getClass() throws NullPointerException.
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

		if (object instanceof Byte){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Short){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Integer){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Long){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Float){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Double){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Boolean){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof String){
			String value = (String) object;
			SimpleDateFormat sdf = new SimpleDateFormat();
			if (this.typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}
			try {
				// The String is parsed with the output pattern and then written through the Time
				// branch, so it is reformatted, not copied: with "HH:mm:ss", input "9:05:00" is
				// stored as "09:05:00".
				this.writeObject(ioArea, start, length, new java.sql.Time(sdf.parse(value).getTime()), warningMessages);
			} catch (ParseException e) {
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);
				throw newException;
			}
		} else if (object instanceof BigDecimal){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof Byte[]){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof java.sql.Date){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		} else if (object instanceof java.sql.Time){
			java.sql.Time value = (java.sql.Time) object;
			byte[] data = null;
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			SimpleDateFormat sdf = new SimpleDateFormat();
			if (this.typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}

			// Formatting uses the JVM default time zone, the same one the parse in readObject
			// uses.
			String timeString = sdf.format(value);
			if (this.encoding == null) {
				data = timeString.getBytes();
			} else {
				data = timeString.getBytes(this.encoding);
			}
			// The data.length bytes are written, and the rest of the field is filled with blanks.
			// For example, pattern "HH:mm:ss" gives 8 bytes in a single-byte encoding, so a
			// 10-byte field gets 2 trailing blanks.
			if (length < data.length) {
				// Thrown before any byte is copied, so the ioArea keeps its earlier contents.
				throw new UnsupportedTypeConversion("Time bigger than ioArea length");
			}

			System.arraycopy(data, 0, ioArea, start, data.length);
			// The blank is encoded like the data; if it takes several bytes the modulo cycles
			// through them, so a 2-byte blank over 3 free bytes writes blank[0], blank[1],
			// blank[0].
			byte[] blank = (this.encoding == null) ? " ".getBytes() : " ".getBytes(this.encoding);
			for (int i = data.length; i < length; i++) {
				ioArea[start + i] = blank[(i - data.length) % blank.length];
			}

		} else if (object instanceof Timestamp){
			Timestamp value = (Timestamp) object;
			
			// The Timestamp is narrowed to a Time carrying its milliseconds and written through
			// the Time branch.
			this.writeObject(ioArea, start, length, new java.sql.Time(value.getTime()), warningMessages);
		} else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Time.class);
		}

	}

	/**
	 * No byte pattern marks a null time, so every field reads as present.
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		return false;
	}

	/**
	 * Always throws, because this converter has no null form to write.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		throw new IOException("Null values are not supported by the " + this.getClass().toString());
	}

	/**
	 * Returns the pattern given at construction, possibly null.
	 */
	public String getTypeQualifier() {
		return this.typeQualifier;	
	}


}
