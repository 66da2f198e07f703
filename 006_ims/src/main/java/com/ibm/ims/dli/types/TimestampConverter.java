/*
 * Converts a timestamp field held as text in a byte array to and from java.sql.Timestamp. String,
 * java.sql.Date and java.sql.Time are routed through the Timestamp branch. That branch decodes or
 * encodes with the optional encoding and leaves parsing and formatting to a ComplexDateFormat set
 * up with typeQualifier. The String branches use a SimpleDateFormat with the same qualifier for
 * their own half of the step. Writes are blank-padded to the field length and refused when the
 * encoded text does not fit, and any other listed type raises UnsupportedTypeConversion.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class TimestampConverter extends BaseTypeConverter {

	/**
	 * Charset name for decoding, encoding and the pad blank; null means the platform default
	 * charset.
	 */
	protected String encoding = null;
	/**
	 * Pattern applied to both ComplexDateFormat and SimpleDateFormat; when null, neither gets a
	 * pattern applied.
	 */
	protected String typeQualifier;

	public TimestampConverter(String typeQualifier) {
		this.typeQualifier = typeQualifier;
	}

	public TimestampConverter(String encoding, String typeQualifier) {
		this.encoding = encoding;
		this.typeQualifier = typeQualifier;
	}

	/**
	 * Class comparison is exact; String, Date and Time each read a Timestamp first and convert
	 * from it, so all reads share the Timestamp branch's decoding and parsing.
	 */
	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {

		if (objectType == Byte.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Short.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Integer.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Long.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Float.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Double.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Boolean.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == String.class) {
			// Parsed by ComplexDateFormat but formatted back by SimpleDateFormat, so the returned
			// text follows SimpleDateFormat's reading of the pattern and carries millisecond
			// precision at most.
			Timestamp value = (Timestamp) this.readObject(ioArea, start, length, Timestamp.class, warningMessages);

			SimpleDateFormat sdf = new SimpleDateFormat();

			if (this.typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}

			return new String(sdf.format(value));
		} else if (objectType == BigDecimal.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == Byte[].class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		} else if (objectType == java.sql.Date.class) {
			Timestamp value = (Timestamp) this.readObject(ioArea, start, length, Timestamp.class, warningMessages);
			// Date and Time are built from the Timestamp's milliseconds as they are, without
			// cutting the value to its date or time-of-day part.
			return new java.sql.Date(value.getTime());
		} else if (objectType == java.sql.Time.class) {
			Timestamp value = (Timestamp) this.readObject(ioArea, start, length, Timestamp.class, warningMessages);
			return new java.sql.Time(value.getTime());
		} else if (objectType == Timestamp.class) {
			Timestamp result = null;
			ComplexDateFormat cdf = new ComplexDateFormat();

			String timestampString = null;
			if (this.encoding == null) {
				// Exactly length bytes are decoded, trailing pad blanks included, and the whole
				// string is passed to the parser.
				timestampString = new String(ioArea, start, length);
			} else {
				timestampString = new String(ioArea, start, length, this.encoding);
			}

			if (this.typeQualifier != null) {
				cdf.applyPattern(this.typeQualifier);
			}

			try {
				// The parser's result is cast to Timestamp; a ParseException is rethrown as
				// UnsupportedTypeConversion with its message and the original as cause.
				result = (Timestamp) cdf.parse(timestampString);
			} catch (ParseException e) {
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);
				throw newException;
			}
			return result;
		} else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Timestamp.class + " to " + objectType);
		}

	}

	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {

		if (object instanceof Byte){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Short){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Integer){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Long){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Float){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Double){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Boolean){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof String){
			String value = (String) object;
			SimpleDateFormat sdf = new SimpleDateFormat();
			if (this.typeQualifier != null) {
				sdf.applyPattern(this.typeQualifier);
			}
			try {
				// Parsed with SimpleDateFormat but stored as text formatted by ComplexDateFormat
				// in the Timestamp branch, so the qualifier must suit both; the value passes
				// through java.util.Date and keeps millisecond precision at most.
				this.writeObject(ioArea, start, length, new Timestamp(sdf.parse(value).getTime()), warningMessages);
			} catch (ParseException e) {
				UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
				newException.initCause(e);
				throw newException;
			}
		} else if (object instanceof BigDecimal){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof Byte[]){
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		} else if (object instanceof java.sql.Date){
			java.sql.Date value = (java.sql.Date) object;
			
			// Date and Time are widened to a Timestamp with the same milliseconds and written
			// through the Timestamp branch.
			this.writeObject(ioArea, start, length, new Timestamp(value.getTime()), warningMessages);
		} else if (object instanceof java.sql.Time){
			java.sql.Time value = (java.sql.Time) object;
			
			this.writeObject(ioArea, start, length, new Timestamp(value.getTime()), warningMessages);
		} else if (object instanceof Timestamp){
			Timestamp value = (Timestamp) object;
			
			byte[] data = null;
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			ComplexDateFormat cdf = new ComplexDateFormat();
			if (this.typeQualifier != null) {
				cdf.applyPattern(this.typeQualifier);
			}

			String timestampString = cdf.format(value);
			if (this.encoding == null) {
				data = timestampString.getBytes();
			} else {
				data = timestampString.getBytes(this.encoding);
			}
			// The data.length bytes are written, and the rest of the field is filled with blanks.
			// The check runs after encoding, so multi-byte encodings are measured in bytes, not
			// characters.
			if (length < data.length) {
				// Thrown before any byte is copied, so the ioArea keeps its earlier contents.
				throw new UnsupportedTypeConversion("Timestamp bigger than ioArea length");
			}

			System.arraycopy(data, 0, ioArea, start, data.length);
			// The blank is encoded like the data and cycled by the modulo; with a 1-byte blank, 20
			// bytes of text in a 26-byte field get 6 copies of blank[0].
			byte[] blank = (this.encoding == null) ? " ".getBytes() : " ".getBytes(this.encoding);
			for (int i = data.length; i < length; i++) {
				ioArea[start + i] = blank[(i - data.length) % blank.length];
			}

		} else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Timestamp.class);
		}

	}

	/**
	 * No byte pattern marks a null timestamp, so every field reads as present.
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

	public String getTypeQualifier() {
		return this.typeQualifier;	
	}

}
