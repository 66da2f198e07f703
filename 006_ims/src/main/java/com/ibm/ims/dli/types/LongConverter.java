/*
 * Converts between an eight-byte, big-endian, two's-complement integer in a byte buffer and Java
 * objects. readObject decodes the bytes only in its Long branch: every other supported target type
 * calls back into that branch and then narrows, widens or formats the Long. writeObject mirrors
 * this by turning each supported input into a Long and calling back into its Long branch, which
 * encodes the bytes. Narrowing conversions add a localized truncation warning to the caller's
 * collection when one is passed. Null markers are not supported: isNull reports false and setNull
 * throws.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

public class LongConverter extends BaseTypeConverter {

	@Override
	public Object readObject(byte[] ioArea, int offset, int length, Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		// The Byte, Short and Integer branches add the warning whenever a collection is passed,
		// whether or not the value fits. The narrowing keeps only the low-order bits, so a stored
		// 300 read as Byte yields 44 (300 - 256).
		if (objectType == Byte.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "BIGINT";
				inserts[1] = "java.lang.Byte";
				
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			
			return new Byte(longValue.byteValue());
		} else if (objectType == Short.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "BIGINT";
				inserts[1] = "java.lang.Short";
				
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			
			return new Short(longValue.shortValue());
		} else if (objectType == Integer.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "BIGINT";
				inserts[1] = "java.lang.Integer";
				
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			
			return new Integer(longValue.intValue());
		} else if (objectType == Long.class) {
			// Casting a byte to long sign-extends it, so each mask after the shift discards the
			// extended bits. For example, byte 0x80 at offset + 6 becomes 0xFFFFFFFFFFFFFF80,
			// shifts to 0xFFFFFFFFFFFF8000, and the mask keeps 0x8000. Exactly eight bytes from
			// offset are read and length is not consulted, so the buffer must hold offset + 8
			// bytes or ArrayIndexOutOfBoundsException is thrown.
			long longValue = 0;
			longValue |= ((long)ioArea[offset] << 56) & 0xff00000000000000L;
			longValue |= ((long)ioArea[offset + 1] << 48) & 0x00ff000000000000L;
			longValue |= ((long)ioArea[offset + 2] << 40) & 0x0000ff0000000000L;
			longValue |= ((long)ioArea[offset + 3] << 32) & 0x000000ff00000000L;
			longValue |= ((long)ioArea[offset + 4] << 24) & 0x00000000ff000000L;
			longValue |= ((long)ioArea[offset + 5] << 16) & 0x0000000000ff0000L;
			longValue |= ((long)ioArea[offset + 6] << 8)  & 0x000000000000ff00L;
			longValue |= ((long)ioArea[offset + 7])       & 0x00000000000000ffL;
			
			return new Long(longValue);
		} else if (objectType == Float.class) {
			// A float carries a 24-bit significand, so longs beyond 2^24 in magnitude may be
			// rounded; no warning is added on this path.
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			return new Float(longValue.floatValue());
		} else if (objectType == Double.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			return new Double(longValue.doubleValue());
		} else if (objectType == Boolean.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			// Any nonzero value, including a negative one, maps to true.
			return new Boolean(!longValue.equals(new Long(0)));
		} else if (objectType == String.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			// Formats the value as decimal text, so -42 becomes "-42".
			return new String(longValue.toString());
		} else if (objectType == BigDecimal.class) {
			Long longValue = (Long) readObject(ioArea, offset, length, Long.class, warningMessages);
			
			return new BigDecimal(longValue.longValue());
		} else if (objectType == Byte[].class) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(Long.class).append(" to ").append(objectType).toString());
		} else if (objectType == java.sql.Date.class) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(Long.class).append(" to ").append(objectType).toString());
		} else if (objectType == java.sql.Time.class) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(Long.class).append(" to ").append(objectType).toString());
		} else if (objectType == java.sql.Timestamp.class) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(Long.class).append(" to ").append(objectType).toString());
		} else {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(Long.class).append(" to ").append(objectType).toString());
		}

	}

	@Override
	public void writeObject(byte[] ioArea, int offset, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		// Byte, Short and Integer widen to long without loss, so they pass no warning and simply
		// call back into the Long branch.
		if (object instanceof Byte) {
			Byte objectValue = (Byte) object;
			writeObject(ioArea, offset, length, new Long(objectValue.byteValue()), warningMessages);
		} else if (object instanceof Short) {
			Short objectValue = (Short) object;
			writeObject(ioArea, offset, length, new Long(objectValue.shortValue()), warningMessages);
		} else if (object instanceof Integer) {
			Integer objectValue = (Integer) object;
			writeObject(ioArea, offset, length, new Long(objectValue.intValue()), warningMessages);
		} else if (object instanceof Long) {
			// Stores the most significant byte first at offset through offset + 7, the order
			// readObject's Long branch decodes, so a round trip returns the same long. For
			// example, 258 is written as 00 00 00 00 00 00 01 02. length does not limit the write.
			if (ioArea == null) ioArea = new byte[length];
			long objectValue = ((Long)object).longValue();
			ioArea[offset]   = (byte) ((objectValue >>> 56) & 0xff);
            ioArea[offset+1] = (byte) ((objectValue >>> 48) & 0xff);
            ioArea[offset+2] = (byte) ((objectValue >>> 40) & 0xff);
            ioArea[offset+3] = (byte) ((objectValue >>> 32) & 0xff);
            ioArea[offset+4] = (byte) ((objectValue >>> 24) & 0xff);
            ioArea[offset+5] = (byte) ((objectValue >>> 16) & 0xff);
            ioArea[offset+6] = (byte) ((objectValue >>>  8) & 0xff);
            ioArea[offset+7] = (byte) ((objectValue >>>  0) & 0xff);
		} else if (object instanceof Float) {
			Float objectValue = (Float) object;
			
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "java.lang.Float";
				inserts[1] = "BIGINT";
				
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			
			// The cast truncates toward zero, so 3.9f writes 3 and -3.9f writes -3. Under Java's
			// narrowing rules, NaN becomes 0 and out-of-range values clamp to Long.MIN_VALUE or
			// Long.MAX_VALUE.
			writeObject(ioArea, offset, length, new Long((long) objectValue.floatValue()), warningMessages);
		} else if (object instanceof Double) {
			Double objectValue = (Double) object;
			
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "java.lang.Double";
				inserts[1] = "BIGINT";
				
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			
			writeObject(ioArea, offset, length, new Long((long) objectValue.doubleValue()), warningMessages);
		} else if (object instanceof Boolean) {
			Boolean objectValue = (Boolean) object;
			// true is stored as 1 and false as 0, which readObject's Boolean branch maps back
			// because any nonzero value reads as true.
			writeObject(ioArea, offset, length, new Long(objectValue.booleanValue() ? 1 : 0), warningMessages);
		} else if (object instanceof String) {
			String objectValue = (String) object;
			// Long.parseLong accepts only an optional sign followed by decimal digits. Input such
			// as "12.5" or " 7" raises NumberFormatException, which propagates unchecked and
			// leaves the buffer untouched.
			writeObject(ioArea, offset, length, new Long(Long.parseLong(objectValue)), warningMessages);
		} else if (object instanceof BigDecimal) {
			BigDecimal objectValue = (BigDecimal) object;
			
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "java.math.BigDecimal";
				inserts[1] = "BIGINT";
				
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
			}
			
			// BigDecimal.longValue discards any fraction and, for a value outside the long range,
			// keeps only its low-order 64 bits.
			writeObject(ioArea, offset, length, new Long(objectValue.longValue()), warningMessages);
		} else if (object instanceof Byte[]) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(object.getClass()).append(" to ").append(Long.class).toString());
		} else if (object instanceof java.sql.Date) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(object.getClass()).append(" to ").append(Long.class).toString());
		} else if (object instanceof java.sql.Time) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(object.getClass()).append(" to ").append(Long.class).toString());
		} else if (object instanceof java.sql.Timestamp) {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(object.getClass()).append(" to ").append(Long.class).toString());
		} else {
			throw new UnsupportedTypeConversion(
					new StringBuilder().append("Cannot convert from type ").append(object.getClass()).append(" to ").append(Long.class).toString());
		}
	}

	/**
	 * The eight-byte field has no null indicator, so every stored value is reported as present.
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		return false;
	}

	/**
	 * Storing null always fails here with an IOException naming this converter's class.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		throw new IOException("Null values are not supported by the " + this.getClass().toString());
	}
}
