package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.BaseSegment;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of transactional message area that is read in as input and read out as output.
 */

public class IOMessageImpl extends BaseSegment implements IOMessage {
 
	private static final long serialVersionUID = -3425205280643519628L;
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");
	// Length field position in LLZZNNNNNNNN...
	static final int LLZZ_LENGTH    = 4;
	// Offset of the trancode in a SPA
	static final int LLZZZZ_LENGTH = 6; 
	static final int MAX_TRANCODE_LENGTH   = 8;
	private final String EBCDIC = "Cp1047";
	static final int NOBLANK = 0;
	static final int BLANK = 1;
	private String transactionName;
	private boolean allowTransactionName;
	
	// Number of blanks after the trancode, and offset of the user work area.
	int numBlank = BLANK;
	int ioAreaOffset;
	private boolean isSPA = false;
	private boolean transactionIDGetSet = false;
	private int trancodeLength = MAX_TRANCODE_LENGTH;
	
	/**
	 * Create an I/O message.
	 * @param length The fixed length of the IO message.
	 * @param isSPA Indicates whether this IO message refers to a SPA structure in the user's program.
	 */
	public IOMessageImpl (int length, boolean isSPA) {

		super (length);
		int ioAreaLength = 0;
		this.isSPA = isSPA;

		if (isSPA) {
			// numBlank is still BLANK when this runs, so a SPA's user area starts at 6 + 8 + 1 =
			// 15; it is reset to NOBLANK only afterwards. Moving the reset above this line would
			// shift every SPA field one byte to the left.
			ioAreaOffset = LLZZZZ_LENGTH + MAX_TRANCODE_LENGTH + numBlank;
			numBlank = NOBLANK;
		} else
			ioAreaOffset = LLZZ_LENGTH + trancodeLength + numBlank;

		ioAreaLength = length + ioAreaOffset;
		ioArea = new byte [ioAreaLength];
		// LL is the total buffer length including the prefix, stored big-endian in two bytes. For
		// example, length 100 without a SPA gives 113, stored as 0x00 0x71. Only the low 16 bits
		// are kept.
		ioArea [0] = (byte)(ioAreaLength >>> 8);
		ioArea [1] = (byte)(ioAreaLength & 0xff);
		// The ZZ bytes are zero. In a SPA, bytes 4 and 5 and the trancode bytes also stay zero,
		// because a new Java array starts zero-filled.
		ioArea [2] = 0;
		ioArea [3] = 0;
		// This goes through the overriding setIOArea, so the base class and ioAreaOffset get the
		// same offset.
		setIOArea (ioArea, ioAreaOffset);
	}

	int getMessageLength() {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getMessageLength()");
		int messageLength = getLength();
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getMessageLength()", messageLength);
		return messageLength;
	}

	/**
	 * Clear an IO Message.  This method will retain the transactional prefix (length, zeroes and transaction 
	 * name) while setting the current user work area to blanks.
	 */
	@Override
	public void clear () throws DLIException {
		
		// IO area or SPA should be set to blanks.
		byte blank;
		try {
			// The blank byte comes from the EBCDIC encoding, not from ASCII, because the area
			// holds EBCDIC data.
			blank = " ".getBytes(EBCDIC)[0];
		} catch (UnsupportedEncodingException e) {
			throw new DLIException (e);
		}
		// This blanks everything from the user area to the end of the buffer, including any bytes
		// beyond the message length, and leaves the LLZZ and trancode prefix as they are.
		Arrays.fill(ioArea, ioAreaOffset, ioArea.length, blank);	
	}
	
	final void clearUserWorkArea(byte clearByte) {
		// Unlike clear(), this writes only getMessageLength() bytes, and the caller chooses the
		// fill byte.
		int endIndex = ioAreaOffset + getMessageLength();
		int index = ioAreaOffset;
		while (index < endIndex)
			ioArea [index++] = clearByte;
	}
	
	@Override
	public void setIOArea (byte [] ioArea, int offset) {
		super.setIOArea (ioArea, offset);
		// ioAreaOffset is kept equal to the offset given to the base class. Field offsets are
		// computed from getIOAreaOffset(), and the clear methods use ioAreaOffset.
		ioAreaOffset = offset;	
	}
	
