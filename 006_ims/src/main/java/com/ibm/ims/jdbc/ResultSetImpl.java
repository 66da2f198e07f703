package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private static final String RESULT_SEGMENT_NAME = "RESULTSEGMENT";
	private static final String KEY_FEEDBACK_SEGMENT_NAME = "KFBSEGMENT";
	private static final String AGGREGATE_AVG_COUNT = "_COUNT";

	protected StatementImpl statement;
	private int resultSetType;
	private int resultSetConcurrency;
	private int fetchDirection = 1003;
	private SQLForDLIParser parser;
	private PCBImpl pcb;
	private SSAListImpl ssaList;
	private Vector<SSAListImpl> ssaListVector;
	private int pathIdx = 0;
	private int maxRows = 0;
	private int fetchSize = 1;
	private boolean canUpdate = true;
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private int rowCount = 0;
	private PathSet pathSet;
	private Path currentRow;
	private Path updatedRow;

	private DatabaseSegment aggregateDatabaseSegment;
	private Path rowWithAggregates;

	private boolean isOpen = false;
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	private Vector columnList;
	private int numberOfColumns;
	private boolean distinctResults;
	private ArrayList<Path> cachedRows = null;
	private int totalCachedRows = 0;
	private int currentRowIndex = 0;
	private boolean haveCount;
	private boolean countAll;
	private boolean haveGroupBy;
	private boolean haveAggregate;
	private Vector<SQLForDLIParser.ColumnWrapper> groupByList;
	private Hashtable<Integer, Long> groupCount;
	private Vector orderByList;
	private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> countDistinctEntries;
	private Hashtable<String, Path> keyFeedbackPaths;
	private Hashtable<String, String> keyFeedbackColumnNames;
	private Vector<PathImpl> distinctFORows;
	private Vector<PathImpl> distinctKeyFeedback;
	private boolean locksReleased;
	private boolean active = false;
	private boolean wasNullAggregateIndicator;
	private boolean kfbRead;

	public ResultSetImpl(StatementImpl statement, SQLForDLIParser parser, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = { "ResultSet type = " + resultSetType,
					"ResultSet concurrency = " + resultSetConcurrency };
			logger.entering(getClass().getName(), "ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		this.statement = statement;
		this.parser = parser;
		this.resultSetType = resultSetType;
		maxRows = statement.getMaxRows();
		fetchSize = statement.getFetchSize();
		distinctResults = parser.areResultsUnique();
		// Any fetch size other than 1, a scrollable type or SELECT DISTINCT makes the result set
		// read-only, whatever concurrency the caller asked for.
		if ((fetchSize != 1) || (resultSetType != TYPE_FORWARD_ONLY) || distinctResults) {
			canUpdate = false;
		}

		pcb = parser.getPCB();
		ssaListVector = parser.getSSAListVector();
		selectFieldList = parser.getSelectFieldList();
		columnList = parser.getColumnList();
		if (canUpdate == false) {
			this.resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
		} else {
			this.resultSetConcurrency = resultSetConcurrency;
			if (resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) {
				canUpdate = false;
			}
		}
		numberOfColumns = columnList.size();

		if (parser.getHaveKeyFeedbackFields()) {
			keyFeedbackColumnNames = parser.getForeignKeyList();
		}

		isOpen = true;

		// Scrollable resultSet
		//
		if (this.resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
			// Scroll-insensitive results are built eagerly. Every row is fetched, aggregated,
			// grouped and sorted here, so later navigation only walks cachedRows.
			this.fetchDirection = statement.getFetchDirection();
			haveCount = parser.getHaveCount();
			countAll = parser.getHaveCountAll();
			haveGroupBy = parser.getHaveGroupBy();
			if (haveGroupBy) {
				determineGroupByColumns();
			}

			if (parser.getHaveAverage()) {
				groupCount = new Hashtable<Integer, Long>();
			}

			haveAggregate = parser.getHaveAggregate();
			if (haveAggregate) {
				buildResultSetWithAggregates();
			}
			// Get rows from IMS
			this.statement.conn.manageStatementsForCursorPosition(pcb);
			// Aggregates, grouping and DISTINCT are applied while caching, so ORDER BY below sorts
			// the final rows rather than the raw paths.
			cacheRows();

			// Order the fields if ORDER BY was indicated
			if (parser.getHaveOrderBy()) {
				orderByList = parser.getOrderByList();
				ArrayList<Path> orderedCachedRows = mergeSortFields(cachedRows);
				cachedRows = orderedCachedRows;
			}
			// total number of rows
			totalCachedRows = cachedRows.size();

			// Commit under auto-commit, otherwise release the locks

			int tranState = statement.conn.getPSB().getTranState();
			if (statement.conn.getAutoCommit()) {
				// Under auto-commit the connection commits only when the transaction state is 5.
				// Otherwise locks are released for any non-zero state, and locksReleased records
				// that this happened.
				if (tranState == 5) {
					statement.conn.commit();
				}
			} else {
				try {
					if (tranState != 0) {
						pcb.releaseLocks();
						locksReleased = true;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)",
								e);
					}
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}

			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)");
		}
	}

	/**
	 * Builds a segment that lays the key fields of every ancestor of the leaf end to end, matching
	 * the key feedback buffer. For example, key fields of length 4 and 8 land at offsets 0 and 4,
	 * giving a segment length of 12.
	 */
	private Path buildKeyFeedbackPath() throws SQLException {
		try {
			DatabaseSegment keyFeedbackDatabaseSegment = new DatabaseSegment(KEY_FEEDBACK_SEGMENT_NAME,
					KEY_FEEDBACK_SEGMENT_NAME, 0);
			int currentOffset = 0;
			DatabaseSegment leafSegment = parser.getLeafSegment();

			// Get the segments from highest to lowest level
			TreeMap<Integer, DatabaseSegment> hierarchy = statement.conn.getPSB()
					.getSegmentHierarchy(pcb.getName(), leafSegment.getName());
			Iterator<DatabaseSegment> iter = hierarchy.values().iterator();

			DatabaseSegment segment = null;
			// Keyfeedback buffer does not include key fields from leaf segment
			while (iter.hasNext()) {
				segment = iter.next();
				// The last entry of the hierarchy is the leaf itself; its keys are not in the key
				// feedback buffer, so it is skipped.
				if (iter.hasNext()) {
					Vector keyFields = segment.getKeyFields();
					if (keyFields != null) {
						DatabaseField field = null;
						for (int i = 0; i < keyFields.size(); i++) {

							field = (DatabaseField) keyFields.elementAt(i);
							if (field.getKeyType() == 2201
									|| field.getKeyType() == 2202) {
								// Columns are named segment name, underscore, field name.
								// buildResultSetWithAggregates splits such names at the first
								// underscore.
								String columnName = new StringBuffer(segment.getName()).append("_")
										.append(field.getName()).toString();
								int length = field.getLength();
								DatabaseField newField = new DatabaseField(columnName, field.getType(),
										field.getTypeConverter(), length, field.getIMSName(), field.getKeyType());
								keyFeedbackDatabaseSegment.addField(newField, currentOffset);
								currentOffset += length;
							}
						}
					}
				}
			}
			keyFeedbackDatabaseSegment.setLength(currentOffset);

			Path keyFeedbackPath = new PathImpl();
			((PathImpl) keyFeedbackPath).addSegment(keyFeedbackDatabaseSegment);

			return keyFeedbackPath;
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Lays out one synthetic row holding every selected column in select order. Each aggregate row
	 * and group row is cloned from it.
	 */
	private void buildResultSetWithAggregates() throws SQLException {

		try {
			aggregateDatabaseSegment = new DatabaseSegment(RESULT_SEGMENT_NAME, RESULT_SEGMENT_NAME, 0);
			int currentOffset = 0;

			for (int i = 0; i < numberOfColumns; i++) {
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);
				DatabaseSegment segment = null;
				DatabaseField field = null;

				if (cw.isKeyFeedbackField) {
					int index = cw.fieldName.indexOf('_');
					if (index != -1) {
						segment = statement.conn.getPSB().getDatabaseSegment(pcb.getName(),
								cw.fieldName.substring(0, index));
						field = (DatabaseField) segment.getField(cw.fieldName.substring(index + 1));
					}
				} else {
					if (cw.isCountAll == false) {
						segment = statement.conn.getPSB().getDatabaseSegment(pcb.getName(), cw.segmentName);
						field = (DatabaseField) segment.getField(cw.fieldName);
					}
				}

				switch (cw.columnType) {
				// Count columns
				case 2008:
				// Every count form is stored as an 8-byte long.
				case 2009:
				case 2011:
					Class type = Long.class;
					TypeConverter typeConverter = new LongConverter();
					DatabaseField newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null,
							2200);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;
					break;
				// Sum column
				case 2005:
					type = field.getType();
					ensureTypeOKForAggregation(cw, type);

					if (type == BigDecimal.class) {
						TypeConverter tc = field.getTypeConverter();
						int scale;
						if (tc instanceof PackedDecimalConverter)
							scale = ((PackedDecimalConverter) tc).getScale();
						else
							scale = ((ZonedDecimalConverter) tc).getScale();

						// Decimal sums widen to 18 digits while keeping the source scale. For
						// scale 2 this gives S, sixteen 9s, V, 99, which fits a 10-byte packed
						// field.
						int total9s = 18 - scale;
						StringBuffer typeQual = new StringBuffer("S");
						for (int j = 0; j < total9s; j++) {
							typeQual.append("9");
						}
						if (scale != 0) {
							typeQual.append("V");
							for (int j = 0; j < scale; j++) {
								typeQual.append("9");
							}
						}

						newField = new DatabaseField(cw.asAlias, type, new PackedDecimalConverter(typeQual.toString()),
								10, null, 2200);
						aggregateDatabaseSegment.addField(newField, currentOffset);

					} else if (type == Short.class || type == Integer.class || type == Long.class) {
						newField = new DatabaseField(cw.asAlias, Long.class, new LongConverter(), 8, null,
								2200);
						aggregateDatabaseSegment.addField(newField, currentOffset);
					} else {
						newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null,
								2200);
						aggregateDatabaseSegment.addField(newField, currentOffset);
					}
					currentOffset += newField.getLength();
					break;
				// Average column, followed by its running count
				case 2004:
					type = field.getType();
					ensureTypeOKForAggregation(cw, type);

					// An average occupies two consecutive 8-byte fields: the double value, then a
					// long named alias plus _COUNT that holds the number of rows averaged.
					newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null,
							2200);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;

					newField = new DatabaseField(cw.asAlias + AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8,
							null, 2200);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;
					break;
				
				// Minimum and maximum columns
				case 2006:
				case 2007:
					// MIN and MAX keep the source type, converter and length, so Strings are
					// allowed here but not in SUM or AVG.
					type = field.getType();
					ensureTypeOKForMaxOrMinAggregation(cw, type);
					int length = field.getLength();
					newField = new DatabaseField(cw.asAlias, type, field.getTypeConverter(), length, null,
							2200);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += length;
					break;
				// Plain column, copied under its alias
				case 2003:
					// Plain columns keep their IMS name and key type. Column types other than
					// those listed add no field to the row.
					newField = new DatabaseField(cw.asAlias, field.getType(), field.getTypeConverter(),
							field.getLength(), field.getIMSName(), field.getKeyType());
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += field.getLength();
					break;
				}
			}
			aggregateDatabaseSegment.setLength(currentOffset);

			rowWithAggregates = new AggregatePathImpl();
			((AggregatePathImpl) rowWithAggregates).addSegment(aggregateDatabaseSegment);
		} catch (Exception e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	private void ensureTypeOKForAggregation(SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException {
		if (type != Short.class && type != Integer.class && type != Long.class
				&& type != Double.class && type != Float.class && type != BigDecimal.class) {
			Object[] inserts = { cw.asAlias, type };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE", inserts));
		}
	}

	private void ensureTypeOKForMaxOrMinAggregation(SQLForDLIParser.ColumnWrapper cw, Class type)
			throws SQLException {
		if (type != Short.class && type != Integer.class && type != Long.class
				&& type != Double.class && type != Float.class && type != BigDecimal.class
				&& type != String.class) {
			Object[] inserts = { cw.asAlias, type };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE_MAX_MIN", inserts));
		}
	}

	private void determineGroupByColumns() {
		groupByList = new Vector<SQLForDLIParser.ColumnWrapper>();
		Iterator iter = columnList.iterator();
		SQLForDLIParser.ColumnWrapper cw = null;

		while (iter.hasNext()) {
			cw = (SQLForDLIParser.ColumnWrapper) iter.next();
			if (cw.groupBy) {
				groupByList.add(cw);
			}
		}
	}

	private void cacheRows() throws SQLException {
		try {
			cachedRows = new ArrayList<Path>();
			pcb.setFetchSize(0);
			int vectorIdx = 0;
			// With command code AG the whole SSA list vector goes in one call. Otherwise each list
			// is retrieved in turn, and the next one only after the current path set is used up.
			if (parser.hasCommandCodeAG()) {
				pathSet = pcb.batchRetrieve(ssaListVector);
			} else { // Retrieve paths using only the first SSA list from the vector
				pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
			}
			// A maxRows of 0 means no limit. The limit counts cached rows, which are groups or the
			// single aggregate row when aggregating, not rows read from IMS.
			while (pathSet.hasNext() && (maxRows == 0 || cachedRows.size() < maxRows)) {
				currentRow = pathSet.next();
				if (!distinctResults) {
					if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) {
						// When several SSA lists are run one after another, only rows whose
						// concatenated keys pass distinctConcatenatedKeys are kept. The check gets
						// a clone, so currentRow is not touched.
						boolean skipThis = distinctConcatenatedKeys((PathImpl) ((PathImpl) currentRow).clone());
						if (!skipThis) {
							// The skipped row may be the last in its set. The next list must be
							// fetched before continue, or the loop would end with lists still
							// unread.
							if (!pathSet.hasNext() && ssaListVector.size() > 1 && !parser.hasCommandCodeAG()
									&& vectorIdx < ssaListVector.size() - 1) {
								vectorIdx++;
								pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
							}
							continue;
						}
					}

				} else {
					// A duplicate row is not cached, but still feeds the counts when COUNT is
					// present.
					if (!distinctRow(currentRow)) {
						if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1
								&& distinctConcatenatedKeys((PathImpl) ((PathImpl) currentRow).clone())) {
							if (haveCount || countAll) {
								if (haveGroupBy) {
									handleGroups();
								} else {
									if (haveAggregate) {
										applyAggregate();
									}
								}
							}
						} else {
							if (haveCount || countAll) {
								if (haveGroupBy) {
									handleGroups();
								} else {
									if (haveAggregate) {
										applyAggregate();
									}
								}
							}
						}
						// Same advance as below, needed because continue skips the end of the
						// loop.
						if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				// It's a unique row, process the aggregate or add row to cachedRows
				if (haveGroupBy) {
					handleGroups();
				} else {
					if (haveAggregate) {
						applyAggregate();
					} else {
						cachedRows.add(currentRow);
					}
				}
				if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
					vectorIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
				}
			}
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		// The path set is dropped once everything has been cached.
		pathSet = null;
	}

	/**
	 * Without GROUP BY, all aggregates collect in one row at index 0, created from the first row
	 * read.
	 */
	private void applyAggregate() throws SQLException {
		if (cachedRows.size() == 0) {
			Path groupRow = (Path) ((AggregatePathImpl) rowWithAggregates).clone();
			((AggregatePathImpl) groupRow).initializeIOArea();
			cachedRows.add(groupRow);
			copyRowsFromCurrentAndAddAggregateColumns(groupRow);
		} else {
			applyAggregateToGroup(cachedRows.get(0), 0);
		}
	}

	// Gather groups dictated by the group by clause
	private void handleGroups() throws SQLException {

		boolean groupMatch = false;
		Path groupRow = null;
		try {
			// Linear scan over existing groups. The row is applied to the first group whose GROUP
			// BY columns all match.
			for (int i = 0; i < cachedRows.size() && !groupMatch; i++) {
				groupRow = cachedRows.get(i);
				groupMatch = true;
				for (int j = 0; j < groupByList.size() && groupMatch; j++) {
					SQLForDLIParser.ColumnWrapper cw = groupByList.elementAt(j);
					if (cw.isKeyFeedbackField) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();
						// Key feedback layouts are built lazily and kept per leaf segment name.
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						// The cached key feedback layout is pointed at the current row's key
						// feedback buffer before comparing.
						if (!rowsEqual(((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName),
								((PathImpl) groupRow).getUnconvertedBytes(cw.asAlias))) {
							groupMatch = false;
						}
					} else {
						// Without aliases or aggregates, group rows are source rows, so the field
						// is found by name. Otherwise it is found under its alias in the synthetic
						// row.
						if (cw.aliased == false && haveAggregate == false) {
							if (!rowsEqual(((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName),
									((PathImpl) groupRow).getUnconvertedBytes(cw.fieldName))) {
								groupMatch = false;
							}
						} else {

							byte[] currentRowData = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName,
									cw.fieldName);
							byte[] existingRowData = ((PathImpl) groupRow).getUnconvertedBytes(cw.asAlias);

							// A null in the current row and a null in the group count as equal, so
							// all null keys fall into one group.
							if (currentRow.wasNull()
									&& ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null
									&& ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
								groupMatch = true;
							} else {
								if (!rowsEqual(currentRowData, existingRowData)) {
									groupMatch = false;
								}
							}
						}
					}
				}
				if (groupMatch) {
					applyAggregateToGroup(groupRow, i);
				}
			}

			if (groupMatch == false) {
				// The new group gets its own copies of the AIB and IO area, so later fetches into
				// currentRow do not change it.
				Path newGroupRow = (Path) ((AggregatePathImpl) rowWithAggregates).clone();
				((AggregatePathImpl) newGroupRow).setAIB((AIBImpl) ((AIBImpl) currentRow.getAIB()).clone());
				((AggregatePathImpl) newGroupRow).setIOArea((byte[]) ((PathImpl) currentRow).getIOArea().clone());
				cachedRows.add(newGroupRow);
				copyRowsFromCurrentAndAddAggregateColumns(newGroupRow);
			}
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

}
