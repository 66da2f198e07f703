/*
 * Converts an 8-byte floating-point field to and from Java numeric, Boolean, String and BigDecimal
 * values. Every read first decodes the field to a Double through convertFromByteToDouble, then
 * narrows or converts that value to the requested type, adding a truncation warning for the
 * integer and Float targets. Every write first widens, parses or maps its input to a Double, then
 * stores the bytes that convertToByte produces. Date, time and byte-array types fail in both
 * directions, and the field has no null representation.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * A DoubleConverter is a TypeConverter that can convert to/from Double.
 *
 */
public class DoubleConverter extends BaseTypeConverter {

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#readObject(byte[], int, int, java.lang.Class, java.util.Collection)
	 */
	@Override
	public Object readObject(byte[] ioArea, int start, int length, Class objectType,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
		// Narrowing uses Double.byteValue, which casts through int: 300.7 becomes int 300 and then
		// byte 44. The warning is added whenever a collection is supplied, whether or not any
		// value was actually lost.
		if (objectType == Byte.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "DOUBLE";
				inserts[1] = "java.lang.Byte";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString ("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Byte(value.byteValue());
		}
		else if (objectType == Short.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "DOUBLE";
				inserts[1] = "java.lang.Short";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString ("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Short(value.shortValue());
		}
		else if (objectType == Integer.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "DOUBLE";
				inserts[1] = "java.lang.Integer";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString ("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Integer(value.intValue());
		}
		else if (objectType == Long.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "DOUBLE";
				inserts[1] = "java.lang.Long";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString ("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Long(value.longValue());
		}
		else if (objectType == Float.class) {
			// Float also warns, because a double can exceed the range and precision of a float.
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = new Object[2];
				inserts[0] = "DOUBLE";
				inserts[1] = "java.lang.Float";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString ("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Float(value.floatValue());
		}
		else if (objectType == Double.class) {
			double result = 0.0;

			// Exactly 8 bytes are copied from start; the length argument takes no part in
			// decoding.
			byte[] doubleBytes = new byte[8];
			System.arraycopy(ioArea, start, doubleBytes, 0, 8);
			result = convertFromByteToDouble(doubleBytes) ;
			return new Double(result);
		}
		else if (objectType == Boolean.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			// Any non-zero value is true, NaN included, since NaN != 0.0 holds.
			return new Boolean(value.doubleValue() != 0.0);
		}
		else if (objectType == String.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			// Double.toString switches to scientific notation outside 10^-3 to 10^7, so 12345678.0
			// reads as 1.2345678E7.
			return new String(value.toString());
		}
		else if (objectType == BigDecimal.class) {
			Double value = (Double) readObject(ioArea, start, length, Double.class, warningMessages);
			// The BigDecimal holds the exact binary value of the double, so a stored 0.1 reads as
			// 0.1000000000000000055511151231257827021181583404541015625.
			return new BigDecimal(value.doubleValue());
		}
		else if (objectType == Byte[].class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Double.class + " to " + objectType);
		}
		else if (objectType == Date.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Double.class + " to " + objectType);
		}
		else if (objectType == Time.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Double.class + " to " + objectType);
		}
		else if (objectType == Timestamp.class) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Double.class + " to " + objectType);
		}
		else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + Double.class + " to " + objectType);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#writeObject(byte[], int, int, java.lang.Object, java.util.Collection)
	 */
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException {
		// Each non-Double input is converted to a Double and re-enters this method, so every store
		// goes through the Double branch.
		if (object instanceof Byte) {
			Byte value = (Byte) object;
			writeObject(ioArea, start, length, new Double(value.byteValue()), warningMessages);
		}
		else if (object instanceof Short) {
			Short value = (Short) object;
			writeObject(ioArea, start, length, new Double(value.shortValue()), warningMessages);
		}
		else if (object instanceof Integer) {
			Integer value = (Integer) object;
			writeObject(ioArea, start, length, new Double(value.intValue()), warningMessages);
		}
		else if (object instanceof Long) {
			Long value = (Long) object;
			// Longs above 2^53 lose low-order digits when widened: 9007199254740993 is stored as
			// 9007199254740992.
			writeObject(ioArea, start, length, new Double(value.longValue()), warningMessages);
		}
		else if (object instanceof Float) {
			Float value = (Float) object;
			writeObject(ioArea, start, length, new Double(value.floatValue()), warningMessages);
		}
		else if (object instanceof Double) {
			try {
				if (ioArea == null) {
					ioArea = new byte[length];
				}
				double value = (Double) object;
				// Every byte that convertToByte returns is copied from start onward.
				byte[] doubleData = convertToByte(value);

				for (int i = 0; i < doubleData.length; i++) {
					ioArea[start + i] = doubleData[i];
				}					
			} catch (DLIException e) {
				// A DLIException from the helper is reported as UnsupportedTypeConversion with the
				// same message and stack trace.
				UnsupportedTypeConversion utc = new UnsupportedTypeConversion(e.getMessage());
				utc.setStackTrace(e.getStackTrace());
				throw utc;
			}
		}
		else if (object instanceof Boolean) {
			Boolean value = (Boolean) object;
			// true is stored as 1.0 and false as 0.0, which the read side's non-zero test maps
			// back to the same Boolean.
			writeObject(ioArea, start, length, new Double(value.booleanValue() ? 1.0d : 0.0d), warningMessages);
		}
		else if (object instanceof String) {
			String value = (String) object;
			// Double.valueOf accepts forms such as "1e3" and "NaN" and throws
			// NumberFormatException for unparseable text, which propagates to the caller.
			writeObject(ioArea, start, length, Double.valueOf(value), warningMessages);
		}
		else if (object instanceof BigDecimal) {
			BigDecimal value = (BigDecimal) object;
			// BigDecimal.doubleValue rounds to the nearest double, so digits beyond double
			// precision are lost.
			writeObject(ioArea, start, length, new Double(value.doubleValue()), warningMessages);
		}
		else if (object instanceof Byte[]) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Double.class);				
		}
		else if (object instanceof Date) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Double.class);				
		}
		else if (object instanceof Time) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Double.class);				
		}
		else if (object instanceof Timestamp) {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Double.class);				
		}
		else {
			throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to " + Double.class);				
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#isNull(byte[], int)
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		// Every bit pattern is a value, so the field is never reported as null.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#setNull(byte[], int)
	 */
	public void  setNull(byte[] ioArea, int offset) throws IOException {
		// The field cannot be nulled, so this always fails with IOException and callers must not
		// rely on it.
		throw new IOException("Null values are not supported by the " + this.getClass().toString());
	}

}
