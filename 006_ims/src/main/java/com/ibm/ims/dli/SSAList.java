package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Defines a contract for SSAList (Segment Search Arguments).
 */
public interface SSAList {

	/**
	 * Operator codes for the short operator parameter of addInitialQualification and
	 * appendQualification. The (short) cast is required because 0xC5D8 (50648) is above
	 * Short.MAX_VALUE (32767), so the stored value is negative: 50648 - 65536 = -14888. Every
	 * operator here is negative as a short. Compare a received operator with these constants and
	 * not with an int literal: 0xC5D8 == EQUALS is false, because the short sign-extends to -14888
	 * before the comparison. Each code is two bytes, with the high byte first in the literal.
	 */
	public static final short EQUALS = (short) 0xC5D8;

	/**
	 * GREATER_OR_EQUAL and GREATER_THAN share the high byte 0xC7 and differ only in the low byte.
	 * Code that looks at one byte of an operator cannot tell them apart; both bytes must be
	 * compared.
	 */
	public static final short GREATER_OR_EQUAL = (short) 0xC7C5;

	/**
	 * LESS_OR_EQUAL and LESS_THAN share the high byte 0xD3. GREATER_OR_EQUAL, LESS_OR_EQUAL and
	 * NOT_EQUAL share the low byte 0xC5, so neither byte alone identifies an operator.
	 */
	public static final short LESS_OR_EQUAL = (short) 0xD3C5;

	/**
	 * 0xC7E3 is 51171, which is -14365 as a short.
	 */
	public static final short GREATER_THAN = (short) 0xC7E3;

	/**
	 * 0xD3E3 is 54243, which is -11293 as a short.
	 */
	public static final short LESS_THAN = (short) 0xD3E3;

	/**
	 * 0xD5C5 is 54725, which is -10811 as a short.
	 */
	public static final short NOT_EQUAL = (short) 0xD5C5;

	/**
	 * Connector bytes for the boolOp parameter of appendQualification. 0x50 (80), 0x4E (78) and
	 * 0x7B (123) all fit in a signed byte, so the (byte) cast leaves these three values unchanged.
	 * The appendQualification signatures take one byte per connector and no separate connector
	 * type, so any byte can be passed.
	 */
	public static final byte AND = (byte) 0x50;

	/**
	 * OR is 78 as a signed byte, the same value as the unsigned literal.
	 */
	public static final byte OR = (byte) 0x4E;

	/**
	 * INDEPENDENT_AND is 123, the largest of the three connector values, and still below 0x7F.
	 */
	public static final byte INDEPENDENT_AND = (byte) 0x7B;

	/**
	 * Command-code bytes for addCommandCode, removeCommandCode and hasCommandCode. Every value is
	 * above 0x7F, so the (byte) cast is what lets it compile: (byte) 0xC1 is 193 - 256 = -63. As
	 * with the operators, compare a received byte with these constants, not with an int literal
	 * such as 0xC1.
	 */
	public static final byte CC_A = (byte) 0xC1;

	/**
	 * CC_D has the same value as LC_D (0xC4). A byte alone does not say whether it is a command
	 * code or a lock class; only the method it is passed to does.
	 */
	public static final byte CC_D = (byte) 0xC4;

	/**
	 * CC_F equals LC_F (0xC6).
	 */
	public static final byte CC_F = (byte) 0xC6;

	/**
	 * CC_G equals LC_G (0xC7). This is also the high byte of GREATER_OR_EQUAL and GREATER_THAN,
	 * which does not matter as long as operators are compared as whole shorts.
	 */
	public static final byte CC_G = (byte) 0xC7;

	/**
	 * 0xD3 is -45 as a signed byte.
	 */
	public static final byte CC_L = (byte) 0xD3;

	/**
	 * CC_N, CC_O and CC_P are consecutive (0xD5, 0xD6, 0xD7). The command codes as a whole are not
	 * consecutive, so they cannot be iterated by adding 1.
	 */
	public static final byte CC_N = (byte) 0xD5;

	public static final byte CC_O = (byte) 0xD6;

	public static final byte CC_P = (byte) 0xD7;

