package com.ibm.ims.dli;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains information used while building an IMS segment search argument (SSA).
 * 
 * 
 */
public class SSAImpl implements SSA, Cloneable
{

	/**
	 * An instance collects the segment name, command codes, a lock class, an optional concatenated
	 * key and qualifications. buildSSAInBytes and toString emit them in that same order.
	 */
	private String segmentIMSName;
	private String segmentAliasName;
	DatabaseSegment databaseSegment;
	/**
	 * Holds single EBCDIC letter bytes. Every add path checks contains() first, so a code appears
	 * at most once.
	 */
	private Vector<Byte> commandCodes = new Vector<>(5, 1);
	/**
	 * Set when the database compares keys in binary order (GBO) and, with it, compares signed
	 * decimal fields by sign; qualifications then add command code O where those compares need it.
	 */
	boolean isGBOEnabled = false;
	boolean isSignedCompareEnabled = false;
	private Vector<QualificationStatement> qualificationStatements = new Vector<>(5);
	/**
	 * On a leaf SSA all fields are retrieved without command code D, so D is never added to a leaf
	 * SSA.
	 */
	boolean isLeafSSA = false;
	/**
	 * Zero means no Q lock class is set. Any other value is one of the bytes accepted by
	 * addLockClass.
	 */
	private byte lockClass;
	/**
	 * Keys have the form "alias.FIELD", for example "PERSON.NAME" for alias PERSON and field name.
	 */
	private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<>();
	private boolean markedForRetrieval = false;
	/**
	 * Only matters for a leaf SSA: it records that the default all-fields marking has been
	 * dropped.
	 */
	boolean initialMarkDone = false;
	private byte[] concatenatedKey;
	/**
	 * Only addConcatenatedKey sets this, and nothing here clears it.
	 */
	private boolean haveCommandCodeC = false;
	/**
	 * Segment names and the concatenated key are converted with this code page.
	 */
	private final static String EBCDIC = "Cp1047";

	/**
	 * CC_Q and CC_C are written straight into the SSA bytes, with no charset conversion.
	 */
	private final static byte CC_Q = (byte)0xd8;