	/**
	 * How the transaction code of a message read from the queue is set (5, 6 or 7, see
	 * MessageQueueImpl); from the TM message definition.
	 */
	private int trancodeRule;

	public void setTranCodeRule(int trancodeRule) {
		this.trancodeRule = trancodeRule;
	}

	public int getTranCodeRule() {
		return trancodeRule;
	}

	/**
	 * Moves the start of the user data in the I/O area.
	 */
	public void setIOAreaOffset(int ioAreaOffset) {
		setIOArea(getIOArea(), ioAreaOffset);
	}

	/**
	 * Gets the value of the specified non-structured field as a java.sql.Date.
	 */
	public java.sql.Date getSqlDate(String fieldName) throws DLIException {
		return (java.sql.Date) getValue(fieldName, java.sql.Date.class);
	}

	/**
	 * Sets the value of the specified non-structured field from a java.sql.Date.
	 */
	public void setSqlDate(String fieldName, java.sql.Date value) throws DLIException {
		setValue(fieldName, value);
	}

	void setTrancodeLength(int trancodeLength) {
		// Within this class, only the constructor uses trancodeLength for layout, and it runs
		// before this setter can be called, so a new value here does not move the user area.
		this.trancodeLength = trancodeLength;
	}
	
	int getTrancodeLength() {
		return this.trancodeLength;
	}
	
	boolean isTransactionIDGetSet() {
		// This is true once a non-blank name has passed validation and been encoded. The
		// eight-blank SPA path leaves it unchanged.
		return this.transactionIDGetSet;
	}

	boolean isSPAMessage() {
		return this.isSPA;
	}
	
	Object getValue(String fieldName, Class<?> type) throws TMException {
		Object value = null;
		
		boolean nested = false; 
		int count = -1; 
		String nestedFieldName = null;
		
		// normalize the field name, we are always in upper case
		fieldName = fieldName.toUpperCase();
		// do we have a nested (structured) field?
		FieldEntry fe = null;
		int index = fieldName.indexOf('.');
		if (index != -1) {
			// we have a nested structured field, break up the field name into component parts
			String restOfFieldName = fieldName.substring(index+1);
			fieldName = fieldName.substring(0, index);
			index = restOfFieldName.indexOf('.');
			if (index == -1) {
				// Invalid structure format, missing count in "structureName.counterNbr.fieldName" 
				Object [] inserts = {fieldName + "." + restOfFieldName};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_STRUCTURED_FIELD_FORMAT" , inserts));
			}

			count = -1;
			try {
				count = Integer.parseInt(restOfFieldName.substring(0, index));
			} catch (NumberFormatException nfe) {
				// invalid structure format, non-numeric id sequence number in "structureName.IDSequenceNUmber.fieldName" 
				Object [] inserts = {fieldName + "." + restOfFieldName, restOfFieldName.substring(0, index)};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("NON_NUMERIC_COUNT", inserts));
			}

			// Everything after the second dot becomes the nested name, so "S.2.A.B" looks up "A.B"
			// inside S.
			nestedFieldName = restOfFieldName.substring(index+1);
			nested = true;
		}

		// Are we looking for a valid field?
		fe = (FieldEntry)fields.get(fieldName);
		if (fe == null) {
			Object [] inserts = {fieldName};		
			throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
		}