	/**
	 * CC_U (0xE4) and CC_V (0xE5) are the largest command-code values here, -28 and -27 as signed
	 * bytes.
	 */
	public static final byte CC_U = (byte) 0xE4;

	public static final byte CC_V = (byte) 0xE5;

	/**
	 * Lock-class bytes for addLockClass. LC_A, LC_D, LC_F and LC_G have the same values as CC_A,
	 * CC_D, CC_F and CC_G. Passing an LC_ constant to addCommandCode compiles and is
	 * indistinguishable from the matching CC_ constant.
	 */
	public static final byte LC_A = (byte) 0xC1;

	public static final byte LC_B = (byte) 0xC2;

	public static final byte LC_C = (byte) 0xC3;

	public static final byte LC_D = (byte) 0xC4;

	public static final byte LC_E = (byte) 0xC5;

	public static final byte LC_F = (byte) 0xC6;

	public static final byte LC_G = (byte) 0xC7;

	public static final byte LC_H = (byte) 0xC8;

	/**
	 * The lock classes are not contiguous. LC_I is 0xC9 but LC_J is 0xD1, so LC_I + 1 does not
	 * give LC_J. Use the named constants rather than arithmetic on them.
	 */
	public static final byte LC_I = (byte) 0xC9;

	public static final byte LC_J = (byte) 0xD1;

	/**
	 * Obtains the Path which corresponds to the SSAList
	 * 
	 * @return the unqualified Path corresponding to this SSAList.
	 */
	Path getPathForRetrieveReplace();

	/**
	 * Obtains the Path for Insert which corresponds to the SSAList
	 * 
	 * @param segmentName
	 *            the segment name at which this insert is to occur
	 * 
	 * @return the unqualified path for insert including all the segment search arguments specified.
	 * 
	 * @throws DLIException
	 */
	Path getPathForInsert(String segmentName) throws DLIException;

	/**
	 * Obtains the Path for BatchUpdate which corresponds to the SSAList
	 * 
	 * @return the unqualified path for replace including all unqualified segment search arguments specified.
	 * 
	 * @throws DLIException
	 */
	Path getPathForBatchUpdate(String segmentName) throws DLIException;

	/**
	 * Add a command code to a segment SSA.
	 * 
	 * @param segmentName
	 *            the segment name at which this commandCode is to reside
	 * @param commandCode
	 *            The command code for this segment
	 * @throws DLIException
	 */
	public void addCommandCode(String segmentName, byte commandCode) throws DLIException;

	/**
	 * Add a command code to a segment SSA
	 * 
	 * @param segmentNum
	 *            the segment number at which this commandCode is to reside
	 * @param commandCode
	 *            The command code for this segment
	 * @throws DLIException
	 */
	public void addCommandCode(int segmentNum, byte commandCode) throws DLIException;

	/**
	 * Add a concatenated key to a segment SSA
	 * 
	 * @param segmentName
	 *            the segment name at which this key is to reside
	 * @param key
	 *            The concatenated key for this segment in bytes
	 * @throws DLIException
	 */
	public void addConcatenatedKey(String segmentName, byte[] key) throws DLIException;

	/**
	 * Add a concatenated key to a segment SSA
	 * 
	 * @param segmentNum
	 *            the segment number at which this key is to reside
	 * @param key
	 *            The concatenated key for this segment in bytes
	 * @throws DLIException
	 */
	public void addConcatenatedKey(int segmentNum, byte[] key) throws DLIException;

	/**
	 * Used to remove any command code from an Command Code SSA for the named segment.
	 * 
	 * @param segmentName
	 *            Name of segment
	 * @param commandCode
	 *            Command Code to remove
	 * @throws DLIException
	 */
	void removeCommandCode(String segmentName, byte commandCode) throws DLIException;

	/**
	 * Used to remove any command code from an Command Code SSA for the segment at the specified level.
	 * 
	 * @param segmentNum
	 *            Level number of segment
	 * 
	 * @param commandCode
	 *            Command Code to remove
	 */
	public void removeCommandCode(int segmentNum, byte commandCode) throws DLIException;

