/*
 * Runs CCI interactions against the PSB behind a managed connection. Each execute first closes
 * every open result set of all interactions on the same connection and frees the JDBC connections
 * of the other interactions, allocates the PSB if needed, and then dispatches on the spec type. A
 * DLIInteractionSpec names a PCB and an SSA list, which is parsed and handed to a create,
 * retrieve, update or delete helper. A SQLInteractionSpec is prepared on a JDBC connection that is
 * built lazily over the same PSB. Each non-null result is kept so a later execute or close can
 * close it, and in TRAN_IMPLICIT_LOCAL state the write helpers commit at once.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.InvalidPCBException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.jdbc.GenericResultSetImpl;
import com.ibm.ims.jdbc.PreparedStatementImpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.ResultSet;

/**
 * <p>This class represents the implementation of the
 * interface javax.resource.cci.Interaction</p>
 *
 */
public class InteractionImpl implements Interaction {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci"); //$NON-NLS-1$
	/**
	 * Owning CCI connection. Its interactions list is walked by execute, and it is told through
	 * interactionClosed when this interaction closes.
	 */
	private ConnectionImpl connection;
	/**
	 * JDBC connection over the PSB. It is built on demand by processSQL and is closed and reset to
	 * null by close, closeInternal and freeJdbcConn; null means none is open.
	 */
	com.ibm.ims.jdbc.ConnectionImpl jdbcConn = null;
	/**
	 * Every non-null Record returned by execute, kept so that closeOldResultSets can close it
	 * before the next execute or on close.
	 */
	Vector<ResultSet> results = new Vector();
	/**
	 * Passed to populatePath, where DLI_CREATE selects getPathForInsert and any other value, such
	 * as DLI_UPDATE, selects getPathForBatchUpdate.
	 */
	private int DLI_CREATE = 101;
	private int DLI_UPDATE = 102;