		// we found the field, now we need the base field
		BaseField fld = fe.getBaseField();
		TypeConverter converter = null;
		int startOffset = 0;
		FieldEntry nestedFieldEntry = null;
		if (nested) {
			// First, lets make sure we are requesting a valid count from this structrure
			StructuredMessageField field = (StructuredMessageField)fld; 
			int repeatCount = field.getRepeatCount();

			// The count must be from 1 to repeatCount; a count equal to repeatCount is accepted
			// as the last occurrence.
			if (count < 1 || count > repeatCount) {
				// requested index is outside the repeat count of the structure
				Object [] inserts = {fieldName + "." + count + "." + nestedFieldName, count, repeatCount};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INDEX_TOO_LARGE", inserts));
			}

			nestedFieldEntry = field.getField(nestedFieldName);
			// check to make sure this is a valid field request
			if (nestedFieldEntry == null) {
				Object [] inserts = new Object[1];
				// An empty nested name, as in "S.1.", is shown as '' so the message does not show
				// a blank name.
				if (nestedFieldName.length() == 0) {
					inserts[0] = "''";
				}
				else
					inserts[0] = nestedFieldName;

				throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
			}

			// now that we know the value exists, get the actual base field so we can get the conversion
			BaseField nestedField = nestedFieldEntry.getBaseField();
			try {
				converter = nestedField.getTypeConverter();
			} catch (DLIException de) {
				throw new TMException (de.getMessage(), de);
			}

			// offset = io area start offset (should include the trancode (if units of work)) +
			//			offset (of the structure) + (count(-1) * length of the structure) + offset of nested field
			startOffset = getIOAreaOffset() + fe.getOffset() + ((count-1) * field.getStructureLength()) + nestedFieldEntry.getOffset() ;
		} else {

			try {
				converter = fld.getTypeConverter();
			} catch (DLIException de) {
				throw new TMException (de.getMessage(), de);
			}

			// offset = io area start offset (should include the trancode (if units of work)) + offset(of the field)
			startOffset =  fe.getOffset() + getIOAreaOffset();
		}