	/**
	 * Check whether the Command Code SSAList have the specified command code for the given segment level.
	 * 
	 * @param segmentNum
	 *            Segment level to check
	 * @param commandCode
	 *            Command code to look for
	 * @return true if segment level has the command code and false if the segment level doesn't exist or doesn't have the command
	 *         code
	 * 
	 * @throws DLIException
	 */
	boolean hasCommandCode(String segmentNum, byte commandCode) throws DLIException;

	/**
	 * Check whether the Command Code SSAList have the specified command code for the given segment level.
	 * 
	 * @param segmentNum
	 *            Segment level to check
	 * @param commandCode
	 *            Command code to look for
	 * @return true if segment level has the command code and false if the segment level doesn't exist or doesn't have the command
	 *         code
	 * @throws DLIException
	 */
	boolean hasCommandCode(int segmentNum, byte commandCode) throws DLIException;

	/**
	 * Lock Class for the segment level.
	 * 
	 * @param segName
	 *            segment name
	 * @param lockClass
	 * @throws DLIException
	 */
	public void addLockClass(String segName, byte lockClass) throws DLIException;

	/**
	 * Lock Class for the segment level.
	 * 
	 * @param level
	 *            segment level number
	 * @param lockClass
	 * 
	 * @throws DLIException
	 */
	public void addLockClass(int level, byte lockClass) throws DLIException;

	/**
	 * Remove Lock Class for the segment level.
	 * 
	 * @param segName
	 * @throws DLIException
	 */
	public void removeLockClass(String segName) throws DLIException;

	/**
	 * Remove Lock Class for the segment level.
	 * 
	 * @param level
	 * @throws DLIException
	 */
	public void removeLockClass(int level) throws DLIException;

	/**
	 * This method removes all command code SSAs from a segment level in the SSA list.
	 * 
	 * @param segmentNum
	 *            The segment level from which all command codes are to be removed.
	 * @throws DLIException
	 */
	public void removeAllCommandCodes(String segmentNum) throws DLIException;

	/**
	 * This method removes all command code SSAs from a segment level in the SSA list.
	 * 
	 * @param segmentNum
	 *            The segment level from which all command codes are to be removed.
	 * @throws DLIException
	 */
	public void removeAllCommandCodes(int segmentNum) throws DLIException;

	/**
	 * This method removes all qualification statements from the named segment level in the SSA list.
	 * 
	 * @param segmentName
	 *            The segment level from which all qualification statements are to be removed.
	 * @throws DLIException
	 */
	public void removeAllQualificationStatements(String segmentName) throws DLIException;

	/**
	 * This method removes all qualification statements from a segment level in the SSA list.
	 * 
	 * @param segmentNum
	 *            The segment level from which all qualification statements are to be removed.
	 * @throws DLIException
	 */
	public void removeAllQualificationStatements(int segmentNum) throws DLIException;

	/**
	 * This method marks a field in the given segment level for retrieval (for IMS). In this way, when the SSA is retrieved, the
	 * value for this field will be populated in the data record
	 * 
	 * @param segmentName
	 *            The segment level which contains the field to be marked for retrieval
	 * @param fieldName
	 *            The name of the field to be marked for retrieval
	 * @param addDuplicate
	 *            If set to false and the field is already marked for retrieval, a ConditionalException will be generated as a
	 *            warning when this method is called. If set to true and the field is marked for retrieval, a duplicate retrieval
	 *            will be done with no warning
	 * @throws DLIException
	 */
	public void markFieldForRetrieval(String segmentName, String fieldName, boolean addDuplicate) throws DLIException;

	/**
	 * This method marks a field in the given segment level for retrieval (for IMS). In this way, when the SSA is retrieved, the
	 * value for this field will be populated in the data record
	 * 
	 * @param segmentNum
	 *            The segment level which contains the field to be marked for retrieval
	 * @param fieldName
	 *            The name of the field to be marked for retrieval
	 * @param addDuplicate
	 *            If set to false and the field is already marked for retrieval, a ConditionalException will be generated as a
	 *            warning when this method is called. If set to true and the field is marked for retrieval, a duplicate retrieval
	 *            will be done with no warning
	 * @throws DLIException
	 */
	public void markFieldForRetrieval(int segmentNum, String fieldName, boolean addDuplicate) throws DLIException;