	private final static byte CC_C = (byte)0xc3;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Creates a SSA containing only the specified root or leaf segment.
	 * 
	 * @param databaseSegment the root or leaf segment
	 * @param isLeafSSA true if the SSA represents a leaf segment and false if it represents a root segment
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA)
	{
		segmentIMSName = databaseSegment.getIMSName();
		segmentAliasName = databaseSegment.getName();
		this.databaseSegment = databaseSegment;
		this.isLeafSSA = isLeafSSA;
		if (isLeafSSA)
		{
			markedForRetrieval = true;
			// Runs after databaseSegment and isLeafSSA are assigned, since
			// markAllFieldsForRetrieval reads both. If isLeafSSA were still false here, D would be
			// added to a leaf SSA.
			markAllFieldsForRetrieval(true);
		}
	}

	/**
	 * Returns the name of the segment that this SSA will retrieve.
	 * 
	 * @return the name of the segment that this SSA will retrieve
	 */
	public String getSegmentName()
	{
		return segmentAliasName;
	}

	/**
	 * Returns a vector containing all command codes in the specified SSA. The vector contains instances of java.lang.Byte objects.
	 * 
	 * @return a vector containing all command codes in the SSA.
	 */
	public Vector<Byte> getCommandCodes()
	{
		// Returns the live vector, so changes made through it appear in the next built SSA and
		// bypass the checks in addCommandCode.
		return commandCodes;
	}

	/**
	 * Returns the lock class associated with the command code Q
	 * 
	 * @return the lock class associated with the command code Q, or 0 if none is set.
	 */
	public byte getLockClass()
	{
		return lockClass;
	}

	/**
	 * Returns a vector containing of all qualification statements associated with this SSA.
	 * 
	 * @return a vector containing of all qualification statements associated with this SSA.
	 */
	public Vector<QualificationStatement> getQualificationStatements()
	{
		return qualificationStatements;
	}

	/**
	 * Returns a hashtable containing all fields marked for retrieval in the specified SSA.
	 * 
	 * @return a hashtable containing all fields marked for retrieval in the SSA.
	 */
	public Hashtable<String, FieldEntry> getRetrieveFields()
	{
		return retrieveFields;
	}

	/**
	 * Returns whether or not this SSA is an unqualified SSA.
	 * 
	 * @return true if this SSA is unqualified, false if it is qualified.
	 */
	public boolean isUnqualified()
	{
		boolean value;
		// Both null and empty count as unqualified.
		if (qualificationStatements == null || qualificationStatements.isEmpty())
			value = true;
		else
			value = false;
		return value;
	}

	/**
	 * Returns the database segment that this SSA represents.
	 * 
	 * @return the database segment represented by the SSA.
	 */
	public DatabaseSegment getDatabaseSegment()
	{
		return databaseSegment;
	}

	/**
	 * @return Returns the markedForRetrieval.
	 * 
	 */
	public boolean isMarkedForRetrieval()
	{
		return markedForRetrieval;
	}

	/**
	 * @param markedForRetrieval The markedForRetrieval to set.
	 */
	public void markForRetrieval(boolean markedForRetrieval)
	{
		this.markedForRetrieval = markedForRetrieval;
	}

	/**
	 * Adds the specified command code to the SSA.
	 * 
	 * <p>
	 * The following command codes may be added: A, D, F, G, L, N, P, U and V.
	 * </p>
	 * 
	 * <p>
	 * Command code D marks all fields of the segment for retrieval; it is ignored for a leaf SSA.
	 * </p>
	 * 
	 * @param commandCode the command code to add
	 * @throws InvalidCommandCodeException if the command code is not one of the above
	 */
	public void addCommandCode(byte commandCode) throws InvalidCommandCodeException
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "addCommandCode(byte)", "commandCode: " + getStringRepresentation(commandCode));
		}
		// Accepts only A, D, F, G, L, N, P, U and V, by the letter table in
		// getStringRepresentation.
		if (commandCode != SSAList.CC_A && commandCode != SSAList.CC_D && commandCode != SSAList.CC_F && commandCode != SSAList.CC_L && commandCode != SSAList.CC_N && commandCode != SSAList.CC_P
				&& commandCode != SSAList.CC_U && commandCode != SSAList.CC_V && commandCode != SSAList.CC_G)
		{
			// Integer.toHexString sign-extends the byte, so (byte)0xB0 shows as "FFFFFFB0" in the
			// message.
			Object[] inserts = { Integer.toHexString(commandCode).toUpperCase() };
			throw new InvalidCommandCodeException(DLIErrorMessages.getIMSBundle().getString("INVALID_COMMAND_CODE", inserts));
		}
		Byte cc = new Byte(commandCode);
		// D also marks every field for retrieval. On a leaf SSA it is dropped without error,
		// because a leaf already retrieves all fields.
		if (commandCode == SSAList.CC_D)
		{
			if (!isLeafSSA)
			{
				if (!commandCodes.contains(cc))
				{
					commandCodes.addElement(cc);
				}
				markedForRetrieval = true;
				markAllFieldsForRetrieval(true);
			}
		}
		else
		{
			if (!commandCodes.contains(cc))
			{
				commandCodes.addElement(cc);
			}
		}
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "addCommandCode(byte)");
		}
	}

	/**
	 * Adds the D command code to the SSA.
	 */
	public void addCommandCodeD()
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "addCommandCodeD()");
		}
		if (!isLeafSSA)
		{
			// This only adds the code. Unlike addCommandCode with D, it leaves retrieveFields and
			// markedForRetrieval unchanged.
			if (!commandCodes.contains(SSAList.CC_D))
			{
				commandCodes.addElement(SSAList.CC_D);
			}
		}
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "addCommandCodeD()");
		}
	}

	/**
	 * Removes the specified command code, if present, from the SSA.
	 * 
	 * @param commandCode the command code to remove
	 */
	public void removeCommandCode(byte commandCode)
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "removeCommandCode(byte)", "commandCode: " + getStringRepresentation(commandCode));
		}
		Byte cc = new Byte(commandCode);
		// Removing a code that is absent does nothing. Since duplicates are never added, this
		// takes out the only copy.
		commandCodes.remove(cc);
		// Dropping D from a non-leaf SSA also drops all retrieval marks. A leaf keeps its marks.
		if (!isLeafSSA && commandCode == SSAList.CC_D)
		{
			markedForRetrieval = false;
			retrieveFields.clear();
		}
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "removeCommandCode(byte)");
		}
	}

	/**
	 * Returns whether or not the specified command code is part of this SSA.
	 * 
	 * @param commandCode the command code to search for
	 * @return true if the command code has been added to the SSA, otherwise false
	 */
	public boolean hasCommandCode(byte commandCode)
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "hasCommandCode(byte)", "commandCode: " + getStringRepresentation(commandCode));
		}
		boolean value = commandCodes.contains(new Byte(commandCode));
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "hasCommandCode(byte)", value);
		}
		return value;
	}

	/**
	 * Adds the lock class Q with the specified lock class to the SSA.
	 * 
	 * @param lockClass a lock class character associated with the Q command code.
	 * @throws InvalidLockClassException if the lock class is not valid
	 */
	public void addLockClass(byte lockClass) throws InvalidLockClassException
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "addLockClass(byte)", "lockClass: " + getStringRepresentation(lockClass));
		}
		// Accepts A through J, by the letter table in getStringRepresentation.
		if (lockClass != SSAList.LC_A && lockClass != SSAList.LC_B && lockClass != SSAList.LC_C && lockClass != SSAList.LC_D && lockClass != SSAList.LC_E && lockClass != SSAList.LC_F && lockClass != SSAList.LC_G
				&& lockClass != SSAList.LC_H && lockClass != SSAList.LC_I && lockClass != SSAList.LC_J)
		{
			Object[] inserts = { Integer.toHexString(lockClass).toUpperCase() };
			throw new InvalidLockClassException(DLIErrorMessages.getIMSBundle().getString("INVALID_LOCK_CLASS", inserts));
		}
		// Only one lock class is held, so a second call replaces the first.
		this.lockClass = lockClass;
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "addLockClass(byte)");
		}
	}

	/**
	 * Removes the lock class Q from the SSA.
	 */
	public void removeLockClass()
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "removeLockClass()");
		}
		// With zero, buildSSAInBytes and toString emit no Q.
		lockClass = 0;
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "removeLockClass()");
		}
	}

	/**
	 * Removes every command code from the specified SSA.
	 */
	public void removeAllCommandCodes()
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "removeAllCommandCodes()");
		}
		// This must be checked before the clear below, or D would never be seen and the retrieval
		// marks would survive.
		if (hasCommandCode(SSAList.CC_D))
		{
			markedForRetrieval = false;
			retrieveFields.clear();
		}
		// The lock class and the concatenated key are separate fields and stay set.
		commandCodes.clear();
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "removeAllCommandCodes()");
		}
	}

	/**
	 * Removes all of the qualification statements present in the SSA.
	 */
	public void removeAllQualificationStatements()
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "removeAllQualificationStatements()");
		}
		qualificationStatements.clear();
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "removeAllQualificationStatements()");
		}
	}

	/**
	 * Marks or unmarks a field for retrieval.
	 * 
	 * @param fieldName the field to mark or unmark
	 * @param enableRetrieval true if the field is to be marked for retrieval; false if the field is to be unmarked
	 * @throws FieldNotFoundException if the field cannot be found
	 * @throws DLIException if the field is a secondary index field
	 */
	public void markFieldForRetrieval(String fieldName, boolean enableRetrieval) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "enableRetrieval: " + enableRetrieval;
			logger.entering(this.getClass().getName(), "markFieldForRetrieval(String,boolean)", parms);
		}
		FieldEntry fieldEntry = null;
		try
		{
			fieldEntry = databaseSegment.getFieldEntry(fieldName);
		}
		catch (DLIException e)
		{
			// The original lookup error is kept both as the cause and in the message text.
			Object[] inserts = { fieldName, segmentAliasName, e.toString() };
			FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_WITH_ERROR", inserts), e);
			throw fe;
		}
		// Secondary index fields are rejected before any retrieval state changes.
		if (fieldEntry.getBaseField() instanceof SecondaryIndexDatabaseField)
		{
			Object[] inserts = { fieldName, segmentAliasName };
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_RETRIEVE_FIELD", inserts));
			throw e;
		}
		if (enableRetrieval)
		{
			// On a leaf, the first field marked explicitly replaces the constructor's all-fields
			// default, so only the fields named from then on are retrieved.
			if (isLeafSSA && !initialMarkDone)
			{
				markAllFieldsForRetrieval(false);
				initialMarkDone = true;
			}
			markedForRetrieval = true;
			retrieveFields.put(segmentAliasName + "." + fieldName.toUpperCase(), fieldEntry);
			// A non-leaf SSA needs D for any field retrieval.
			if (!isLeafSSA)
			{
				if (!commandCodes.contains(SSAList.CC_D))
				{
					commandCodes.addElement(SSAList.CC_D);
				}
			}
		}
		else
		{
			retrieveFields.remove(segmentAliasName + "." + fieldName.toUpperCase());
			if (!isLeafSSA)
			{
				// When the last field is unmarked, D goes too, and removeCommandCode also resets
				// markedForRetrieval.
				if (retrieveFields.isEmpty())
				{
					removeCommandCode(SSAList.CC_D);
				}
			}
		}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "markFieldForRetrieval(String,boolean)");
		}
	}

	/**
	 * Marks or unmarks all fields of the segment for retrieval.
	 * 
	 * @param enableRetrieval true if fields are to be marked; false if fields are to be unmarked
	 */
	public void markAllFieldsForRetrieval(boolean enableRetrieval)
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "markAllFieldsForRetrieval(boolean)", "enableRetrieval: " + enableRetrieval);
		}
		if (!enableRetrieval)
		{
			retrieveFields.clear();
			markedForRetrieval = false;
			if (!isLeafSSA)
			{
				// For a non-leaf SSA this also removes D. A leaf never holds D.
				removeCommandCode(SSAList.CC_D);
			}
		}
		else
		{
			Collection<FieldEntry> fields = databaseSegment.getFieldEntries();
			Iterator<FieldEntry> iter = fields.iterator();
			FieldEntry entry = null;
			while (iter.hasNext())
			{
				entry = iter.next();
				// Keys here use the base field name as returned, with no upper-casing.
				retrieveFields.put(segmentAliasName + "." + entry.getBaseField().getName(), entry);
			}
			// markedForRetrieval is set here only when D is newly added to a non-leaf SSA. The
			// leaf constructor sets it itself.
			if (!isLeafSSA && !commandCodes.contains(SSAList.CC_D))
			{
				commandCodes.addElement(SSAList.CC_D);
				markedForRetrieval = true;
			}
		}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "markAllFieldsForRetrieval(boolean)");
		}
	}

	/**
	 * Adds the first qualification to this SSA.
	 * 
	 * @param fieldName the field to use in the qualification statement
	 * @param relationalOp the relational operator to use in the qualification statement
	 * @param value the field value to use in the qualification statement
	 * @throws InvalidQualificationException <br> - If a qualification statement is already present in the SSA, or
	 *             <br> - If the value is not the correct class type for the field
	 * @throws FieldNotFoundException if the field cannot be found
	 */
	public void addInitialQualification(String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[2] = "value: " + objectToHexString(value);
			logger.entering(this.getClass().getName(), "addInitialQualification(String,short,Object)", parms);
		}
		// Only one initial qualification is allowed. Further ones go through appendQualification.
		if (!qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("SECOND_INITIAL_QUAL_ADDED"));
		}
		QualificationStatement qualification = new QualificationStatement(fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "addInitialQualification(String,short,Object)");
		}
	}

	/**
	 * Adds the first qualification to this SSA.
	 * 
	 * @param fieldName the field to use in the qualification statement
	 * @param relationalOp the relational operator to use in the qualification statement
	 * @param value the field value to use in the qualification statement
	 * @throws InvalidQualificationException <br> - If a qualification statement is already present in the SSA, or
	 *             <br> - If the value is not the correct class type for the field
	 * @throws FieldNotFoundException if the field cannot be found
	 */
	public void addInitialQualification(String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			if (value != null)
			{
				if (value.getValue() != null)
					parms[2] = "value: " + value.getValue().toString();
				else
					parms[2] = "value: " + value.toString();
			}
			else
			{
				parms[2] = "value: null";
			}
			logger.entering(this.getClass().getName(), "addInitialQualification(String,short,PreparedValue)", parms);
		}
		if (!qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("SECOND_INITIAL_QUAL_ADDED"));
		}
		QualificationStatement qualification = new QualificationStatement(fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "addInitialQualification(String,short,PreparedValue)");
		}
	}

	/**
	 * Appends a qualification to the end of this SSA.
	 * 
	 * @param booleanOp the boolean operator to precede this qualification statement
	 * @param fieldName the field to use in the qualification statement
	 * @param relationalOp the relational operator to use in the qualification statement
	 * @param value the field value to use in the qualification statement
	 * @throws InvalidQualificationException <br> - If an initial qualification has not been added to this SSA, or
	 *             <br> - If the value is not the correct class type for the field
	 * @throws FieldNotFoundException if the field cannot be found
	 */
	public void appendQualification(byte booleanOp, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[4];
			parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
			parms[1] = "filedName: " + fieldName;
			parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[3] = "value: " + objectToHexString(value);
			logger.entering(this.getClass().getName(), "appendQualification(byte,String,short,Object)", parms);
		}
		// An append needs an initial qualification to follow.
		if (qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
		}
		QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "appendQualification(byte,String,short,Object)");
		}
	}

	public void appendQualificationForSpecialSSA(byte booleanOp, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[4];
			parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
			parms[1] = "filedName: " + fieldName;
			parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[3] = "value: " + objectToHexString(value);
			logger.entering(this.getClass().getName(), "appendQualification(byte,String,short,Object)", parms);
		}
		if (qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
		}
		// This differs from appendQualification(byte,String,short,Object) only by the extra false
		// argument.
		QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this, false);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "appendQualification(byte,String,short,Object)");
		}
	}

	/**
	 * Appends a qualification to the end of this SSA.
	 * 
	 * @param booleanOp the boolean operator to precede this qualification statement
	 * @param fieldName the field to use in the qualification statement
	 * @param relationalOp the relational operator to use in the qualification statement
	 * @param value the field value to use in the qualification statement
	 * @throws InvalidQualificationException <br> - If an initial qualification has not been added to this SSA, or
	 *             <br> - If the value is not the correct class type for the field
	 * @throws FieldNotFoundException if the field cannot be found
	 */
	public void appendQualification(byte booleanOp, String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[4];
			parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
			parms[1] = "fieldName: " + fieldName;
			parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
			if (value != null)
			{
				if (value.getValue() != null)
					parms[3] = "value: " + value.getValue().toString();
				else
					parms[3] = "value: " + value.toString();
			}
			else
			{
				parms[3] = "value: null";
			}
			logger.entering(this.getClass().getName(), "appendQualification(byte,String,short,PreparedValue)", parms);
		}
		if (qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
		}
		QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "appendQualification(byte,String,short,PreparedValue)");
		}
	}

	/**
	 * Builds the SSA structure from the command codes, lock class, qualification fields, relational operators, and field values. Returns the SSA in EBCDIC format.
	 * 
	 * @return the IMS SSA stored as a byte array.
	 * @throws SSAConversionException if the SSA or one of its qualification statements cannot be converted, or if command code C is combined with qualifications.
	 */
	public byte[] buildSSAInBytes() throws SSAConversionException
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "buildSSAInBytes()");
		}
		byte[] result = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			boolean commandCodes = false;
			// Pads to 8 characters, for example "PART" becomes "PART    ".
			String segmentName = stringPad(segmentIMSName, 8, ' ');
			byte[] segmentNameArray = segmentName.getBytes(EBCDIC);
			dos.write(segmentNameArray, 0, segmentNameArray.length);
			// The local boolean commandCodes shadows the field, hence this.commandCodes.
			if (!this.commandCodes.isEmpty())
			{
				commandCodes = true;
				// EBCDIC '*'
				dos.write(0x5C);
				Enumeration<Byte> enumer = this.commandCodes.elements();
				Byte cc = null;
				while (enumer.hasMoreElements())
				{
					cc = enumer.nextElement();
					// Writing to bos directly is fine, because DataOutputStream passes writes
					// straight through, so bytes from dos and bos stay in call order.
					bos.write(cc.byteValue());
				}
			}
			if (lockClass != 0)
			{
				if (!commandCodes)
				{
					dos.write(0x5C);
				}
				// The Q byte is followed by the lock class byte.
				bos.write(CC_Q);
				bos.write(lockClass);
			}
			if (haveCommandCodeC)
			{
				if (!commandCodes)
				{
					dos.write(0x5C);
				}
				bos.write(CC_C);
				bos.write((int)'M');
				// The key bytes are written as given, with no conversion.
				bos.write(concatenatedKey);
				bos.write((int)']');
			}
			if (!qualificationStatements.isEmpty())
			{
				// This check runs after the C bytes are written, but the throw discards the
				// stream, so no partial SSA is returned.
				if (haveCommandCodeC)
				{
					SSAConversionException e = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));
					if (logger.isLoggable(Level.FINER))
					{
						logger.throwing(this.getClass().getName(), "buildSSAInBytes()", e);
					}
					throw e;
				}
				// 'M' is 0x4D, which is '(' in Cp1047. The ']' below is 0x5D, which is ')'.
				// toString emits "(" and ")" at the same places.
				bos.write((int)'M');
				Enumeration<QualificationStatement> enumer = qualificationStatements.elements();
				QualificationStatement ssaQual = null;
				byte[] ssaData = null;
				while (enumer.hasMoreElements())
				{
					// Qualification statements are emitted in insertion order, initial first.
					ssaQual = enumer.nextElement();
					ssaData = ssaQual.buildQualificationStatementInBytes();
					bos.write(ssaData, 0, ssaData.length);
				}
				bos.write((int)']');
			}
			else
			{
				if (!haveCommandCodeC)
				{
					// '@' is 0x40, the Cp1047 blank, matching the " " in toString. For example,
					// PART with D and no qualifications gives "PART    *D ", 11 bytes.
					bos.write((int)'@');
				}
			}
			result = bos.toByteArray();
		}
		catch (IOException e)
		{
			Object[] inserts = { segmentAliasName, e.toString() };
			SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR", inserts), e);
			throw se;
		}
		catch (SSAConversionException e)
		{
			throw e;
		}
		catch (DLIException | com.ibm.ims.dli.types.UnsupportedTypeConversion e)
		{
			Object[] inserts = { segmentAliasName, e.toString() };
			SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR", inserts), e);
			throw se;
		}
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "buildSSAInBytes()", bytesToHexString(result));
		}
		return result;
	}

	private String stringPad(String stringToPad, int totalChars, char padChar)
	{
		StringBuffer sb = new StringBuffer(stringToPad);
		// Strings already at or above totalChars come back unchanged, with no truncation.
		for (int i = 1; i <= (totalChars - stringToPad.length()); i++)
		{
			sb.append(padChar);
		}
		return new String(sb);
	}

	/**
	 * Sets the concatenated key used with command code C.
	 * 
	 * @param concatenatedKey the concatenated key in EBCDIC
	 */
	public void addConcatenatedKey(byte[] concatenatedKey)
	{
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(this.getClass().getName(), "addConcatenatedKey(byte[])", bytesToHexString(concatenatedKey));
		}
		haveCommandCodeC = true;
		// The array is kept, not copied, so later changes by the caller show up in the built SSA.
		this.concatenatedKey = concatenatedKey;
		if (logger.isLoggable(Level.FINEST))
		{
			logger.exiting(this.getClass().getName(), "addConcatenatedKey(byte[])");
		}
	}

	private String byteToHexString(byte input)
	{
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuffer sb = new StringBuffer();
		// The & 0xf undoes sign extension. (byte)0xC1 >> 4 is 0xFFFFFFFC, and masking gives C, so
		// the result is "C1".
		sb.append(hexChars[(input >> 4) & 0xf]);
		sb.append(hexChars[input & 0xf]);
		return sb.toString();
	}

	private String bytesToHexString(byte[] input)
	{
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		if (input == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < input.length; i++)
		{
			sb.append(hexChars[(input[i] >> 4) & 0xf]);
			sb.append(hexChars[input[i] & 0xf]);
		}
		return sb.toString();
	}

	private String objectToHexString(Object value)
	{
		if (value == null)
			return null;
		// Only used for trace output.
		char[] input = value.toString().toCharArray();
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < input.length; i++)
		{
			// Each char gives two hex digits from its low 8 bits only. For example, "12" gives
			// "3132".
			sb.append(hexChars[(input[i] >> 4) & 0xf]);
			sb.append(hexChars[input[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * Used only for trace text. It covers command codes, lock classes, and the booleanOp values
	 * logged by appendQualification.
	 */
	private String getStringRepresentation(byte op)
	{
		String relOpStr = null;
		switch (op)
		{
			case (byte)0xc1:
				relOpStr = "A";
				break;
			case (byte)0xc2:
				relOpStr = "B";
				break;
			case (byte)0xc3:
				relOpStr = "C";
				break;
			case (byte)0xc4:
				relOpStr = "D";
				break;
			case (byte)0xc5:
				relOpStr = "E";
				break;
			case (byte)0xc6:
				relOpStr = "F";
				break;
			case (byte)0xc7:
				relOpStr = "G";
				break;
			case (byte)0xc8:
				relOpStr = "H";
				break;
			case (byte)0xc9:
				relOpStr = "I";
				break;
			case (byte)0xd1:
				relOpStr = "J";
				break;
			case (byte)0xd3:
				relOpStr = "L";
				break;
			case (byte)0xd5:
				relOpStr = "N";
				break;
			case (byte)0xd7:
				relOpStr = "P";
				break;
			case (byte)0xe4:
				relOpStr = "U";
				break;
			case (byte)0xe5:
				relOpStr = "V";
				break;
			case 0x4e:
				relOpStr = "+";
				break;
			case 0x50:
				relOpStr = "&";
				break;
			case 0x7b:
				relOpStr = "#";
				break;
			default:
				relOpStr = "Unknown, the value in decimal and hex are " + op + "/" + byteToHexString(op);
		}
		return relOpStr;
	}

	private String getRelationalOpString(short op)
	{
		String relOpStr = null;
		// operators are two EBCDIC characters packed into a short
		switch (op)
		{
			case SSAList.EQUALS:
				relOpStr = "EQ";
				break;
			case SSAList.GREATER_OR_EQUAL:
				relOpStr = "GE";
				break;
			case SSAList.GREATER_THAN:
				relOpStr = "GT";
				break;
			case SSAList.LESS_OR_EQUAL:
				relOpStr = "LE";
				break;
			case SSAList.LESS_THAN:
				relOpStr = "LT";
				break;
			case SSAList.NOT_EQUAL:
				relOpStr = "NE";
				break;
			default:
				// Integer.toHexString sign-extends the short, so (short)0xC5D9 shows as
				// "ffffc5d9".
				relOpStr = "Unknown, the value in decimal and hex are " + op + "/" + Integer.toHexString(op);
		}
		return relOpStr;
	}

	/**
	 * Converts the SSA object to an IMS SSA written in Java characters.
	 * 
	 * @return the IMS SSA represented as a string.
	 */
	@Override
	public String toString()
	{
		String result = null;
		try
		{
			StringBuffer ssa = new StringBuffer();
			boolean commandCodes = false;
			// This mirrors buildSSAInBytes step by step, using Java characters instead of EBCDIC
			// bytes.
			String segmentName = stringPad(segmentIMSName, 8, ' ');
			ssa.append(segmentName);
			if (!this.commandCodes.isEmpty())
			{
				commandCodes = true;
				ssa.append("*");
				Enumeration<Byte> enumer = this.commandCodes.elements();
				Byte cc = null;
				while (enumer.hasMoreElements())
				{
					cc = enumer.nextElement();
					// Unboxes the Byte. A code outside these nine would add nothing, but
					// addCommandCode admits only these nine.
					switch (cc)
					{
						case SSAList.CC_A:
							ssa.append("A");
							break;
						case SSAList.CC_D:
							ssa.append("D");
							break;
						case SSAList.CC_F:
							ssa.append("F");
							break;
						case SSAList.CC_G:
							ssa.append("G");
							break;
						case SSAList.CC_L:
							ssa.append("L");
							break;
						case SSAList.CC_N:
							ssa.append("N");
							break;
						case SSAList.CC_P:
							ssa.append("P");
							break;
						case SSAList.CC_U:
							ssa.append("U");
							break;
						case SSAList.CC_V:
							ssa.append("V");
							break;
					}
				}
			}
			if (lockClass != 0)
			{
				if (!commandCodes)
				{
					ssa.append("*");
				}
				ssa.append("Q");
				switch (lockClass)
				{
					case (byte)0xc1:
						ssa.append("A");
						break;
					case (byte)0xc2:
						ssa.append("B");
						break;
					case (byte)0xc3:
						ssa.append("C");
						break;
					case (byte)0xc4:
						ssa.append("D");
						break;
					case (byte)0xc5:
						ssa.append("E");
						break;
					case (byte)0xc6:
						ssa.append("F");
						break;
					case (byte)0xc7:
						ssa.append("G");
						break;
					case (byte)0xc8:
						ssa.append("H");
						break;
					case (byte)0xc9:
						ssa.append("I");
						break;
					case (byte)0xd1:
						ssa.append("J");
						break;
				}
			}
			if (haveCommandCodeC)
			{
				if (!commandCodes)
				{
					ssa.append("*");
				}
				ssa.append("C");
				ssa.append("(");
				// UnsupportedEncodingException from this call is the IOException caught below.
				ssa.append(new String(concatenatedKey, EBCDIC));
				ssa.append(")");
			}
			if (!qualificationStatements.isEmpty())
			{
				if (haveCommandCodeC)
				{
					// toString cannot throw checked exceptions, so the C-with-qualifications
					// conflict is reported unchecked here.
					RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));
					if (logger.isLoggable(Level.FINER))
					{
						logger.throwing(this.getClass().getName(), "toString()", e);
					}
					throw e;
				}
				ssa.append("(");
				Enumeration<QualificationStatement> enumer = qualificationStatements.elements();
				QualificationStatement ssaQual = null;
				while (enumer.hasMoreElements())
				{
					ssaQual = enumer.nextElement();
					ssa.append(ssaQual.toString());
				}
				ssa.append(")");
			}
			else
			{
				if (!haveCommandCodeC)
				{
					ssa.append(" ");
				}
			}
			result = ssa.toString();
		}
		catch (IOException e)
		{
			Object[] inserts = { segmentAliasName, e.toString() };
			RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR", inserts), e);
			throw re;
		}
		return result;
	}

	/**
	 * Unlike the other initial-qualification methods, this does not check for existing statements
	 * and always appends.
	 */
	public void addInitialQualification(DatabaseField field, Vector<SubfieldEntry> subfields) throws FieldNotFoundException
	{
		QualificationStatement qualification = new QualificationStatement(field, subfields, this);
		qualificationStatements.addElement(qualification);
	}

	/**
	 * This does not require an initial qualification.
	 */
	public void appendQualification(byte booleanOp, DatabaseField field, Vector<SubfieldEntry> subfields) throws FieldNotFoundException
	{
		QualificationStatement qualification = new QualificationStatement(booleanOp, field, subfields, this);
		qualificationStatements.addElement(qualification);
	}

	@Override
	public Object clone()
	{
		try
		{
			// super.clone copies references only. The mutable members are replaced below so the
			// copy does not share them.
			SSAImpl ssaImpl = (SSAImpl)super.clone();
			
			if (databaseSegment != null)
				ssaImpl.databaseSegment = (DatabaseSegment)databaseSegment.clone();
				
			if (commandCodes != null)
				ssaImpl.commandCodes = (Vector<Byte>)commandCodes.clone();
				
			if (qualificationStatements != null)
				ssaImpl.qualificationStatements = (Vector<QualificationStatement>)qualificationStatements.clone();
				
			if (retrieveFields != null)
				ssaImpl.retrieveFields = (Hashtable<String, FieldEntry>)retrieveFields.clone();
				
			if (concatenatedKey != null)
				ssaImpl.concatenatedKey = concatenatedKey.clone();

			return ssaImpl;
		}
		catch (CloneNotSupportedException e)
		{
			// This class implements Cloneable, so this branch cannot be reached from super.clone.
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}
}