		try {
			if (nested)
				value = converter.readObject(ioArea, startOffset, nestedFieldEntry.getBaseField().getLength(), type, null);
			else		
				value = converter.readObject(ioArea, startOffset, fe.getBaseField().getLength(), type, null);
		} catch (Exception e) {
			// Conversion failures keep only their text in a readable message naming the full
			// dotted field. Any other exception is wrapped as the cause.
			if (e instanceof ConversionException || e instanceof UnsupportedTypeConversion) {
				String errorMessage = null;
				if (nested)
					errorMessage = "An error occurred converting the field " + fieldName + "." + count + "." + nestedFieldName +  ": " + e.toString();
				else
					errorMessage = "An error occurred converting the field " + fieldName +  ": " + e.toString();
				throw new TMException(errorMessage);
			}
			else
				throw new TMException (e);
		} 
		return value;
	}

	/**
	 * The field name is parsed and resolved the same way as in getValue, so both methods must stay
	 * in step on how names and offsets are handled.
	 */
	void setValue(String fieldName, Object value) throws TMException {
		boolean nested = false; 
		int count = -1; 
		String nestedFieldName = null;

		// normalize the field name, we are always in upper case
		fieldName = fieldName.toUpperCase();
		// do we have a nested (structured) field?
		FieldEntry fe = null;
		int index = fieldName.indexOf('.');
		if (index != -1) {
			// we have a nested structured field, break up the field name into component parts
			String restOfFieldName = fieldName.substring(index+1);
			fieldName = fieldName.substring(0, index);
			index = restOfFieldName.indexOf('.');
			if (index == -1) {
				// Invalid structure format, missing count in "structureName.counterNbr.fieldName" 
				Object [] inserts = {fieldName + "." + restOfFieldName};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_STRUCTURED_FIELD_FORMAT" , inserts));
			}

			count = -1;
			try {
				count = Integer.parseInt(restOfFieldName.substring(0, index));
			} catch (NumberFormatException nfe) {
				// invalid structure format, non-numeric id sequence number in "structureName.IDSequenceNUmber.fieldName" 
				Object [] inserts = {fieldName + "." + restOfFieldName, restOfFieldName.substring(0, index)};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("NON_NUMERIC_COUNT", inserts));
			}

			nestedFieldName = restOfFieldName.substring(index+1);
			nested = true;
		}

		// Are we looking for a valid field?
		fe = (FieldEntry)fields.get(fieldName);
		if (fe == null) {
			Object [] inserts = {fieldName};		
			throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
		}

		// we found the field, now we need the base field
		Vector<String> warningMessages = new Vector<String>();
		TypeConverter converter = null;
		int startOffset = 0;
		FieldEntry nestedFieldEntry = null;
		BaseField fld = fe.getBaseField();
		if (nested) {
			// First, lets make sure we are requesting a valid count from this structrure
			StructuredMessageField field = (StructuredMessageField)fld; 
			int repeatCount = field.getRepeatCount();

			if (count < 1 || count > repeatCount) {
				// requested index is outside the repeat count of the structure
				Object [] inserts = {fieldName + "." + count + "." + nestedFieldName, count, repeatCount};
				throw new TMException(TMErrorMessages.getIMSBundle().getString("INDEX_TOO_LARGE", inserts));
			}

			nestedFieldEntry = field.getField(nestedFieldName);
			// check to make sure this is a valid field request
			if (nestedFieldEntry == null) {
				Object [] inserts = new Object[1];
				if (nestedFieldName.length() == 0) {
					inserts[0] = "''";
				}
				else
					inserts[0] = nestedFieldName;

				throw new TMException(TMErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
			}

			// now that we know the value exists, get the actual base field so we can get the conversion
			BaseField nestedField = nestedFieldEntry.getBaseField();
			try {
				converter = nestedField.getTypeConverter();
			} catch (DLIException de) {
				throw new TMException (de.getMessage(), de);
			}

			// offset = io area start offset (should include the trancode (if units of work)) +
			//			offset (of the structure) + (count(-1) * length of the structure) + offset of nested field
			startOffset = getIOAreaOffset() + fe.getOffset() + ((count-1) * field.getStructureLength()) + nestedFieldEntry.getOffset() ;
		} else {

			try {
				converter = fld.getTypeConverter();
			} catch (DLIException de) {
				throw new TMException (de.getMessage(), de);
			}

			// offset = io area start offset (should include the trancode (if units of work)) + offset(of the field)
			startOffset =  fe.getOffset() + getIOAreaOffset();
		}

		try {
			if (nested)
				converter.writeObject(ioArea, startOffset, nestedFieldEntry.getBaseField().getLength(), value, warningMessages);
			else		
				converter.writeObject(ioArea, startOffset, fe.getBaseField().getLength(), value, warningMessages);

		} catch (Exception e) {
			// The nested form of the message takes the structure name, count and field name as
			// separate inserts.
			if (e instanceof ConversionException || e instanceof UnsupportedTypeConversion) {
				String errorMessage = null;
				if (nested) {
					Object [] inserts = {fieldName, count, nestedFieldName, e.toString()};
					errorMessage = TMErrorMessages.getIMSBundle().getString("ERROR_CONVERTING_NESTED_IO_FIELD", inserts);
				} else {
					Object [] inserts = {fieldName, e.toString()};
					errorMessage = TMErrorMessages.getIMSBundle().getString("ERROR_CONVERTING_IO_FIELD", inserts);
				}

				throw new TMException(errorMessage);
			}
			else
				throw new TMException (e);
		} 		
	}
	
	/**
	 * Reads the specified non-structured field in the message as a java.lang.String.
	 * @param fieldName The name of the field
	 * @return The field as a java.lang.String.
	 * @throws DLIException
	 */

	@Override
	public String getString(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getString(String)", "Field Name=" + fieldName);
		String value = (String)getValue(fieldName, String.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getString(String)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */
	@Override
	public void setString(String fieldName, String value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setString(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setString(String, Timestamp)");
	}

	/**
	 * Reads the specified non-structured field as a boolean.
	 * @param fieldName The name of the field.
	 * @return The boolean value of the field.
	 * @throws DLIException
	 */
	@Override
	public boolean getBoolean(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		// The boxed result is unboxed here, so the converter must return a Boolean for
		// Boolean.class. The other typed getters follow the same rule for their own types.
		boolean value = (Boolean)getValue(fieldName, Boolean.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */
	@Override
	public void setBoolean(String fieldName, boolean value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");
	}

	/**
	 * Reads the specified non-structured field as a java.math.BigDecimal.
	 * @param fieldName The name of the field.
	 * @return The field as a java.math.BigDecimal.
	 * @throws DLIException
	 */
	@Override
	public BigDecimal getBigDecimal(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		BigDecimal value = (BigDecimal)getValue(fieldName, BigDecimal.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */

	@Override
	public void setBigDecimal(String fieldName, BigDecimal value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");
		
	}

	/**
	 * Reads the specified non-structured field as an int.
	 * @param fieldName The name of the field.
	 * @return The field as an int.
	 * @throws DLIException
	 */
	@Override
	public int getInt(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		int value = (Integer)getValue(fieldName, Integer.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */

	@Override
	public void setInt(String fieldName, int value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");		
		
	}

	/**
	 * Reads the specified non-structured field as a short.
	 * @param fieldName The name of the field.
	 * @return The field as a short.
	 * @throws DLIException
	 */
	@Override
	public short getShort(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		short value = (Short)getValue(fieldName, Short.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */

	@Override
	public void setShort(String fieldName, short value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");		
		
	}

	/**
	 * Reads the specified non-structured field as a long.
	 * @param fieldName The name of the field.
	 * @return The field as a long.
	 * @throws DLIException
	 */

	@Override
	public long getLong(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		long value = (Long)getValue(fieldName, Long.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */

	@Override
	public void setLong(String fieldName, long value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");		
		
	}

	/**
	 * Reads the specified non-structured field as a float.
	 * @param fieldName The name of the field.
	 * @return The field as a float.
	 * @throws DLIException
	 */
	@Override
	public float getFloat(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		float value = (Float)getValue(fieldName, Float.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */

	@Override
	public void setFloat(String fieldName, float value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");		
		
	}

	/**
	 * Reads the specified non-structured field as a double.
	 * @param fieldName The name of the field.
	 * @return The field as a double.
	 * @throws DLIException
	 */
	@Override
	public double getDouble(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		double value = (Double)getValue(fieldName, Double.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */

	@Override
	public void setDouble(String fieldName, double value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");	
		
	}

	/**
	 * Reads the specified non-structured field as a byte.
	 * @param fieldName The name of the field.
	 * @return The field as a byte.
	 * @throws DLIException
	 */
	@Override
	public byte getByte(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		Byte value = (Byte)getValue(fieldName, Byte.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */
	@Override
	public void setByte(String fieldName, byte value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value;			
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");	
		
	}

	/**
	 * Reads the specified non-structured field as bytes.
	 * @param fieldName  The name of the field.
	 * @return The field as bytes.
	 * @throws DLIException
	 */
	@Override
	public byte [] getBytes(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		// The value returned comes from the converter, which decides whether it shares the buffer
		// or not.
		byte[] value = (byte[])getValue(fieldName, byte[].class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the field.
	 * @throws DLIException
	 */
	@Override
	public void setBytes(String fieldName, byte[] value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");	
		
	}

	/**
	 * Reads the specified non-structured field as a java.util.Date.
	 * @param fieldName The name of the field.
	 * @return the value of the field as a java.util.Date.
	 * @throws DLIException
	 */
	@Override
	public Date getDate(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getBoolean(String fieldName)", "Field Name=" + fieldName);
		Date value = (Date)getValue(fieldName, Date.class);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String fieldName)", value);
		return value;
	}

	/**
	 * Sets the value of the specified non-structured field.
	 * @param fieldName The name of the field.
	 * @param value The value of the date as a java.util.Date.
	 * @throws DLIException
	 */

	@Override
	public void setDate(String fieldName, Date value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "FieldName=" + fieldName;
			parms[1] = "Value=" + value.toString();
			logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		setValue(fieldName, value);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");		
		
	}

	/**
	 * Get the Transaction Name.
	 * @return The transaction name.
	 * @throws TMException
	 */
	@Override
	public String getTransactionName() throws TMException {
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "getTransactionName()");
		// The name is returned only after allowTransactionName(true). Otherwise a TMException is
		// thrown, even if a name was set.
		if (!allowTransactionName) 
			throw new TMException(TMErrorMessages.getIMSBundle().getString("CANNOT_RETURN_TRAN_NAME"));
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTransactionName()", transactionName);
		return transactionName;
	}

	/**
	 * Sets the transaction name.  The transaction name is always set to eight bytes.
	 * @param transactionName The transaction name.  
	 * @throws DLIException
	 */
	@Override
	public void setTransactionName(String transactionName) throws DLIException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setTransactionName(String)", transactionName);
		this.transactionName = transactionName;
		
		// The field above is assigned before this check, so a rejected name still replaces the
		// stored one.
		if (transactionName == null) {
			Object [] inserts = {transactionName};
			throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID", inserts));
		}
		
		// Eight blanks as the transaction ID are only allowed for a SPA (conversational mode).
		
		if (transactionName.equals("        ")) {
			if(isSPA) {
				try {
					
					// The blanks are written at the trancode position in place of any previous
					// trancode. The rest of the SPA buffer is left as it is.
					System.arraycopy("        ".getBytes(EBCDIC), 0, this.ioArea, LLZZZZ_LENGTH, MAX_TRANCODE_LENGTH);
				} catch (UnsupportedEncodingException e) {
					throw new TMException (e.fillInStackTrace());
				}
			} else { // error we cannot set a transaction ID to eight blanks if not in conversational mode
				throw new TMException(TMErrorMessages.getIMSBundle().getString("CANNOT_SET_BLANKS_NON_CONVERSATIONAL" ));
			}
		} else {
			
			String newTransactionID = transactionName.trim();

			// After trimming, the name must be 1 to 8 characters. Names that are too long and
			// names that are empty raise different messages.
			if(newTransactionID.length() == 0 || newTransactionID.length() > MAX_TRANCODE_LENGTH) {
				if(newTransactionID.length() > 0) {
					Object [] inserts = {newTransactionID};
					throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID_LENGTH", inserts));
				}
				else
					throw new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_TRANSACTION_ID" ));			
			}
				
			transactionName = null;
			byte [] tranBytes = null;

			try {
				// get the transaction and set the transaction name to 8 blanks
				tranBytes = new String("        ").getBytes(EBCDIC); //fixed max transaction length is 8
				System.arraycopy(newTransactionID.getBytes(EBCDIC), 0, tranBytes, 0, newTransactionID.length());
				transactionIDGetSet = true;
				// In a SPA the trancode is written in place after the LLZZZZ prefix.
				if(isSPA) {
					// A SPA keeps its buffer; the trancode is written in place at bytes 6 to 13,
					// and the user area offset is not changed.
					System.arraycopy(tranBytes, 0, this.ioArea, LLZZZZ_LENGTH, tranBytes.length);
				} else {
					int blankAfterTrancode = BLANK;
					// set the length of the ioarea with the new trancode and length
					short newLength =  (short) (LLZZ_LENGTH + MAX_TRANCODE_LENGTH + blankAfterTrancode + getLength());
					byte [] tempOutput = new byte[newLength];

					// set the length
					tempOutput[0] = (byte)(newLength >>> 8);
					tempOutput[1] = (byte)(newLength & 0xff);
					tempOutput[2] = 0;
					tempOutput[3] = 0;

					// prepend the transaction name to the ioarea
					System.arraycopy(tranBytes, 0, tempOutput, LLZZ_LENGTH, MAX_TRANCODE_LENGTH);

					// pad with one blank
					int index = LLZZ_LENGTH + MAX_TRANCODE_LENGTH;
					if (blankAfterTrancode == BLANK) {
						// Only the first byte of the encoded blanks is copied, which gives a
						// single EBCDIC blank after the trancode.
						System.arraycopy(new String("        ").getBytes(EBCDIC), 0, tempOutput, index, BLANK);
						index += BLANK;
					}

					// set the rest of the bytes from the io area (containing the user work area) 
					// into the new output area
					System.arraycopy(ioArea, getIOAreaOffset(), tempOutput, index, getLength());

					// reset the ioarea for the message
					setIOArea(tempOutput, index);
				}
			} catch (UnsupportedEncodingException e) {
				throw new TMException(e.toString());
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setTransactionName(String)");
	}	

	/**
	 * Whether the transaction name set last is to be kept for the messages that follow.
	 */
	private boolean transactionNamePersisted;

	/**
	 * Sets the transaction name as setTransactionName(String) does, and whether it is persisted.
	 */
	@Override
	public void setTransactionName(String transactionName, boolean isPersisted) throws DLIException {
		setTransactionName(transactionName);
		this.transactionNamePersisted = isPersisted;
	}

	/**
	 * If set to true, then the code is allowed to return the value of the transaction name.  
	 */
	void allowTransactionName(boolean allow) {
		this.allowTransactionName = allow;
	}
		
	@Override
	public int getActualLength() {
		int length = 0;
		if (ioArea != null)
			length = ioArea.length;
		return length;
	}
	
}