	/**
	 * This method marks all fields in a given segment level for retrieval (for IMS)
	 * 
	 * @param segmentName
	 *            The segment level which all fields are to be marked for retrieval
	 * @param addDuplicate
	 *            If set to false and all fields are marked for retrieval, a ConditionalException will be generated as a warning
	 *            when this method is called. If set to true and all fields are marked for retrieval, a duplicate retrieval will be
	 *            done with no warning
	 * @throws DLIException
	 */
	public void markAllFieldsForRetrieval(String segmentName, boolean addDuplicate) throws DLIException;

	/**
	 * This method marks all fields in a given segment level for retrieval (for IMS)
	 * 
	 * @param segmentNum
	 *            The segment level which all fields are to be marked for retrieval
	 * @param addDuplicate
	 *            If set to false and all fields are marked for retrieval, a ConditionalException will be generated as a warning
	 *            when this method is called. If set to true and all fields are marked for retrieval, a duplicate retrieval will be
	 *            done with no warning
	 * @throws DLIException
	 */
	public void markAllFieldsForRetrieval(int segmentNum, boolean addDuplicate) throws DLIException;

	/**
	 * This method creates a place-holder object within the SSAList that can be used to prepare for any input parameters in any
	 * qualification for any segment, used for replication between qualification statements. This PreparedValue object can be
	 * placed into existing qualification statements using any of the addQualification methods. The created PreparedValue can then
	 * be obtained by the getPreparedValue method and set with an input value according to the field's data type.
	 * 
	 * @param name
	 *            Name to associate with created PreparedValue object
	 * @return the created PreparedValue object
	 * @throws DLIException
	 */
	public PreparedValue createPreparedValue(String name) throws DLIException;

	/**
	 * Returns previously registered PreparedValue object within the SSAList. This method obtains the PreparedValue object created by
	 * the createPreparedValue method.
	 * 
	 * @param name
	 *            Name of associated PreparedValue object
	 * @return registered PreparedValue object, or null if none found
	 */
	public PreparedValue getPreparedValue(String name);

