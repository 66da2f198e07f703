package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class ResultSetImpl implements ResultSet {

	private SQLForDLIParser parser;

	private Path currentRow;

	/**
	 * Supplies the field types of the aggregate columns, looked up by alias.
	 */
	private DatabaseSegment aggregateDatabaseSegment;
	/**
	 * Holds SQLForDLIParser.ColumnWrapper entries, one for each selected column.
	 */
	private Vector columnList;

	// Processed List (for an AVG function, this list only has 1 entry
	// for each unique combination of GROUP-by fields present over all
	// rows in the database, which is significantly less)
	private ArrayList<Path> cachedRows = null;
	/**
	 * When true, every non-aggregate column is stored under its alias, even if it has no alias.
	 */
	private boolean haveAggregate;

	// Hashtable keyed by the aggregate group index, holding the byte values
	// seen per column for COUNT (DISTINCT ...)
	private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> countDistinctEntries;

	// For performance, we need to maintain a set of 'Path' pointers
	// to the Key Feedback paths, one per studied segment.
	private Hashtable<String, Path> keyFeedbackPaths;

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
				if (!cw.isAggregate) {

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
						case 2004:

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
						case 2005:
							// use the asAlias name to get a DatabaseField from the
							// aggregate temp segment. This Field has its Type information.
							// Set the appropriate type of value on the aggregate field
							field = (DatabaseField) aggregateDatabaseSegment.getField(cw.asAlias);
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
						case 2006:
						case 2007:

							// get the value type from the temp segment
							field = (DatabaseField) aggregateDatabaseSegment.getField(cw.asAlias);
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

						case 2008:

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

						case 2009:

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
						case 2011:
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

}
