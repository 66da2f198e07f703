package com.ibm.ims.jdbc;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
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
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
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
import java.io.InputStream;
import java.sql.Array;
import java.sql.Blob;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.util.Calendar;
import java.util.TimeZone;
import java.sql.ResultSetMetaData;
import java.sql.Ref;
import java.sql.Statement;
import java.util.Map;
import java.sql.Time;
import java.sql.Timestamp;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.PathSetImpl;
import java.net.URL;
import java.sql.SQLWarning;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.SSANotFoundInListException;
import com.ibm.ims.jdbc.SQLForDLIParser.ColumnWrapper;

public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private static final String RESULT_SEGMENT_NAME = "RESULTSEGMENT";
	private static final String KEY_FEEDBACK_SEGMENT_NAME = "KFBSEGMENT";
	private static final String AGGREGATE_AVG_COUNT = "_COUNT";

	protected StatementImpl statement;
	private int resultSetType;
	private int resultSetConcurrency;
	private int fetchDirection = ResultSet.FETCH_FORWARD;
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
	/**
	 * Set by ClobImpl once the XML of the current row has been read, which moves the PCB off the
	 * row; next() clears both flags for the new row.
	 */
	boolean positionAlreadySaved = false;
	private boolean xmlBegan = false;

	void setXmlBegan() {
		xmlBegan = true;
	}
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
	/** Computed columns without aggregates: each row read gives a result row as aggregates lay it out. */
	private boolean computedRows;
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
		// FETCH FIRST n ROWS ONLY caps the rows as maxRows does.
		if (parser.getHaveFetchFirst() && (maxRows == 0 || parser.getFetchFirstNRows() < maxRows)) {
			maxRows = parser.getFetchFirstNRows();
		}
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
			computedRows = !haveAggregate && (parser.getHaveMath() || parser.getHaveTimeFunction());
			haveAggregate |= computedRows;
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
			// maxRows caps the final rows after aggregation, grouping and ordering.
			if (maxRows != 0 && cachedRows.size() > maxRows) {
				cachedRows = new ArrayList<Path>(cachedRows.subList(0, maxRows));
			}
			// total number of rows
			totalCachedRows = cachedRows.size();

			// Commit under auto-commit, otherwise release the locks

			int tranState = statement.conn.getPSB().getTranState();
			if (statement.conn.getAutoCommit()) {
				// Under auto-commit the connection commits only when the transaction state is 5.
				// Otherwise locks are released for any non-zero state, and locksReleased records
				// that this happened.
				if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
					statement.conn.commit();
				}
			} else {
				try {
					if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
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
							if (field.getKeyType() == DatabaseField.UNIQUE_KEY
									|| field.getKeyType() == DatabaseField.NON_UNIQUE_KEY) {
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
						field = segment.getField(cw.fieldName.substring(index + 1));
					}
				} else if (cw.isMathExpression) {
					// Time functions take their value once each time the statement runs.
					if (cw.isTimeFunction) {
						cw.scalarValue = cw.timeValue();
					}
					DatabaseField newField = expressionField(cw);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += newField.getLength();
					continue;
				} else {
					if (cw.isCountAll == false) {
						segment = statement.conn.getPSB().getDatabaseSegment(pcb.getName(), cw.segmentName);
						field = segment.getField(cw.fieldName);
					}
				}

				switch (cw.columnType) {
				// Count columns
				case SQLForDLIParser.AGGREGATE_COUNT:
				// Every count form is stored as an 8-byte long.
				case SQLForDLIParser.AGGREGATE_COUNT_DISTINCT:
				case SQLForDLIParser.AGGREGATE_COUNT_ALL:
					Class type = Long.class;
					TypeConverter typeConverter = new LongConverter();
					DatabaseField newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null,
							DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;
					break;
				// Sum column
				case SQLForDLIParser.AGGREGATE_SUM:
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
								10, null, DatabaseField.NOT_KEY);
						aggregateDatabaseSegment.addField(newField, currentOffset);

					} else if (type == Short.class || type == Integer.class || type == Long.class) {
						newField = new DatabaseField(cw.asAlias, Long.class, new LongConverter(), 8, null,
								DatabaseField.NOT_KEY);
						aggregateDatabaseSegment.addField(newField, currentOffset);
					} else {
						newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null,
								DatabaseField.NOT_KEY);
						aggregateDatabaseSegment.addField(newField, currentOffset);
					}
					currentOffset += newField.getLength();
					break;
				// Average column, followed by its running count
				case SQLForDLIParser.AGGREGATE_AVG:
					type = field.getType();
					ensureTypeOKForAggregation(cw, type);

					// An average occupies two consecutive 8-byte fields: the double value, then a
					// long named alias plus _COUNT that holds the number of rows averaged.
					newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null,
							DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;

					newField = new DatabaseField(cw.asAlias + AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8,
							null, DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;
					break;
				
				// Minimum and maximum columns
				case SQLForDLIParser.AGGREGATE_MIN:
				case SQLForDLIParser.AGGREGATE_MAX:
					// MIN and MAX keep the source type, converter and length, so Strings are
					// allowed here but not in SUM or AVG.
					type = field.getType();
					ensureTypeOKForMaxOrMinAggregation(cw, type);
					int length = field.getLength();
					newField = new DatabaseField(cw.asAlias, type, field.getTypeConverter(), length, null,
							DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += length;
					break;
				// Plain column, copied under its alias
				case SQLForDLIParser.COLUMN_NORMAL:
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

	/** The result row field of an expression column: a double, or typed as its constant or time value. */
	private static DatabaseField expressionField(SQLForDLIParser.ColumnWrapper cw) throws DLIException {
		Object value = cw.scalarValue;
		TypeConverter converter = new DoubleConverter();
		int length = 8;
		if (value instanceof Long) {
			converter = new LongConverter();
		} else if (value instanceof Boolean) {
			converter = new BooleanConverter();
			length = 1;
		} else if (value instanceof byte[]) {
			converter = new BytesConverter();
			length = ((byte[]) value).length;
		} else if (value instanceof String) {
			converter = new StringConverter("UTF-8");
			length = ((String) value).getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
		} else if (value instanceof Date) {
			converter = new DateConverter("Cp1047", "yyyy-MM-dd");
			length = 10;
		} else if (value instanceof Time) {
			converter = new TimeConverter("Cp1047", "HH:mm:ss");
		} else if (value instanceof Timestamp) {
			converter = new TimestampConverter("Cp1047", "yyyy-MM-dd HH:mm:ss.fffffffff");
			length = 29;
		}
		return new DatabaseField(cw.asAlias, value == null ? Double.class : value.getClass(), converter, length, null, DatabaseField.NOT_KEY);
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
			// A maxRows of 0 means no limit. With aggregates, grouping or ORDER BY every row is read
			// and the result is cut to maxRows afterwards; otherwise the limit counts cached rows.
			while (pathSet.hasNext() && (maxRows == 0 || (haveAggregate && !computedRows) || haveGroupBy
					|| parser.getHaveOrderBy() || cachedRows.size() < maxRows)) {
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
					if (computedRows) {
						Path row = (Path) ((AggregatePathImpl) rowWithAggregates).clone();
						((AggregatePathImpl) row).setAIB((AIBImpl) ((AIBImpl) currentRow.getAIB()).clone());
						((AggregatePathImpl) row).initializeIOArea();
						copyRowsFromCurrentAndAddAggregateColumns(row);
						cachedRows.add(row);
					} else if (haveAggregate) {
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
				// The new group gets its own copy of the AIB, so later fetches into currentRow do not
				// change it, and an IO area laid out as the result row (its columns are copied below).
				Path newGroupRow = (Path) ((AggregatePathImpl) rowWithAggregates).clone();
				((AggregatePathImpl) newGroupRow).setAIB((AIBImpl) ((AIBImpl) currentRow.getAIB()).clone());
				((AggregatePathImpl) newGroupRow).initializeIOArea();
				cachedRows.add(newGroupRow);
				copyRowsFromCurrentAndAddAggregateColumns(newGroupRow);
			}
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}



	/**
	 * Seeds a freshly created group row from the current row. Plain columns are copied as raw
	 * bytes, and each aggregate column gets its starting value for the new group. Any failure,
	 * including a failed cast, is rethrown as an SQLException.
	 */
	private void copyRowsFromCurrentAndAddAggregateColumns(Path groupRow) throws SQLException {
		try {

			Path keyFeedbackPath = null;

			for (int i = 0; i < columnList.size(); i++) {
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);

				// extract the segment data from the DBPCB ioareas

				if (cw.isKeyFeedbackField) {
					// Key feedback paths are cached by leaf segment name and built only once per
					// segment.
					String segmentName = parser.getLeafSegment().getName();

					if (keyFeedbackPaths != null) {
						// attempt to fetch a Path for the given segment
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);

						// create and store, if not available (only one is needed)
						if (keyFeedbackPath == null) {
							// The cached path is repointed at the current key feedback buffer
							// below for every column. This way, a reused path always reads the
							// current row.
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

					} else {
						// create the HashTable of paths if we are here first
						keyFeedbackPath = buildKeyFeedbackPath();
						// The table is created on first use, together with its first entry.
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					// attach the Path to the updated keyfeedback buffer
					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				}

				// first, transfer all non-aggergated columns, gathered
				// from the current set of rows
				if (cw.isMathExpression) {
					Object value = cw.value(currentRow);
					if (value == null) {
						((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
					} else {
						groupRow.setObject(cw.asAlias, value);
					}
				} else if (!cw.isAggregate) {

					byte[] currentValue = null;
					boolean valIsNull;

					if (cw.isKeyFeedbackField) {
						// keyFeedbackPath is set only when the column is a key feedback field,
						// which is the same condition tested here.
						currentValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);
						valIsNull = keyFeedbackPath.wasNull();
					} else {
						currentValue = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
						valIsNull = currentRow.wasNull();
					}

					// without an alias and without aggregates the column keeps its field name
					if (!cw.aliased && !haveAggregate) {
						// A null value is stored as a null indicator rather than as bytes.
						if (!valIsNull) {
							((PathImpl) groupRow).setUnconvertedBytes(cw.fieldName, currentValue);
						} else {
							((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.fieldName, true);
						}
					} else if (!valIsNull) {
						((PathImpl) groupRow).setUnconvertedBytes(cw.asAlias, currentValue);
					} else {
						((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
					}

				} else {

					// the following section is for aggregate fields (MIN, MAX, SUM, AVG, COUNT, etc

					DatabaseField field = null;
					Class type = null;

					// set the initial aggregate values on the group row,
					// switching on the column type of the aggregate
					switch (cw.columnType) {

						// AVG
						case SQLForDLIParser.AGGREGATE_AVG:

							// AVG keeps a running value under the alias and a count under alias +
							// "_COUNT". Both must be present for the average to be derived later.
							double currentValue = 0.0;

							if (cw.isKeyFeedbackField) {

								currentValue = ((PathImpl) keyFeedbackPath).getDouble(cw.fieldName);
								groupRow.setDouble(cw.asAlias, currentValue);

								// set the aggregate count as well
								groupRow.setLong(cw.asAlias + "_COUNT", 1);

							} else {
								// get the number from the current row
								currentValue = currentRow.getDouble(cw.segmentName, cw.fieldName);

								// set the column on the group row
								groupRow.setDouble(cw.asAlias, currentValue);

								// set the aggregate count as well, only if the value from the fetch is not
								// null
								if (!currentRow.wasNull()) {
									// A non-null value counts as 1.
									groupRow.setLong(cw.asAlias + "_COUNT", 1);
								} else {
									// A null value still writes the value column, but the count is
									// 0, so it does not weigh in the average.
									groupRow.setLong(cw.asAlias + "_COUNT", 0);
								}
							}
							break;

						// The value type comes from the aggregate temp segment field named by the
						// alias, not from the source field.
						case SQLForDLIParser.AGGREGATE_SUM:
							// use the asAlias name to get a DatabaseField from the
							// aggregate temp segment. This Field has its Type information.
							// Set the appropriate type of value on the aggregate field
							field = aggregateDatabaseSegment.getField(cw.asAlias);
							// If the alias is not found in the temp segment, the error is reported
							// through the catch below as an SQLException.
							type = field.getType();

							if (type == java.math.BigDecimal.class) {

								BigDecimal b = null;

								if (cw.isKeyFeedbackField) {
									// bigDecimal from keyfeedback
									b = ((PathImpl) keyFeedbackPath).getBigDecimal(cw.fieldName);
									groupRow.setBigDecimal(cw.asAlias, b);

								} else {
									// bigDecimal from current row
									b = currentRow.getBigDecimal(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setBigDecimal(cw.asAlias, b);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}

							} else if (type == java.lang.Short.class || type == java.lang.Integer.class
									|| type == java.lang.Long.class) {
								// Short, Integer and Long fields are all widened and stored as
								// long.
								long valueAsLong = 0;

								if (cw.isKeyFeedbackField) {

									valueAsLong = ((PathImpl) keyFeedbackPath).getLong(cw.fieldName);

									// long from the current keyfeedback path
									groupRow.setLong(cw.asAlias, valueAsLong);

								} else {
									// long from the current row
									valueAsLong = currentRow.getLong(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setLong(cw.asAlias, valueAsLong);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}

							} else {
								// get the value as a double for any other aggregate field type
								double valueAsDouble = 0;
								if (cw.isKeyFeedbackField) {
									// DOUBLE from keyfeedback
									valueAsDouble = ((PathImpl) keyFeedbackPath).getDouble(cw.fieldName);
									// set the double value
									groupRow.setDouble(cw.asAlias, valueAsDouble);

								} else {
									// DOUBLE from the current row
									valueAsDouble = currentRow.getDouble(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										// set the double value
										groupRow.setDouble(cw.asAlias, valueAsDouble);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}
							}
							break;

						// Both column types are handled the same way. The value is stored in the
						// exact type of the temp segment field.
						case SQLForDLIParser.AGGREGATE_MIN:
						case SQLForDLIParser.AGGREGATE_MAX:

							// get the value type from the temp segment
							field = aggregateDatabaseSegment.getField(cw.asAlias);
							type = field.getType();

							if (type == java.lang.String.class) {
								// get a string from the appropriate source
								String s = null;

								if (cw.isKeyFeedbackField) {
									s = ((PathImpl) keyFeedbackPath).getString(cw.fieldName);
									groupRow.setString(cw.asAlias, s);
								} else {
									s = currentRow.getString(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setString(cw.asAlias, s);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}
							} else if (type == java.lang.Short.class) {
								// get a short value
								short s = 0;

								if (cw.isKeyFeedbackField) {
									s = ((PathImpl) keyFeedbackPath).getShort(cw.fieldName);
									groupRow.setShort(cw.asAlias, s);
								} else {
									s = currentRow.getShort(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setShort(cw.asAlias, s);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}

								}

							} else if (type == java.lang.Integer.class) {
								// get an integer value
								int intValue = 0;

								if (cw.isKeyFeedbackField) {
									intValue = ((PathImpl) keyFeedbackPath).getInt(cw.fieldName);
									groupRow.setInt(cw.asAlias, intValue);
								} else {
									intValue = currentRow.getInt(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setInt(cw.asAlias, intValue);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}

							} else if (type == java.lang.Long.class) {
								// get a long for Long
								long l = 0;
								if (cw.isKeyFeedbackField) {
									l = ((PathImpl) keyFeedbackPath).getLong(cw.fieldName);
									groupRow.setLong(cw.asAlias, l);
								} else {
									l = currentRow.getLong(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setLong(cw.asAlias, l);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}

							} else if (type == java.lang.Float.class) {
								// get a float
								float f = 0;

								if (cw.isKeyFeedbackField) {
									f = ((PathImpl) keyFeedbackPath).getFloat(cw.fieldName);
									groupRow.setFloat(cw.asAlias, f);
								} else {
									f = currentRow.getFloat(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setFloat(cw.asAlias, f);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}

							} else if (type == java.lang.Double.class) {
								// get a double
								double d = 0;

								if (cw.isKeyFeedbackField) {
									d = ((PathImpl) keyFeedbackPath).getDouble(cw.fieldName);
									groupRow.setDouble(cw.asAlias, d);

								} else {
									d = currentRow.getDouble(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setDouble(cw.asAlias, d);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}

							} else if (type == java.math.BigDecimal.class) {
								// BigDecimal
								BigDecimal b = null;
								if (cw.isKeyFeedbackField) {
									b = ((PathImpl) keyFeedbackPath).getBigDecimal(cw.fieldName);
									groupRow.setBigDecimal(cw.asAlias, b);

								} else {
									b = currentRow.getBigDecimal(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setBigDecimal(cw.asAlias, b);
									} else {
										// set null
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}

								}
							}
							break;

						// COUNT

						case SQLForDLIParser.AGGREGATE_COUNT:

							// get the value of a specific column in this row, if not null
							byte[] value = null;

							if (cw.isKeyFeedbackField) {
								// Key feedback columns always count as 1.
								groupRow.setLong(cw.asAlias, 1);
							} else {
								value = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
								// increment the group count
								if (!currentRow.wasNull()) {
									groupRow.setLong(cw.asAlias, 1);
								} else {
									// set an initial value of 0
									groupRow.setLong(cw.asAlias, 0);
								}
							}
							break;

						// COUNT (distinct . . .)

						case SQLForDLIParser.AGGREGATE_COUNT_DISTINCT:

							// The distinct table is created lazily on the first COUNT DISTINCT
							// column.
							if (countDistinctEntries == null) {
								countDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
							}

							// rows are sorted, if the cached row count is greater than the previous row
							// added, then we have a brand new segment BYTE field not previously
							// encountered.

							// create a vector to hold these byte values for Distincts.
							if (!countDistinctEntries.containsKey(cachedRows.size() - 1)) {

								Vector<byte[]> vector = new Vector<byte[]>();

								// get a Vector for this entry /group
								if (cw.isKeyFeedbackField) {
									// byte from keyfeedback
									vector.addElement(((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName));

									// create a main table for this group key
									Hashtable<String, Vector<byte[]>> table = new Hashtable<String, Vector<byte[]>>(0);
									// The inner table is keyed by segment and field joined with a
									// dot. For example, segment A and field B give "A.B". Each
									// COUNT DISTINCT column of the group gets its own entry.
									table.put(cw.segmentName + "." + cw.fieldName, vector);
									countDistinctEntries.put(cachedRows.size() - 1, table);

									groupRow.setLong(cw.asAlias, 1);
									// This break leaves the switch, so the current-row code below
									// is skipped for key feedback columns.
									break;
								}

								// byte from current row
								vector.addElement(
										((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName));

								// is this null or not...for a count(fieldname) && indicate
								// distinct count is 1 (not 0)
								if (!currentRow.wasNull()) {

									// create a main table for this group key
									Hashtable<String, Vector<byte[]>> table = new Hashtable<String, Vector<byte[]>>(0);
									table.put(cw.segmentName + "." + cw.fieldName, vector);
									countDistinctEntries.put(cachedRows.size() - 1, table);

									// first counted non-null entry
									groupRow.setLong(cw.asAlias, 1);

								} else {
									// a null entry...save the byte field
									// but assign a 0 for the null case
									// create a main table for this group key
									Hashtable<String, Vector<byte[]>> table = new Hashtable<String, Vector<byte[]>>(0);
									table.put(cw.segmentName + "." + cw.fieldName, vector);
									countDistinctEntries.put(cachedRows.size() - 1, table);

									// The null value is still stored in the vector, but the
									// distinct count for the group starts at 0.
									groupRow.setLong(cw.asAlias, 0);
								}
							} else {
								// seen this key before

								// fetch the main Hashtable
								Hashtable<String, Vector<byte[]>> mainTable = countDistinctEntries
										.get(cachedRows.size() - 1);

								// get a Vector for this entry / group
								Vector<byte[]> vector = new Vector<byte[]>();

								if (cw.isKeyFeedbackField) {
									// byte from keyfeedback
									vector.addElement(((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName));

									// store the values for this column in the main table
									mainTable.put(cw.segmentName + "." + cw.fieldName, vector);
									groupRow.setLong(cw.asAlias, 1);
									// As above, this break skips the current-row branch for key
									// feedback columns.
									break;
								}

								// byte from current row
								vector.addElement(
										((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName));

								if (currentRow.wasNull()) {
									// store the values for this column in the main table
									mainTable.put(cw.segmentName + "." + cw.fieldName, vector);
									groupRow.setLong(cw.asAlias, 0);
								} else {
									// a non-null value, counted as the first entry for this column

									// store the values for this column in the main table
									mainTable.put(cw.segmentName + "." + cw.fieldName, vector);
									groupRow.setLong(cw.asAlias, 1);
								}
							}
							break;

						// This column type starts at 1 for every new group, whatever the field
						// values are.
						case SQLForDLIParser.AGGREGATE_COUNT_ALL:
							// always set to 1
							groupRow.setLong(cw.asAlias, 1);
							break;
					}
				}

			}

		} catch (Exception ae) {
			SQLException e = new SQLException(ae.toString());
			e.initCause(ae);
			throw e;
		}
	}

	/**
	 * Apply the aggregate fields held within the current record to the group
	 * record at the specified index.
	 * 
	 * @param groupRow the group record to update
	 * @param index the index of the group record
	 * @throws SQLException
	 */
	private void applyAggregateToGroup(Path groupRow, int index)
			throws SQLException {

		try {
			for (int i = 0; i < columnList.size(); i++) {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);
				// Only aggregate columns are updated; every other column of the group record is
				// left as it is.
				if (column.isAggregate) {
					Path keyFeedbackPath = null;
					// The key feedback path must be pointed at the key feedback area of the
					// current row's PCB before any getter is called on it, or it reads data left
					// from an earlier row. keyFeedbackPath stays null for other columns, and only
					// the key feedback branches below use it.
					if (column.isKeyFeedbackField) {
						keyFeedbackPath = keyFeedbackPaths.get(parser
								.getLeafSegment().getName());
						((PathImpl) keyFeedbackPath).setIOArea(currentRow
								.getAIB().getDBPCB().getKeyFeedback());
					}
					DatabaseField field = null;
					// field and type are declared outside the switch so that MIN, MAX and SUM can
					// share them.
					Class type = null;
					switch (column.columnType) {
					case SQLForDLIParser.AGGREGATE_COUNT:
						long value = groupRow.getLong(column.asAlias);
						// A key feedback value is counted for every row; no null check applies to
						// it.
						if (column.isKeyFeedbackField) {
							groupRow.setLong(column.asAlias, value + 1);
						} else {
							((PathImpl) currentRow).getUnconvertedBytes(
									column.segmentName, column.fieldName);
							// wasNull reports on the most recent getter called on currentRow, so
							// it must be checked right after that getter and before any other
							// read. The bytes are fetched only to set this flag, so COUNT on a
							// regular field counts non-null values only.
							if (!currentRow.wasNull()) {
								groupRow.setLong(column.asAlias, value + 1);
							}
						}
						break;
					case SQLForDLIParser.AGGREGATE_COUNT_DISTINCT:
						// An entry for this group index must already exist in
						// countDistinctEntries. If it is missing, table.get throws a
						// NullPointerException, which is rethrown below as an SQLException.
						Hashtable table = (Hashtable) countDistinctEntries
								.get(new Integer(index));
						Vector values = (Vector) table.get(column.segmentName
								+ "." + column.fieldName);
						if (values == null) {
							values = new Vector();
						}
						byte[] currentCountDistinctValue = null;
						if (column.isKeyFeedbackField) {
							currentCountDistinctValue = ((PathImpl) keyFeedbackPath)
									.getUnconvertedBytes(column.fieldName);
						} else {
							currentCountDistinctValue = ((PathImpl) currentRow)
									.getUnconvertedBytes(column.segmentName,
											column.fieldName);
							// This break leaves the switch, so a null value is neither stored nor
							// counted.
							if (currentRow.wasNull()) {
								break;
							}
						}
						boolean distinct = true;
						// Values are compared as unconverted bytes with rowsEqual, not as
						// converted values. Each row scans the whole list, so the cost per row
						// grows with the number of distinct values already seen in the group.
						for (int j = 0; j < values.size() && distinct; j++) {
							byte[] distinctCountValue = (byte[]) values
									.elementAt(j);

							if (rowsEqual(currentCountDistinctValue,
									distinctCountValue)) {
								distinct = false;
							}
						}
						if (distinct) {
							values.addElement(currentCountDistinctValue);
							// The value variable is declared under the COUNT case, and Java does
							// not initialize it when the switch jumps straight to COUNT DISTINCT,
							// so it must be read afresh from the group record before it is
							// incremented.
							value = groupRow.getLong(column.asAlias);
							groupRow.setLong(column.asAlias, value + 1);
						}
						break;
					case SQLForDLIParser.AGGREGATE_MIN:
						// The Java type of the aggregate field, looked up by alias, selects the
						// comparison. Types are matched by exact Class identity, and a type that
						// matches no branch leaves the group value unchanged. A value equal to the
						// stored minimum leaves it as it is.
						field = aggregateDatabaseSegment
								.getField(column.asAlias);
						type = field.getType();
						if (type == String.class) {
							String currentMinValue = null;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getString(column.fieldName);
								String minimumGroupValue = groupRow
										.getString(column.asAlias);
								// In the key feedback branches the row value is compared with the
								// group value directly, without consulting wasNull or the group
								// null indicator.
								if (currentMinValue.compareTo(minimumGroupValue) < 0) {
									groupRow.setString(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getString(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									String minimumGroupValue = groupRow
											.getString(column.asAlias);
									// isFieldNull returns a Boolean that may be null. Only an
									// explicit true takes the first-value branch, which stores the
									// value and clears the indicator so that later rows are
									// compared against it. A null or false indicator falls through
									// to comparison with the stored value.
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setString(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue
												.compareTo(minimumGroupValue) < 0) {
											groupRow.setString(column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						} else if (type == Short.class) {
							short currentMinValue = 0;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getShort(column.fieldName);
								short minimumGroupValue = groupRow
										.getShort(column.asAlias);
								if (currentMinValue < minimumGroupValue) {
									groupRow.setShort(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getShort(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									short minimumGroupValue = groupRow
											.getShort(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setShort(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue < minimumGroupValue) {
											groupRow.setShort(column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						} else if (type == Integer.class) {
							int currentMinValue = 0;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getInt(column.fieldName);
								int minimumGroupValue = groupRow
										.getInt(column.asAlias);
								if (currentMinValue < minimumGroupValue) {
									groupRow.setInt(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getInt(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									int minimumGroupValue = groupRow
											.getInt(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setInt(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue < minimumGroupValue) {
											groupRow.setInt(column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						} else if (type == Long.class) {
							long currentMinValue = 0;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getLong(column.fieldName);
								long minimumGroupValue = groupRow
										.getLong(column.asAlias);
								if (currentMinValue < minimumGroupValue) {
									groupRow.setLong(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getLong(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									long minimumGroupValue = groupRow
											.getLong(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setLong(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue < minimumGroupValue) {
											groupRow.setLong(column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						} else if (type == Float.class) {
							float currentMinValue = 0;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getFloat(column.fieldName);
								float minimumGroupValue = groupRow
										.getFloat(column.asAlias);
								// Any comparison with NaN is false, so a NaN row value never
								// replaces the stored minimum.
								if (currentMinValue < minimumGroupValue) {
									groupRow.setFloat(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getFloat(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									float minimumGroupValue = groupRow
											.getFloat(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setFloat(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue < minimumGroupValue) {
											groupRow.setFloat(column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						} else if (type == Double.class) {
							double currentMinValue = 0;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getDouble(column.fieldName);
								double minimumGroupValue = groupRow
										.getDouble(column.asAlias);
								if (currentMinValue < minimumGroupValue) {
									groupRow.setDouble(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getDouble(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									double minimumGroupValue = groupRow
											.getDouble(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setDouble(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue < minimumGroupValue) {
											groupRow.setDouble(column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						} else if (type == BigDecimal.class) {
							BigDecimal currentMinValue = null;
							if (column.isKeyFeedbackField) {
								currentMinValue = ((PathImpl) keyFeedbackPath)
										.getBigDecimal(column.fieldName);
								BigDecimal minimumGroupValue = groupRow
										.getBigDecimal(column.asAlias);
								// This relies on BigDecimal.compareTo returning exactly -1, 0 or
								// 1. It compares numerically, so 2.0 and 2.00 count as equal and
								// the stored value is kept.
								if (currentMinValue.compareTo(minimumGroupValue) == -1) {
									groupRow.setBigDecimal(column.asAlias,
											currentMinValue);
								}
							} else {
								currentMinValue = currentRow.getBigDecimal(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									BigDecimal minimumGroupValue = groupRow
											.getBigDecimal(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setBigDecimal(column.asAlias,
												currentMinValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMinValue
												.compareTo(minimumGroupValue) == -1) {
											groupRow.setBigDecimal(
													column.asAlias,
													currentMinValue);
										}
									}
								}
							}
						}
						break;
					case SQLForDLIParser.AGGREGATE_MAX:
						// This mirrors MIN with the comparisons reversed; a value equal to the
						// stored maximum leaves it unchanged, and a NaN row value never replaces
						// it.
						field = aggregateDatabaseSegment
								.getField(column.asAlias);
						type = field.getType();
						if (type == String.class) {
							String currentMaxValue = null;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getString(column.fieldName);
								String maximumGroupValue = groupRow
										.getString(column.asAlias);
								if (currentMaxValue
										.compareTo(maximumGroupValue) > 0) {
									groupRow.setString(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getString(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									String maximumGroupValue = groupRow
											.getString(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setString(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue
												.compareTo(maximumGroupValue) > 0) {
											groupRow.setString(column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						} else if (type == Short.class) {
							short currentMaxValue = 0;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getShort(column.fieldName);
								short maximumGroupValue = groupRow
										.getShort(column.asAlias);
								if (currentMaxValue > maximumGroupValue) {
									groupRow.setShort(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getShort(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									short maximumGroupValue = groupRow
											.getShort(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setShort(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue > maximumGroupValue) {
											groupRow.setShort(column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						} else if (type == Integer.class) {
							int currentMaxValue = 0;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getInt(column.fieldName);
								int maximumGroupValue = groupRow
										.getInt(column.asAlias);
								if (currentMaxValue > maximumGroupValue) {
									groupRow.setInt(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getInt(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									int maximumGroupValue = groupRow
											.getInt(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setInt(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue > maximumGroupValue) {
											groupRow.setInt(column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						} else if (type == Long.class) {
							long currentMaxValue = 0;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getLong(column.fieldName);
								long maximumGroupValue = groupRow
										.getLong(column.asAlias);
								if (currentMaxValue > maximumGroupValue) {
									groupRow.setLong(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getLong(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									long maximumGroupValue = groupRow
											.getLong(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setLong(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue > maximumGroupValue) {
											groupRow.setLong(column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						} else if (type == Float.class) {
							float currentMaxValue = 0;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getFloat(column.fieldName);
								float maximumGroupValue = groupRow
										.getFloat(column.asAlias);
								if (currentMaxValue > maximumGroupValue) {
									groupRow.setFloat(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getFloat(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									float maximumGroupValue = groupRow
											.getFloat(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setFloat(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue > maximumGroupValue) {
											groupRow.setFloat(column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						} else if (type == Double.class) {
							double currentMaxValue = 0;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getDouble(column.fieldName);
								double maximumGroupValue = groupRow
										.getDouble(column.asAlias);
								if (currentMaxValue > maximumGroupValue) {
									groupRow.setDouble(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getDouble(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									double maximumGroupValue = groupRow
											.getDouble(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setDouble(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue > maximumGroupValue) {
											groupRow.setDouble(column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						} else if (type == BigDecimal.class) {
							BigDecimal currentMaxValue = null;
							if (column.isKeyFeedbackField) {
								currentMaxValue = ((PathImpl) keyFeedbackPath)
										.getBigDecimal(column.fieldName);
								BigDecimal maximumGroupValue = groupRow
										.getBigDecimal(column.asAlias);
								// As with MIN, this relies on compareTo returning exactly 1 when
								// the row value is larger.
								if (currentMaxValue.compareTo(maximumGroupValue) == 1) {
									groupRow.setBigDecimal(column.asAlias,
											currentMaxValue);
								}
							} else {
								currentMaxValue = currentRow.getBigDecimal(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									BigDecimal maximumGroupValue = groupRow
											.getBigDecimal(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setBigDecimal(column.asAlias,
												currentMaxValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										if (currentMaxValue
												.compareTo(maximumGroupValue) == 1) {
											groupRow.setBigDecimal(
													column.asAlias,
													currentMaxValue);
										}
									}
								}
							}
						}
						break;
					case SQLForDLIParser.AGGREGATE_SUM:
						field = aggregateDatabaseSegment
								.getField(column.asAlias);
						type = field.getType();
						// Short, Integer and Long fields are summed as long, BigDecimal fields as
						// BigDecimal, and every other type as double.
						if (type == BigDecimal.class) {
							BigDecimal currentSumValue = null;
							if (column.isKeyFeedbackField) {
								currentSumValue = ((PathImpl) keyFeedbackPath)
										.getBigDecimal(column.fieldName);
								BigDecimal sumValue = groupRow
										.getBigDecimal(column.asAlias);
								groupRow.setBigDecimal(column.asAlias,
										sumValue.add(currentSumValue));
							} else {
								currentSumValue = currentRow.getBigDecimal(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									BigDecimal sumValue = groupRow
											.getBigDecimal(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setBigDecimal(column.asAlias,
												currentSumValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										// BigDecimal addition is exact; the scale of the result is
										// the larger of the two scales.
										groupRow.setBigDecimal(column.asAlias,
												currentSumValue.add(sumValue));
									}
								}
							}
						} else if (type == Short.class || type == Integer.class
								|| type == Long.class) {
							long currentSumValue = 0;
							if (column.isKeyFeedbackField) {
								currentSumValue = ((PathImpl) keyFeedbackPath)
										.getLong(column.fieldName);
								long sumValue = groupRow.getLong(column.asAlias);
								// Long addition wraps silently on overflow; no error is raised.
								groupRow.setLong(column.asAlias, currentSumValue
										+ sumValue);
							} else {
								currentSumValue = currentRow.getLong(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									long sumValue = groupRow
											.getLong(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setLong(column.asAlias,
												currentSumValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										groupRow.setLong(column.asAlias,
												currentSumValue + sumValue);
									}
								}
							}
						} else {
							double currentSumValue = 0;
							if (column.isKeyFeedbackField) {
								currentSumValue = ((PathImpl) keyFeedbackPath)
										.getDouble(column.fieldName);
								double sumValue = groupRow
										.getDouble(column.asAlias);
								groupRow.setDouble(column.asAlias,
										currentSumValue + sumValue);
							} else {
								currentSumValue = currentRow.getDouble(
										column.segmentName, column.fieldName);
								if (!currentRow.wasNull()) {
									double sumValue = groupRow
											.getDouble(column.asAlias);
									if (((AggregatePathImpl) groupRow)
											.isFieldNull(column.asAlias) != null
											&& ((AggregatePathImpl) groupRow)
													.isFieldNull(column.asAlias)) {
										groupRow.setDouble(column.asAlias,
												currentSumValue);
										((AggregatePathImpl) groupRow)
												.setFieldNullIndicator(
														column.asAlias, false);
									} else {
										groupRow.setDouble(column.asAlias,
												currentSumValue + sumValue);
									}
								}
							}
						}
						break;
					case SQLForDLIParser.AGGREGATE_AVG:
						long count = groupRow.getLong(column.asAlias
								+ "_COUNT");
						double average = groupRow.getDouble(column.asAlias);
						double currentAverageValue = 0.0d;
						// The running average is kept as a double, with its row count in a
						// companion column named by the alias plus "_COUNT", and the sum is
						// rebuilt from both. For example, average 2.5 with count 2 gives total
						// 5.0; adding 4.0 makes total 9.0, count 3 and average 3.0. Repeated
						// multiplying and dividing in double can drift slightly from an exact sum.
						double total = average * count;
						if (column.isKeyFeedbackField) {
							currentAverageValue = ((PathImpl) keyFeedbackPath)
									.getDouble(column.fieldName);
							total = total + currentAverageValue;
							count += 1;
							average = total / count;
							groupRow.setDouble(column.asAlias, average);
							groupRow.setLong(column.asAlias + "_COUNT", count);
						} else {
							currentAverageValue = currentRow.getDouble(
									column.segmentName, column.fieldName);
							// A null value leaves both the average and its count untouched, so it
							// does not pull the average toward zero.
							if (!currentRow.wasNull()) {
								total = total + currentAverageValue;
								count += 1;
								average = total / count;
								groupRow.setDouble(column.asAlias, average);
								groupRow.setLong(column.asAlias + "_COUNT",
										count);
							}
						}
						break;
					// Unlike COUNT, this increments for every row in the group without reading any
					// field, so rows with null values are counted too.
					case SQLForDLIParser.AGGREGATE_COUNT_ALL: // count of every row in the group
						long rowCount = groupRow.getLong(column.asAlias);
						groupRow.setLong(column.asAlias, rowCount + 1);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any exception raised while aggregating, runtime ones included, is rethrown as an
			// SQLException whose message is the exception text and whose cause is the original
			// exception.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Stable merge sort by compareRow. The caller's list is never changed, because each level
	 * builds and returns new lists, even for zero or one row.
	 */
	private ArrayList<Path> mergeSortFields(final ArrayList<Path> cachedRows) throws SQLException {
		// Turns the original array list into an array.
		final Path[] fields = cachedRows.toArray(new Path[cachedRows.size()]);
		final int size = fields.length;

		// cachedRows is empty or has only one element, therefore there is nothing
		// to sort so simply return it.
		if (size <= 1) {
			if (size == 0)
				return new ArrayList<Path>();
			final ArrayList<Path> field = new ArrayList<Path>(1);
			field.add(fields[0]);
			return field;
		}

		// For 5 rows, middle is 2, so left gets rows 0–1 and right gets rows 2–4. On odd sizes
		// right is the larger half.
		final int middle = size / 2;
		ArrayList<Path> left = new ArrayList<Path>(middle);
		ArrayList<Path> right = new ArrayList<Path>(size - middle);

		// subdivide fields
		for (int i = 0; i < middle; i++) {
			left.add(fields[i]);
		}
		for (int i = middle; i < size; i++) {
			right.add(fields[i]);
		}

		// sort each field individually
		left = mergeSortFields(left);
		right = mergeSortFields(right);

		// merge sorted subdivisions into one final sorted array
		try {
			return this.merge(left, right);
		} catch (DLIException e) {
			// A DLIException from compareRow is rethrown as SQLException with the original kept as
			// its cause, so callers see only SQLException.
			final SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

	}

	private ArrayList<Path> merge(final ArrayList<Path> left, final ArrayList<Path> right)
			throws SQLException, DLIException {
		// This function will always take the left most instance in left and right
		// and compare them.
		// The smallest value will be appended to the result list and removed
		// from left or right.
		final ArrayList<Path> result = new ArrayList<Path>();
		while (left.size() > 0 && right.size() > 0) {
			final Path leftField = left.get(0);
			final Path rightField = right.get(0);

			// A compare value that is not positive means that leftField sorts
			// before or equal to rightField
			// Therefore will add leftField first
			if (compareRow(leftField, rightField) <= 0) {
				result.add(leftField);
				left.remove(0);
			} else {
				result.add(rightField);
				right.remove(0);
			}
		}

		// At most one of the two lists can still hold rows here.
		final int leftSize = left.size();
		final int rightSize = right.size();

		// One of the lists may still have objects inside it; they are already
		// sorted, so append them as they are
		if (leftSize > 0) {
			for (int i = 0; i < leftSize; i++) {
				result.add(left.get(i));
			}
		}

		if (rightSize > 0) {
			for (int i = 0; i < rightSize; i++) {
				result.add(right.get(i));
			}
		}

		return result;
	}

	/**
	 * Sorts cachedRows in place, so it must be set before this is called.
	 */
	private void orderResults() throws SQLException {
		// Sorts using insertion sort
		// Easily on a small number of fields but is heavily dependent
		// on the initial ordering of the list
		try {
			final int numRows = cachedRows.size();
			int index = 0;
			Path keyRow = null;

			for (int i = 1; i < numRows; i++) {
				index = i;
				// keyRow is held aside because shifting overwrites its slot.
				keyRow = this.cachedRows.get(index);

				// Only rows strictly greater than keyRow move, so equal rows keep their order.
				while (index > 0 && compareRow(this.cachedRows.get(index - 1), keyRow) >= 1) {
					this.cachedRows.set(index, this.cachedRows.get(index - 1));
					index = index - 1;
				}

				this.cachedRows.set(index, keyRow);

			}
		} catch (DLIException e) {
			final SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return;
	}

	// compareRow - compare two rows using the fields in the order by list. A
	//              negative value is returned if row1 sorts before row2 and a
	//              positive value if it sorts after row2. When all order by
	//              fields are equal -1 is returned.
	private int compareRow(com.ibm.ims.dli.Path row1, com.ibm.ims.dli.Path row2) throws com.ibm.ims.dli.DLIException, SQLException {
		// Entries are taken in list order, so the first order by field in which the rows differ
		// decides the result and later fields only break ties.
		java.util.Enumeration enumer = orderByList.elements();
		SQLForDLIParser.OrderByWrapper orderByWrapper = null;
		SQLForDLIParser.ColumnWrapper orderByColumn = null;

		while (enumer.hasMoreElements()) {
			orderByWrapper = (SQLForDLIParser.OrderByWrapper)enumer.nextElement();

			// Retrieve and compare the field. Based on type read the value from
			// the field determined at parse time and use the value's compareTo
			// method to determine the sequence of the two values.
			orderByColumn = orderByWrapper.column;
			com.ibm.ims.dli.DatabaseField field = null;
			// With aggregates, the field, its type and both values all come from the aggregate
			// segment by alias, not by segment and field name.
			if (haveAggregate == true) {
				field = aggregateDatabaseSegment.getField(orderByColumn.asAlias);
			}
			else if (orderByColumn.isKeyFeedbackField == true) {
				// A key feedback field name holds the segment and the field joined by the first
				// underscore. For example "SEGA_FLD_X" gives segment "SEGA" and field "FLD_X".
				// With no underscore, field is left null.
				int index = orderByColumn.fieldName.indexOf('_');
				if (index != -1) {
					field = statement.conn.getPSB().getDatabaseSegment(pcb.getName(), orderByColumn.fieldName.substring(0, index)).getField(orderByColumn.fieldName.substring(index + 1));
				}
			}
			else {
				field = statement.conn.getPSB().getDatabaseSegment(pcb.getName(), orderByColumn.segmentName).getField(orderByColumn.fieldName);
			}

			// The declared field type picks the getter and the comparison below. Any type not
			// listed ends in the SQLException at the end of the loop.
			Class type = field.getType();

			if (type == String.class) {
				String val1 = null;
				String val2 = null;

				if (haveAggregate == true) {
					val1 = row1.getString(orderByColumn.asAlias);
					val2 = row2.getString(orderByColumn.asAlias);
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						// The cache map is created lazily on the first key feedback comparison and
						// then reused for every later comparison on this result set.
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						// The clone gives the second row its own path over its own key feedback
						// area. The cached path is re-pointed at row1's key feedback on every
						// call, so its contents are only valid during this comparison.
						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						// Key feedback values are read with the full fieldName, including the
						// segment prefix.
						val1 = keyFeedbackPath.getString(orderByColumn.fieldName);
						val2 = keyFeedbackPath2.getString(orderByColumn.fieldName);
					}
					else {
						val1 = row1.getString(orderByColumn.segmentName, orderByColumn.fieldName);
						val2 = row2.getString(orderByColumn.segmentName, orderByColumn.fieldName);
					}
				}

				// Two nulls count as equal, so the next order by field decides.
				if (val1 == null && val2 == null) {
					continue;
				}
				// A null sorts after every value in ascending order and before every value in
				// descending order.
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return 1;
					}
					else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return -1;
					}
					else {
						return 1;
					}
				}
				// String.compareTo orders by UTF-16 code units and is case sensitive, so "B" sorts
				// before "a".
				int compareValue = val1.compareTo(val2);

				if (compareValue == 0) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					return compareValue;
				}
				else {
					// Negating reverses the order for descending fields. The sign is what matters,
					// not the size.
					return (0 - compareValue);
				}
			}
			else if (type == Byte.class || type == byte[].class || type == Boolean.class) {
				byte[] val1 = null;
				byte[] val2 = null;
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				int compareValue = 0;

				if (haveAggregate == true) {
					val1 = ((PathImpl)row1).getUnconvertedBytes(orderByColumn.asAlias);
					// wasNull reflects only the most recent get, so it has to be read straight
					// after each value.
					val1IsNull = row1.wasNull();

					val2 = ((PathImpl)row2).getUnconvertedBytes(orderByColumn.asAlias);
					val2IsNull = row2.wasNull();

					compareValue = compareField(val1, val2);
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = ((PathImpl)keyFeedbackPath).getUnconvertedBytes(orderByColumn.fieldName);
						val1IsNull = keyFeedbackPath.wasNull();
						val2 = ((PathImpl)keyFeedbackPath2).getUnconvertedBytes(orderByColumn.fieldName);
						val2IsNull = keyFeedbackPath2.wasNull();

						compareValue = compareField(val1, val2);
					}
					else {
						val1 = ((PathImpl)row1).getUnconvertedBytes(orderByColumn.segmentName, orderByColumn.fieldName);
						val1IsNull = row1.wasNull();

						val2 = ((PathImpl)row2).getUnconvertedBytes(orderByColumn.segmentName, orderByColumn.fieldName);
						val2IsNull = row2.wasNull();

						compareValue = compareField(val1, val2);
					}
				}

				// Rows tie on this field only when the bytes compare equal and both values are
				// null or both are not null.
				if (compareValue == 0 && val1IsNull == val2IsNull) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					// Null checks come before compareValue, so a null sorts last in ascending
					// order and first in descending order, whatever its bytes.
					if (val1IsNull == true) {
						return 1;
					}
					else if (val2IsNull == true) {
						return -1;
					}
					return compareValue;
				}
				else {
					if (val1IsNull == true) {
						return -1;
					}
					else if (val2IsNull == true) {
						return 1;
					}
					return (0 - compareValue);
				}
			}
			else if (type == Short.class) {
				// No initializer is needed because every path below assigns both values before
				// they are compared.
				short val1;
				short val2;
				boolean val1IsNull = false;
				boolean val2IsNull = false;

				if (haveAggregate == true) {
					val1 = row1.getShort(orderByColumn.asAlias);
					// Primitive getters return 0 for a null. wasNull is consulted only when the
					// value is 0, so a real 0 with wasNull false still counts as a value.
					if (val1 == 0 && row1.wasNull() == true) {
						val1IsNull = true;
					}

					val2 = row2.getShort(orderByColumn.asAlias);
					if (val2 == 0 && row2.wasNull() == true) {
						val2IsNull = true;
					}
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getShort(orderByColumn.fieldName);
						if (val1 == 0 && keyFeedbackPath.wasNull() == true) {
							val1IsNull = true;
						}
						val2 = keyFeedbackPath2.getShort(orderByColumn.fieldName);
						if (val2 == 0 && keyFeedbackPath2.wasNull() == true) {
							val2IsNull = true;
						}
					}
					else {
						val1 = row1.getShort(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val1 == 0 && row1.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val1IsNull = true;
						}

						val2 = row2.getShort(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val2 == 0 && row2.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val2IsNull = true;
						}
					}
				}

				// An equal value with a different null flag does not tie. For example, a stored 0
				// and a null 0 fall through to the null checks.
				if (val1 == val2 && val1IsNull == val2IsNull) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					// Ascending order puts a null row1 after row2 and a null row2 before row1.
					// Otherwise the numerically larger value sorts later.
					if (val1IsNull == true) {
						return 1;
					}
					else if (val2IsNull == true) {
						return -1;
					}
					else if (val1 > val2) {
						return 1;
					}
					else {
						return -1;
					}
				}
				else {
					// Descending order mirrors the ascending branch, so nulls come first and
					// larger values come earlier.
					if (val1IsNull == true) {
						return -1;
					}
					else if (val2IsNull == true) {
						return 1;
					}
					else if (val1 > val2) {
						return -1;
					}
					else {
						return 1;
					}
				}
			}
			else if (type == Integer.class) {
				int val1;
				int val2;
				boolean val1IsNull = false;
				boolean val2IsNull = false;

				if (haveAggregate == true) {
					val1 = row1.getInt(orderByColumn.asAlias);
					if (val1 == 0 && row1.wasNull() == true) {
						val1IsNull = true;
					}

					val2 = row2.getInt(orderByColumn.asAlias);
					if (val2 == 0 && row2.wasNull() == true) {
						val2IsNull = true;
					}
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getInt(orderByColumn.fieldName);
						if (val1 == 0 && keyFeedbackPath.wasNull() == true) {
							val1IsNull = true;
						}
						val2 = keyFeedbackPath2.getInt(orderByColumn.fieldName);
						if (val2 == 0 && keyFeedbackPath2.wasNull() == true) {
							val2IsNull = true;
						}
					}
					else {
						val1 = row1.getInt(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val1 == 0 && row1.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val1IsNull = true;
						}

						val2 = row2.getInt(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val2 == 0 && row2.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val2IsNull = true;
						}
					}
				}

				if (val1 == val2 && val1IsNull == val2IsNull) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					// When row1 is null, or its value is larger, row1 sorts after row2 in
					// ascending order.
					if (val1IsNull == true || val1 > val2) {
						return 1;
					}
					else {
						return -1;
					}
				}
				else {
					// In descending order the same condition puts row1 first.
					if (val1IsNull == true || val1 > val2) {
						return -1;
					}
					else {
						return 1;
					}
				}
			}
			else if (type == Long.class) {
				long val1;
				long val2;
				boolean val1IsNull = false;
				boolean val2IsNull = false;

				if (haveAggregate == true) {
					val1 = row1.getLong(orderByColumn.asAlias);
					if (val1 == 0 && row1.wasNull() == true) {
						val1IsNull = true;
					}

					val2 = row2.getLong(orderByColumn.asAlias);
					if (val2 == 0 && row2.wasNull() == true) {
						val2IsNull = true;
					}
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getLong(orderByColumn.fieldName);
						if (val1 == 0 && keyFeedbackPath.wasNull() == true) {
							val1IsNull = true;
						}
						val2 = keyFeedbackPath2.getLong(orderByColumn.fieldName);
						if (val2 == 0 && keyFeedbackPath2.wasNull() == true) {
							val2IsNull = true;
						}
					}
					else {
						val1 = row1.getLong(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val1 == 0 && row1.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val1IsNull = true;
						}

						val2 = row2.getLong(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val2 == 0 && row2.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val2IsNull = true;
						}
					}
				}

				if (val1 == val2 && val1IsNull == val2IsNull) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					// This is the inverse form of the test used for int. A non-null row1 that is
					// less than or equal to row2 sorts first in ascending order.
					if (val1IsNull == false && val1 <= val2) {
						return -1;
					}
					return 1;
				}
				else {
					// In descending order the same condition puts row1 last.
					if (val1IsNull == false && val1 <= val2) {
						return 1;
					}
					return -1;
				}
			}
			else if (type == Double.class) {
				double val1;
				double val2;
				boolean val1IsNull = false;
				boolean val2IsNull = false;

				if (haveAggregate == true) {
					val1 = row1.getDouble(orderByColumn.asAlias);
					// A double that is 0 only counts as null when wasNull is also set, just as for
					// the integer types.
					if (val1 == 0 && row1.wasNull() == true) {
						val1IsNull = true;
					}

					val2 = row2.getDouble(orderByColumn.asAlias);
					if (val2 == 0 && row2.wasNull() == true) {
						val2IsNull = true;
					}
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getDouble(orderByColumn.fieldName);
						if (val1 == 0 && keyFeedbackPath.wasNull() == true) {
							val1IsNull = true;
						}
						val2 = keyFeedbackPath2.getDouble(orderByColumn.fieldName);
						if (val2 == 0 && keyFeedbackPath2.wasNull() == true) {
							val2IsNull = true;
						}
					}
					else {
						val1 = row1.getDouble(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val1 == 0 && row1.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val1IsNull = true;
						}

						val2 = row2.getDouble(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val2 == 0 && row2.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val2IsNull = true;
						}
					}
				}

				if (val1 == val2 && val1IsNull == val2IsNull) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					// Plain relational operators decide the order. With equal non-null values the
					// loop has already continued, so only differing values reach this point.
					if (val1IsNull == true || val1 > val2) {
						return 1;
					}
					return -1;
				}
				else {
					if (val1IsNull == true || val1 > val2) {
						return -1;
					}
					return 1;
				}
			}
			else if (type == Float.class) {
				float val1;
				float val2;
				boolean val1IsNull = false;
				boolean val2IsNull = false;

				if (haveAggregate == true) {
					val1 = row1.getFloat(orderByColumn.asAlias);
					if (val1 == 0 && row1.wasNull() == true) {
						val1IsNull = true;
					}

					val2 = row2.getFloat(orderByColumn.asAlias);
					if (val2 == 0 && row2.wasNull() == true) {
						val2IsNull = true;
					}
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getFloat(orderByColumn.fieldName);
						if (val1 == 0 && keyFeedbackPath.wasNull() == true) {
							val1IsNull = true;
						}
						val2 = keyFeedbackPath2.getFloat(orderByColumn.fieldName);
						if (val2 == 0 && keyFeedbackPath2.wasNull() == true) {
							val2IsNull = true;
						}
					}
					else {
						val1 = row1.getFloat(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val1 == 0 && row1.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val1IsNull = true;
						}

						val2 = row2.getFloat(orderByColumn.segmentName, orderByColumn.fieldName);
						if (val2 == 0 && row2.wasNull() == true) {
							// wasNull indicates the value might be null in the field
							val2IsNull = true;
						}
					}
				}

				if (val1 == val2 && val1IsNull == val2IsNull) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					// Float follows the same rules as double: null or larger sorts later in
					// ascending order and earlier in descending order.
					if (val1IsNull == true || val1 > val2) {
						return 1;
					}
					return -1;
				}
				else {
					if (val1IsNull == true || val1 > val2) {
						return -1;
					}
					return 1;
				}
			}
			else if (type == java.math.BigDecimal.class) {
				java.math.BigDecimal val1 = null;
				java.math.BigDecimal val2 = null;

				if (haveAggregate == true) {
					val1 = row1.getBigDecimal(orderByColumn.asAlias);
					val2 = row2.getBigDecimal(orderByColumn.asAlias);
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getBigDecimal(orderByColumn.fieldName);
						val2 = keyFeedbackPath2.getBigDecimal(orderByColumn.fieldName);
					}
					else {
						val1 = row1.getBigDecimal(orderByColumn.segmentName, orderByColumn.fieldName);
						val2 = row2.getBigDecimal(orderByColumn.segmentName, orderByColumn.fieldName);
					}
				}

				// Object getters return null directly, so no wasNull check is needed for
				// BigDecimal, Date, Time and Timestamp.
				if (val1 == null && val2 == null) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return 1;
					}
					else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return -1;
					}
					else {
						return 1;
					}
				}
				// BigDecimal.compareTo ignores scale, so 2.0 and 2.00 tie and the next order by
				// field decides.
				int returnVal = val1.compareTo(val2);

				if (returnVal == 0) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					return returnVal;
				}
				else {
					return (0 - returnVal);
				}
			}
			else if (type == java.sql.Date.class) {
				java.sql.Date val1 = null;
				java.sql.Date val2 = null;

				if (haveAggregate == true) {
					val1 = row1.getDate(orderByColumn.asAlias);
					val2 = row2.getDate(orderByColumn.asAlias);
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getDate(orderByColumn.fieldName);
						val2 = keyFeedbackPath2.getDate(orderByColumn.fieldName);
					}
					else {
						val1 = row1.getDate(orderByColumn.segmentName, orderByColumn.fieldName);
						val2 = row2.getDate(orderByColumn.segmentName, orderByColumn.fieldName);
					}
				}

				if (val1 == null && val2 == null) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return 1;
					}
					else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return -1;
					}
					else {
						return 1;
					}
				}
				// Date values compare by their millisecond instant.
				int returnVal = val1.compareTo(val2);

				if (returnVal == 0) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					return returnVal;
				}
				else {
					return (0 - returnVal);
				}
			}
			else if (type == java.sql.Time.class) {
				java.sql.Time val1 = null;
				java.sql.Time val2 = null;

				if (haveAggregate == true) {
					val1 = row1.getTime(orderByColumn.asAlias);
					val2 = row2.getTime(orderByColumn.asAlias);
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getTime(orderByColumn.fieldName);
						val2 = keyFeedbackPath2.getTime(orderByColumn.fieldName);
					}
					else {
						val1 = row1.getTime(orderByColumn.segmentName, orderByColumn.fieldName);
						val2 = row2.getTime(orderByColumn.segmentName, orderByColumn.fieldName);
					}
				}

				if (val1 == null && val2 == null) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return 1;
					}
					else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return -1;
					}
					else {
						return 1;
					}
				}
				// Time values compare by their millisecond instant, so the date part carried in
				// the value also counts.
				int returnVal = val1.compareTo(val2);

				if (returnVal == 0) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					return returnVal;
				}
				else {
					return (0 - returnVal);
				}
			}
			else if (type == java.sql.Timestamp.class) {
				java.sql.Timestamp val1 = null;
				java.sql.Timestamp val2 = null;

				if (haveAggregate == true) {
					val1 = row1.getTimestamp(orderByColumn.asAlias);
					val2 = row2.getTimestamp(orderByColumn.asAlias);
				}
				else {
					if (orderByColumn.isKeyFeedbackField == true) {
						com.ibm.ims.dli.Path keyFeedbackPath = null;
						// Cached key feedback path for the leaf segment, built on first use
						String segmentName = parser.getLeafSegment().getName();
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new java.util.Hashtable();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						com.ibm.ims.dli.Path keyFeedbackPath2 = (com.ibm.ims.dli.Path)((PathImpl)keyFeedbackPath).clone();
						((PathImpl)keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = keyFeedbackPath.getTimestamp(orderByColumn.fieldName);
						val2 = keyFeedbackPath2.getTimestamp(orderByColumn.fieldName);
					}
					else {
						val1 = row1.getTimestamp(orderByColumn.segmentName, orderByColumn.fieldName);
						val2 = row2.getTimestamp(orderByColumn.segmentName, orderByColumn.fieldName);
					}
				}

				if (val1 == null && val2 == null) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return 1;
					}
					else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder == true) {
						return -1;
					}
					else {
						return 1;
					}
				}
				// Timestamp.compareTo includes nanoseconds, so values within the same millisecond
				// can still differ.
				int returnVal = val1.compareTo(val2);

				if (returnVal == 0) {
					continue;
				}
				else if (orderByWrapper.ascendingOrder == true) {
					return returnVal;
				}
				else {
					return (0 - returnVal);
				}
			}
			else {
				// The message inserts are the column's alias and the unsupported type.
				Object[] inserts = new Object[] {orderByColumn.asAlias, type};

				// Any order by field of an unlisted type fails the whole comparison, even when
				// earlier fields already differed in other rows.
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ORDER_BY_CONTAINS_UNSUPPORTED_TYPE", inserts));
			}
		}

		// This is also the result for an empty order by list, so row1 is always reported as
		// sorting first.
		return -1;
	}

  /**
   * Compares two fields treating them as unsigned values.
   *
   * @param field1
   *          The first field to compare.
   *
   * @param field2
   *          The second field to compare.
   *
   * @return A negative integer, zero, or a positive integer if the value of
   *         field1 is less than, equal to, or greater than field2.
   */
  private int compareField(byte []field1, byte []field2) {
    // Bytes are compared as unsigned by checking the high bit first: 0x80 (signed -128) beats 0x7F
    // (127) because its high bit is 1. When the high bits match, the signed comparison gives the
    // same order as the unsigned one, for example 0x81 (-127) is less than 0x90 (-112), just as
    // 129 is less than 144.
    byte highOrderBitMask = (byte) 0x80;
    // The loop runs over field1's length only, so field2 must be at least as long. Bytes of field2
    // past that length are not compared.
    for (int i = 0; i < field1.length; i++) {
      if (((field1[i] & highOrderBitMask) >>> 7) > ((field2[i] & highOrderBitMask) >>> 7)) {
        return 1;
      }

      if (((field1[i] & highOrderBitMask) >>> 7) < ((field2[i] & highOrderBitMask) >>> 7)) {
        return -1;
      }

      if (field1[i] > field2[i]) {
        return 1;
      }

      if (field1[i] < field2[i]) {
        return -1;
      }
    }
    return 0;
  }

  /**
   * Moves the cursor to the given row number in this ResultSet object.
   *
   * If the row number is positive, the cursor moves to the given row number with
   * respect to the beginning of the result set. The first row is row 1, the
   * second is row 2, and so on.
   *
   * If the given row number is negative, the cursor moves to an absolute row
   * position with respect to the end of the result set. For example, calling
   * absolute(-1) positions the cursor on the last row; calling absolute(-2)
   * moves the cursor to the next-to-last row, and so on.
   *
   * An attempt to position the cursor beyond the first/last row in the result
   * set leaves the cursor before the first row or after the last row.
   *
   * Note: Calling absolute(1) is the same as calling first().
   *
   * @param row
   *          The number of the row to which the cursor should move. A positive
   *          number indicates the row number counting from the beginning of
   *          the result set; a negative number indicates the row number
   *          counting from the end of the result set.
   *
   * @throws SQLException
   *           if row is 0, the ResultSet object is closed, or the result set
   *           is TYPE_FORWARD_ONLY.
   *
   * @return true if the cursor is on the result set; false otherwise.
   */
  public boolean absolute(int row) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "absolute(int)", row);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "absolute(int)", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.absolute(int)";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    // Ensure row number is not 0
    if (row == 0) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
    }

    currentRowIndex = row;

    if (currentRowIndex < 0) {
      // A negative row counts back from the end. With 10 cached rows, -1 maps to 10, -10 maps to
      // 1, and -11 maps to 0, which falls into the before-first branch below.
      currentRowIndex = currentRowIndex + totalCachedRows + 1;
    }

    boolean result = false;

    // beforeFirst() and afterLast() repeat the open and type checks that already passed. They
    // change the flags only when at least one row is cached, so with no rows the cursor flags stay
    // as they were.
    if (currentRowIndex < 1) {
      beforeFirst();
    }
    else if (currentRowIndex > totalCachedRows) {
      afterLast();
    }
    //Move cursor to the requested row
    else {
      result = true;
      beforeFirst = false;
      afterLast = false;
      // currentRowIndex is 1-based while cachedRows is 0-based, hence the minus one.
      currentRow = cachedRows.get(currentRowIndex - 1);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "absolute(int)", result);
    }

    return result;
  }

  /**
   * Moves the cursor to the end of this ResultSet object, just after the
   * last row. This method has no effect if the result set contains no rows.
   * 
   * @throws SQLException
   *           if the ResultSet object is closed or is TYPE_FORWARD_ONLY.
   */
  public void afterLast() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "afterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "afterLast()", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.afterLast()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    //Nothing to do if no data cached
    if (totalCachedRows >= 1) {
      afterLast = true;
      beforeFirst = false;
      // The index is placed one past the last row. With 5 cached rows it becomes 6, which matches
      // what absolute() computes for an out-of-range row.
      currentRowIndex = totalCachedRows + 1;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "afterLast()");
    }
  }

  /**
   * Moves the cursor to the front of this ResultSet object, just before the
   * first row. This method has no effect if the result set contains no rows.
   * 
   * @throws SQLException
   *           if the ResultSet object is closed or is TYPE_FORWARD_ONLY.
   */
  public void beforeFirst() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "beforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "beforeFirst()", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.beforeFirst()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    //Nothing to do if no data cached
    if (totalCachedRows >= 1) {
      beforeFirst = true;
      afterLast = false;
      // currentRow is not cleared here or in afterLast(). Getters rely on the beforeFirst and
      // afterLast flags to refuse reads, not on currentRow being null.
      currentRowIndex = 0;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "beforeFirst()");
    }
  }

  /**
   * Cancels the updates made to the current row in this ResultSet object by
   * discarding the pending updated row.
   * 
   * @throws SQLException
   *           if this method is called on a closed result set.
   */
  public void cancelRowUpdates() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "cancelRowUpdates()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "cancelRowUpdates()", e);
      }
      throw e;
    }

    updatedRow = null;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "cancelRowUpdates()");
    }
  }

  /**
   * Clears all warnings reported on the current row of this ResultSet object.
   * 
   * @throws SQLException
   *           if the ResultSet object is closed.
   */
  public void clearWarnings() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "clearWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (isOpen) {
      // currentRow is null until a row has been positioned. After moving before the first row or
      // after the last, it still refers to the last row visited, whose warnings are cleared.
      if (currentRow != null) {
        currentRow.clearWarnings();
      }

      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "clearWarnings()");
      }
    }
    else {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "clearWarnings()", e);
      }
      throw e;
    }
  }

  /**
   * Releases this ResultSet object's database and JDBC resources immediately
   * instead of waiting for this to happen when it is automatically closed.
   * 
   * @throws SQLException
   *           if a database access error occurs.
   */
  public void close() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "close()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (isOpen) {
      int tranState = statement.conn.getPSB().getTranState();

      if (statement.conn.getAutoCommit()) {
        // Commit pending work when the transaction requires a commit
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
          statement.conn.commit();
        }
      }
      else {
        try {
          // Release locks once, if a transaction is in progress
          if (tranState != PSBImpl.TRAN_OPEN_IDLE &&
              !locksReleased) {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e) {
          if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "close()", e);
          }

          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }

      // The owning statement is told only on the first close. Later calls skip this because isOpen
      // is already false.
      statement.resultSetClosed(this);
    }

    // isOpen is cleared unconditionally, so calling close() on a closed result set does nothing
    // else.
    isOpen = false;


    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "close()");
    }
  }

  /**
   * Releases this ResultSet object's database and JDBC resources immediately
   * instead of waiting for this to happen when it is automatically closed.
   * No processing relative to the containing Statement object is done.
   * 
   * @throws SQLException
   *           if a database access error occurs.
   */
  public void closeInternal() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "closeInternal()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (isOpen) {
      // This matches close() except that it commits through commitInternal and does not call
      // statement.resultSetClosed.
      int tranState = statement.conn.getPSB().getTranState();

      if (statement.conn.getAutoCommit()) {
        // Commit pending work when the transaction requires a commit
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
          statement.conn.commitInternal();
        }
      }
      else {
        try {
          // Release locks once, if a transaction is in progress
          if (tranState != PSBImpl.TRAN_OPEN_IDLE &&
              !locksReleased) {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e) {
          if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "close()", e);
          }

          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }

    isOpen = false;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "closeInternal()");
    }
  }

  /**
   * Deletes the current row from this ResultSet object and from the underlying
   * database.
   * 
   * @throws SQLException
   *           if the result set is closed or not updatable, or if the delete
   *           fails.
   */
  public void deleteRow() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "deleteRow()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "deleteRow()", e);
      }
      throw e;
    }

    if (canUpdate) {
      try {
        // The delete acts on the PCB's current position. cachedRows, totalCachedRows and the
        // cursor are left unchanged.
        pcb.delete();
      }
      catch (DLIException e) {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "deleteRow()", e);
        }

        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "deleteRow()");
      }
    }
    else {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

  }

  /**
   * Maps the given ResultSet column label to its ResultSet column index.
   * 
   * @param columnName
   *          The label of the column.
   *
   * @return The column index of the given column name.
   *
   * @exception SQLException
   *              if the ResultSet object is closed or the column is not found
   */
  public int findColumn(String columnName) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "findColumn(String)",
                      columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "findColumn(String)", e);
      }
      throw e;
    }

    int columnIndex = 0;
    // The name is upper-cased before comparison, so stored aliases, segment names and field names
    // match only in upper case. A null name fails here.
    columnName = columnName.toUpperCase();

    SQLForDLIParser.ColumnWrapper   cw = null;
    boolean thisColumn = false;
    // The loop stops at the first match, so when two columns share a name the lower index wins.
    // The returned index is 1-based.
    for (int i = 0; i < columnList.size() && !thisColumn; i++) {
      cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);

      // Aliased columns match on the alias; others on field name,
      // optionally qualified as SEGMENT.FIELD
      if (cw.aliased) {
        if (cw.asAlias.equals(columnName)) {
          thisColumn = true;
          columnIndex = i + 1;
        }
      } else {
        // A qualified name splits at the first dot, so "SEG.FLD" gives segment "SEG" and field
        // "FLD".
        int index = columnName.indexOf('.');

        if (index != -1) {
          String segmentName = columnName.substring(0, index);
          String colName = columnName.substring(index + 1);

          if (cw.segmentName.equals(segmentName)) {
            if (cw.fieldName.equals(colName)) {
              thisColumn = true;
              columnIndex = i + 1;
            }
          }
        } else {
          if (cw.fieldName.equals(columnName)) {
            thisColumn = true;
            columnIndex = i + 1;
          }
        }
      }
    }

    if (!thisColumn) {
      Object[] inserts = new Object[1];
      inserts[0] = columnName;
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "findColumn(String)",
                     columnIndex);
    }

    return columnIndex;
  }

  /**
   * Moves the cursor to the first row in this ResultSet object.
   * 
   * @return true if the cursor is on a valid row; false if there are no rows in
   *         the result set.
   *
   * @throws SQLException
   *           if the result set is closed or is TYPE_FORWARD_ONLY.
   */
  public boolean first() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "first()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "first()", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.first()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    boolean value = false;

    //Move cursor to first row, if we have any data
    if (totalCachedRows >= 1) {
      beforeFirst = false;
      afterLast = false;
      currentRowIndex = 1;
      // This has the same effect as absolute(1).
      currentRow = cachedRows.get(currentRowIndex - 1);
      value = true;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "first()", value);
    }

    return value;
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param i
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Array getArray(int i) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getArray(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param colName
   *          the name of the column
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Array getArray(String colName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getArray(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getAsciiStream(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnName
   *          the name of the column
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getAsciiStream(String columnName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getAsciiStream(String))";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal with full precision.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   *
   * @return the column value (full precision); if the value is SQL NULL, the
   *         value returned is null in the Java programming language.
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "getBigDecimal(int)",
                      columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = null;

    // Ensure columnIndex is within range
    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      Object[] inserts = new Object[2];
      inserts[0] = Integer.toString(columnIndex);
      inserts[1] = Integer.toString(numberOfColumns);
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(int)", e);
      }
      throw e;
    }

    // Check to see if CursorState is invalid
    if ((afterLast) || (beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);

      // Key feedback columns are read from the PCB key feedback area rather than the row. This is
      // skipped when aggregates are present, because those rows carry only the result segment.
      if (column.isKeyFeedbackField && !haveAggregate) {
        Path keyFeedbackPath = null;
        // By index, the key feedback path is cached under the leaf segment name. The by-name
        // getter caches it under the segment mapped from the field name instead.
        String segmentName = parser.getLeafSegment().getName();

        if (keyFeedbackPaths != null) {
          keyFeedbackPath = keyFeedbackPaths.get(segmentName);

          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
        }
        else {
          keyFeedbackPath = buildKeyFeedbackPath();

          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }

        ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
        value = keyFeedbackPath.getBigDecimal(column.fieldName);

        // kfbRead records whether the last value came from key feedback, and every branch sets it.
        kfbRead = true;
      }
      else {
        if (haveAggregate) {
          // isFieldNull returns a Boolean that may be null, and null is treated as not-null. When
          // the field is null, value stays null and wasNullAggregateIndicator records it.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null &&
              ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            // Aggregate rows expose their columns under RESULTSEGMENT, keyed by the column alias
            // rather than the segment and field names.
            value = currentRow.getBigDecimal("RESULTSEGMENT", column.asAlias);
            wasNullAggregateIndicator = false;
          }

          kfbRead = false;
        } else {
          value = currentRow.getBigDecimal(column.segmentName, column.fieldName);
          kfbRead = false;
        }
      }
    }
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(int)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "getBigDecimal(int)",
                     value);
    }

    return value;
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal with full precision.
   * 
   * @param columnName
   *          the SQL name of the column
   * @return the column value (full precision); if the value is SQL NULL, the
   *         value returned is null in the Java programming language.
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(String columnName) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "getBigDecimal(String)",
                      columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = null;

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(String)", e);
      }
      throw e;
    }

    // Check to see if CursorState is invalid
    if ((afterLast) || (beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Lookups in selectFieldList use the upper-cased name, so column names are matched without
    // regard to case.
    columnName = columnName.toUpperCase();

    try {
      SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

      if (cw == null) {
        Object[] inserts = new Object[1];
        inserts[0] = columnName;
        // This SQLException is thrown inside the try, but the catch handles only DLIException, so
        // it reaches the caller unwrapped.
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
      }
      else if (cw.isKeyFeedbackField && !haveAggregate) {
        Path keyFeedbackPath = null;
        // The by-name path finds the key feedback segment through keyFeedbackColumnNames, keyed by
        // field name, rather than through the parser's leaf segment.
        String segmentName = keyFeedbackColumnNames.get(cw.fieldName);

        if (keyFeedbackPaths != null) {
          keyFeedbackPath = keyFeedbackPaths.get(segmentName);

          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
        }
        else {
          keyFeedbackPath = buildKeyFeedbackPath();

          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }

        ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
        value = keyFeedbackPath.getBigDecimal(cw.fieldName);

        kfbRead = true;
      }
      else {
        if (haveAggregate) {
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null &&
              ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getBigDecimal("RESULTSEGMENT", cw.asAlias);
            wasNullAggregateIndicator = false;
          }

          kfbRead = false;
        } else {
          value = currentRow.getBigDecimal(cw.segmentName, cw.fieldName);
          kfbRead = false;
        }
      }
    }
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "getBigDecimal(String)",
                     value);
    }

    return value;
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   * @param scale
   *          the number of digits to the right of the decimal point
   * @return the column value
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    BigDecimal value = getBigDecimal(columnIndex);
    return (value == null) ? null : value.setScale(scale, java.math.RoundingMode.HALF_UP);
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal.
   * 
   * @param columnName
   *          the SQL name of the column
   * @param scale
   *          the number of digits to the right of the decimal point
   * @return the column value
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    BigDecimal value = getBigDecimal(columnName);
    return (value == null) ? null : value.setScale(scale, java.math.RoundingMode.HALF_UP);
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBinaryStream(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnName
   *          the name of the column
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getBinaryStream(String columnName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBinaryStream(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param i
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Blob getBlob(int i) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBlob(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param colName
   *          the name of the column
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Blob getBlob(String colName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBlob(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
	
	/**
	 * Retrieves the value of a column in the current row as a <code>boolean</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 * 
	 * @param columnIndex - the 1-based column index of the column
	 * @return  the column value; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>false</code>
	 * @exception SQLException if the columnIndex is not valid;
	 * if a database access error occurs or this method is
	 * called on a closed result set
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBoolean(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;
		SQLException jdbcException;

		// The index is checked before isOpen, so a bad index on a closed result set reports
		// INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED. With 3 columns, only 1 to 3 pass.
		if ((columnIndex<1) || (columnIndex>numberOfColumns)) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

		if (isOpen) {
			// Before the first next() and after the last row there is no current row to read from.
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			try {
				// Converts the 1-based JDBC index to the 0-based Vector position, so index 3 of 3
				// reads elementAt(2).
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
				if (column.isKeyFeedbackField && !haveAggregate) {
					// Key feedback paths are built once per segment name and reused. The IO area
					// is rebound to the current row's key feedback area on every call, so a cached
					// path never reads a previous row's keys.
					Path keyFeedbackPath = null;
					// This variant keys the cache by the parser's leaf segment, while the
					// name-based getters key it by the segment looked up from the field name.
					String segmentName = parser.getLeafSegment().getName();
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
					value = keyFeedbackPath.getBoolean(column.fieldName);
					// Records that the last value came from the key feedback area. Every other
					// read path clears it.
					kfbRead = true;
				} else {
					// isFieldNull is checked against null before its result is unboxed, so an
					// unknown null state is read as a value instead of throwing.
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias))) {
							// A null aggregate leaves value at its default of false and only
							// raises the indicator.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBoolean("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						// Non-aggregate reads leave wasNullAggregateIndicator as it was.
						value = currentRow.getBoolean(column.segmentName, column.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBoolean(int)", e);
				}
				// SQLException(String) does not carry a cause, so the DLIException is attached
				// with initCause to keep its stack.
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBoolean(int)", jdbcException);
			}
			throw jdbcException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBoolean(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a <code>boolean</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 * 
	 * @param columnName  the column name; it is converted to upper case before the lookup
	 * @return  the column data; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>false</code>
	 * @exception SQLException - if the column name is not found, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public boolean getBoolean(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBoolean(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;
		SQLException jdbcException;

		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			// The selectFieldList keys are matched in upper case, so "name" and "NAME" find the
			// same column.
			columnName = columnName.toUpperCase();
			try {
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				// This SQLException is not a DLIException, so it passes the catch below and
				// reaches the caller unwrapped.
				if (cw == null) {
					Object[] inserts = {columnName};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				
				if (cw.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// The segment name comes from the field name here, so key feedback fields of
					// different segments get separate cached paths.
					String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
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
					// Reads through the key feedback area bound just above.
					value = keyFeedbackPath.getBoolean(cw.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias))) {
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBoolean("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getBoolean(cw.segmentName, cw.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBoolean(String)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBoolean(String)", jdbcException);
			}
			throw jdbcException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a <code>byte</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnIndex - the 1-based column index of the column
	 * @return the column value; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>0</code>
	 * @exception SQLException - if the columnIndex is not valid;
	 * if a database access error occurs or this method is
	 * called on a closed result set
	 */
	public byte getByte(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getByte(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte value = 0;
		SQLException jdbcException;

		// The index is validated before the open check, as in getBoolean(int).
		if ((columnIndex<1) || (columnIndex>numberOfColumns)) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
				// Key feedback columns are read this way only when there is no aggregate. In
				// aggregate queries they are read from the result segment by alias.
				if (column.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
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
					value = keyFeedbackPath.getByte(column.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias))) {
							// value stays 0 for a null aggregate.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getByte("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getByte(column.segmentName, column.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(int)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getByte(int)", jdbcException);
			}
			throw jdbcException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getByte(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a <code>byte</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnName  the name of the column; it is converted to upper case before the lookup
	 * @return the column value; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>0</code>
	 * @exception SQLException - if the column name is not found, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public byte getByte(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getByte(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte value = 0;
		SQLException jdbcException;
		
		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			// The lookup is done in upper case, as in getBoolean(String).
			columnName = columnName.toUpperCase();
			try {
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				// Passes through the DLIException catch unwrapped.
				if (cw == null) {
					Object[] inserts = {columnName};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				
				if (cw.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// The cache key is the segment mapped from the field name.
					String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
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
					value = keyFeedbackPath.getByte(cw.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias))) {
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getByte("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getByte(cw.segmentName, cw.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(String)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getByte(String)", jdbcException);
			}
			throw jdbcException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getByte(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a byte array.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return the column value <code>null</code> if SQL NULL value
	 * @exception SQLException if the columnIndex is not valid, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte[] value = null;
		SQLException jdbcException;

		// The index is validated before the open check, as in getBoolean(int).
		if ((columnIndex<1) || (columnIndex>numberOfColumns)) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			try {
				// 1-based index to 0-based Vector position.
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
				if (column.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// Uses the same leaf-segment cache key as the other index getters.
					String segmentName = parser.getLeafSegment().getName();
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
					value = keyFeedbackPath.getBytes(column.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias))) {
							// value stays null for a null aggregate, which matches the documented
							// SQL NULL result.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBytes("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						// A null field here is whatever the path returns, and the aggregate
						// indicator is not changed.
						value = currentRow.getBytes(column.segmentName, column.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(int)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBytes(int)", jdbcException);
			}
			throw jdbcException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a byte array.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnName the SQL name of the column; it is converted to upper case before the lookup
	 * @return the column value <code>null</code> if SQL NULL value
	 * @exception SQLException if the column name is not found, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public byte[] getBytes(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte[] value = null;
		SQLException jdbcException;

		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}

			// The lookup is done in upper case, as in getBoolean(String).
			columnName = columnName.toUpperCase();
			try {
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = {columnName};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				
				if (cw.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// The cache key is the segment mapped from the field name.
					String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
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
					value = keyFeedbackPath.getBytes(cw.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias))) {
							// value stays null for a null aggregate.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBytes("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getBytes(cw.segmentName, cw.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(String)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBytes(String)", jdbcException);
			}
			throw jdbcException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(String)", value);
		}
		return value;
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param columnIndex the first column is 1, the second is 2
     * @exception SQLException always
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		// The inserted method name identifies the unsupported call in the message.
		Object[] inserts = {"ResultSet.getCharacterStream(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param columnName the SQL name of the column
	 * @exception SQLException always
	 */
   public Reader getCharacterStream(String columnName) throws SQLException {
		// Always throws. There is no state check, so this also throws on a closed result set.
		Object[] inserts = {"ResultSet.getCharacterStream(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
    }

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param i the first column is 1, the second is 2
     * @exception SQLException always
	 */
	public Clob getClob(int i) throws SQLException {
		// Always throws, whatever the index.
		Object[] inserts = {"ResultSet.getClob(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param colName the SQL name of the column
     * @exception SQLException always
	 */
	public Clob getClob(String colName) throws SQLException {
		// Always throws, whatever the name.
		Object[] inserts = {"ResultSet.getClob(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}

	/**
	 * Returns the stored concurrency with no open check, so it also works after close.
	 */
	public int getConcurrency() throws SQLException {
		return resultSetConcurrency;
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 */
	public String getCursorName() throws SQLException {
		// Always throws, since no cursor name is exposed.
		Object[] inserts = {"ResultSet.getCursorName()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
    
	
    /**
     * Retrieves the value of the designated column as a java.sql.Date object.
     * Key feedback fields are read through a key feedback path that is built
     * on first use and cached per segment.
     * @param columnName The column name to retrieve
     * @return the column value as java.sql.Date
     * @throws SQLException if the column name is not found, the cursor is not on a row,
     * or the result set is closed
     */
	public Date getDate(String columnName) throws SQLException {
		// Guarded so the entry record and thread id string are only built when FINER is enabled.
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(String)", columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Date date = null;
		//if result set not closed
		if(isOpen == true)
		{
			//if positioned on a row
			if(afterLast == false && beforeFirst == false)
			{
				// Names are upper-cased before lookup, so selectFieldList must be keyed in upper
				// case. A null name throws NullPointerException here, but only after the open and
				// cursor checks have passed.
				columnName = columnName.toUpperCase();
				try
				{
					//if the column name is valid (found in the queries select list)
					// get the segment name from that select list.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object[] inserts = { columnName };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					else
					{
						//get the value for the field using segment name.
						if (cw.isKeyFeedbackField && !haveAggregate) {
							Path p = null;
							// The cache key is the segment recorded for this key feedback field.
							// Hashtable rejects null keys, so every key feedback field reached
							// here needs an entry in keyFeedbackColumnNames.
							String segmentKey = keyFeedbackColumnNames.get(cw.fieldName); 
							    if (keyFeedbackPaths != null) {
							        p = keyFeedbackPaths.get(segmentKey);
							        if (p == null) {
						                p = buildKeyFeedbackPath();
							            keyFeedbackPaths.put(segmentKey, p);
							        }
		                        } else {
	                                p = buildKeyFeedbackPath();
	                                keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
		                        }
							    ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							    date = p.getDate(cw.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
							// isFieldNull returns a Boolean that may itself be null; both null and
							// false mean a real value is read. On a true indicator nothing is read
							// and date stays null.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) == true)
                            {
                                wasNullAggregateIndicator = true;
                            }
                            else
                            {
                                // Aggregate results live in the segment named RESULTSEGMENT and
                                // are addressed by the column's alias, not by its segment and
                                // field names.
                                date = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
                                wasNullAggregateIndicator = false;
                            }
							kfbRead = false;
						}
						else
						{
							date = currentRow.getDate(cw.segmentName, cw.fieldName);
							kfbRead = false;
						}
					}
				}
				catch(DLIException e)
				{
					if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String)", e);
					// The DLIException text becomes the message and the exception itself the
					// cause, so callers can still reach it through getCause.
					SQLException sqlEx = new SQLException(e.toString()) ;
					sqlEx.initCause(e);
					throw sqlEx;
				}
			}
			else		//if not positioned on a row
			{
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		}
		else		//if result set closed
		{
			// Only the closed and bad-index cases are built before throwing so they can be logged;
			// CURSOR_NOT_VALID is thrown without a log record.
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String)", e);
			throw e;
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(String)", date);
		return date;
	}

	
    /**
     * Retrieves the value of the designated column as a java.sql.Date object.
     * Key feedback fields are read through a key feedback path that is built
     * on first use and cached per segment.
     * @param columnIndex The column index to retrieve (1..n)
     * @return The date value
     * @throws SQLException if the columnIndex is out of range, the cursor is not on a row,
     * or the result set is closed
     */
	public Date getDate(int columnIndex) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(int)", Integer.valueOf(columnIndex));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Date date = null;
		//if column index in valid range
		if (columnIndex >= 1 && columnIndex <= numberOfColumns)
		{
			if(isOpen == true)
			{
				if(afterLast == false && beforeFirst == false)
				{
					try
					{
						// JDBC indexes are 1-based and the Vector is 0-based, so index 1 reads
						// element 0. columnList must hold at least numberOfColumns entries.
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
						if (column.isKeyFeedbackField && !haveAggregate) {
						    Path p = null;
			    				// The index overloads key the cache by the parser's leaf segment
			    				// name rather than by keyFeedbackColumnNames.
			    				String segmentKey = parser.getLeafSegment().getName(); 
		                        if (keyFeedbackPaths != null) {
		                            p = keyFeedbackPaths.get(segmentKey);
		                            if (p == null) {
		                                p = buildKeyFeedbackPath();
		                                keyFeedbackPaths.put(segmentKey, p);
		                            }
		                        } else {
		                            p = buildKeyFeedbackPath();
		                            keyFeedbackPaths = new Hashtable<String,Path>();
		                            keyFeedbackPaths.put(segmentKey, p);
		                        }
							    ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							    date = p.getDate(column.fieldName);
							    kfbRead = true;
						}
						else if (haveAggregate)
						{
						    
							// A null Boolean from isFieldNull is treated like false and the value
							// is read.
							if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) == true)
				            {
				                wasNullAggregateIndicator = true;
				                kfbRead = false;
				            }
				            else
				            {
								date = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
								kfbRead = false;
				            }
						}
						else {
							date = currentRow.getDate(column.segmentName, column.fieldName);
						    kfbRead = false;
						}
					}
					catch(DLIException e)
					{
						if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int)", e);
						SQLException sqlEx = new SQLException(e.toString()) ;
						sqlEx.initCause(e);
						throw sqlEx;
					}
				}
				else
				{
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			}
			else
			{
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int)", e);
				throw e;
			}
		}
		else
		{
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(int)", date);
		return date;
	}
	
	/**
	 * Retrieves the value of the designated column as a java.sql.Date object,
	 * shifted by the difference between the default time zone and the time
	 * zone of the given calendar.
	 * @param columnName The column name to retrieve
	 * @param cal The calendar object to apply to the value
	 * @return the column value as java.sql.Date
	 * @throws SQLException if the column name is not found, the cursor is not on a row,
	 * or the result set is closed
	 */	
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(String, Calendar)", columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Date date = null;
		//if result set not closed
		if(isOpen == true)
		{
			//if positioned on a row
			if(afterLast == false && beforeFirst == false)
			{
				columnName = columnName.toUpperCase();
				try
				{
					//if the column name is valid (found in the queries select list)
					// get the segment name from that select list.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
					    Object[] inserts = { columnName };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					else
					{
						//get the value for the field using segment name.
						if (cw.isKeyFeedbackField && !haveAggregate) {
							Path p = null;
                            // Same caching as getDate(String): the key comes from
                            // keyFeedbackColumnNames, and a path is built only on a cache miss.
                            String segmentKey = keyFeedbackColumnNames.get(cw.fieldName); 
                                if (keyFeedbackPaths != null) {
                                    p = keyFeedbackPaths.get(segmentKey);
                                    if (p == null) {
                                        p = buildKeyFeedbackPath();
                                        keyFeedbackPaths.put(segmentKey, p);
                                    }
                                } else {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                                ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                                date = p.getDate(cw.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
							// A true indicator leaves date null, so the time zone shift below is
							// skipped.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) == true)
                            {
                                wasNullAggregateIndicator = true;
                            }
                            else
                            {
                                date = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
                                wasNullAggregateIndicator = false;
                            }
							kfbRead = false;
						}
						else
						{
							date = currentRow.getDate(cw.segmentName, cw.fieldName);
							kfbRead = false;
						}
					}
					// A null value skips the shift, so cal is only used when a value was read. A
					// null cal then fails with NullPointerException from getTimeZone.
					if(date != null)
					{
						TimeZone sysTimeZone = TimeZone.getDefault();
						TimeZone targetTimeZone = cal.getTimeZone();
						//if TimeZone X, is one HOURs ahead of TimeZone Y, then
						//TimeZone Y is 1 hour behind TimeZone X.
						//To add VALUEs corresponding to difference in TimeZones,
						//we will subtract the 2 TimeZone offsets. i.e.
						//SystemTimeZoneOffset - TargetTimeZoneOffset
						long value = sysTimeZone.getOffset(date.getTime()) - targetTimeZone.getOffset(date.getTime());
						// Apply the VALUE to the java.sql.Date object
						// value is in milliSECONDs. 
						date.setTime(date.getTime() + value);
					}

				}
				catch(DLIException e)
				{
					if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String, Calendar)", e);
					SQLException sqlEx = new SQLException(e.toString()) ;
					sqlEx.initCause(e);
					throw sqlEx;
				}
			}
			else		//if not positioned on a row
			{
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		}
		else		//if result set closed
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String, Calendar)", e);
			throw e;
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(String, Calendar)", date);
		return date;
	}

	
	/**
	 * Retrieves the value as a java.sql.Date, shifted by the difference
	 * between the default time zone and the time zone of the given calendar.
	 * @param columnIndex the column index (1..n)
	 * @param cal the calendar whose time zone is applied to the value
	 * @return the column value as a Date
	 * @throws SQLException if the columnIndex is out of range, the cursor is not on a row,
	 * or the result set is closed
	 * @see java.sql.ResultSet#getDate(int, java.util.Calendar)
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(int, Calendar)", Integer.valueOf(columnIndex));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		Date date = null;
		//if column index in valid range
		if (columnIndex >= 1 && columnIndex <= numberOfColumns)
		{
			if(isOpen == true)
			{
				if(afterLast == false && beforeFirst == false)
				{
					try
					{
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
						if (column.isKeyFeedbackField && !haveAggregate) {
							Path p = null;
			    				// Cache key is the leaf segment name, as in getDate(int).
			    				String segmentKey = parser.getLeafSegment().getName(); 
                                if (keyFeedbackPaths != null) {
                                    p = keyFeedbackPaths.get(segmentKey);
                                    if (p == null) {
                                        p = buildKeyFeedbackPath();
                                        keyFeedbackPaths.put(segmentKey, p);
                                    }
                                } else {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                                ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                                date = p.getDate(column.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
                            
							// A true indicator leaves date null, which also skips the shift
							// further down.
							if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) == true)
				            {
				                wasNullAggregateIndicator = true;
				                kfbRead = false;
				            }
				            else
				            {
								date = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
								kfbRead = false;
				            }
						}
						else {
							date = currentRow.getDate(column.segmentName, column.fieldName);
						    kfbRead = false;
						}
						// Null values, including a null aggregate, skip the shift and never touch
						// cal.
						if(date != null)
						{
							TimeZone sysTimeZone = TimeZone.getDefault();
							TimeZone targetTimeZone = cal.getTimeZone();
							//if TimeZone X, is one HOURs ahead of TimeZone Y, then
							//TimeZone Y is 1 hour behind TimeZone X.
							//To add VALUEs corresponding to difference in TimeZones,
							//we will subtract the 2 TimeZone offsets. i.e.
							//SystemTimeZoneOffset - TargetTimeZoneOffset
							long value = sysTimeZone.getOffset(date.getTime()) - targetTimeZone.getOffset(date.getTime());
							// Apply the VALUE to the java.sql.Date object
							// value is in milliSECONDs. 
							date.setTime(date.getTime() + value);
						}

					}
					catch(DLIException e)
					{
						if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int, Calendar)", e);
						SQLException sqlEx = new SQLException(e.toString()) ;
						sqlEx.initCause(e);
						throw sqlEx;
					}
				}
				else
				{
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			}
			else
			{
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int, Calendar)", e);
				throw e;
			}
		}
		else
		{
		    Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(int, Calendar)", date);
		return date;
	}
	

	/**
	 * Retrieves the value as a double. Key feedback fields are read through
	 * a key feedback path that is built on first use and cached per segment.
	 *
	 * @param columnIndex
	 *            the column index (1..n)
	 * @return the column value as a double
	 * @throws SQLException
	 *             if the columnIndex is out of range, the cursor is not on a
	 *             row, or the result set is closed
	 * @see java.sql.ResultSet#getDouble(int)
	 */
	public double getDouble(int columnIndex) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDouble(int)", Integer.valueOf(columnIndex));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		// Stays 0.0 when an aggregate column is null-indicated, so callers need the null indicator
		// to tell a null from a real zero.
		double value=0.0;
		//if column index in valid range
		if (columnIndex >= 1 && columnIndex <= numberOfColumns)
		{
			if(isOpen == true)
			{
				if(afterLast == false && beforeFirst == false)
				{
					try
					{
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
						if (column.isKeyFeedbackField  && !haveAggregate) {
							Path p = null;
			    				// Cache key is the leaf segment name, as in the other index
			    				// overloads.
			    				String segmentKey = parser.getLeafSegment().getName(); 
                                if (keyFeedbackPaths != null) {
                                    p = keyFeedbackPaths.get(segmentKey);
                                    if (p == null) {
                                        p = buildKeyFeedbackPath();
                                        keyFeedbackPaths.put(segmentKey, p);
                                    }
                                } else {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                                ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                                value = p.getDouble(column.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
							// A true indicator reads nothing and leaves value at 0.0.
							if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) == true)
				            {
				                wasNullAggregateIndicator = true;
				                kfbRead = false;
				            }
				            else
				            {
								value = currentRow.getDouble("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
								kfbRead = false;
				            }
						}
						else {
							value = currentRow.getDouble(column.segmentName, column.fieldName);
							kfbRead = false;
						}
					}
					catch(DLIException e)
					{
						if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(int)", e);
						SQLException sqlEx = new SQLException(e.toString()) ;
						sqlEx.initCause(e);
						throw sqlEx;
					}
				}
				else
				{
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			}
			else
			{
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(int)", e);
				throw e;
			}
		}
		else
		{
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDouble(int)", Double.valueOf(value));
		return value;
	}
	
	
	/**
	 * Retrieves the value as a double. Key feedback fields are read through
	 * a key feedback path that is built on first use and cached per segment.
	 * @param columnName the column name
	 * @return the column value as a double 
	 * @throws SQLException if the columnName does not exist, the cursor is not on a row,
	 * or the result set is closed
	 * @see java.sql.ResultSet#getDouble(java.lang.String)
	 */
	public double getDouble(String columnName) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDouble(String)", columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		
		// 0.0 is returned for a null-indicated aggregate column.
		double value=0.0;
		//if result set not closed
		if(isOpen == true)
		{
			//if positioned on a row
			if(afterLast == false && beforeFirst == false)
			{
				columnName = columnName.toUpperCase();
				try
				{
					//if the column name is valid (found in the queries select list)
					// get the segment name from that select list.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
				        Object[] inserts = { columnName };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					else
					{
						//get the value for the field using segment name.
						if (cw.isKeyFeedbackField && !haveAggregate) {
						    Path p = null;
                            // Key comes from keyFeedbackColumnNames; a field without an entry
                            // gives a null key, which Hashtable rejects.
                            String segmentKey = keyFeedbackColumnNames.get(cw.fieldName); 
                            if (keyFeedbackPaths != null) {
                                p = keyFeedbackPaths.get(segmentKey);
                                if (p == null) {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                            } else {
                                p = buildKeyFeedbackPath();
                                keyFeedbackPaths = new Hashtable<String,Path>();
                                keyFeedbackPaths.put(segmentKey, p);
                            }
                            ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                            value = p.getDouble(cw.fieldName);
							kfbRead = true;
						}
						else if (haveAggregate)
						{
							// A true indicator reads nothing and leaves value at 0.0.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) == true)
                            {
                                wasNullAggregateIndicator = true;
                            }
                            else
                            {
                                value = currentRow.getDouble("RESULTSEGMENT", cw.asAlias);
                                wasNullAggregateIndicator = false;
                            }
							kfbRead = false;
						}
						else
						{
							value =  currentRow.getDouble(cw.segmentName, cw.fieldName);
							kfbRead = false;
						}
					}
				}
				catch(DLIException e)
				{
					if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(String)", e);
					SQLException sqlEx = new SQLException(e.toString()) ;
					sqlEx.initCause(e);
					throw sqlEx;
				}
			}
			else		//if not positioned on a row
			{
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		}
		else		//if result set closed
		{
			SQLException e =new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(String)", e);
			throw e;
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDouble(String)", Double.valueOf(value));
		return value;
	}	
	
	
	/*
	 * Retrieves the direction for fetching rows from database tables that is 
	 * currently in effect for this RESULTSET object.
	 * 
	 * @returns One of the following ResultSet.FETCH constant: 
	 * 			FETCH_FORWARD,
	 * 			FETCH_REVERSE, or
	 * 			FETCH_UNKNOWN
	 */
	public int getFetchDirection() throws SQLException
	{
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getFetchDirection()");
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		    logger.exiting(this.getClass().getName(),"getFetchDirection()", Integer.valueOf(fetchDirection));
		}
		// No open check, so the direction is still returned after the result set is closed.
		return fetchDirection;
	}
	

	/*
	 * Retrieves the number of rows that should be fetched from the database
	 * when more rows are needed. The default value is one.
	 * 
	 * @return the current fetch size for this result set
	 */
	public int getFetchSize() throws SQLException
	{
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getFetchSize()");
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		    logger.exiting(this.getClass().getName(),"getFetchSize()", Integer.valueOf(fetchSize));
		}
		// No open check; this returns 1 from the field initializer unless fetchSize has been
		// changed.
		return fetchSize;
	}
	
		
	//*****************************************************************************
	// ***** ResultSet methods
	//*****************************************************************************
			
//********************************************
//Get Float by index value
//********************************************
	/**
* Retrieves the float value of the field in the position specified by the columnIndex
* parameter and attached to the current row.
	*/
	public float getFloat(int columnIndex)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getFloat(int)",
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Stays 0 when an aggregate value is null, so the caller gets 0 and must consult the null
		// indicator to tell it from a real zero.
		float value = 0;

		// The index is checked before isOpen, so a bad index on a closed result set reports
		// INVALID_COLUMN_INDEX. With 3 columns, 1 to 3 pass and 0 or 4 are rejected.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = new Object[] {Integer.toString(columnIndex),
				Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(int)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		
		try
		{	
			// Converts the 1-based JDBC index to the 0-based vector position.
			SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			
			// When the query has an aggregate, the aggregate branch wins even for a column flagged
			// as key feedback.
			if (column.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				// The by-index form keys the path cache by the query's leaf segment name.
				String segmentName = parser.getLeafSegment().getName();
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}
				
				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				// The cached path was just re-pointed at the current row's key feedback area. This
				// makes a path built on an earlier row read this row's key values.
				value = keyFeedbackPath.getFloat(column.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				// isFieldNull returns a Boolean. The null test comes first so an absent answer is
				// not unboxed, and an absent answer is treated as not null, so the value is read.
				if ( ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					// Aggregate results live in the segment named RESULTSEGMENT and are addressed
					// by the column's AS alias, not its field name.
					value = currentRow.getFloat("RESULTSEGMENT", column.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getFloat(column.segmentName, column.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(int)", e);
			// The DLI failure surfaces as an SQLException whose message is the DLIException's
			// toString, with the original kept as the cause.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getFloat(int)", Float.valueOf(value));
		}	

		return value;
	}
	
//*******************************************
//Get Float by Column Name
//*******************************************
	/**
* Retrieves the float value of the field with the name of columnName that is at the
* current row.
	*/
	public float getFloat(String columnName)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getFloat(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		float value = 0;
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(String)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		// Name lookup ignores case. There is no index range check on this path, and a null name
		// fails here with NullPointerException.
		columnName = columnName.toUpperCase();
		
		try
		{	
			// An unknown name raises COLUMN_NAME_NOT_FOUND. It is not a DLIException, so it leaves
			// the try block unwrapped.
			SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null)
			{
				Object[] inserts = new Object[] {columnName};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
		
			if (cw.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				// Unlike the by-index form, the cache key here is the segment that
				// keyFeedbackColumnNames maps the field name to.
				String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}
				
				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getFloat(cw.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getFloat("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getFloat(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(String)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getFloat(String)", Float.valueOf(value));
		}
		
		return value;
	}
	
	
//********************************************
//GetInt by index value
//********************************************
	/**
* Retrieves the int value of the field in the position specified by the columnIndex
* parameter and attached to the current row.
	*/
	public int getInt(int columnIndex)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getInt(int)",
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int value = 0;
		
		// Same checks and three-way source selection as getFloat(int), reading an int.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = new Object[] {Integer.toString(columnIndex),
				Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(int)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		try
		{	
			SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);

			if (column.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = parser.getLeafSegment().getName();
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getInt(column.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getInt("RESULTSEGMENT", column.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getInt(column.segmentName, column.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(int)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getInt(int)", Integer.valueOf(value));
		}
		
		return value;
	}
	
	
//*******************************************
//GetInt by Column Name
//*******************************************
	/**
* Retrieves the int value of the field with the name of columnName that is at the
* current row.
	*/
	public int getInt(String columnName)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getInt(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		int value = 0;
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(String)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		
		columnName = columnName.toUpperCase();
		
		try
		{	
			// Same lookup and source selection as getFloat(String), reading an int.
			SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null)
			{
				Object[] inserts = new Object[] {columnName};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			
			if (cw.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// build a path for the current segment level
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getInt(cw.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getInt("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getInt(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(String)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getInt(String)", Integer.valueOf(value));
		}
		
		return value;
	}
	
	
//********************************************
//GetLong by index value
//********************************************
	/**
* Retrieves the long value of the field in the position specified by the columnIndex
* parameter and attached to the current row.
	*/
	public long getLong(int columnIndex)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getLong(int)",
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		long value = 0;

		// Same checks and source selection as getFloat(int), reading a long.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = new Object[] {Integer.toString(columnIndex),
				Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(int)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		try
		{	
			SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);

			if (column.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = parser.getLeafSegment().getName();
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getLong(column.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getLong("RESULTSEGMENT", column.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getLong(column.segmentName, column.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(int)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getLong(int)", Long.valueOf(value));
		}
		
		return value;
	}
	
	
//*******************************************
//GetLong by Column Name
//*******************************************
	/**
* Retrieves the long value of the field with the name of columnName that is at the
* current row.
	*/
	public long getLong(String columnName)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getLong(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		long value = 0;
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(String)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		columnName = columnName.toUpperCase();
		
		try
		{	
			// Same lookup and source selection as getFloat(String), reading a long.
			SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null)
			{
				Object[] inserts = new Object[] {columnName};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
		
			if (cw.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getLong(cw.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getLong("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getLong(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(String)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getLong(String)", Long.valueOf(value));
		}
		
		return value;
	}
	
//******************************************************
//Retrieves the number, types and properties of this ResultSet's columns.
//******************************************************
	/**
* Retrieves a ResultSetMetaData object that describes the types and properties of this
* ResultSet object's columns.
	*/
	public ResultSetMetaData getMetaData()
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getMetaData()" );
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(getClass().getName(), "getMetaData()");
		}

		// There is no isOpen check, so metadata is still available after close. Each call builds a
		// new metadata object that is handed the same columnList and aggregate segment.
		return new ResultSetMetaDataImpl(
			((ConnectionImpl)statement.getConnection()).getPSB(),
			pcb.getName(),
			columnList,
			aggregateDatabaseSegment,
			resultSetConcurrency);
	}

	//--------------------------------------------------------------------
	public Object getObject(int columnIndex)
		throws SQLException
	{
		// The guard skips building the boxed argument and thread message when FINER is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getObject(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Object tmpObject = null;
		// The index is checked before the open state, so a bad index on a closed result set
		// reports INVALID_COLUMN_INDEX. With 3 columns, only 1 to 3 pass.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {
				Integer.toString(columnIndex), 
				Integer.toString(numberOfColumns) 
			};
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		} else if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getObject(int)", se);
			}
			throw se;
		} else if (afterLast || beforeFirst) {
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}

		try {
			SQLForDLIParser.ColumnWrapper cw = 
				(SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			// Key feedback columns take this branch only outside aggregate queries. In an
			// aggregate result they are read from RESULTSEGMENT by alias, like any other column.
			if (cw.isKeyFeedbackField && !haveAggregate) {
				String keyName = parser.getLeafSegment().getName();
				Path kfbPath = null;
				// key feedback paths are built once per segment and cached
				if (keyFeedbackPaths != null) {
					kfbPath = keyFeedbackPaths.get(keyName);
					if (kfbPath == null) {
						kfbPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(keyName, kfbPath);
					}
				} else {
					kfbPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<>();
					keyFeedbackPaths.put(keyName, kfbPath);
				}
				((PathImpl)kfbPath).setIOArea(
				currentRow.getAIB().getDBPCB().getKeyFeedback());				
				// The cached path is rebound to the current row's PCB key feedback on every read,
				// just above, so it never returns the area that was bound when it was first built.
				tmpObject = kfbPath.getObject(cw.fieldName);
				// Records that the last value came from key feedback rather than the row, and
				// every branch overwrites it. Any later check of the last read depends on this
				// being set on each path.
				kfbRead = true;
			} else if (haveAggregate) {
				// isFieldNull returns a Boolean. A null result means there is no indicator and the
				// field is read normally; only TRUE marks the aggregate as SQL NULL.
				if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
					// The value stays null here. The indicator is the only trace that the
					// aggregate was NULL rather than absent.
					wasNullAggregateIndicator = true;
				} else {
					tmpObject = 
					currentRow.getObject("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			} else {
				tmpObject = 
				currentRow.getObject(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getObject(int)", e);
			}
			// SQLException has no cause constructor that takes only a Throwable with this message,
			// so the cause is attached separately to keep the DLI stack trace.
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getObject(int)", tmpObject);
		}
		return tmpObject;
	}
	//--------------------------------------------------------------------
	public Object getObject(String columnName)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getObject(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Object tmpObject = null;
			if (!isOpen) {
				SQLException se = 
					new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getObject(String)", se);
				}
				throw se;
			} else if (afterLast || beforeFirst) {
				throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			} else {
				// The name is upper-cased in the default locale before lookup, so a match needs
				// selectFieldList to be keyed by upper-case names.
				columnName = columnName.toUpperCase();
				try {
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					// Unknown names throw here inside the try. It is an SQLException, so the
					// DLIException handler below does not catch it.
					if (cw == null) {
						Object[] inserts = {columnName};
						throw new SQLException(
						JDBCErrorMessages.getIMSBundle()
						.getString("COLUMN_NAME_NOT_FOUND", inserts));
					} else if (cw.isKeyFeedbackField && !haveAggregate) {
						// By-name key feedback reads find their cache key through this
						// field-to-segment map, not through the parser's leaf segment as the index
						// getters do.
						String segmentName = 
							keyFeedbackColumnNames.get(cw.fieldName);						
						Path kfbPath = null;
						if (keyFeedbackPaths != null) {
							kfbPath = keyFeedbackPaths.get(segmentName);
							if (kfbPath == null) {
								kfbPath = buildKeyFeedbackPath();								
								keyFeedbackPaths.put(segmentName, kfbPath);
							}
						} else {
							kfbPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<>();
							keyFeedbackPaths.put(segmentName, kfbPath);
						}
						((PathImpl)kfbPath).setIOArea(
						currentRow.getAIB().getDBPCB().getKeyFeedback());
						tmpObject = kfbPath.getObject(cw.fieldName);
						kfbRead = true;
					} else if (haveAggregate) {
						if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
							((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							tmpObject = currentRow.getObject("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else {
						tmpObject = currentRow.getObject(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getObject(String)", e);
					}
					SQLException sqle = new SQLException(e.toString());
					sqle.initCause(e);
					throw sqle;
				}
			}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getObject(String)", tmpObject);
		}
		return tmpObject;
		
	}
	//----[ JDBC 2.0 ]----------------------------------------------
	public Object getObject(int i, Map<String, Class<?>> map) 
		throws SQLException
	{
		// Type-map access is not supported, so this always throws regardless of the arguments.
		Object[] inserts = { "ResultSet.getObject(int, Map<String,Class<?>>)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//--------------------------------------------------------------------
	public Object getObject(String colName, Map<String, Class<?>> map) 
		throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(String, Map<String,Class<?>>)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//----[ JDBC 2.0 ]----------------------------------------------
	public Ref getRef(int i) 
		throws SQLException
	{
		// REF values are not supported, so this always throws.
		Object[] inserts = { "ResultSet.getRef(int)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//----[ JDBC 2.0 ]----------------------------------------------
	public Ref getRef(String colName) 
		throws SQLException
	{
		Object[] inserts = { "ResultSet.getRef(String)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//--------------------------------------------------------------------
	public int getRow()
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getRow()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		int retRow = 0;
		if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getRow()", se);
			}
			throw se; 
		} else if (beforeFirst || afterLast) {
			// Positions before the first row and after the last row both report 0. A closed result
			// set throws instead.
			retRow = 0;
		} else {
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
				// Forward-only cursors report the running count of rows fetched. Scrollable ones
				// report their index, which may move backwards.
				retRow = rowCount;    
			} else {
				retRow = currentRowIndex;
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getRow()", Integer.valueOf(retRow));
		}
		return retRow;
	}
	//--------------------------------------------------------------------
	public short getShort(int columnIndex)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getShort(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short retShort = 0;
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {
				Integer.toString(columnIndex), 
				Integer.toString(numberOfColumns) 
			};
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		} else if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getShort(int)", se);
			}
			throw se;
		} else if (afterLast || beforeFirst) {
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		try {
			SQLForDLIParser.ColumnWrapper cw = 
				(SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			if (cw.isKeyFeedbackField && !haveAggregate) {
				String keyName = parser.getLeafSegment().getName();
				Path kfbPath = null;
				if (keyFeedbackPaths != null) {
					kfbPath = keyFeedbackPaths.get(keyName);
					if (kfbPath == null) {
						kfbPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(keyName, kfbPath);
					}
				} else {
					kfbPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<>();
					keyFeedbackPaths.put(keyName, kfbPath);
				}
				((PathImpl)kfbPath).setIOArea(
				currentRow.getAIB().getDBPCB().getKeyFeedback());				
				retShort = kfbPath.getShort(cw.fieldName);
				kfbRead = true;
			} else if (haveAggregate) {
				if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
					// The short result stays 0 for a NULL aggregate, so callers cannot tell 0 from
					// NULL by the return value alone.
					wasNullAggregateIndicator = true;
				} else {
					retShort = 
					currentRow.getShort("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			} else {
				retShort = 
				currentRow.getShort(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getShort(int)", e);
			}
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getShort(int)", Short.valueOf(retShort));
		}
		return retShort;
		
	}
	//--------------------------------------------------------------------
	public short getShort(String columnName)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getShort(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short retShort = 0;
			if (!isOpen) {
				SQLException se = 
					new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getShort(String)", se);
				}
				throw se;
			} else if (afterLast || beforeFirst) {
				throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			} else {
				// Upper-cased for the same lookup as getObject(String).
				columnName = columnName.toUpperCase();
				try {
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object[] inserts = {columnName};
						throw new SQLException(
						JDBCErrorMessages.getIMSBundle()
						.getString("COLUMN_NAME_NOT_FOUND", inserts));
					} else if (cw.isKeyFeedbackField && !haveAggregate) {
						String segmentName = 
							keyFeedbackColumnNames.get(cw.fieldName);
						Path kfbPath = null;
						if (keyFeedbackPaths != null) {
							kfbPath = keyFeedbackPaths.get(segmentName);
							if (kfbPath == null) {
								kfbPath = buildKeyFeedbackPath();								
								keyFeedbackPaths.put(segmentName, kfbPath);
							}
						} else {
							kfbPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<>();
							keyFeedbackPaths.put(segmentName, kfbPath);
						}
						((PathImpl)kfbPath).setIOArea(
						currentRow.getAIB().getDBPCB().getKeyFeedback());
						retShort = kfbPath.getShort(cw.fieldName);
						kfbRead = true;
					} else if (haveAggregate) {
						if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
							((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							retShort = 
							currentRow.getShort("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else {
						retShort = 
						currentRow.getShort(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getShort(String)", e);
					}
					SQLException sqle = new SQLException(e.toString());
					sqle.initCause(e);
					throw sqle;
				}
			}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getShort(String)", Short.valueOf(retShort));
		}
		return retShort;
		
	}
	//--------------------------------------------------------------------
	public Statement getStatement()
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getStatement()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getStatement()", se);
			}
			throw se;
		} else {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "getStatement()", statement);
			}
			// This returns the creating statement, which may be null if none was set. A closed
			// result set throws instead of returning it.
			return statement;
		}
	}
	//--------------------------------------------------------------------
	public String getString(int columnIndex)
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getString(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {
				Integer.toString(columnIndex), 
				Integer.toString(numberOfColumns) 
			};
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		} else if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getString(int)", se);
			}
			throw se;
		} else if (afterLast || beforeFirst) {
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}

		try {
			SQLForDLIParser.ColumnWrapper cw = 
				(SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			if (cw.isKeyFeedbackField && !haveAggregate) {
				String keyName = parser.getLeafSegment().getName();
				Path kfbPath = null;
				if (keyFeedbackPaths != null) {
					kfbPath = keyFeedbackPaths.get(keyName);
					if (kfbPath == null) {
						kfbPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(keyName, kfbPath);
					}
				} else {
					kfbPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<>();
					keyFeedbackPaths.put(keyName, kfbPath);
				}
				((PathImpl)kfbPath).setIOArea(
				currentRow.getAIB().getDBPCB().getKeyFeedback());				
				value = kfbPath.getString(cw.fieldName);
				kfbRead = true;
			} else if (haveAggregate) {
				if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
					wasNullAggregateIndicator = true;
				} else {
					value = 
					currentRow.getString("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			} else {
				// A plain column is addressed by its own segment and field, not by alias.
				value = currentRow.getString(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getString(int)", e);
			}
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getString(int)", value);
		}
		return value;
		
	}
	//--------------------------------------------------------------------
	public String getString(String columnName)
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getString(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;
			if (!isOpen) {
				SQLException se = 
					new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getString(String)", se);
				}
				throw se;
			} else if (afterLast || beforeFirst) {
				throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			} else {
				columnName = columnName.toUpperCase();
				try {
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object[] inserts = {columnName};
						throw new SQLException(
						JDBCErrorMessages.getIMSBundle()
						.getString("COLUMN_NAME_NOT_FOUND", inserts));
					} else if (cw.isKeyFeedbackField && !haveAggregate) {
						String segmentName = 
							keyFeedbackColumnNames.get(cw.fieldName);
						Path kfbPath = null;
						if (keyFeedbackPaths != null) {
							kfbPath = keyFeedbackPaths.get(segmentName);
							if (kfbPath == null) {
								kfbPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, kfbPath);
							}
						} else {
							kfbPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<>();
							keyFeedbackPaths.put(segmentName, kfbPath);
						}
						((PathImpl)kfbPath).setIOArea(
						currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = kfbPath.getString(cw.fieldName);
						kfbRead = true;
					} else if (haveAggregate) {
						if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
							((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							value = 
							currentRow.getString("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else {
						value = currentRow.getString(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getString(String)", e);
					}
					SQLException sqle = new SQLException(e.toString());
					sqle.initCause(e);
					throw sqle;
				}
			}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getString(String)", value);
		}
		return value;
		
	}
	
	/**
	 * To support JDBC ResultSet.getTime(columnIndex) method.
	 *
	 * @param columnIndex index of column to get
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(int columnIndex) throws SQLException {

		// The isLoggable guard avoids boxing the index and building the thread message when FINER
		// is off.
		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(int)",
							Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		// The index is checked before isOpen, so an out-of-range index reports
		// INVALID_COLUMN_INDEX even on a closed result set. Valid range is 1 to numberOfColumns.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = { Integer.toString(columnIndex),
								 Integer.toString(numberOfColumns) };
			throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts) );
		}
		// isOpen starts false, so reads fail with RESULT_SET_CLOSED until the set has been opened.
		if ( isOpen == true ) {
			// The cursor must sit on a row: not before the first row and not after the last.
			if (afterLast == false  && beforeFirst == false) {
				try {
					// JDBC indexes are 1-based and columnList is 0-based, so column 1 maps to
					// element 0.
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
					//Checking if this is a KFB field only when needed to access
					//the parser and construct a new path. Otherwise it is just
					//a normal retrieve.
					if (column.isKeyFeedbackField == true && !haveAggregate) {
						Path keyFeedbackPath = null;
						// The index variant always keys the cached path by the leaf segment name,
						// whatever segment the column is on.
						String segmentName = parser.getLeafSegment().getName();;
						// The path is built once per segment and reused on later rows; the map
						// itself is created lazily on the first key feedback read.
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath(); //create new path
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						//Set the IOArea every time before we extract the field or else the
						//Path mechanism will return "cached" values from another row altogether!
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getTime(column.fieldName);
						
						// Records that the last value came from the key feedback area; every other
						// branch resets this to false.
						kfbRead = true;
					}
					else if (haveAggregate) {
						//Aggregate fields do not return null values.
						//Their "null" indicator is updated instead.
						//The null indicator is needed for wasNull() method.
						if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
								((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
							// Reached only when isFieldNull returns Boolean.TRUE. A null Boolean
							// is treated as not null, and the value is read.
							wasNullAggregateIndicator = true;
						}
						else {
							// Aggregate values always come from the RESULTSEGMENT segment under
							// the column's AS alias, not from the field name.
							value = this.currentRow.getTime("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
						// An aggregate read on the null path leaves value as null and only sets
						// the indicator.
						kfbRead = false;
					}
					else {
						value = this.currentRow.getTime(column.segmentName,column.fieldName);
						kfbRead = false;
					}
				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
									    "getTime(int)",
									    dliExc);
					}
					// The DLIException is kept as the cause so its stack trace survives the
					// conversion to SQLException.
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(int)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(int)",
					       value);
		}
		return value;
	}
	/**
	 * To support JDBC ResultSet.getTime(parameterName) method.
	 *
	 * @param columnName  name of column to get
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(String columnName) throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				// Matches only keys stored in upper case in selectFieldList. A null columnName
				// fails here with a NullPointerException.
				columnName = columnName.toUpperCase();
				try {
					//Look up the column by its (upper-cased) name.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					// The name variants have no index check; an unknown name is reported as
					// COLUMN_NAME_NOT_FOUND instead.
					if (cw != null) {
						//Checking if this is a KFB field only when needed to access
						//the parser and construct a new path. Otherwise it is just
						//a normal retrieve.
						if (cw.isKeyFeedbackField == true && !haveAggregate) {
							Path keyFeedbackPath = null;
							// The name variant finds the key feedback segment through
							// keyFeedbackColumnNames, while the index variant uses the parser's
							// leaf segment. The field needs an entry here, because Hashtable
							// rejects a null key in the get below.
							String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath(); //create new path
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							//Set the IOArea every time before we extract the field or else the
							//Path mechanism will return "cached" values from another row altogether!
							((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getTime(cw.fieldName);

							kfbRead = true;
						}
						else if (haveAggregate) {
							//Aggregate fields do not return null values.
							//Their "null" indicator is updated instead.
							//The null indicator is needed for wasNull() method.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) !=null &&
									((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
								wasNullAggregateIndicator = true;
							}
							else {
								value = this.currentRow.getTime("RESULTSEGMENT", cw.asAlias);
								wasNullAggregateIndicator = false;
							}
							kfbRead = false;
						}
						else {
							value = this.currentRow.getTime(cw.segmentName,cw.fieldName);
							kfbRead = false;
						}
					} else {
						//Field name NOT found.
						Object[] inserts = {columnName};
						// Thrown inside the try, but as an SQLException it is not caught by the
						// DLIException handler and reaches the caller unchanged.
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}

				} catch ( DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
								        "getTime(String)",
								        dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(String)",
							    e);
			}
			throw e;
		}

		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(String)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTime(columnIndex, Calendar) method.
	 *
	 * @param columnIndex  index of column to get
	 * @param cal a Calendar object to indicate the time zone to be used
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(int columnIndex, Calendar cal)
	throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(int, Calendar)",
							Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		// Same range check as getTime(int), run before the closed and cursor checks.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = { Integer.toString(columnIndex),
								 Integer.toString(numberOfColumns) };
			throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts) );
		}
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				try {
					// 1-based index mapped to the 0-based columnList.
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
					//Checking if this is a KFB field only when needed to access
					//the parser and construct a new path. Otherwise it is just
					//a normal retrieve.
					if (column.isKeyFeedbackField == true && !haveAggregate) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();;
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath(); //create new path
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						//Set the IOArea every time before we extract the field or else the
						//Path mechanism will return "cached" values from another row altogether!
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getTime(column.fieldName);

						kfbRead = true;
					}
					else if (haveAggregate) {
						//Aggregate fields do not return null values.
						//Their "null" indicator is updated instead.
						//The null indicator is needed for wasNull() method.
						if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
								((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
							wasNullAggregateIndicator = true;
						}
						else {
							value = this.currentRow.getTime("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					}
					else {
						value = this.currentRow.getTime(column.segmentName,column.fieldName);
						kfbRead = false;
					}
					//Adjust for timezone.
					if (value != null) {
						//If system TZ is equal with the TZ specified in Calendar
						//then date does not have to be adjusted.
						TimeZone sysTimeZone = TimeZone.getDefault();
						// cal must be non-null; a null Calendar fails here with a
						// NullPointerException rather than an SQLException. The shift is skipped
						// only when the value is null, such as an aggregate null.
						TimeZone targetTimeZone = cal.getTimeZone();
						// Shifts the instant by the difference between the JVM default zone and
						// the Calendar's zone at that instant. For example, default UTC+1 (3600000
						// ms) and Calendar UTC-5 (-18000000 ms) give 3600000 - (-18000000) =
						// 21600000 ms, so six hours are added. Equal offsets give 0 and leave the
						// value unchanged.
						long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
						// Changes the Time object returned by the path in place rather than making
						// a new one.
						value.setTime(value.getTime() + timeZoneOffset);
					}
				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
									    "getTime(int, Calendar)",
									    dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(int, Calendar)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(int, Calendar)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTime(parameterName, Calendar) method.
	 *
	 * @param columnName  name of column to get
	 * @param cal a Calendar object to indicate the time zone to be used
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(String columnName, Calendar cal)
	throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(String, Calendar)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				// Name lookup is case-insensitive only because keys are stored upper-cased; a null
				// name fails here.
				columnName = columnName.toUpperCase();
				try {
						//Look up the column by its (upper-cased) name.
						SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
						if (cw != null) {
							//Checking if this is a KFB field only when needed to access
							//the parser and construct a new path. Otherwise it is just
							//a normal retrieve.
							if (cw.isKeyFeedbackField == true && !haveAggregate) {
								Path keyFeedbackPath = null;
								// Segment for the key feedback path comes from
								// keyFeedbackColumnNames, which must contain this field.
								String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
								if (keyFeedbackPaths != null) {
									keyFeedbackPath = keyFeedbackPaths.get(segmentName);
									if (keyFeedbackPath == null) {
										keyFeedbackPath = buildKeyFeedbackPath(); //create new path
										keyFeedbackPaths.put(segmentName, keyFeedbackPath);
									}
								} else {
									keyFeedbackPath = buildKeyFeedbackPath(); //create new path
									keyFeedbackPaths = new Hashtable<String, Path>();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}

								//Set the IOArea every time before we extract the field or else the
								//Path mechanism will return "cached" values from another row altogether!
								((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
								value = keyFeedbackPath.getTime(cw.fieldName);

								kfbRead = true;
							}
							else if (haveAggregate) {
								//Aggregate fields do not return null values.
								//Their "null" indicator is updated instead.
								//The null indicator is needed for wasNull() method.
								if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) !=null &&
										((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
									wasNullAggregateIndicator = true;
								}
								else {
									value = this.currentRow.getTime("RESULTSEGMENT", cw.asAlias);
									wasNullAggregateIndicator = false;
								}
								kfbRead = false;
							}
							else {
								value = this.currentRow.getTime(cw.segmentName,cw.fieldName);
								kfbRead = false;
							}
							//Adjust for timezone.
							if (value != null) {
								//If system TZ is equal with the TZ specified in Calendar
								//then date does not have to be adjusted.
								TimeZone sysTimeZone = TimeZone.getDefault();
								// cal must be non-null; only a null value skips this adjustment.
								TimeZone targetTimeZone = cal.getTimeZone();
								// Same shift as the index variant: default-zone offset minus
								// Calendar-zone offset, added to the millisecond value.
								long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
								value.setTime(value.getTime() + timeZoneOffset);
							}

						} else {
							//Field name NOT found.
							Object[] inserts = {columnName};
							throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
						}

				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
								        "getTime(String, Calendar)",
								        dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(String, Calendar)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(String, Calendar)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTimestamp(columnIndex) method.
	 *
	 * @param columnIndex  index of column to get
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTimestamp(int)",
							Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Timestamp value = null;
		// Out-of-range indexes are rejected before the open and cursor checks.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = { Integer.toString(columnIndex),
								 Integer.toString(numberOfColumns) };
			throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts) );
		}
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
					//Checking if this is a KFB field only when needed to access
					//the parser and construct a new path. Otherwise it is just
					//a normal retrieve.
					if (column.isKeyFeedbackField == true && !haveAggregate) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();;
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath(); //create new path
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						//Set the IOArea every time before we extract the field or else the
						//Path mechanism will return "cached" values from another row altogether!
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getTimestamp(column.fieldName);

						kfbRead = true;
					}
					else if (haveAggregate) {
						//Aggregate fields do not return null values.
						//Their "null" indicator is updated instead.
						//The null indicator is needed for wasNull() method.
						if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
								((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
							wasNullAggregateIndicator = true;
						}
						else {
							// Aggregate timestamps are read from RESULTSEGMENT under the AS alias.
							value = this.currentRow.getTimestamp("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					}
					else {
						value = this.currentRow.getTimestamp(column.segmentName,column.fieldName);
						kfbRead = false;
					}
				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
									    "getTimestamp(int)",
									    dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTimestamp(int)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTimestamp(int)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTimestamp(columnName) method.
	 *
	 * @param columnName  column name
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Timestamp getTimestamp(String columnName) throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTimestamp(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Timestamp value = null;
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				// Upper-cased to match selectFieldList keys.
				columnName = columnName.toUpperCase();
				try {
					//Look up the column by its (upper-cased) name.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw != null) {
						//Checking if this is a KFB field only when needed to access
						//the parser and construct a new path. Otherwise it is just
						//a normal retrieve.
						if (cw.isKeyFeedbackField == true && !haveAggregate) {
							Path keyFeedbackPath = null;
							// Segment comes from keyFeedbackColumnNames, not from the leaf segment
							// as in the index variant.
							String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath(); //create new path
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							//Set the IOArea every time before we extract the field or else the
							//Path mechanism will return "cached" values from another row altogether!
							((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getTimestamp(cw.fieldName);

							kfbRead = true;
						}
						else if (haveAggregate) {
							//Aggregate fields do not return null values.
							//Their "null" indicator is updated instead.
							//The null indicator is needed for wasNull() method.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) !=null &&
									((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
								wasNullAggregateIndicator = true;
							}
							else {
								// Aggregate timestamps are read from RESULTSEGMENT by alias; on
								// the null path above, the value stays null.
								value = this.currentRow.getTimestamp("RESULTSEGMENT", cw.asAlias);
								wasNullAggregateIndicator = false;
							}
							kfbRead = false;
						}
						else {
							value = this.currentRow.getTimestamp(cw.segmentName,cw.fieldName);
							kfbRead = false;
						}
					} else {
						//Field name NOT found.
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}

				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
								        "getTimestamp(String)",
								        dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTimestamp(String)",
							    e);
			}
			throw e;
		}

		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTimestamp(String)",
					       value);
		}
		return value;
	}
  
  public Timestamp  getTimestamp(int columnIndex,
                                 Calendar cal) throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"getTimestamp(int, Calendar)",columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    Timestamp value = null;

    // Column indexes are 1-based, from 1 through numberOfColumns. elementAt takes index minus one.
    if ((columnIndex >= 1) && (columnIndex <= numberOfColumns))
    {
      if (isOpen)
      {
        if ((afterLast)||(beforeFirst))
          throw new SQLException(JDBCErrorMessages.getIMSBundle().
              getString("CURSOR_NOT_VALID"));
        
        try
        {

          SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1);

          if ((column.isKeyFeedbackField) && (!haveAggregate))
          {
            Path    keyFeedbackPath = null;
            String segmentName = parser.getLeafSegment().getName();

            if (keyFeedbackPaths != null)
            {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);

              if (keyFeedbackPath == null)
              {
                keyFeedbackPath = buildKeyFeedbackPath();
              
                keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
            }
            else
            {
              keyFeedbackPath = buildKeyFeedbackPath();

              keyFeedbackPaths = new Hashtable<String,Path>();

              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
            }

            ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
            value = keyFeedbackPath.getTimestamp(column.fieldName);
            kfbRead = true;
          }
          else if (haveAggregate)
          {
            // isFieldNull returns a Boolean. A null result counts as not null, and the value is
            // read.
            if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null
                && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
              wasNullAggregateIndicator = true;
            } else {
              value = currentRow.getTimestamp("RESULTSEGMENT",column.asAlias);
              wasNullAggregateIndicator = false;
            }
            kfbRead = false;
          }
          else
          {
            value = currentRow.getTimestamp(column.segmentName,column.fieldName);
            kfbRead = false;
          }
          
          if (value!=null) {
            int nano= value.getNanos();
            TimeZone sysTimeZone = TimeZone.getDefault();
            TimeZone targetTimeZone = cal.getTimeZone();
            // Shifts the stored wall-clock time from the JVM default zone into the zone of cal,
            // using each zone's offset at that instant so daylight saving is honoured. Example:
            // default UTC+1 (3600000) and cal UTC-5 (-18000000) give 21600000 ms, so six hours are
            // added.
            long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
            // The returned Timestamp is changed in place rather than copied.
            value.setTime(value.getTime() + timeZoneOffset);
            // Timestamp.setTime overwrites the nanoseconds from the millisecond fraction, so the
            // saved value is put back to keep sub-millisecond precision.
            value.setNanos(nano);
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(),"getTimestamp(int, Calendar)",e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
          logger.exiting(getClass().getName(),"getTimestamp(int, Calendar)",value);
        }
        return value;
      }
      else
      {
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"getTimestamp(int, Calendar)",e);
        }
        throw e;
      }
    }
    else
    {
      Object[] insert = new Object[]{(Object)(Integer.toString(columnIndex)),
          (Object)(Integer.toString(numberOfColumns))};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
          getString("INVALID_COLUMN_INDEX",insert));
    }
  }

  public Timestamp getTimestamp(String columnName,
                                Calendar cal) throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"getTimestamp(String, Calendar)",columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    Timestamp value = null;

    if (isOpen)
    {
      if ((afterLast)||(beforeFirst))
        throw new SQLException(JDBCErrorMessages.getIMSBundle().
            getString("CURSOR_NOT_VALID"));
      
      // Lookups are by upper-cased name, so column names match regardless of case.
      columnName = columnName.toUpperCase();
      try
      {
        SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

        if (cw == null)
        {
          Object[] insert = new Object[]{(Object)columnName};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().
              getString("COLUMN_NAME_NOT_FOUND",insert));
        }

        if (cw.isKeyFeedbackField && !haveAggregate)
        {
          Path    keyFeedbackPath = null;
          // Here the cache key is the segment mapped from the field name, not the leaf segment as
          // in the int overload.
          String  segmentName = keyFeedbackColumnNames.get(cw.fieldName);

          if (keyFeedbackPaths != null)
          {
            keyFeedbackPath = keyFeedbackPaths.get(segmentName);

            if (keyFeedbackPath == null)
            {
              keyFeedbackPath = buildKeyFeedbackPath();

              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
            }
          }
          else
          {
            keyFeedbackPath = buildKeyFeedbackPath();

            keyFeedbackPaths = new Hashtable<String,Path>();

            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }

          ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getTimestamp(cw.fieldName);
          kfbRead = true;
        }
        else if (haveAggregate)
        {
          if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null
              && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getTimestamp("RESULTSEGMENT",cw.asAlias);
            wasNullAggregateIndicator = false;
          }
          kfbRead = false;
        }
        else
        {
          value = currentRow.getTimestamp(cw.segmentName,cw.fieldName);
          kfbRead = false;
        }
        
        if (value!=null) {
          int nano= value.getNanos();
          TimeZone sysTimeZone = TimeZone.getDefault();
          TimeZone targetTimeZone = cal.getTimeZone();
          // Same zone shift as the int overload: default-zone offset minus cal-zone offset at that
          // instant, added to the time, with the nanoseconds put back afterwards.
          long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
          value.setTime(value.getTime() + timeZoneOffset);
          value.setNanos(nano);
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"getTimestamp(String, Calendar)",e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"getTimestamp(String, Calendar)",value);
      }
      return value;
    }
    else
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"getTimestamp(String, Calendar)",e);
      }
      throw e;
    }
  }

  public int getType() throws SQLException
  {
    return resultSetType;
  }


  public URL getURL(int columnIndex) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getURL(int)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public URL getURL(String columnName) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getURL(String)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public InputStream getUnicodeStream(int columnIndex) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getUnicodeStream(int)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public InputStream getUnicodeStream(String columnName) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getUnicodeStream(String)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public SQLWarning getWarnings() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"getWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (isOpen)
    {
      if ((afterLast)||(beforeFirst))
        return null;
      
      DLIWarning     dliWarning = null;
      SQLWarning     returnVal = null;
      SQLWarning     currentVal = null;

      if (currentRow != null)
      {
        dliWarning = currentRow.getWarnings();

        // Copies the DLI warning chain into a SQLWarning chain in the same order. The result is
        // null when there are no warnings, no current row, or the cursor is not on a row.
        while (dliWarning != null)
        {
          if (returnVal == null)
          {
            returnVal = new SQLWarning(dliWarning.getMessage());
            currentVal = returnVal;
          }
          else
          {
            SQLWarning newVal = new SQLWarning(dliWarning.getMessage());

            currentVal.setNextWarning(newVal);
            currentVal = newVal;
          }

          dliWarning = dliWarning.getNextWarning();
        }
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"getTimestamp(int)",returnVal);
      }
      return returnVal;
    }
    return null;
  }

  public void insertRow() throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.insertRow()")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public boolean isAfterLast() throws SQLException
  {
    boolean value;
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isAfterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isAfterLast()",e);
      }
      throw e; 
    }
    // With no cached rows this reports false even after next() has run past the end, so an empty
    // scrollable set never reads as after-last.
    if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE){
      if (totalCachedRows == 0) {
        value = false;
      } else {
        value = afterLast;
      }
    } else {
      value = afterLast;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"isAfterLast()", value);
    }
    return value;
  }
  
  public boolean isBeforeFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isBeforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isBeforeFirst()",e);
      }
      throw e;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"isBeforeFirst()", beforeFirst);
    }
    return beforeFirst;
  }

  public boolean isFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() ); 
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isFirst()",e);
      }
      throw e;
    }
    boolean value = false;
    if (getRow() == 1) {
      value = true;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"isFirst()", value);
    }
    return value;
  }

  public boolean isLast() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isLast()",e);
      }
      throw e;
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY){
      Object[] insert = new Object[] {(Object)("ResultSet.isLast()")};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
          getString("NOT_SUPPORTED_FOR_TYPE_FO",insert));
    } else {
      boolean result = false;
      int row = getRow();
      // Row numbers are 1-based, so the last row's number equals totalCachedRows.
      if (row != 0 && row == totalCachedRows) {
        result = true;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"isLast()", result);
      }
      return result;
    }
  }

  public boolean last() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"last()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"last()",e);
      }
      throw e;
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY){
      Object[] insert = new Object[] {(Object)("ResultSet.last()")};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
          getString("NOT_SUPPORTED_FOR_TYPE_FO",insert));
    } else {
      boolean value = false;
      // On an empty cache the position is left unchanged and false is returned.
      if (totalCachedRows >= 1) {
        beforeFirst = false;
        afterLast = false;
        // currentRowIndex is 1-based while cachedRows is 0-based, hence the minus one.
        currentRowIndex = totalCachedRows;
        currentRow = cachedRows.get(currentRowIndex-1);
        value = true;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"last()", value);
      }
      return value;
    }
  }
  
  public void moveToCurrentRow() throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.moveToCurrentRow()")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public void moveToInsertRow() throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.moveToInsertRow()")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public boolean next() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"next()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    boolean result = false;

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"next()",e);
      }
      throw e;
    }
    
    // Cleared first so that warnings from the previous row do not carry over to the new one.
    clearWarnings();
    positionAlreadySaved = false;
    xmlBegan = false;

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      try
      {
        if (!afterLast) {
          updatedRow = null;

          // maxRows 0 means no limit. Otherwise the fetch size is capped at maxRows; for example,
          // fetchSize 100 with maxRows 10 fetches 10.
          if (maxRows == 0 || fetchSize <= maxRows)
            pcb.setFetchSize(fetchSize);

          else
            pcb.setFetchSize(maxRows);

          if (beforeFirst) {
            beforeFirst = false;

            // Cursor positions on this PCB are managed before the first retrieval, which happens
            // only on the first next().
            statement.conn.manageStatementsForCursorPosition(pcb);

            active = true;
            // With the AG command code all SSA lists go in a single retrieval. Otherwise only the
            // list at pathIdx is used, and later lists are taken up when this one runs out.
            if (parser.hasCommandCodeAG())
              pathSet = pcb.batchRetrieve(ssaListVector);

            else
              pathSet = pcb.batchRetrieve(ssaListVector.elementAt(pathIdx));
          }

          // Once maxRows accepted rows have been returned, the cursor ends without fetching more.
          if ((maxRows != 0) && (rowCount >= maxRows))
          {
            afterLast = true;
            result = false;
          } else {
            boolean validRow = false;

            // currentRow is the buffer that pathSet.next fills. It is created only when no row
            // buffer exists yet.
            if (currentRow == null) {
              pathIdx = 0;
              currentRow = ((PathSetImpl)pathSet).getPath();
            }

            // Rejected rows are skipped here and are not counted in rowCount.
            while (validRow == false && pathSet.hasNext()) {
              pathSet.next(currentRow);

              if (distinctResults)
              {
                // A clone is checked so the copy passed on does not share the buffer that the next
                // fetch overwrites.
                if (distinctRow((PathImpl)((PathImpl)currentRow).clone()))
                  validRow = true;
              }
              else
              {
                // Without AG, rows from several SSA lists are merged. A row counts only if
                // distinctConcatenatedKeys accepts its concatenated key.
                if (!parser.hasCommandCodeAG() &&
                    ssaListVector.size() > 1)
                {
                  if (distinctConcatenatedKeys((PathImpl)((PathImpl)currentRow).clone()))
                    validRow = true;
                }
                else
                  validRow = true;
              }
            }

            if (validRow == false) {
              afterLast = true;
              result = false;
            } else {
              rowCount++;
              result = true;
            }
          }
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"next()",e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
    }
    else
    {
      // beforeFirst stays true on an empty cache.
      if ((totalCachedRows > 0) && (beforeFirst == true))
      {
        beforeFirst = false;
      }
      currentRowIndex++;
      // The index is clamped one past the end, so repeated next() calls after the last row do not
      // keep growing it.
      if (currentRowIndex > totalCachedRows) {
        afterLast = true;
        currentRowIndex = totalCachedRows + 1;
        result = false;
      } else {
        currentRow = cachedRows.get(currentRowIndex-1);
        result = true;
      }
    }

    if (result == false)
    {
      active = false;
      try
      {
        // When one SSA list is used up in forward-only mode, the next list is retrieved and next()
        // is called again. Each recursion uses up one list, so the depth is at most the number of
        // lists.
        if (!parser.hasCommandCodeAG() &&
            pathIdx < ssaListVector.size()-1 && 
            resultSetType == ResultSet.TYPE_FORWARD_ONLY)
        {
          pathIdx +=1;
          pathSet = pcb.batchRetrieve(ssaListVector.get(pathIdx));
          currentRow = ((PathSetImpl)pathSet).getPath();
          isOpen = true;
          afterLast = false;
          return next();
        }

        // Reached when no row is returned. With auto-commit, a forward-only cursor commits only in
        // transaction state TRAN_IMPLICIT_LOCAL. Without it, locks are released at most once, guarded by
        // locksReleased.
        int tranState = statement.conn.getPSB().getTranState();
        if (statement.conn.getAutoCommit())
        {
          if (resultSetType == ResultSet.TYPE_FORWARD_ONLY && tranState == PSBImpl.TRAN_IMPLICIT_LOCAL)
            statement.conn.commit();
        }
        else if (tranState != PSBImpl.TRAN_OPEN_IDLE && !locksReleased)
        {
          pcb.releaseLocks();
          locksReleased = true;
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"next()",e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"next()", result);
    }
    return result;
  }
	
	/**
	 * Returns false if some earlier row matches this one on every compared column. Only key
	 * feedback columns and columns of type COLUMN_NORMAL are compared; other columns are skipped. If no
	 * column is compared at all, any earlier row counts as a match.
	 */
	private boolean distinctRow(Path currentRow)
								throws SQLException
	{
		boolean distinctRow = true;
		try
		{
			// Forward-only rows are not cached, so the rows already seen are kept in
			// distinctFORows. Each row is compared with all of them, and that list grows by one
			// for each distinct row.
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
			{
					if (distinctFORows == null)
					{
						distinctFORows = new Vector<PathImpl>();
					}
					for (int i = 0; i < distinctFORows.size() && distinctRow; i++)
					{
						PathImpl existingRow = distinctFORows.elementAt(i);
						boolean distinctColumn = false;
						boolean testNeeded = false;
						byte[] existingValue = null;
						byte[] currentValue = null;
						
		        		for(int j=0; j < columnList.size() && !distinctColumn; j++)
		    	        {
		        			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(j); 
		        			
		    	            //If the field is the key feedback field, we need to move each value and the test it.
		    	            if(cw.isKeyFeedbackField)
		    	            {
		    	            	testNeeded = true;
		    	            	Path keyFeedbackPath = null;
		    	            	String segmentName = parser.getLeafSegment().getName();
		    	            	// Key feedback paths are built lazily, once per leaf segment name,
		    	            	// and then reused for every later comparison.
		    	            	if(keyFeedbackPaths != null)
		    	            	{
		    	            		keyFeedbackPath = keyFeedbackPaths.get(segmentName);
		    	            		if(keyFeedbackPath == null)
		    	            		{
		    	            			keyFeedbackPath = buildKeyFeedbackPath();
	    	            				keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		    	            		}
		    	            	}
		    	            	else
		    	            	{
		    	            		keyFeedbackPath = buildKeyFeedbackPath();
	    	            			keyFeedbackPaths = new Hashtable<String, Path>();
	    	            			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		    	            	}
		    	            	((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
		    	            	currentValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
		    	            	((PathImpl)keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
		    	            	existingValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
		    	            }
		    	            else if(cw.columnType == SQLForDLIParser.COLUMN_NORMAL)
		    	            {
		    	            	testNeeded = true;
		        				existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName); 
		        				currentValue  = ((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
		    	            }
		            		if(testNeeded)
		            		{
		            			testNeeded = false;
		            			if(!rowsEqual(existingValue, currentValue))
		            			{
		            				distinctColumn = true;
		            			}
		            		}
		        		}
		        		// The rows match only when no compared column differed, so the scan stops
		        		// at the first earlier row that matches.
		        		if(!distinctColumn)
		        		{
		        			distinctRow = false;
		        		}
					}
					if(distinctRow)
					{
						distinctFORows.addElement((PathImpl)currentRow);
					}
			}
			else
			{
				// For scrollable types, cachedRows must already exist. This branch only compares
				// against it and never adds the current row.
				for(int i=0; i < cachedRows.size() && distinctRow; i++)
				{
					PathImpl existingRow = (PathImpl)cachedRows.get(i);
					boolean distinctColumn = false;
					boolean testNeeded = false;
					byte[] existingValue = null;
					byte[] currentValue = null;
					
	        		for(int j=0; j < columnList.size() && !distinctColumn; j++)
	    	        {
	        			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(j); 
	        			
	    	            //If the field is the key feedback field, we need to move each value and the test it.
	    	            if(cw.isKeyFeedbackField)
	    	            {
	    	            	testNeeded = true;
	    	            	Path keyFeedbackPath = null;
	    	            	String segmentName = parser.getLeafSegment().getName();
	    	            	if(keyFeedbackPaths != null)
	    	            	{
	    	            		keyFeedbackPath = keyFeedbackPaths.get(segmentName);
	    	            		if(keyFeedbackPath == null)
	    	            		{
	    	            			keyFeedbackPath = buildKeyFeedbackPath();
    	            				keyFeedbackPaths.put(segmentName, keyFeedbackPath);
	    	            		}
	    	            	}
	    	            	else
	    	            	{
	    	            		keyFeedbackPath = buildKeyFeedbackPath();
    	            			keyFeedbackPaths = new Hashtable<String, Path>();
    	            			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
	    	            	}
	    	            	((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
	    	            	currentValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
	    	            	((PathImpl)keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
	    	            	existingValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
	    	            }
	    	            else if(cw.columnType == SQLForDLIParser.COLUMN_NORMAL)
	    	            {
	    	            	testNeeded = true;
	    	            	// With aggregates, cached rows keep their columns under
	    	            	// "RESULTSEGMENT", while the incoming row still holds them under the
	    	            	// column's own segment name.
	    	            	if(haveAggregate)
	    	            	{
	    	            		existingValue = existingRow.getUnconvertedBytes("RESULTSEGMENT", cw.asAlias);
	    	            	}
	    	            	else
	    	            	{
	    	            		existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName); 
	    	            	}
	        				currentValue  = ((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
	    	            }
	    	            else if(cw.isMathExpression && !java.util.Objects.equals(
	    	            		existingRow.getObject("RESULTSEGMENT", cw.asAlias), cw.value(currentRow)))
	    	            {
	    	            	distinctColumn = true;
	    	            }
	            		if(testNeeded)
	            		{
	            			testNeeded = false;
	            			if(!rowsEqual(existingValue, currentValue))
	            			{
	            				distinctColumn = true;
	            			}
	            		}
	        		}
	        		if(!distinctColumn)
	        		{
	        			distinctRow = false;
	        		}
				}
			}
	    	  
	        return distinctRow;
		}
		catch(DLIException e)
		{
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "distinctRow(Path)", e);
			// A DLIException is rethrown as SQLException with the original kept as its cause.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

	}
	
	/* Scans through the vector comparing each key feedback buffer with the current one. If the value is the same,
	 * we are done and the row is not distinct.
	 */
	private boolean distinctConcatenatedKeys(Path currentRow)
	{
		boolean distinctConcatenatedKeys = true;
		if (distinctKeyFeedback == null)
		{
			distinctKeyFeedback = new Vector<PathImpl>();
		}
		for (int i = 0; i < distinctKeyFeedback.size() && distinctConcatenatedKeys; i++)
		{
			PathImpl existingRow = distinctKeyFeedback.elementAt(i);
			boolean distinctKeyFeedbackPath = false;
        	byte[] existingKeyFeedback = null;
        	byte[] currenKeyFeedback = null;
        	currenKeyFeedback = currentRow.getAIB().getDBPCB().getKeyFeedback();
    		existingKeyFeedback = existingRow.getAIB().getDBPCB().getKeyFeedback();
        	if(!rowsEqual(existingKeyFeedback, currenKeyFeedback))
    		{
    			distinctKeyFeedbackPath = true;
    		}
        	else
        	{
        		distinctConcatenatedKeys = false;
        	}
		}
		if(distinctConcatenatedKeys)
		{
			distinctKeyFeedback.addElement((PathImpl)currentRow);
		}
		return distinctConcatenatedKeys;
	}

	/**
	 * Returns the IMS name of the first key field whose key type is UNIQUE_KEY, or null if there is
	 * none. As a side effect, it marks that field for retrieval in the segment's SSA list.
	 */
	private String getUniqueKeyFieldName(String segmentName)
	throws SSANotFoundInListException, DLIException
	{
		PSBImpl psb = this.pcb.getPSB();
		Vector<DatabaseField> fields = psb.getDatabaseSegment(this.pcb.getIMSName(), segmentName).getKeyFields();
		Iterator<DatabaseField> fieldIter = fields.iterator();
		while (fieldIter.hasNext())
		{
			DatabaseField field = (fieldIter.next());
			if (field.getKeyType() == DatabaseField.UNIQUE_KEY)
			{
				((SSAListImpl)pcb.getSSAList(segmentName)).markFieldForRetrieval(segmentName, field.getIMSName(), true);
				return field.getIMSName();
			}
		}
		return null;
	}
    
    /**
     * Two nulls are equal, and one null is not equal to anything. Arrays of different length are
     * unequal; otherwise they are compared byte by byte. The test is symmetric, so argument order
     * does not matter.
     */
    private boolean rowsEqual(byte[] currentRowData, byte[] existingRowData)
	{
		boolean rowsEqual = true;
		if(currentRowData == null && existingRowData == null)
		{
			return true;
		}
		if(currentRowData == null || existingRowData == null)
		{
			return false;
		}
		if(currentRowData.length != existingRowData.length)
		{
			rowsEqual = false;
		}
		if(rowsEqual)
		{
	        for(int i=0; i < currentRowData.length; i++)
	        {
	            if(currentRowData[i] != existingRowData[i])
	            {
	                rowsEqual = false;
	            }
	        }
		}
		return rowsEqual;
	}
 
    public boolean previous() throws SQLException
    {
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "previous()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "previous()", e);
			throw e;
		}
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
		{
			Object[] inserts = {"ResultSet.previous()"};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		}


		boolean result = false;
		clearWarnings();
		// Leaving the after-last position is only possible when there are rows to step back onto.
		if(totalCachedRows>0 && afterLast)
			afterLast = false;
		// The index is 1-based: 0 means before the first row and totalCachedRows+1 means after the
		// last. With 5 rows and the cursor after the last (6), previous() moves to 5, which is
		// cachedRows.get(4).
		currentRowIndex--;
		if (currentRowIndex < 1)
		{
			beforeFirst = true;
			currentRowIndex = 0;
			result = false;
		}
		else
		{
			
			currentRow = cachedRows.get(currentRowIndex-1);
			result = true;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "previous()", result);
		return result;
	}

	public void refreshRow() throws SQLException
	{
		Object[] inserts = {"ResultSet.refreshRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public boolean relative(int rows) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "relative(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "relative(int)", e);
			throw e;
		}
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
		{
			Object[] inserts = {"ResultSet.relative(int)"};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		}


		// A relative move needs a current row. Calling it before the first row or after the last
		// throws instead of moving.
		if(!beforeFirst && ! afterLast)
		{
			boolean result = false;
			// A zero move leaves the cursor where it is and reports true.
			if(rows != 0)
			{
				// Results that land out of range are clamped to the edge positions. With 5 rows at
				// row 4, relative(3) gives 7, so the cursor sits after the last row at 6. From row
				// 2, relative(-4) gives -2, so the cursor is before the first row at 0.
				currentRowIndex = currentRowIndex+rows;
				if (currentRowIndex < 1)
				{
					beforeFirst = true;
					afterLast = false;
					currentRowIndex = 0;
					result = false;
				}
				else if(currentRowIndex > totalCachedRows)
				{
					afterLast = true;
					beforeFirst = false;
					currentRowIndex = totalCachedRows+1;
					result = false;
				}
				else
				{
					beforeFirst = false;
					afterLast = false;
					currentRow = cachedRows.get(currentRowIndex-1);
					result = true;
				}
			}
			else
				result = true;

			if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "relative(int)", result);
				return result;
		}
		else
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
	}

	public boolean rowDeleted() throws SQLException
	{
		Object[] inserts = {"ResultSet.rowDeleted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public boolean rowInserted() throws SQLException
	{
		Object[] inserts = {"ResultSet.rowInserted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public boolean rowUpdated() throws SQLException
	{
		Object[] inserts = {"ResultSet.rowUpdated()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setFetchDirection(int direction) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "setFetchDirection(int)", direction);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// A forward-only result set may not be fetched in reverse.
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY && direction == ResultSet.FETCH_REVERSE)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		// FETCH_UNKNOWN is stored as FETCH_FORWARD.
		if(direction == ResultSet.FETCH_UNKNOWN)
			fetchDirection = ResultSet.FETCH_FORWARD;
		else
			fetchDirection = direction;
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "setFetchDirection(int)");
		
	}

	public void setFetchSize(int rows) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "setFetchSize(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// A fetch size is accepted when it is 0 or more and not above maxRows; a maxRows of 0
		// means no limit. With maxRows 10, 20 is refused and 0 is accepted.
		if (rows >= 0 && (maxRows == 0 || rows <= maxRows))
		{
			fetchSize = rows;
			// Any fetch size other than 1 turns updates off for good. Setting the size back to 1
			// later does not turn them on again.
			if(fetchSize != 1)
				canUpdate = false;
		}
		else
		{
			Object[] inserts = null;
			String messageText = null;
			if (rows < 0)
			{
				inserts = new Object[1];
				inserts[0] = Integer.toString(rows);
				messageText = JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts);
			}
			else
			{
				inserts = new Object[2];
				inserts[0] = Integer.toString(rows);
				inserts[1] = Integer.toString(maxRows);
				messageText = JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_GREATER_THAN_MAX", inserts);
			}
			throw new SQLException(messageText);
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "setFetchSize(int)");
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateArray(int, Array)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateArray(String columnName, Array x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateArray(String, Array)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateAsciiStream(String columnName, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateBigDecimal(int, BigDecimal)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The column index is 1-based and is checked before the open and updatable checks. With 3
		// columns, 0 or 4 throws even on a closed result set.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen)
		{
			if (canUpdate)
			{
				try
				{
					SQLForDLIParser.ColumnWrapper column =  (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
					// Key feedback columns cannot be updated.
					if (column.isKeyFeedbackField)
					{
						Object[] inserts = {columnIndex};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
					}
					// The first update copies the current row, and later updates keep changing
					// that same copy. The current row itself is not changed by these calls.
					if(updatedRow == null)
						updatedRow = (Path)((PathImpl)currentRow).clone();
					updatedRow.setBigDecimal(column.segmentName, column.fieldName, x);
				}
				catch(DLIException e)
				{
					if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(int, BigDecimal)", e);
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "updateBigDecimal(int, BigDecimal)");
			}
			else
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		else
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(int)", e);
			throw e;
		}
	}

	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateBigDecimal(String, BigDecimal)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (this.isOpen)
		{
			if (canUpdate)
			{
				// The copy is made before the name is looked up, so an unknown or key feedback
				// column name still leaves updatedRow set.
				if(updatedRow == null)
					updatedRow = (Path)((PathImpl)currentRow).clone();
				try
				{
					// Column names are matched in upper case, so "name" and "NAME" find the same
					// column.
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null)
					{
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					if (cw.isKeyFeedbackField)
					{
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
					}
					updatedRow.setBigDecimal(cw.segmentName, cw.fieldName, x);
				}
				catch (DLIException e)
				{
					if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(String, BigDecimal)", e);
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "updateBigDecimal(String, BigDecimal)");
			}
			else
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));

		}
		else
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(String)", e);
			throw e;
		}
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBinaryStream(String columnName, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBlob(String columnName, Blob x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Index-based update. The index is checked before the open state, so a bad index on a closed
	 * result set reports INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED.
	 */
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {

		// The entry arguments are built only when FINER is on, so normal runs avoid the string
		// concatenation.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBoolean(int, boolean)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// JDBC indexes are 1-based. This check keeps elementAt below from throwing
		// ArrayIndexOutOfBoundsException for 0, negative or too-large values.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBoolean(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				// Converts the 1-based index to a Vector position. For example, column 1 maps to
				// element 0.
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				// Key feedback fields cannot be updated. The message carries the index, while the
				// name-based form reports the name.
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				// The copy is made only after all checks pass, so a rejected index-based call
				// leaves updatedRow untouched.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setBoolean(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBoolean(int, boolean)", e);
				}
				// The DLI message becomes the SQL message, and initCause keeps the original stack
				// for callers that unwrap it.
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBoolean(int, boolean)");
			}
		}
	}

	/**
	 * Name-based update. It has no numberOfColumns check, so an unknown name is caught by the
	 * lookup instead.
	 */
	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBoolean(String, boolean)", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBoolean(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			// Here the copy comes before the name lookup. A call with an unknown name or a key
			// feedback field still leaves updatedRow created from currentRow.
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			try {
				// Matching ignores case by upper-casing the caller's name first. The upper-cased
				// form is also what appears in error messages.
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				// Null means the name is not in the select list, which is reported as
				// COLUMN_NAME_NOT_FOUND.
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setBoolean(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBoolean(String, boolean)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBoolean(String, boolean)");
			}
		}
	}

	/**
	 * Same checks and order as updateBoolean(int, boolean). Only the setter differs.
	 */
	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateByte(int, byte)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateByte(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setByte(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateByte(int, byte)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateByte(int, byte)");
			}
		}
	}

	/**
	 * Same checks and order as updateBoolean(String, boolean), including creating the copy before
	 * the lookup.
	 */
	@Override
	public void updateByte(String columnName, byte x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateByte(String, byte)", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateByte(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			try {
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setByte(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateByte(String, byte)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateByte(String, byte)");
			}
		}
	}

	/**
	 * The array is passed to setBytes as given. The entry log shows the array reference, not its
	 * contents.
	 */
	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBytes(int, byte[])",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBytes(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setBytes(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBytes(int, byte[])", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBytes(int, byte[])");
			}
		}
	}

	/**
	 * Same flow as the other name-based updates, with setBytes as the setter.
	 */
	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBytes(String, byte[])", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBytes(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			try {
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setBytes(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBytes(String, byte[])", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBytes(String, byte[])");
			}
		}
	}

	/**
	 * Always throws FUNCTION_NOT_SUPPORTED, whatever its arguments or the result set's state.
	 */
	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateCharacterStream(int, Reader, int)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Always throws FUNCTION_NOT_SUPPORTED, even when the result set is closed or not updatable.
	 */
	@Override
	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateCharacterStream(String, Reader, int)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * CLOB updates are not supported in either form and always throw.
	 */
	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateClob(int, Clob)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateClob(String columnName, Clob x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateClob(String, Clob)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Index-based date update. The Date is handed to setDate unchanged, and any DLI conversion
	 * failure comes back as a wrapped SQLException.
	 */
	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateDate(int, java.sql.Date)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateDate(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setDate(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateDate(int, java.sql.Date)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateDate(int, java.sql.Date)");
			}
		}
	}

	/**
	 * Name-based date update. The copy is made before the lookup, as in the other name-based
	 * forms.
	 */
	@Override
	public void updateDate(String columnName, Date x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateDate(String, java.sql.Date)", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateDate(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}

			try {
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setDate(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateDate(String, java.sql.Date)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateDate(String, java.sql.Date)");
			}
		}
	}

	/**
	 * Same index-then-state check order as the other index-based updates, with setDouble as the
	 * setter.
	 */
	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateDouble(int, double)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateDouble(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setDouble(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateDouble(int, double)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateDouble(int, double)");
			}
		}
	}

	/**
	 * @see java.sql.ResultSet#updateDouble(java.lang.String, double)
	 */
	public void updateDouble(String columnName, double x) throws SQLException {
		// Stages a double for a named column in updatedRow. The checks run in this order: open,
		// updatable, then name found and not a key feedback field. The FINER check keeps the
		// parameter array and strings from being built when tracing is off.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateDouble(String, double)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					// The clone is made before the column is looked up. A call that then fails on
					// an unknown name or a key feedback field still leaves updatedRow set to a
					// copy of the current row. Later calls reuse this copy, so changes to several
					// columns build up in one row while currentRow stays as it was read.
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					// Names are upper-cased before lookup, so "name" and "NAME" reach the same
					// entry. A null name throws NullPointerException here. The catch below takes
					// only DLIException, so that exception and the SQLExceptions thrown in this
					// block pass straight out with no throwing log entry.
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);
					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setDouble(cw.segmentName, cw.fieldName, x);

				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateDouble(String, double)", e); //$NON-NLS-1$
					}

					// Only DLIException is translated. Its toString() becomes the message, and
					// initCause keeps the original reachable through getCause(). initCause is
					// allowed here because the String constructor sets no cause.
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				// The exiting entry is logged only on success. Failures log a throwing entry or
				// nothing.
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateDouble(String, double)"); //$NON-NLS-1$
				}
			} else {
				// This is checked only after isOpen. A closed result set reports RESULT_SET_CLOSED
				// even when it is also not updatable.
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateDouble(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateFloat(int, float)
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException {
		// Index form: the range is checked first, then open and updatable state, then key feedback
		// columns are rejected before the row is copied.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateFloat(int, float)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		// The index is checked before isOpen. A bad index on a closed result set therefore reports
		// INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. Valid indexes run from 1 to numberOfColumns
		// inclusive.
		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					// JDBC indexes start at 1 and columnList starts at 0. Column 1 is element 0,
					// and column numberOfColumns is the last element the range check allows.
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					// Key feedback columns are rejected before any copy is made. In the
					// index-based form, a refused call leaves updatedRow as it was.
					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					updatedRow.setFloat(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateFloat(int, float)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateFloat(int, float)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateFloat(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateFloat(java.lang.String, float)
	 */
	public void updateFloat(String columnName, float x) throws SQLException {
		// Same steps and order as updateDouble(String, double), storing the value with setFloat.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateFloat(String, float)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setFloat(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateFloat(String, float)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateFloat(String, float)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateFloat(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateInt(int, int)
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		// Same steps and order as updateFloat(int, float), storing the value with setInt.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateInt(int, int)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					updatedRow.setInt(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateInt(int, int)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateInt(int, int)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateInt(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateInt(java.lang.String, int)
	 */
	public void updateInt(String columnName, int x) throws SQLException {
		// Same steps and order as updateDouble(String, double), storing the value with setInt.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateInt(String, int)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setInt(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateInt(String, int)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateInt(String, int)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateInt(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateLong(int, long)
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		// Same steps and order as updateFloat(int, float), storing the value with setLong.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateLong(int, long)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					updatedRow.setLong(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateLong(int, long)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateLong(int, long)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateLong(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateLong(java.lang.String, long)
	 */
	public void updateLong(String columnName, long x) throws SQLException {
		// Same steps and order as updateDouble(String, double), storing the value with setLong.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateLong(String, long)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setLong(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateLong(String, long)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateLong(String, long)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateLong(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateNull(int)
	 */
	public void updateNull(int columnIndex) throws SQLException {
		// Always throws FUNCTION_NOT_SUPPORTED, whatever the index, open state or updatability. No
		// state changes, and no copy of the row is made.
		Object[] inserts = { "ResultSet.updateNull(int)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateNull(java.lang.String)
	 */
	public void updateNull(String columnName) throws SQLException {
		// Always throws FUNCTION_NOT_SUPPORTED without looking at the name or the open state.
		Object[] inserts = { "ResultSet.updateNull()" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateObject(int, java.lang.Object)
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		// Same steps and order as updateFloat(int, float). x is passed to setObject as given, and
		// a null x is not rejected here.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateObject(int, Object)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					// A DLIException raised while storing x is translated by the catch below, like
					// the typed setters.
					updatedRow.setObject(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateObject(int, Object)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateObject(int, Object)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateObject(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateObject(java.lang.String, java.lang.Object)
	 */
	public void updateObject(String columnName, Object x) throws SQLException {
		// Same steps and order as updateDouble(String, double), with x passed to setObject as
		// given.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateObject(String, Object)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setObject(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateObject(String, Object)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateObject(String, Object)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateObject(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateObject(int, java.lang.Object, int)
	 */
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		// The scale variants are not supported. This always throws, with no range or state checks.
		Object[] inserts = { "ResultSet.updateObject(int, Object, int)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateObject(java.lang.String, java.lang.Object, int)
	 */
	public void updateObject(String columnName, Object x, int scale) throws SQLException {
		Object[] inserts = { "ResultSet.updateObject(String, Object, int)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateRef(int, java.sql.Ref)
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		// Ref values are not supported. This always throws, whatever the column or state.
		Object[] inserts = { "ResultSet.updateRef(int, Ref)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateRef(java.lang.String, java.sql.Ref)
	 */
	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(String, Ref)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a short value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException if an error occurs.
	 */
	public void updateShort(int columnIndex, short x) throws SQLException {
		// Logging is guarded by isLoggable, so the parameter array and its strings are built only
		// when FINER tracing is on.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateShort(int, short)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Columns are numbered from 1 as in JDBC. With numberOfColumns of 3, only indexes 1 to 3
		// pass, and index 1 maps to element 0 of columnList. The index is checked before the open
		// state, so a bad index on a closed result set reports INVALID_COLUMN_INDEX, not
		// RESULT_SET_CLOSED.
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		// An SQLException thrown inside this block is not caught by the DLIException handler, so
		// it reaches the caller unchanged.
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			// Key feedback fields are refused before any clone is made, so a rejected call leaves
			// no pending row behind.
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			// The first update of a row clones currentRow, and later updates keep adding to the
			// same clone. currentRow keeps the values as read until updateRow writes them. For
			// example, updateShort(1, ...) followed by updateString(2, ...) gives one pending row
			// that carries both changes, and updateRow issues a single replace call for it.
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setShort(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception to something that the caller is expecting
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(int, short)", e);
			}
			// The DLIException is kept as the cause, so its details and stack trace survive the
			// conversion to SQLException.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateShort(int, short)");
		}

		return;

	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a short value. The updater methods do not update the underlying database;
	 * instead the updateRow method is called to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException if an error occurs.
	 */
	public void updateShort(String columnName, short x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateShort(String, short)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(String)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		// As in the index-based updaters, the first change clones currentRow and later changes go
		// to that same clone.
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			// selectFieldList is keyed by upper-case names, so the name is upper-cased before the
			// lookup and any spelling of case finds the same column.
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				// The message carries the upper-cased name, not the caller's original spelling.
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setShort(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(String, short)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateShort(String, short)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a string value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException if the column index is invalid, the result set is closed or not updatable, or the
	 *                update fails.
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateString(int, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setString(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception to something that the caller is expecting
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(int, short)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateString(int, String)");
		}

		return;

	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a string value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException if the column is not found or is a key feedback field, the result set is closed or not
	 *                updatable, or the update fails.
	 */
	public void updateString(String columnName, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateString(String, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(String)", e);
			}
			throw e;
		}

		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setString(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(String, short)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateString(String, String)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a time value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(int, String)}.
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTime(int, Time)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setTime(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception to something that the caller is expecting
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(int, java.sql.Time)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTime(int, Time)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a time value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(String, String)}.
	 */
	public void updateTime(String columnName, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTime(String, Time)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(String)", e);
			}
			throw e;
		}

		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setTime(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(String, java.sql.Time)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTime(String, Time)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a timestamp value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(int, String)}.
	 */
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTimestamp(int, Timestamp)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setTimestamp(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(int, java.sql.Timestamp)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTimestamp(int, Timestamp)");
		}
		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a Timestamp value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(String, String)}.
	 */
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTimestamp(String, Timestamp)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(String)", e);
			}
			throw e;
		}

		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}

		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setTimestamp(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(String, java.sql.Timestamp)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTimestamp(String, Timestamp)");
		}
		return;
	}

	/**
	 * Writes the pending changes of the current row to the database through a replace call on the PCB.
	 * Does nothing if no column has been updated.
	 *
	 * @throws SQLException if the replace fails.
	 */
	public void updateRow() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "updateRow()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		try {
			// A null updatedRow means no updater has run since the last read or write, so no
			// replace call is made.
			if (updatedRow != null) {
				// The replace is issued before the row references are swapped. If it throws a
				// DLIException, currentRow still holds the values as read and updatedRow still
				// holds the pending changes.
				pcb.replace(updatedRow);
				// From here on, reads and later updates start from the row that was just written.
				currentRow = updatedRow; // move the current row to the updated row.
				updatedRow = null; // no pending changes remain; the currentRow has all the data
			}
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateRow()", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateRow()");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Returns true if the last value read was a null value. For aggregate results the aggregate null indicator is
	 * used; otherwise the current row is asked.
	 * 
	 * @return true if this value was null, false otherwise.
	 */
	public boolean wasNull() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "wasNull()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(getClass().getName(), "wasNull()");
		}
		boolean result = false;

		// The sources are tried in this order. Aggregate results answer from their own indicator,
		// key feedback reads are never null, and only plain row reads ask currentRow.
		if (haveAggregate) {
			result = wasNullAggregateIndicator;
		}
		else if (kfbRead) {
			result = false; // KFB columns can't have null values.
		}
		else {
			// Reached only when the result holds neither aggregates nor key feedback values.
			result = currentRow.wasNull();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "wasNull()", result);
		}

		return result;
	}

	/**
	 * Returns the name of the PCB that we are bound to.
	 * 
	 * @return The PCB name
	 */
	public String getPCBName() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPCBName()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String value = pcb.getName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCBName()", value);
		}

		return value;
	}

	/**
	 * Returns the IMS name of the PCB that we are bound to.
	 * 
	 * @return The IMS PCB name
	 */
	public String getIMSPCBName() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getIMSPCBName()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String value = pcb.getIMSName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getIMSPCBName()", value);
		}

		return value;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(String columnLabel, Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(int columnIndex, Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getRowId(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getRowId(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateRowId(int columnIndex, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateRowId(String columnLabel, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public int getHoldability() throws SQLException
	{
		Object[] inserts = { "ResultSet.getHoldability()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		return !isOpen;
	}

	@Override
	public void updateNString(String columnLabel, String value) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNString(String columnLabel, String value)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNString(int columnIndex, String value) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNString(int columnIndex, String value)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, NClob nClob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, NClob nClob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNClob(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNClob(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getSQLXML(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getSQLXML(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public String getNString(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNString(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public String getNString(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNString(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNCharacterStream(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNCharacterStream(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public <T> T unwrap(Class<T> type) throws SQLException
	{
		Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
}