	/**
	 * @return a collection of all PreparedValue objects registered with this SSAList
	 */
	public Collection<PreparedValue> getPreparedValues();

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @param segmentName
	 *            Name of segment to add qualification
	 * @param fieldName
	 *            Name of field within segment
	 * @param operator
	 *            Operator; e.g., in an SSA of the form "FIELD1=1", Operator would be "="
	 * @param fieldValue
	 *            Value to compare FIELD1 to; e.g., in an SSA of the form "FIELD1=1", FIELDVALUE would be "1"
	 * 
	 * @throws DLIException
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			boolean fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			boolean fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			byte fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			byte fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			int fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			int fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			short fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			short fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			long fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			long fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			float fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			float fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			double fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			double fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			byte[] fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			byte[] fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			String fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			String fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			BigDecimal fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			BigDecimal fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			Date fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			Date fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			Time fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			Time fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			Timestamp fieldValue) throws DLIException;

	/**
	 * Add the initial qualification for the given segment
	 * 
	 * @see #addInitialQualification(String, String, short, boolean)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			Timestamp fieldValue) throws DLIException;

	/**
	 * This method will allow a user to insert a PreparedValue object into a specific field within an SSA. This PreparedValue object
	 * can be obtained from the createPreparedValue method. The specified value in the PreparedValue object can be ultimately
	 * obtained and converted for utilization by any Path containing the SSA with the specified field.
	 * 
	 * Prior to accessing IMS, the user is responsible for ensuring that any stored procedure opened with prepared values is first
	 * set with intended values by the ResultSet setter methods (e.g. setLong) according to the type of data that the specified
	 * field contains.
	 * 
	 * @param segmentName
	 *            Name of segment to add qualification
	 * @param fieldName
	 *            Name of field within segment to apply prepared value
	 * @param operator
	 *            Operator; e.g., in an SSA of the form "FIELD1=1", Operator would be "="
	 * @param fieldValue
	 *            PreparedValue object to set into specified field
	 * @throws DLIException
	 */
	public void addInitialQualification(String segmentName, String fieldName, short operator,
			PreparedValue fieldValue) throws DLIException;

	/**
	 * This method will allow a user to insert a PreparedValue object into a specific field within an SSA. This PreparedValue object
	 * can be obtained from the createPreparedValue method. The specified value in the PreparedValue object can be ultimately
	 * obtained and converted for utilization by any Path containing the SSA with the specified field.
	 * 
	 * Prior to accessing IMS, the user is responsible for ensuring that any stored procedure opened with prepared values is first
	 * set with intended values by the ResultSet setter methods (e.g. setLong) according to the type of data that the specified
	 * field contains.
	 * 
	 * @see #addInitialQualification(String, String, short, PreparedValue)
	 */
	public void addInitialQualification(int level, String fieldName, short operator,
			PreparedValue fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment
	 * 
	 * @param segmentName
	 *            Name of segment to add qualification
	 * @param boolOp
	 *            Boolean operator
	 * @param fieldName
	 *            Name of field within segment
	 * @param operator
	 *            Operator; e.g., in an SSA of the form "FIELD1=1", Operator would be "="
	 * @param fieldValue
	 *            Value to compare FIELD1 to; e.g., in an SSA of the form "FIELD1=1", FIELDVALUE would be "1"
	 * 
	 * @throws DLIException
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, boolean fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, boolean fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, int fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, int fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, short fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, short fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, long fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, long fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, float fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, float fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, byte[] fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, byte[] fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, String fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, String fieldValue) throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, BigDecimal fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, BigDecimal fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, Date fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, Date fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, Time fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, Time fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, Timestamp fieldValue)
			throws DLIException;

	/**
	 * Add another qualification for the given segment level
	 * 
	 * @see #appendQualification(String, byte, String, short, boolean)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, Timestamp fieldValue)
			throws DLIException;

	/**
	 * This method will allow a user to insert a PreparedValue object into a specific field within an SSA. This PreparedValue object
	 * can be obtained from the createPreparedValue method. The specified value in the PreparedValue object can be ultimately
	 * obtained and converted for utilization by any Path containing the SSA with the specified field.
	 * 
	 * Prior to accessing IMS, the user is responsible for ensuring that any stored procedure opened with prepared values is first
	 * set with intended values by the ResultSet setter methods (e.g. setLong) according to the type of data that the specified
	 * field contains.
	 * 
	 * @param segmentName
	 *            Name of segment to add qualification
	 * @param boolOp
	 *            Boolean operator
	 * @param fieldName
	 *            Name of field within segment to apply prepared value
	 * @param operator
	 *            Operator; e.g., in an SSA of the form "FIELD1=1", Operator would be "="
	 * @param fieldValue
	 *            PreparedValue object to set into specified field
	 * @throws DLIException
	 */
	public void appendQualification(String segmentName, byte boolOp,
			String fieldName, short operator, PreparedValue fieldValue)
			throws DLIException;

	/**
	 * This method will allow a user to insert a PreparedValue object into a specific field within an SSA. This PreparedValue object
	 * can be obtained from the createPreparedValue method. The specified value in the PreparedValue object can be ultimately
	 * obtained and converted for utilization by any Path containing the SSA with the specified field.
	 * 
	 * Prior to accessing IMS, the user is responsible for ensuring that any stored procedure opened with prepared values is first
	 * set with intended values by the ResultSet setter methods (e.g. setLong) according to the type of data that the specified
	 * field contains
	 * 
	 * @see #appendQualification(String, byte, String, short, PreparedValue)
	 */
	public void appendQualification(int level, byte boolOp,
			String fieldName, short operator, PreparedValue fieldValue)
			throws DLIException;

	/**
	 * This method will create the list of SSAs as a byte array to be used for a call to IMS
	 * 
	 * @return the list of SSAs as a byte array.
	 * @throws DLIException
	 */
	public byte[][] buildSSAListInBytes() throws DLIException;
}