	/**
	 * Only stores the connection; no JDBC connection or PSB work happens until execute.
	 */
	public InteractionImpl(ConnectionImpl connection) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "InteractionImpl(ConnectionImpl connection)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		this.connection = connection;
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "InteractionImpl(ConnectionImpl connection)"); //$NON-NLS-1$
        }
	}

	/**
	 * No-op; getWarnings always returns null, so there is nothing to clear.
	 */
	public void clearWarnings() throws ResourceException {
	}

	/**
	 * Closes stored result sets, then the JDBC connection, then notifies the connection. If
	 * closing a result set throws, the SQLException is wrapped and interactionClosed is not
	 * reached.
	 */
	public void close() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "close()", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		try {
			closeOldResultSets();
			if (jdbcConn != null) {
				jdbcConn.close();
				jdbcConn = null;
			}
			connection.interactionClosed(this);
		} catch (SQLException e) {
			throw new ResourceException(e);
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "close()"); //$NON-NLS-1$
        }
	}

	/**
	 * Same steps as close except that connection.interactionClosed is not called, so the
	 * connection's list of interactions is left unchanged.
	 */
	public void closeInternal() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "closeInternal()", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		try {
			closeOldResultSets();
			if (jdbcConn != null) {
				jdbcConn.close();
				jdbcConn = null;
			}
		} catch (SQLException e) {
			throw new ResourceException(e);
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "closeInternal()"); //$NON-NLS-1$
        }
	}

	/**
	 * Package-private; execute calls it on the other interactions of the same connection. Stored
	 * result sets are not touched, and a second call does nothing because jdbcConn is already
	 * null.
	 */
	void freeJdbcConn() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "freeJdbcConn()", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		try {
			if (jdbcConn != null) {
				jdbcConn.close();
				jdbcConn = null;
			}
		} catch (SQLException e) {
			throw new ResourceException(e);
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "freeJdbcConn()"); //$NON-NLS-1$
        }
	}

	/**
	 * Each result set is closed and then removed through the iterator, so the vector ends empty.
	 * If one close throws, that entry and the ones after it stay in the vector.
	 */
	private void closeOldResultSets() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "closeOldResultSets()", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		ResultSet rs = null;
		Iterator iter = results.iterator();
		while(iter.hasNext()) {
			rs = (ResultSet) iter.next();
			rs.close();
			iter.remove();
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "closeOldResultSets()"); //$NON-NLS-1$
        }
	}

	/**
	 * Returns the Record built by the chosen helper, or null when spec is null or a write helper
	 * got no input record. All DLIException and SQLException failures reach the caller wrapped in
	 * a ResourceException.
	 */
	public Record execute(InteractionSpec spec, Record input)
			throws ResourceException {
		Vector<InteractionImpl> cons = null;
		Iterator<InteractionImpl> it = null;
		DLIInteractionSpec dliSpec = null;
		SQLInteractionSpec sqlSpec = null;
		MappedRecordImpl mapInput = null;
		IndexedRecordImpl indexInput = null;
		PCBImpl pcb = null;
		Record r = null;

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(InteractionSpec,Record)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		// Every interaction of this connection, this one included, has its old result sets closed,
		// and every other interaction has its JDBC connection released. Only this interaction's
		// JDBC connection survives for reuse by processSQL; an SQLException stops the loop.
		cons = connection.interactions;
		it = cons.iterator();
		while(it.hasNext()) {
			try {
				InteractionImpl ii = it.next();
				ii.closeOldResultSets();
				if (ii != this) {
					ii.freeJdbcConn();
				}
			} catch (SQLException e) {
				throw new ResourceException(e);
			}
		}
		// Marks on the connection that database work is under way, before the PSB is touched.
		connection.dbWorkIsBeingDone();
		// The PSB is allocated lazily on the first execute that finds it unallocated.
		if (! connection.getManagedConnection().getPSB().isAllocated()) {
			try {
				connection.getManagedConnection().getPSB().allocate();
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
		}
		// With a null spec nothing runs and null is returned, although result sets were already
		// closed and the PSB allocated above.
		if (spec != null) {
			if (connection.isValid) {
				//
				// Dispatch on the type of the InteractionSpec: a DLIInteractionSpec runs a DL/I
				//   create, retrieve, update or delete, a SQLInteractionSpec runs an SQL statement.
				//

				if (spec instanceof DLIInteractionSpec) {
					dliSpec = (DLIInteractionSpec) spec;
					String pcbName = dliSpec.getPCBName();
					// A null PCB name fails with PCB_NAME_NULL, and an unknown name fails with a
					// message carrying both the PCB name and the PSB name.
					if (pcbName != null) {
						try {
							pcb = (PCBImpl) (connection.getManagedConnection()).getPSB().getPCBInternal(pcbName);
						} catch (InvalidPCBException e) {
							throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME",
									new Object[] { pcbName, connection.getManagedConnection().getPSB().getIMSName() }), e);
						} catch (DLIException e) {
							throw new ResourceException(e);
						}
					} else {
						throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("PCB_NAME_NULL"));
					}
					// A null input record is allowed here; any non-null record must be a
					// MappedRecordImpl.
					if (input != null && !(input instanceof MappedRecordImpl)) {
						throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_RECORD_TYPE", new Object[] {"javax.resource.cci.MappedRecord"})); //$NON-NLS-2$
					}
					mapInput = (MappedRecordImpl) input;
					// The spec's SSA list is parsed against the chosen PCB, so segment names are
					// resolved within that PCB.
					SSAListImpl ssaList = SSAParser.parse(dliSpec.getSSAList(), pcb).getSSAList();
					try {
						// A function other than the four below is rejected using the spec's function name.
						switch (dliSpec.getFunctionType()) {
						case DLIInteractionSpec.CREATE:
							r = processCreate(ssaList, mapInput, pcb);
							break;
						case DLIInteractionSpec.RETRIEVE:
							r = processRetrieve(dliSpec, ssaList, mapInput, pcb);
							break;
						case DLIInteractionSpec.UPDATE:
							r = processUpdate(ssaList, mapInput, pcb);
							break;
						case DLIInteractionSpec.DELETE:
							r = processDelete(ssaList, pcb);
							break;
						default:
							throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_FUNCTION_NAME", new Object[] {dliSpec.getFunctionName()})); //$NON-NLS-1$
						}
					} catch (DLIException e) {
						throw new ResourceException(e);
					} catch (SQLException e) {
						throw new ResourceException(e);
					}
				} else if (spec instanceof SQLInteractionSpec) {
					try {
						sqlSpec = (SQLInteractionSpec) spec;
						String query = sqlSpec.getSQL();
						// A null input is allowed and means no parameters are bound; any other
						// record must be an IndexedRecordImpl.
						if (input != null && !(input instanceof IndexedRecordImpl)) {
							throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_RECORD_TYPE", new Object[] {"javax.resource.cci.IndexedRecord"})); //$NON-NLS-2$
						} else {
							indexInput = (IndexedRecordImpl) input;
						}
						r = processSQL(query, indexInput, sqlSpec);
					} catch (SQLException e1) {
						throw new ResourceException(e1);
					}
				} else {
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("UNSUPPORTED_INTERACTION_SPEC_TYPE")); //$NON-NLS-1$
				}
			} else {
				throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID")); //$NON-NLS-1$
			}
		}
		// Stored so that the next execute on any interaction of this connection, or close, closes
		// it.
		if (r != null) ((Vector) results).add(r);
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "execute(InteractionSpec,Record)"); //$NON-NLS-1$
        }
		return r;
	}

	/**
	 * Processes SQL statements
	 * @param query
	 * @param indexedInput
	 * @param sqlSpec
	 * @return
	 * @throws ResourceException
	 * @throws SQLException
	 */
	private SQLResultSet processSQL(String query, IndexedRecordImpl indexedInput, SQLInteractionSpec sqlSpec) throws SQLException, ResourceException {
		//
		// Prepare the query, bind the values of the indexed input record as parameters.
		//   Return the result as a SQLResultSet.
		//
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "processSQL(String query, IndexedRecordImpl indexedInput, SQLInteractionSpec iSpec)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		java.sql.PreparedStatement ps = null;
		int i = 1;
		SQLResultSet sr = null;
		Object o = null;

		// Built on the first SQL call and reused afterwards until one of the close methods clears
		// it.
		if (jdbcConn == null) {
			jdbcConn = new com.ibm.ims.jdbc.ConnectionImpl(connection.getManagedConnection().getPSB());
		}
		// Autocommit is reset on every call from the PSB's current transaction state, so a state
		// change between calls takes effect on the next statement.
		if (connection.getManagedConnection().getPSB().getTranState() == PSBImpl.TRAN_IMPLICIT_LOCAL) {
			jdbcConn.setAutoCommit(true);
		} else {
			jdbcConn.setAutoCommit(false);
		}
		int resultSetType = sqlSpec.getResultSetType();
		int resultSetConcurrency = sqlSpec.getResultSetConcurrency();
		ps = jdbcConn.prepareStatement(query, resultSetType, resultSetConcurrency);
		// Parameters are bound from index 1 in the record's iteration order. For example, a record
		// holding 42 and "A" sets parameter 1 to 42 and parameter 2 to "A".
		if (indexedInput != null) {
			Iterator it = indexedInput.iterator();
			while (it.hasNext()) {
				o = it.next();
				ps.setObject(i++, o);
			}
		}
		// A query result gets the spec's fetch direction and fetch size before being wrapped with
		// the current autocommit flag.
		if (ps.execute()) {
			java.sql.ResultSet rs = ps.getResultSet();
			rs.setFetchDirection(sqlSpec.getFetchDirection());
			rs.setFetchSize(sqlSpec.getFetchSize());
			sr = new SQLResultSet(connection, jdbcConn.getAutoCommit(), rs);
		} else {
			// For a statement without a result set, the managed connection is told of a commit
			// only under autocommit.
			int rowCount = ps.getUpdateCount();
			if (jdbcConn.getAutoCommit()) {
				connection.getManagedConnection().localTransactionCommitted();
			}
			// The update count is turned into a one-row result with a single UPDATE_COUNT column.
			// For example, an UPDATE that touched 3 rows yields one row whose UPDATE_COUNT is 3.
			GenericResultSetImpl gr = new GenericResultSetImpl(((PreparedStatementImpl) ps).getPCBName(), GenericResultSetImpl.UPDATE_COUNT,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			Path pi = gr.getRowTemplate();
			try {
				pi.setInt("UPDATE_COUNT", rowCount);
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
			gr.addRow(pi);
			// The statement can be closed here because the count has already been copied into the
			// generic result set.
			ps.close();
			sr = new SQLResultSet(connection, jdbcConn.getAutoCommit(), gr);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "processSQL(String query, IndexedRecordImpl indexedInput, SQLInteractionSpec iSpec)"); //$NON-NLS-1$
		}
		return sr;
	}

	/**
	 * The three-argument form is not supported and always throws NotSupportedException.
	 */
	public boolean execute(InteractionSpec arg0, Record arg1, Record arg2)
			throws ResourceException {
		throw new NotSupportedException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", new Object[] {"Interaction.execute(InteractionSpec, Record, Record)"})); //$NON-NLS-1$
	}

	/**
	 * A null mapInput inserts nothing and returns null, so execute stores no result. Otherwise the
	 * path is filled from the record and inserted along the SSA list.
	 */
	private DLIResultSet processCreate(SSAListImpl ssaList, MappedRecordImpl mapInput, PCBImpl pcb) throws DLIException, ResourceException {
		//
		// Populate a Path from the input mapped record,
		//   then insert it into the hierarchical database using the SSAList
		//

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "processCreate(SSAListImpl ssaList, MappedRecordImpl mapInput)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		DLIResultSet drs = null;
		if (mapInput != null) {
			Path seg = null;
			seg = populatePath(ssaList, mapInput, DLI_CREATE);
			// create returns a count, which becomes the result's reported value together with the
			// inserted path.
			int count = pcb.create(seg, ssaList);
			try {
				// The count of segments the insert stored is what the result reports.
				drs = new DLIResultSet(connection, count, pcb, seg);
			} catch (SQLException e) {
				throw new ResourceException(e);
			}
			// In transaction state TRAN_IMPLICIT_LOCAL the insert is committed here at once and the managed
			// connection is told. In any other state it is left uncommitted by this method.
			if (connection.getManagedConnection().getPSB().getTranState() == PSBImpl.TRAN_IMPLICIT_LOCAL) {
				try {
					connection.getManagedConnection().getPSB().commit();
					connection.getManagedConnection().localTransactionCommitted();
				} catch (DLIException e) {
					throw new ResourceException(e);
				}
			}
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "processCreate(SSAListImpl ssaList, MappedRecordImpl mapInput)"); //$NON-NLS-1$
        }
		return drs;
	}

	/**
	 * Retrieve the segments based on the SSAList input parameter
	 * @param dliSpec
	 * @param ssaList
	 * @param mapInput
	 * @param pcb
	 * @return
	 * @throws ResourceException
	 * @throws DLIException
	 * @throws SQLException
	 */
	private DLIResultSet processRetrieve(DLIInteractionSpec dliSpec, SSAListImpl ssaList, MappedRecordImpl mapInput, PCBImpl pcb) throws ResourceException, DLIException, SQLException {
		//
		// Mark the requested fields for retrieval in the SSAList,
		//   return a DLIResultSet as the interface to access the retrieved segments.
		//

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "processRetrieve(SSAListImpl,MappedRecordImpl)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		// Builds two parallel vectors, fieldNames and segmentNames, in which index n gives a
		// requested field and the segment it belongs to. It then widens the lowest SSA and any SSA
		// with the D command code to all fields, unless that segment already has fields chosen.
		int i = 0;
		SSAImpl ssa = null;
		String segName = null;
		String fldName = null;
		Vector<String> fieldNames = new Vector();
		Vector<String> segmentNames = new Vector();
		DLIResultSet drs = null;
		FieldEntry fieldEntry = null;

		// The SSA list is always walked from its last element back to its first, both for "*" here
		// and for the widening loop below.
		Vector<SSAImpl> ssAsInList = ssaList.getSSAsInList();

		if (mapInput != null) {
			// Each value is one request string: "SEG.FLD", "SEG.*", a bare "FLD" or "*". Values
			// are trimmed and uppercased, so " emp.name " becomes segment EMP, field NAME. Any
			// non-String value fails with UNSUPPORTED_KEY_TYPE.
			Iterator it = mapInput.indexedKeys.values().iterator();

			Object o = null;
			while(it.hasNext()) {
				// The value could only be String, or * for retrieving all fields in a segment
				// Can request fields from different segments, as well as at mutli-levels(tree path, etc)
				// The value can be specified as the fully qualified segment.fieldname or simply field name

				o = it.next();
				if (o instanceof java.lang.String) {
					String s = ((String) o).trim();
					// find qualified field name
					int j = s.indexOf('.');
					if (j != -1) {
						segName = s.substring(0, j).toUpperCase();
						// "*.FLD" is rejected, since a wildcard segment cannot qualify a field.
						if (segName.equals("*")) {
							throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_SEGMENT_QUALIFIED_FIELD_NAME",
									new Object[] {segName, s.substring(j + 1).toUpperCase()}));
						}
						fldName = s.substring(j + 1).toUpperCase();
						// Mark segment for returning all fields
						if (fldName.equals("*")) {
							ssaList.markAllFieldsForRetrieval(segName, true);
							Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segName, pcb);
							Iterator it1 = orderedFields.iterator();

							// Create the fieldNames Vector
							while (it1.hasNext()) {
								fieldEntry = (FieldEntry) it1.next();
								fldName = fieldEntry.getBaseField().getName();
								fieldNames.add(fldName);
								segmentNames.add(segName);
							}
						} else {
							ssaList.markFieldForRetrieval(segName, fldName, true);

							fieldNames.add(fldName);
							segmentNames.add(segName);
						}
					} else {
						// find corresponding segment
						fldName = s.toUpperCase();
						// Retrieve every field from every segment (as that is IMS definition of *)
						if (fldName.equals("*")) {
							// A bare "*" takes every field of every segment in the SSA list, from
							// the last segment to the first.
							for (int k = ssAsInList.size() - 1; k >= 0; k--) {
								segName = ssAsInList.elementAt(k).getSegmentName();
								ssaList.markAllFieldsForRetrieval(segName, true);
								Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segName, pcb);
								Iterator it1 = orderedFields.iterator();

								// Create the fieldNames Vector
								while (it1.hasNext()) {
									fieldEntry = (FieldEntry) it1.next();
									fldName = fieldEntry.getBaseField().getName();
									fieldNames.add(fldName);
									segmentNames.add(segName);
								}
							}
						} else {
							// A bare field name is resolved to its segment by getSegmentName,
							// which fails unless exactly one segment in the SSA list has that
							// field.
							segName = getSegmentName(fldName, ssAsInList);
	
							if (fldName.equals("*")) {
								ssaList.markAllFieldsForRetrieval(segName, true);
								Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segName, pcb);
								Iterator it1 = orderedFields.iterator();
	
								// Create the fieldNames Vector
								while (it1.hasNext()) {
									fieldEntry = (FieldEntry) it1.next();
									fldName = fieldEntry.getBaseField().getName();
									fieldNames.add(fldName);
									segmentNames.add(segName);
								}
							} else {
								ssaList.markFieldForRetrieval(segName, fldName, true);
	
								fieldNames.add(fldName);
								segmentNames.add(segName);
							}
						}
					}
				} else {
					throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("UNSUPPORTED_KEY_TYPE"));
				}
			}
		}

		// Add all fields of the lowest-level segment and of segments with the D command code,
		//   unless the segment already has fields selected

		boolean processingRequired = true;

		// processingRequired is true only on the first pass, so the last SSA is always widened,
		// while earlier SSAs are widened only with the D code. For example, with SSAs A, B(D) and
		// C and a request for "A.X", C and B get all fields while A keeps only X. An empty SSA
		// list skips the loop.
		for (i = ssAsInList.size() - 1; i >= 0; i--) {
			ssa = ssAsInList.elementAt(i);
			// (byte) -60 is the EBCDIC 'D' command code
			if (ssa.hasCommandCode((byte) -60) || processingRequired) {
				segName = ssa.getSegmentName();
				// If segment not already marked
				if (! segmentNames.contains(segName)) {
					ssaList.markAllFieldsForRetrieval(segName, true);
					Vector<FieldEntry> orderedFields = getOrderedFieldsInSegment(segName, pcb);
					Iterator it1 = orderedFields.iterator();

					// Create the fieldNames Vector
					while (it1.hasNext()) {
						fieldEntry = (FieldEntry) it1.next();
						fieldNames.add(fieldEntry.getBaseField().getName());
						segmentNames.add(segName);
					}
				}
				processingRequired = false;
			}
		}
		// The spec's fetch size is set on the PCB before the result set that reads through it is
		// built.
		pcb.setFetchSize(dliSpec.getFetchSize());

		// Generate DLIResultSet
		drs = new DLIResultSet(connection, fieldNames, segmentNames, dliSpec, pcb, ssaList);

        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "processRetrieve(SSAListImpl,MappedRecordImpl)"); //$NON-NLS-1$
        }
		return drs;

	}

	/**
	 * Follows processCreate step for step but builds the path with getPathForBatchUpdate and calls
	 * batchUpdate. A null mapInput returns null and changes nothing.
	 */
	private DLIResultSet processUpdate(SSAListImpl ssaList, MappedRecordImpl mapInput, PCBImpl pcb) throws ResourceException, DLIException {
		//
		// Populate a Path from the input mapped record,
		//   then batchUpdate the segments matched by the SSAList in hierarchical databases
		//

		Path seg = null;
		DLIResultSet drs = null;

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "processUpdate(SSAListImpl ssaList, MappedRecordImpl mapInput)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		if (mapInput != null) {
			seg = populatePath(ssaList, mapInput, DLI_UPDATE);
			// batchUpdate returns a count, which the result reports along with the path of new
			// values.
			int count = pcb.batchUpdate(seg, ssaList);
			try {
				drs = new DLIResultSet(connection, count, pcb, seg);
			} catch (SQLException e) {
				throw new ResourceException(e);
			}
			// Under TRAN_IMPLICIT_LOCAL the update is committed at once and the managed connection
			// told; in any other state it stays uncommitted here.
			if (connection.getManagedConnection().getPSB().getTranState() == PSBImpl.TRAN_IMPLICIT_LOCAL) {
				try {
					connection.getManagedConnection().getPSB().commit();
					connection.getManagedConnection().localTransactionCommitted();
				} catch (DLIException e) {
					throw new ResourceException(e);
				}
			}
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "processUpdate(SSAListImpl ssaList, MappedRecordImpl mapInput)"); //$NON-NLS-1$
        }
		return drs;
	}

	/**
	 * Needs no input record; every segment matched by the SSA list is passed to batchDelete, and
	 * the result carries the returned count with no path.
	 */
	private DLIResultSet processDelete(SSAListImpl ssaList, PCBImpl pcb) throws DLIException, ResourceException {
		//
		// batchDelete the segments matched by the SSAList in hierarchical databases
		//

		DLIResultSet drs = null;

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "processDelete(SSAListImpl ssaList)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		int count = pcb.batchDelete(ssaList);
		try {
			drs = new DLIResultSet(connection, count, pcb, null);
		} catch (SQLException e) {
			throw new ResourceException(e);
		}
		// Commits at once only under TRAN_IMPLICIT_LOCAL, as the create and update helpers do.
		if (connection.getManagedConnection().getPSB().getTranState() == PSBImpl.TRAN_IMPLICIT_LOCAL) {
			try {
				connection.getManagedConnection().getPSB().commit();
				connection.getManagedConnection().localTransactionCommitted();
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
		}
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "processDelete(SSAListImpl ssaList)"); //$NON-NLS-1$
        }
		return drs;
	}

	/**
	 * Throws NO_FIELD_TO_INSERT_OR_UPDATE for a null or empty record. Otherwise it takes a path
	 * for the record name and sets one field per key. A key "dept.id" with value 7 becomes
	 * setObject("DEPT", "ID", 7); a bare key is mapped to its segment through getSegmentName.
	 */
	private Path populatePath(SSAListImpl ssaList, MappedRecordImpl mapInput, int command) throws ResourceException {
		//
		// Populating a Path for insert or batch update from the mapped record
		//

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "populatePath(SSAListImpl ssaList, MappedRecordImpl mapInput, int dliType)", new Object[] {"Hash code: " + Integer.toHexString(hashCode()), //$NON-NLS-1$ //$NON-NLS-2$
					"Thread ID: " + (Thread.currentThread().getId()) }); //$NON-NLS-1$
		}
		if (mapInput == null || mapInput.size() == 0) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("NO_FIELD_TO_INSERT_OR_UPDATE")); //$NON-NLS-1$
		}
		PathImpl seg = null;
		try {
			if (command == DLI_CREATE) {
				// command only selects which path builder is used; the field-setting loop below is
				// the same for insert and update.
				seg = (PathImpl) ssaList.getPathForInsert(mapInput.getRecordName());
			} else {
				seg = (PathImpl) ssaList.getPathForBatchUpdate(mapInput.getRecordName());
			}
		} catch (DLIException e) {
			throw new ResourceException(e);
		}
		String qualName = null;
		String segName = null;
		String fldName = null;
		int i = 0;
		Object value = null;
		Iterator it = mapInput.keySet().iterator();

		while (it.hasNext()) {
			qualName = (String) it.next();
			String fieldName = qualName.toUpperCase();

			// CHECK THAT THE SEGMENT.FIELD EXISTS

			i = qualName.indexOf('.');
			if (i != -1) {
				segName = fieldName.substring(0, i);
				fldName = fieldName.substring(i + 1);
			} else {
				fldName = fieldName;
				segName = getSegmentName(fldName, ssaList.getSSAsInList());
			}
			// The value is looked up with the key as given, not the uppercased copy, because the
			// map holds the caller's spelling.
			value = mapInput.get(qualName);
			try {
				// The value returned by getSegmentEntry is unused; any DLIException it or
				// setObject raises is wrapped in a ResourceException.
				seg.getSegmentEntry(segName);
				seg.setObject(segName, fldName, value);
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
		}

        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(this.getClass().getName(), "populatePath(SSAListImpl ssaList, MappedRecordImpl mapInput, int dliType)"); //$NON-NLS-1$
        }
		return seg;
	}

	/**
	 * Get the corresponding segment name of fields
	 * @param fieldName
	 * @param ssas
	 * @return
	 * @throws ResourceException
	 */
	private String getSegmentName(String fieldName, Vector<SSAImpl> ssas) throws ResourceException {
		// Counts case-insensitive name matches over the fields of every SSA's segment and keeps
		// the segment of the last match found. For example, a field ID defined in both EMP and
		// DEPT gives a count of 2 and fails with AMBIGUOUS_FIELD_NAME, while a count of 0 fails
		// with NO_SUCH_FIELD_IN_SSALIST.
		String segName = null;
		SSAImpl ssa = null;
		Collection fields = null;
		BaseField f = null;
		int c = 0;

		for (int k = ssas.size() - 1; k >= 0; k--) {
			ssa = ssas.elementAt(k);
			fields = (Collection) ssa.getDatabaseSegment().getFields();
			Iterator fieldIter = fields.iterator();
			while (fieldIter.hasNext()) {
				f = (BaseField) fieldIter.next();
				if (f.getName().equalsIgnoreCase(fieldName)) {
					segName = ssa.getSegmentName();
					c++;
				}
			}
		}
		if (c > 1) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("AMBIGUOUS_FIELD_NAME")); //$NON-NLS-1$
		}
		if (c == 0) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("NO_SUCH_FIELD_IN_SSALIST", new Object[] { fieldName }));
		}
		return segName;
	}

	/**
	 * Returns the CCI connection given to the constructor.
	 */
	public Connection getConnection() {
		return this.connection;
	}

	/**
	 * Always null; this interaction records no warnings.
	 */
	public ResourceWarning getWarnings() throws ResourceException {
		return null;
	}

	/**
	 * Looks up the segment definition by the PCB's name and the segment name in the PSB, and
	 * returns a new vector of its field entries sorted by offset.
	 */
	private Vector<FieldEntry> getOrderedFieldsInSegment(String segmentName, PCBImpl pcb) throws DLIException {
		Collection fieldEntries = connection.getManagedConnection().getPSB().getDatabaseSegment(pcb.getName(), segmentName).getFieldEntries();

		return mergeSortFields(new Vector(fieldEntries));
	}

	/**
	 * Splits the entries in half, sorts each half recursively and merges them. A size of 0 or 1
	 * ends the recursion. For example, offsets 8, 0 and 4 split into [8] and [0, 4], and merging
	 * gives 0, 4, 8.
	 */
	private Vector<FieldEntry> mergeSortFields(Vector<FieldEntry> entries) {
		FieldEntry[] results = entries.toArray(new FieldEntry[0]);
		int sizeEntries = results.length;

		switch (sizeEntries) {
		case 0:
		case 1:
			if (sizeEntries == 0) {
				return new Vector<FieldEntry>(); // empty vector
			}
			Vector entry = new Vector(1);
			entry.addElement(results[0]);
			return entry;

		default:
			int first = sizeEntries / 2;
			Vector entry1 = new Vector(first);
			Vector entry2 = new Vector(sizeEntries - first);

			for (int i = 0; i < first; i++) {
				entry1.addElement(results[i]);
			}
			for (int i = first; i < sizeEntries; i++) {
				entry2.addElement(results[i]);
			}
			entry1 = mergeSortFields(entry1);
			entry2 = mergeSortFields(entry2);
			return merge(entry1, entry2);
		}
	}

	/**
	 * Merges two vectors already sorted by offset. On equal offsets the entry from bf1 goes first,
	 * so fields keep their original order. The loop removes items from the front of both inputs,
	 * so they are consumed; here they are always fresh vectors built by mergeSortFields.
	 */
	private Vector<FieldEntry> merge(Vector<FieldEntry> bf1, Vector<FieldEntry> bf2) {
		Vector temp = new Vector();
		int s1 = 0;
		int s2 = 0;
		FieldEntry baseField1 = null;
		FieldEntry baseField2 = null;

		while (bf1.size() > 0 && bf2.size() > 0) {
			baseField1 = bf1.elementAt(0);
			baseField2 = bf2.elementAt(0);
			if (baseField1.getOffset() <= baseField2.getOffset()) { // If equal then order remains as originally placed in Arrays
				temp.addElement(baseField1);
				bf1.removeElementAt(0);
			} else {
				temp.addElement(baseField2);
				bf2.removeElementAt(0);
			}
		}
		// After the loop at least one input is empty, so at most one of the two copy loops below
		// adds anything.
		s1 = bf1.size();
		s2 = bf2.size();
		if (s1 > 0) {
			for (int i = 0; i < s1; i++) {
				temp.addElement(bf1.elementAt(i));
			}
		}
		if (s2 > 0) {
			for (int i = 0; i < s2; i++) {
				temp.addElement(bf2.elementAt(i));
			}
		}
		return temp;
	}
}
