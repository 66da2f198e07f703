package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSAListImpl implements SSAList,
		Cloneable
{
	/**
	 * Holds the path from the most recent getPathFor call; each call overwrites it and clone
	 * copies it.
	 */
	private PathImpl path;
	/**
	 * Encoded SSAs built by buildSSAListInBytes, sized on the first build and reused while the list
	 * keeps that size.
	 */
	private byte[][] ssaListInBytes;
	/**
	 * Supplied at construction and only handed back by getPCB in this class.
	 */
	private PCBImpl pcb;

	/**
	 * The order is the hierarchical path from the highest segment down, and level n is index n -
	 * 1. The field is not private and not final, so clone can replace it and code in the same
	 * package can reach it.
	 */
	Vector<SSAImpl> ssaList = new Vector<SSAImpl>();
	/**
	 * Created on the first createPreparedValue call; null until then, and the getters treat null
	 * as no prepared values.
	 */
	private Hashtable<String, PreparedValue> preparedValues;

	/**
	 * The logger name is not this class's package, so logging for this class has to be configured
	 * under "com.ibm.ims.db.opendb.dli".
	 */
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * The SSA list starts empty; SSAs are added afterwards with addSSA in hierarchical order.
	 */
	SSAListImpl (PCBImpl pcb)
	{
		this.pcb = pcb;
	}

	/**
	 * Looks up an SSA by segment name for the name-based methods. A missing name raises
	 * SSANotFoundInListException whose message lists all segment names in the list.
	 */
	private SSAImpl findSSAInList (String segmentName)
			throws SSANotFoundInListException
	{

		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		boolean found = false;
		// Uppercasing makes the lookup case-insensitive for the caller, but only segments whose
		// stored name is already uppercase can match; a null name throws NullPointerException
		// here.
		segmentName = segmentName.toUpperCase();

		// The loop stops at the first match, so if two SSAs share a segment name the lower one is
		// never reached by name and has to be addressed by level.
		while (iter.hasNext() && !found)
		{
			ssa = iter.next();
			// The match uses databaseSegment.getName(), while the error message below uses
			// getSegmentName(); the two lists come from different accessors.
			if (segmentName.equals(ssa.databaseSegment.getName()))
			{
				found = true;
			}
		}// end of while

		// An empty list always ends up here, with an empty string as the list of names.
		if (!found)
		{
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;

			// Create a list of segment names for the second inserts for
			// the constructor.
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer();

			while (iter.hasNext())
			{
				ssa = iter.next();
				// Names are joined with single spaces and no trailing space. Example: SSAs ROOT
				// and CHILD give "ROOT CHILD".
				sb.append(ssa.getSegmentName());
				if (iter.hasNext())
				{
					sb.append(" ");
				}
			}// end of while
			inserts[1] = sb.toString();

			SSANotFoundInListException e = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_SEGMENT_NOT_IN_LIST", inserts));
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"findSSAInList(String)", e);
			}// end of if
			// The exception is traced at FINER before it is thrown, and the SSA list is left
			// unchanged.
			throw e;
		}// end if
		return ssa;
	}// end of findSSAInList(String)

	/**
	 * Adds a command code to the SSA for the specified segment in the SSA list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @param commandCode
	 *            command code to add
	 * @throws InvalidCommandCodeException
	 *             if the command code options are null or disabled,
	 *             the existing operator is contained in the command code
	 *             to add, or the command code to add is reserved
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void addCommandCode (String segmentName, byte commandCode)
			throws InvalidCommandCodeException, SSANotFoundInListException
	{
		// The lookup throws before anything changes, so a missing segment leaves every SSA as it
		// was; command code errors from the SSA propagate unwrapped.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addCommandCode(commandCode);
	}// end of addCommandCode(String, byte)

	/**
	 * Adds command code 'D' to the SSA for the specified segment in the SSA
	 * list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void addCommandCodeD (String segmentName)
			throws SSANotFoundInListException
	{
		// Command code 'D' is added directly on the SSA, with no InvalidCommandCodeException
		// declared on this path.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addCommandCodeD();
	}// end addCommandCodeD(String)

	/**
	 * Adds a command code to the SSA for the specified level in the SSA list.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @param commandCode
	 *            command code to add
	 * @throws InvalidCommandCodeException
	 *             if the command code options are null or disabled,
	 *             the existing operator is contained in the command code
	 *             to add, or the command code to add is reserved
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void addCommandCode (int ssaLevel, byte commandCode)
			throws InvalidCommandCodeException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Levels are 1-based. Example: with three SSAs, level 3 reads index 2, while level 0
			// or level 4 throws ArrayIndexOutOfBoundsException and is reported as SSA_NOT_IN_LIST.
			// The catch covers the whole try, so that exception from inside addCommandCode would
			// be reported the same way.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addCommandCode(commandCode);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			// The level goes into the message as given by the caller, not as the zero-based index.
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			// The index failure is kept as the cause so the out-of-range index can still be seen
			// in the trace.
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addCommandCode(int, byte)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// addCommandCode(int, byte)

	/**
	 * Removes a command code from the SSA for the specified segment in the SSA
	 * list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @param commandCode
	 *            command code to remove
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void removeCommandCode (String segmentName, byte commandCode)
			throws SSANotFoundInListException
	{
		// Removal is delegated once the segment is found; what happens when the code is absent is
		// decided by the SSA.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeCommandCode(commandCode);
	}// end of removeCommandCode(String, byte)

	/**
	 * Removes a command code from the SSA for the specified level in the SSA
	 * list.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @param commandCode
	 *            command code to remove
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void removeCommandCode (int ssaLevel, byte commandCode)
			throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Same 1-based mapping as the other level methods: level 1 is the first SSA, and any
			// level outside 1..size is reported as not in the list.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeCommandCode(commandCode);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"removeCommandCode(int, byte)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// removeCommandCode(int, byte)

	/**
	 * Does the SSA contain the command code specified for the specified segment
	 * in the SSA list?
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @param commandCode
	 *            the command code to check for
	 * @return a boolean indicating if the command code was present.
	 *         true - command code was present
	 *         false - command code was not present
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public boolean hasCommandCode (String segmentName, byte commandCode)
			throws SSANotFoundInListException
	{
		boolean value;
		// Read-only; finding the segment and querying it changes no state.
		SSAImpl ssa = findSSAInList(segmentName);
		value = ssa.hasCommandCode(commandCode);
		return value;
	}// end of hasCommandCode(String, byte)

	/**
	 * Does the SSA contain the command code specified for the specified level
	 * in the SSA list?
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @param commandCode
	 *            the command code to check for
	 * @return a boolean indicating if the command code was present.
	 *         true - command code was present
	 *         false - command code was not present
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public boolean hasCommandCode (int ssaLevel, byte commandCode)
			throws SSANotFoundInListException
	{
		boolean value;
		SSAImpl ssa = null;
		try
		{
			// The result is returned from inside the try, so the catch only runs when the level
			// has no SSA.
			ssa = ssaList.elementAt(ssaLevel - 1);
			value = ssa.hasCommandCode(commandCode);
			return value;
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"hasCommandCode(int, byte)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end of hasCommandCode(int, byte)

	/**
	 * Adds a lock class to the SSA for the specified segment in the SSA list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @param lockClass
	 *            lock class to be added
	 * @throws InvalidLockClassException
	 *             the lock class specified is outside the
	 *             acceptable range or an incorrect lock class has been
	 *             specified
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void addLockClass (String segmentName, byte lockClass)
			throws InvalidLockClassException, SSANotFoundInListException
	{
		// Lock class range checks belong to the SSA; this method only resolves the segment name
		// first.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addLockClass(lockClass);
	}// end addLockClass(String, byte)

	/**
	 * Adds a lock class to the SSA for the specified level in the SSA list.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @param lockClass
	 *            lock class to be added
	 * @throws InvalidLockClassException
	 *             the lock class specified is outside the
	 *             acceptable range or an incorrect lock class has been
	 *             specified
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void addLockClass (int ssaLevel, byte lockClass)
			throws InvalidLockClassException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before addLockClass runs, so the lock class is never applied
			// to a neighbouring SSA.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addLockClass(lockClass);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addLockClass(int, byte)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// addLockClass(int, byte)

	/**
	 * Removes any lock class specification in the SSA for the specified segment
	 * in the SSA list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void removeLockClass (String segmentName)
			throws SSANotFoundInListException
	{
		// Removal is delegated; the name lookup still fails when the segment is missing, even if
		// there is nothing to remove.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeLockClass();
	}// end removeLockClass(String)

	/**
	 * Removes any lock class specification in the SSA for the specified level
	 * in the SSA list.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void removeLockClass (int ssaLevel)
			throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level lookup is 1-based, and a missing level leaves the list unchanged.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeLockClass();
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(), "removeLockClass(int)",
						ex);
			}// end of if
			throw ex;
		}// end catch
	}// end removeLockClass(int)

	/**
	 * Marks the field in the specified segment in the SSA list specified for
	 * retrieval or no retrieval.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @param fieldName
	 *            name of the DatabaseField in the DatabaseSegment
	 * @param enableRetrieval
	 *            if true, marks the matching field for retrieval.
	 *            if false, marks the matching field for no retrieval.
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 * @throws FieldNotFoundInSSAException
	 *             if the field specified is not found in the SSA
	 */
	public void markFieldForRetrieval (String segmentName, String fieldName,
			boolean enableRetrieval) throws SSANotFoundInListException,
			DLIException
	{
		// The segment is resolved before the field name is touched, so a missing segment is
		// reported ahead of any problem with the field.
		SSAImpl ssa = findSSAInList(segmentName);
		// The field name is uppercased only for retrieval marking; the qualification methods pass
		// the field name through as given. A null field name throws NullPointerException here.
		fieldName = fieldName.toUpperCase();
		ssa.markFieldForRetrieval(fieldName, enableRetrieval);
	}// end of markFieldForRetrieval(String, String, boolean)

	/**
	 * Marks the field in the specified level in the SSA list specified for
	 * retrieval or no retrieval.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @param fieldName
	 *            name of the DatabaseField in the DatabaseSegment
	 * @param enableRetrieval
	 *            if true, marks the matching field for retrieval.
	 *            if false, marks the matching field for no retrieval.
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 * @throws FieldNotFoundInSSAException
	 *             if the field specified is not found in the SSA
	 */
	public void markFieldForRetrieval (int ssaLevel, String fieldName,
			boolean enableRetrieval) throws SSANotFoundInListException,
			DLIException
	{
		SSAImpl ssa = null;
		try
		{
			// The level is resolved before the field name is uppercased; a NullPointerException
			// from a null field name is not caught here.
			ssa = ssaList.elementAt(ssaLevel - 1);
			fieldName = fieldName.toUpperCase();
			ssa.markFieldForRetrieval(fieldName, enableRetrieval);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"markFieldForRetrieval(int,String,boolean)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end of markFieldForRetrieval(int, String, boolean)

	/**
	 * Marks all the fields in the specified segment in the SSA list specified
	 * for retrieval or no retrieval.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @param enableRetrieval
	 *            if true, marks all fields for retrieval.
	 *            if false, marks all fields for no retrieval.
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void markAllFieldsForRetrieval (String segmentName,
			boolean enableRetrieval) throws SSANotFoundInListException
	{
		// Every field of the resolved SSA is set to the same retrieval state in one call.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.markAllFieldsForRetrieval(enableRetrieval);
	}// markAllFieldsForRetrieval(String,boolean)

	/**
	 * Marks all the fields in the specified level in the SSA list specified for
	 * retrieval or no retrieval.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @param enableRetrieval
	 *            if true, marks all fields for retrieval.
	 *            if false, marks all fields for no retrieval.
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void markAllFieldsForRetrieval (int ssaLevel, boolean enableRetrieval)
			throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before any field is marked, so no partial marking happens.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.markAllFieldsForRetrieval(enableRetrieval);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"markAllFieldsForRetrieval(int,boolean)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// markAllFieldsForRetrieval(int,boolean)

	/**
	 * Removes all the command codes in the SSA for the specified segment in the
	 * SSA list. Has no effect if there are no command codes in the SSA.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void removeAllCommandCodes (String segmentName)
			throws SSANotFoundInListException
	{
		// No effect beyond the found SSA; other levels keep their command codes.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeAllCommandCodes();
	}// end removeAllCommandCodes(String)

	/**
	 * Removes all the command codes in the SSA for the specified level in the
	 * SSA list. Has no effect if there are no command codes in the SSA.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void removeAllCommandCodes (int ssaLevel)
			throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level lookup is 1-based; an empty list reports every level as not found.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeAllCommandCodes();
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"removeAllCommandCodes(int)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end removeAllCommandCodes(int)

	/**
	 * Removes all the qualification statements for the SSA for the specified
	 * segment in the SSA list. Has no effect if there is no qualification
	 * statement present in the SSA.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public void removeAllQualificationStatements (String segmentName)
			throws SSANotFoundInListException
	{
		// Only the found SSA loses its qualifications; a lookup failure leaves them all in place.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.removeAllQualificationStatements();
	}// end removeAllQualificationStatements(String)

	/**
	 * Removes all the qualification statements in the SSA for the specified
	 * level in the SSA list. Has no effect if there are no qualification
	 * statements present in the SSA.
	 * 
	 * @param ssaLevel
	 *            level of the segment in the list. The highest segment is 1
	 * @throws SSANotFoundInListException
	 *             if no segment is found at the 'ssaLevel' specified
	 */
	public void removeAllQualificationStatements (int ssaLevel)
			throws SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before any qualification is removed.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.removeAllQualificationStatements();
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"removeAllQualificationStatements(int)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// removeAllQualificationStatements(int)

	/**
	 * Returns a <code>Path</code> object that can be used as the
	 * database path for a DL/I retrieve or replace call.
	 * The path will be constructed from the segments marked for retrieval and
	 * their selected retrieval fields.
	 * 
	 * @return the <code>Path</code> to be used for database
	 *         retrieve and replace operations
	 */
	public Path getPathForRetrieveReplace ()
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(),
					"getPathForRetrieveReplace()");
		}// end of if

		// A fresh path is built on every call and stored in the path field, replacing any path
		// built earlier by this or another getPathFor method.
		path = new PathImpl(this, PathImpl.RETRIEVE_PATH);
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		while (iter.hasNext())
		{
			ssa = iter.next();
			// Only SSAs marked for retrieval contribute, in list order from the top of the
			// hierarchy down; if none are marked, the returned path holds no segments.
			if (ssa.isMarkedForRetrieval())
			{
				path.addSegment(ssa.getDatabaseSegment(), ssa.getRetrieveFields());
			}// end if
		}// end of while

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(), "getPathForRetrieveReplace()",
					"name: " + path.getName());
		}// end of if
		return path;
	}// end of getPathForRetrieveReplace()

	/**
	 * Verifies that the segment specified in the argument exists and that it
	 * and the segments after it in the list are unqualified.
	 * Returns a <code>Path</code> object that can be used as the
	 * database path for a DL/I insert call.
	 * The path will be constructed from the specified segment and the
	 * segments following it in the SSA list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @return the <code>Path</code> to be used for database
	 *         insert operations
	 * @throws InvalidSSAFormatForInsertException
	 *             if the segment specified or a segment after it is qualified
	 * @throws SSANotFoundInListException
	 *             if the segment specified is not in the list
	 */
	public Path getPathForInsert (String segmentName)
			throws InvalidSSAFormatForInsertException,
			SSANotFoundInListException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "getPathForInsert(String)",
					"segmentName: " + segmentName);
		}// end of if
		// The second PathImpl argument differs by path kind: 10 for retrieve/replace, 20 for batch
		// update, 30 for insert. Keep each value with its method.
		path = new PathImpl(this, PathImpl.INSERT_PATH);
		segmentName = segmentName.toUpperCase();
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		DatabaseSegment segment = null;
		boolean found = false;

		// Segments above the named one are skipped with no qualification check and no path entry.
		// Example: list A, B, C and insert at B gives path B, C, with 'D' added to B; insert at C
		// gives path C with no 'D'.
		while (iter.hasNext())
		{
			ssa = iter.next();
			segment = ssa.getDatabaseSegment();

			// Not yet found the segment to insert.
			if (!found)
			{
				// Comparison is against the stored segment name with the argument already
				// uppercased; the first matching SSA becomes the insert point.
				if (segment.getName().equals(segmentName))
				{
					// If this segment is qualified, then we
					// can't do the insert.
					if (!ssa.isUnqualified())
					{
						Object[] inserts = new Object[1];
						inserts[0] = segment.getName();

						InvalidSSAFormatForInsertException e = 
							new InvalidSSAFormatForInsertException(
								DLIErrorMessages.getIMSBundle().getString(
									"INVALID_SSA_INSERT_FORMAT", inserts));
						if (logger.isLoggable(Level.FINER))
						{
							logger.throwing(getClass().getName(),
									"getPathForInsert(String)", e);
						}// end of if
						throw e;
					}// end if

					// If there are segments in the list after this one,
					// add command code 'D' to this segment.
					if (iter.hasNext())
					{
						// Command code 'D' goes onto the named segment only when a segment follows
						// it. The change stays on the SSA after this method returns, and it is not
						// undone if a later segment fails the qualification check.
						ssa.addCommandCodeD();
					}// end if
					path.addSegment(segment);
					found = true;
				}// end if
			}// end of if
			else
			{

				// Already found the segment to insert and now we are just
				// adding the subsequent segments to the path.
				// If this segment is qualified, then we
				// can't do the insert.
				if (!ssa.isUnqualified())
				{
					// This check runs for every segment after the named one, so a qualified SSA
					// anywhere below the insert point fails the whole call, while SSAs above it
					// may stay qualified.
					Object[] inserts = new Object[1];
					inserts[0] = segment.getName();

					InvalidSSAFormatForInsertException e = 
						new InvalidSSAFormatForInsertException(
							DLIErrorMessages.getIMSBundle().getString(
								"INVALID_SSA_INSERT_FORMAT", inserts));
					if (logger.isLoggable(Level.FINER))
					{
						logger.throwing(getClass().getName(),
								"getPathForInsert(String)", e);
					}// end of if
					throw e;
				}// end if

				path.addSegment(segment);
			}// end of else
		}// end of while

		// Segment name supplied is not in the list, so throw an exception.
		if (!found)
		{
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;

			// Create a list of segment names for the second inserts for
			// the constructor.
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer();

			while (iter.hasNext())
			{
				ssa = iter.next();
				sb.append(ssa.getSegmentName());
				if (iter.hasNext())
				{
					sb.append(" ");
				}
			}// end of while
			inserts[1] = sb.toString();

			SSANotFoundInListException e = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_SEGMENT_NOT_IN_LIST", inserts));
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"getPathForInsert(String)", e);
			}// end of if
			throw e;
		}// end if

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(), "getPathForInsert(String)",
					"name: " + path.getName());
		}// end of if
		return path;
	}// end of getPathForInsert(String)

	/**
	 * Returns a <code>Path</code> object that can be used as the
	 * database path for a DL/I batch update call.
	 * The path will be constructed from the specified segment and the
	 * segments following it in the SSA list.
	 * 
	 * @param segmentName
	 *            name of the DatabaseSegment
	 * @return the <code>Path</code> to be used for batch update operations
	 */
	public Path getPathForBatchUpdate (String segmentName) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(),
					"getPathForBatchUpdate(String)", "segmentName: "
							+ segmentName);
		}// end of if
		// The path field is replaced before any check, so even a call that throws discards the
		// path built by an earlier call.
		path = new PathImpl(this, PathImpl.UPDATE_PATH);
		segmentName = segmentName.toUpperCase();

		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		DatabaseSegment segment = null;
		boolean found = false;

		while (iter.hasNext())
		{
			ssa = iter.next();
			segment = ssa.getDatabaseSegment();

			// Once found is true, every remaining SSA joins the path; segments above the target
			// are never added, marked or given command code 'D'.
			if (!found)
			{
				// The target name was uppercased above but getName() is compared as stored, so a
				// segment whose stored name is not uppercase never matches. Example: list A, B, C
				// with target B gives path B, C, with A checked and B and C marked and given
				// command code 'D'.
				if (segment.getName().equals(segmentName))
				{
					// Add this segment to the path, since it is the
					// segment we will be updating.
					path.addSegment(segment);

					// Mark this segment in the SSA list for retrieval
					// since it is the updatable path segment.
					ssa.markForRetrieval(true);

					// Add command code 'D' to the segment being updated.
					ssa.addCommandCodeD();

					// Setting found here switches every later iteration to the else branch, so
					// only the first SSA whose name matches is treated as the target.
					found = true;
				}// end if
				else
				{
					// A segment before the one being updated must not
					// already have command code 'D'.
					if (ssa.hasCommandCode((byte) -60))
					{
						Object[] inserts = new Object[2];
						inserts[0] = segmentName;
						inserts[1] = segment.getName();

						throw new DLIException(DLIErrorMessages
								.getIMSBundle().getString(
										"INVALID_BATCH_UPDATE_CC_D", inserts));
					}// end if
				}// end else
			}// end of if
			else
			{
				// Already found the segment to update, so this one should
				// just get added to the path.
				path.addSegment(segment);

				// Mark this segment in the SSA list for retrieval.
				ssa.markForRetrieval(true);

				// Add the command code 'D'.
				ssa.addCommandCodeD();
			}// end else
		}// end while

		// Segment name supplied is not in the list so throw an exception.
		if (!found)
		{
			// found is false only if no SSA was changed, because every change in the loop happens
			// at or after the match; a missing name therefore leaves the SSAs untouched.
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;

			// Create a list of segment names for the second inserts for
			// the constructor.
			iter = ssaList.iterator();
			StringBuffer sb = new StringBuffer();

			while (iter.hasNext())
			{
				ssa = iter.next();
				sb.append(ssa.getSegmentName());
				if (iter.hasNext())
				{
					sb.append(" ");
				}
			}// end of while(iter.hasNext)
			inserts[1] = sb.toString();

			SSANotFoundInListException e = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_SEGMENT_NOT_IN_LIST", inserts));
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"getPathForBatchUpdate(String)", e);
			}// end of if
			throw e;
		}// end of if

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(),
					"getPathForBatchUpdate(String)", "name: " + path.getName());
		}// end of if
		return path;
	}// end of getPathForBatchUpdate(String)

	/**
	 * Returns the sum of the lengths of the segments in the list that are
	 * marked for retrieval or are leaf segments. This is the length of the
	 * IO area that should be allocated for the retrieve call.
	 * 
	 * @return the length of the IO area that should be allocated for the
	 *         retrieve call
	 */
	public int getIOAreaLength ()
	{
		// The IO area length is the sum of segment lengths for SSAs that are marked for retrieval
		// or are leaf SSAs. Example: lengths 40, 25, 60 with the first marked and the last a leaf
		// gives 40 + 60 = 100.
		Iterator<SSAImpl> iter = ssaList.iterator();
		SSAImpl ssa = null;
		int length = 0;

		while (iter.hasNext())
		{
			ssa = iter.next();

			if (ssa.isMarkedForRetrieval())
			{
				// A segment that is both marked and a leaf takes this branch only, so its length
				// is counted once.
				length += ssa.getDatabaseSegment().getLength();
			}// end of if
			else
			{
				// Leaf segments count even when not marked for retrieval.
				if (ssa.isLeafSSA)
				{
					// isLeafSSA is read directly as a field rather than through a method, so it
					// has to be set on the SSA before this length is asked for.
					length += ssa.getDatabaseSegment().getLength();
				}// end if
			}// end of else
		}// end of while
		// An empty list, or one with nothing marked and no leaf, returns 0.
		return length;
	}// end of getIOAreaLength()

	/**
	 * Creates a <code>PreparedValue</code> object that can be used
	 * in place of a field value in a qualification statement.
	 *
	 * @param name of the <code>PreparedValue</code>
	 *
	 * @throws DuplicatePreparedValueException if the specified name
	 *                                         already exists
	 */
	public PreparedValue createPreparedValue (String name)
			throws DuplicatePreparedValueException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(),
					"createPreparedValue(String)",
					"name: " + name);
		}// end of if

		// The table is created lazily so lists that never use prepared values carry no table; the
		// getters below treat null as empty.
		if (preparedValues == null)
		{
			preparedValues = new Hashtable<String, PreparedValue>();
		}// end of if

		PreparedValue pv = null;
		// Verify the prepared value with the same name does not
		// already exist.
		if (!preparedValues.containsKey(name))
		{
			// Names are matched exactly and case-sensitively as Hashtable keys, and a null name
			// throws NullPointerException from containsKey.
			pv = new PreparedValueImpl(name);
			preparedValues.put(name, pv);

			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(getClass().getName(), "createPreparedValue(String)");
			}// end of if

			return pv;
		}// end if
		else
		{
			Object[] inserts = new Object[1];
			inserts[0] = name;

			DuplicatePreparedValueException e = 
				new DuplicatePreparedValueException(
					DLIErrorMessages.getIMSBundle().getString(
						"DUPLICATE_PREPARED_VALUE", inserts));
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"createPreparedValue(String)", e);
			}// end of if
			throw e;
		}// end of else
	}// end createPreparedValue(String)

	/**
	 * Retrieves a <code>PreparedValue</code> object based on
	 * the name of the <code>PreparedValue</code>.
	 *
	 * @param name of the <code>PreparedValue</code>
	 *
	 * @return The <code>PreparedValue</code> object that has the
	 *         desired name.
	 */
	public PreparedValue getPreparedValue (String name)
	{
		PreparedValue pv = null;

		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "getPreparedValue(String)",
					"name: " + name);
		}// end of if

		if (preparedValues != null)
		{
			// Returns null both when no table exists yet and when the name was never created.
			pv = preparedValues.get(name);
		}// end if

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(), "getPreparedValue(String)");
		}// end of if

		return pv;
	}// end getPreparedValue(String)

	/**
	 * Returns all of the <code>PreparedValues</code> for the
	 * <code>SSAList</code> object.
	 *
	 * @return the prepared values, or null if none have been created
	 */
	public Collection<PreparedValue> getPreparedValues ()
	{
		if (preparedValues == null)
		{
			return null;
		}// end if
		// values() is a live view backed by the table, so prepared values created later appear in
		// a collection already handed out.
		return preparedValues.values();
	}// end getPreparedValues()

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the boolean field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, boolean value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		// Boxing keeps the caller's Java type, so the SSA receives a Boolean whatever type the
		// field is defined with.
		ssa.addInitialQualification(fieldName, relationalOp, Boolean.valueOf(value));
	}// end of addInitialQualification(String, String, short, boolean)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the boolean field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, boolean value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level lookup is 1-based, and an invalid level throws before the SSA sees the
			// qualification.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Boolean.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,boolean)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, boolean)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, byte value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The byte is boxed as Byte before it reaches the SSA, which checks it against the field
		// definition.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Byte.valueOf(value));
	}// end of addInitialQualification(String, String, short, byte)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, byte value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Same level rule; the value is boxed only once the level has resolved.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Byte.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,byte)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, byte)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the packed integer field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, int value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The int arrives at the SSA as an Integer, so the SSA, not this method, decides whether
		// it fits the field.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Integer.valueOf(value));
	}// end of addInitialQualification(String, String, short, int)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the packed integer field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, int value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level 1 is the first SSA; out-of-range levels become SSANotFoundInListException with
			// the index failure as cause.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Integer.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,int)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, int)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric short field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, short value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The short is boxed as Short, keeping its own type rather than being widened to Integer.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Short.valueOf(value));
	}// end of addInitialQualification(String, String, short, short)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric short field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, short value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level stops the call before any qualification is added.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Short.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,short)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, short)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric long field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, long value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The long is passed as a Long with no narrowing here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Long.valueOf(value));
	}// end of addInitialQualification(String, String, short, long)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric long field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, long value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// The level is checked through elementAt, so zero and negative levels are rejected
			// just like levels beyond the end.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Long.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,long)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, long)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the float field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, float value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The float is boxed as Float, with no conversion to double here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Float.valueOf(value));
	}// end of addInitialQualification(String, String, short, float)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the float field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, float value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// The same 1-based level mapping as the other level methods.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Float.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,float)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, float)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the double field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, double value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The double is boxed as Double and passed on unchanged.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, Double.valueOf(value));
	}// end of addInitialQualification(String, String, short, double)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the double field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, double value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level leaves the list untouched.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, Double.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,double)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, double)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, byte[] value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The byte array is passed on without a copy being made in this method.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, byte[])

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, byte[] value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// The array reference is handed to the SSA only after the level resolves; no copy is
			// made here.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,byte[])", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, byte[])

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the alphanumeric fixed or variable
	 *                              or delimited variable length field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, String value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The string is passed as given; any case or length handling is left to the SSA.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, String)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the alphanumeric fixed or variable
	 *                              or delimited variable length field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, String value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level lookup is 1-based; errors from the SSA itself propagate unwrapped.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,String)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, String)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the packed decimal field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The BigDecimal is passed as given, with no scale or precision change here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, BigDecimal)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the packed decimal field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before the decimal reaches the SSA.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
								"addInitialQualification(int,String,short,BigDecimal)", 
								ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, BigDecimal)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the date field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, Date value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// A java.sql.Date is passed through as given.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, Date)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the date field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, Date value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Same 1-based level rule as the other qualification methods.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,Date)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, Date)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the time field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, Time value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// A java.sql.Time is passed through as given.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, Time)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the time field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, Time value) throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An out-of-range level is reported with the caller's level number.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,Time)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, Time)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the time stamp timestamp field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, Timestamp value)
			throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// A java.sql.Timestamp is passed through as given.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, Timestamp)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the time stamp (timestamp) field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, Timestamp value)
			throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level stops the call before the timestamp reaches the SSA.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,Timestamp)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, Timestamp)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified segment in the SSA list.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the prepared value field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void addInitialQualification (String segmentName, String fieldName,
			short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The PreparedValue object itself is passed, not a value read from it here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addInitialQualification(fieldName, relationalOp, value);
	}// end of addInitialQualification(String, String, short, PreparedValue)

	/**
	 * Adds an initial qualification statement to the SSA for the
	 * specified level in the SSA list.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the prepared value field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addInitialQualification (int ssaLevel, String fieldName,
			short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// The PreparedValue is attached only once the level resolves.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addInitialQualification(fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addInitialQualification(int,String,short,PreparedValue)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end addInitialQualification(int, String, short, PreparedValue)

	// Begin appendQualification methods. They differ from the
	// addInitialQualification methods in that they allow boolean
	// operators to be specified to allow for multiple qualifications.

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the boolean field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, boolean value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The boolean operator is moved to the first argument for the SSA call; the value is boxed
		// as Boolean.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Boolean.valueOf(value));
	}// end of appendQualification(String, byte, String, short, boolean)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the boolean field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, boolean value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level lookup is 1-based; an append on a missing level changes nothing.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Boolean.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,boolean)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, boolean)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, byte value)
			throws InvalidQualificationException,
			FieldNotFoundException, SSANotFoundInListException
	{
		// The byte value is boxed as Byte, with the boolean operator leading the SSA call.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Byte.valueOf(value));
	}// end of appendQualification(String, byte, String, short, byte)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, byte value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before the operator or value is applied.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Byte.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,byte)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, byte)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the packed int field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, int value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The int value is boxed as Integer, with the boolean operator leading the SSA call.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Integer.valueOf(value));
	}// end of appendQualification(String, byte, String, short, int)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the packed int field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, int value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Same level rule; the SSA's own qualification errors propagate unwrapped.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Integer.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,int)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, int)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric short field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, short value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The short value is boxed as Short, keeping its own type.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Short.valueOf(value));
	}// end of appendQualification(String, byte, String, short, short)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric short field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, short value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An out-of-range level is reported with the caller's level number and the index
			// failure as cause.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Short.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,short)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, short)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric long field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, long value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The long value is boxed as Long with no narrowing here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Long.valueOf(value));
	}// end of appendQualification(String, byte, String, short, long)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric long field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, long value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level 1 is the first SSA; a missing level leaves all qualifications unchanged.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Long.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,long)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, long)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric float field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, float value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The float value is boxed as Float, with no widening to double here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Float.valueOf(value));
	}// end of appendQualification(String, byte, String, short, float)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric float field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, float value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before anything is appended.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Float.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,float)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, float)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric double field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, double value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The double value is boxed as Double and passed on unchanged.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, Double.valueOf(value));
	}// end of appendQualification(String, byte, String, short, double)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify in initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the numeric double field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, double value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Same 1-based level lookup as the other append methods.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, Double.valueOf(value));
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,double)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, double)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The array is passed by reference with no copy made here.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, byte[])

	/**
	 * Appends a qualification with a binary value to the SSA for the
	 * specified segment in the SSA list, using the special SSA form.
	 */
	public void appendQualificationForSpecialSSA (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException    
	{
		// Only a name-based form of this call exists; the special SSA form is applied by the SSA
		// once the name resolves.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualificationForSpecialSSA(booleanOp, fieldName, relationalOp, value); 
	}

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify in initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the binary field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, byte[] value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// The array reference reaches the SSA only after the level resolves.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,byte[])", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, byte[])

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 alphanumeric fixed/variable or delimited-variable-length field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, String value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The string is passed as given to the SSA's append.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, String)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify in initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 alphanumeric fixed/variable or delimited-variable-length field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, String value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before the string is appended.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,String)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, String)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the packed decimal field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The BigDecimal is passed unchanged to the SSA's append.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, BigDecimal)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify in initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the packed decimal field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, BigDecimal value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Level lookup is 1-based; a missing level changes nothing.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,BigDecimal)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, BigDecimal)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the date field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, Date value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The java.sql.Date is passed unchanged to the SSA's append.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, Date)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the date field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, Date value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before the date is appended.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,Date)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, Date)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the time field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, Time value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The java.sql.Time is passed unchanged to the SSA's append.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, Time)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the time field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, Time value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// Same level rule as the other append methods.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,Time)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, Time)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the time stamp (timestamp) field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, Timestamp value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The java.sql.Timestamp is passed unchanged to the SSA's append.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, Timestamp)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value of the time stamp (timestamp) field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, Timestamp value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// An out-of-range level becomes SSANotFoundInListException with the index failure as
			// cause.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;

			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,Timestamp)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, Timestamp)

	/**
	 * Appends a qualification to the SSA for the specified segment in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param segmentName           name of the DatabaseSegment
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the prepared value field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			String fieldName, short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		// The PreparedValue object is attached as is, with the boolean operator leading the SSA
		// call.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
	}// end of appendQualification(String, byte, String, short, PreparedValue)

	/**
	 * Appends a qualification to the SSA for the specified level in
	 * the SSA list when the SSA already contains one or more
	 * qualification statements.  You specify an initial qualification via
	 * <code>addInitialQualification</code> before using the
	 * <code>appendQualification</code> call.  For each
	 * <code>appendQualification</code> call, a boolean operator and
	 * a qualification statement must be supplied.
	 *
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param booleanOp             boolean operator for the qualification
	 * @param fieldName             name of the DatabaseField in the DatabaseSegment
	 * @param relationalOp          relational operator for the qualification
	 * @param value                 value for the prepared value field
	 *
	 * @throws InvalidQualificationException if the specified segment was
	 *                                       already qualified and the relational operator had the
	 *                                       'or' boolean operator set or if the field type does
	 *                                       not match the field definition or if the field is defined
	 *                                       with static translate values and the value supplied does
	 *                                       not match one of the acceptable values
	 * @throws FieldNotFoundException        if the field specified is not in the
	 *                                       database segment
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void appendQualification (int ssaLevel, byte booleanOp,
			String fieldName, short relationalOp, PreparedValue value)
			throws InvalidQualificationException, FieldNotFoundException, 
			SSANotFoundInListException
	{
		SSAImpl ssa = null;
		try
		{
			// The prepared value is appended only once the level resolves.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.appendQualification(booleanOp, fieldName, relationalOp, value);
		}// end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = 
				new SSANotFoundInListException(DLIErrorMessages.getIMSBundle().getString(
							"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"appendQualification(int,byte,String,short,PreparedValue)", ex);
			}// end of if
			throw ex;
		}// end catch
	}// end appendQualification(int, byte, String, short, PreparedValue)

	// -----------------------------
	// End append qualification methods
	// -----------------------------

	/**
	 * Adds the SSA to the end of the list.
	 * The order the SSA's are added is significant: the list represents a
	 * hierarchical path, starting with the segment at the highest level.
	 *
	 * @param ssa    SSA to add to the list.
	 */
	public void addSSA (SSAImpl ssa)
	{
		// No duplicate check is made: a second SSA for the same segment can be added, and name
		// lookups will always find the first one.
		ssaList.addElement(ssa);
	}// end of addSSA(SSAImpl)

	/**
	 * Writes the SSAs from level firstLevel (1 = all) one after the other into the buffer and
	 * returns a buffer per SSA over its bytes, for a DL/I call through the native engine.
	 */
	public java.nio.ByteBuffer[] prepareSSAListByteBufferArray(java.nio.ByteBuffer buffer, int firstLevel) throws SSAConversionException
	{
		byte[][] ssas = buildSSAListInBytes();
		java.nio.ByteBuffer[] result = new java.nio.ByteBuffer[ssas.length - firstLevel + 1];
		buffer.position(0);
		for (int i = firstLevel - 1, j = 0; i < ssas.length; i++, j++)
		{
			int start = buffer.position();
			buffer.put(ssas[i]);
			java.nio.ByteBuffer ssa = buffer.duplicate();
			ssa.position(start);
			ssa.limit(buffer.position());
			result[j] = ssa.slice();
		}
		return result;
	}

	/**
	 * Builds an array representation of the list of SSA's on the call.
	 * 
	 * return the SSA list in bytes, one array per SSA
	 */
	public byte[][] buildSSAListInBytes () throws SSAConversionException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "buildSSAListInBytes()");
		}// end of if

		// The outer array is reused while the list keeps its size, so such calls return the same
		// array object and overwrite its rows; a caller holding an earlier result sees the new bytes.
		if (ssaListInBytes == null || ssaListInBytes.length != ssaList.size())
		{
			// The array is allocated on the first build and again when SSAs were added since.
			ssaListInBytes = new byte[ssaList.size()][];
		}
		Enumeration<SSAImpl> enumer = ssaList.elements();
		SSAImpl ssaImpl = null;
		int i = 0;

		while (enumer.hasMoreElements())
		{
			ssaImpl = enumer.nextElement();
			// Rows follow list order, so row i holds the SSA at level i + 1.
			ssaListInBytes[i] = ssaImpl.buildSSAInBytes();
			i++;
		}// end of while

		if (logger.isLoggable(Level.FINER))
		{
			StringBuffer sb = new StringBuffer();
			int len = ssaListInBytes.length;

			// The trace joins rows with " | " and writes each as uppercase hex, for example
			// "ssaList[0]: 0A1B | ssaList[1]: 2C".
			for (int i1 = 0; i1 < len - 1; i1++)
			{
				sb.append("ssaList["
						+ i1
						+ "]: "
						+ bytesToHexString(ssaListInBytes[i1])
						+ " | ");
			}
			sb.append("ssaList["
					+ (len - 1)
					+ "]: "
					+ bytesToHexString(ssaListInBytes[len - 1]));

			logger.exiting(getClass().getName(), "buildSSAListInBytes()",
					(new String(sb)));
		}// end of if
		return ssaListInBytes;
	}// end of buildSSAListInBytes()

	/**
	 * Return a vector of SSA objects in the list.
	 * 
	 * return the Vector of SSA
	 */
	public Vector<SSAImpl> getSSAsInList ()
	{
		// The live Vector is returned, not a copy, so callers that add or remove entries change
		// this list's levels directly.
		return ssaList;
	}// end of getSSAsInList()

	/**
	 * Adds a fully concatenated key, for the specified segment in the SSA list,
	 * that is to be used on a qualification. This key is to be used in place of
	 * the individually defined key fields.
	 * 
	 * @param segmentName           name of the DatabaseSegment
	 * @param concatenatedKey       byte array construct of the concatenated key
	 *
	 * @throws InvalidConcatenatedKeyException if the array isn't long enough to build a full key
	 * @throws NullConcatenatedKeyAttributesException if the program has not supplied a field
	 *                                                name or value to the key to be built
	 * @throws InvalidSelectionCriteriaException if there is already a command code or a qualification
	 */
	public void addConcatenatedKey (String segmentName, byte[] concatenatedKey)
			throws DLIException
	{
		// Concatenated key checks belong to the SSA; this method only resolves the segment name
		// first.
		SSAImpl ssa = findSSAInList(segmentName);
		ssa.addConcatenatedKey(concatenatedKey);
	}// end addConcatenatedKey(String, byte[])

	/**
	 * Adds a fully concatenated key, for the specified level in the SSA list,
	 * that is to be used on a qualification.  This key will be used in place
	 * of the individually defined key fields.
	 * 
	 * @param ssaLevel              level of the segment in the list. The highest segment is 1
	 * @param concatenatedKey       byte array construct of the concatenated key
	 *
	 * @throws InvalidConcatenatedKeyException if the array isn't long enough to build a full key
	 * @throws NullConcatenatedKeyAttributesException if the program has not supplied a field
	 *                                                name or value to the key to be built
	 * @throws InvalidSelectionCriteriaException if there is already a command code or a qualification
	 * @throws SSANotFoundInListException    if no segment is found at the 'ssaLevel' specified
	 */
	public void addConcatenatedKey (int ssaLevel, byte[] concatenatedKey)
			throws DLIException
	{
		SSAImpl ssa = null;
		try
		{
			// An invalid level throws before the key reaches the SSA; key errors from the SSA
			// propagate as DLIException.
			ssa = ssaList.elementAt(ssaLevel - 1);
			ssa.addConcatenatedKey(concatenatedKey);
		}// end of try
		catch (ArrayIndexOutOfBoundsException e)
		{
			Object[] inserts = new Object[1];
			inserts[0] = ssaLevel;
			SSANotFoundInListException ex = 
				new SSANotFoundInListException(
					DLIErrorMessages.getIMSBundle().getString(
						"SSA_NOT_IN_LIST", inserts));
			ex.initCause(e);
			if (logger.isLoggable(Level.FINER))
			{
				logger.throwing(getClass().getName(),
						"addConcatenatedKey(int,byte[])", ex);
			}// end of if
			throw ex;
		}// end of catch
	}// end addConcatenatedKey(int, byte[])

	private String byteToHexString (byte input)
	{
		// Hex digits used to render each nibble of the byte
		char[] hexChars =
			{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
					'D', 'E', 'F' };
		StringBuffer sb = new StringBuffer();
		// Shifting a negative byte extends its sign, so the 0x0F mask keeps only the high nibble.
		// Example: (byte) 0xF3 is -13, -13 >> 4 is -1, and -1 & 0x0F is 15, giving 'F'.
		sb.append(hexChars[(input >> 4) & 0x0F]);
		sb.append(hexChars[input & 0x0F]);
		return sb.toString();
	}// end of byteToHexString(byte)

	private String bytesToHexString (byte[] byteArr)
	{
		// Hex digits used to render each nibble of the bytes
		char[] hexChars =
			{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
					'D', 'E', 'F' };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteArr.length; i++)
		{
			// Each byte becomes exactly two characters, high nibble first. Example: {0x0A, (byte)
			// 0xF3} becomes "0AF3", and an empty array gives "".
			sb.append(hexChars[(byteArr[i] >> 4) & 0x0F]);
			sb.append(hexChars[byteArr[i] & 0x0F]);
		}
		return sb.toString();
	}// end of bytesToHexString(byte[])

	public String toString ()
	{
		// This local buffer shadows the ssaList field, which is why the SSAs are read through
		// this.ssaList.
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;
		while (enumer.hasMoreElements())
		{
			ssa = enumer.nextElement();
			if (i != 0)
			{
				// A line separator goes before every SSA except the first, so there is none at the
				// end and an empty list gives "".
				ssaList.append(System.getProperty("line.separator")).append(
						ssa.toString());
			}
			else
			{
				ssaList.append(ssa.toString());
			}
			i++;
		}// end of while
		return ssaList.toString();
	}// end of toString()

	public String toStringOneLine ()
	{
		StringBuffer ssaList = new StringBuffer();
		Enumeration<SSAImpl> enumer = this.ssaList.elements();
		SSA ssa = null;
		int i = 0;

		while (enumer.hasMoreElements())
		{
			ssa = enumer.nextElement();
			if (i != 0)
			{
				// SSAs are joined with "-", and no leading or trailing separator is added.
				ssaList.append("-").append(ssa.toString());
			}// end of if
			else
			{
				ssaList.append(ssa.toString());
			}// end of else
			i++;
		}// end of while
		return ssaList.toString();
	}// end of toStringOneLine()

	/**
	 * Adds an initial qualification built from a field and its subfield
	 * entries to the SSA for the specified segment in the SSA list.
	 */
	public void addInitialQualification (String segmentName,
			DatabaseField field, Vector<SubfieldEntry> subfields)
			throws SSANotFoundInListException, FieldNotFoundException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		// Field and subfield handling is left to the SSA; this method only resolves the segment
		// name.
		ssa.addInitialQualification(field, subfields);
	}// end addInitialQualification(String, DatabaseField, Vector)

	/**
	 * Appends a qualification built from a field and its subfield
	 * entries to the SSA for the specified segment in the SSA list.
	 */
	public void appendQualification (String segmentName, byte booleanOp,
			DatabaseField field, Vector<SubfieldEntry> subfields)
			throws SSANotFoundInListException, FieldNotFoundException
	{
		SSAImpl ssa = findSSAInList(segmentName);
		// The boolean operator leads the SSA call; a missing segment throws before anything is
		// appended.
		ssa.appendQualification(booleanOp, field, subfields);
	}// end of appendQualification(String, byte, DatabaseField, Vector)

	public PCBImpl getPCB ()
	{
		// Returns the PCB given to the constructor; a clone returns the same PCB object.
		return pcb;
	}// end getPCB()

	public Object clone ()
	{
		try
		{
			// super.clone copies every field by reference, so pcb and any field not reassigned
			// below stay shared between the original and the clone.
			SSAListImpl ssaListImpl = (SSAListImpl) super.clone();

			if (this.path != null)
			{
				// The path is cloned only if one has been built; otherwise the clone's path stays
				// null until it calls one of the getPathFor methods.
				ssaListImpl.path = (PathImpl) this.path.clone();
			}// end of if

			if (this.ssaListInBytes != null)
			{
				// Cloning a byte[][] copies only the outer array, so the clone gets its own row
				// slots but the row byte arrays themselves are shared with the original.
				ssaListImpl.ssaListInBytes = this.ssaListInBytes.clone();
			}// end if

			if (this.ssaList != null)
			{
				// A new vector is needed so new entries won't affect the clone
				ssaListImpl.ssaList = new Vector<SSAImpl>();
				for (int i = 0; i < this.ssaList.size(); i++)
				{
					ssaListImpl.ssaList.add((SSAImpl) this.ssaList.get(i)
							.clone());
				}// end of for
			}// end if

			if (this.preparedValues != null)
			{
				// Hashtable.clone copies the table but not its entries, so both lists hold the
				// same PreparedValue objects and setting a value through one is visible through
				// the other; adding or removing a name affects only one table.
				ssaListImpl.preparedValues = (Hashtable<String, PreparedValue>) this.preparedValues
						.clone();
			}// end if

			return ssaListImpl;
		}// end try
		catch (CloneNotSupportedException e)
		{
			// This should never happen because this class IS Cloneable
			InternalError ie = new InternalError(e.toString());
			// The clone failure is kept as the cause so the original stack trace survives inside
			// the InternalError.
			ie.initCause(e);
			throw ie;
		}// end catch
	}// end clone()


	/**
	 * The number of segments a retrieve call with this list returns: the lowest level plus each
	 * higher level whose SSA has command code D.
	 */
	public int getNumSegmentsForRetrieval() {
		int count = 1;
		for (int i = 0; i < ssaList.size() - 1; i++) {
			if (ssaList.elementAt(i).hasCommandCode((byte) 0xC4)) {
				count++;
			}
		}
		return count;
	}
}// class SSAListImpl
