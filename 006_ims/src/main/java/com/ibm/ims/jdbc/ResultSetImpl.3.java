package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An implementation of a JDBC ResultSet.
 */
public class ResultSetImpl implements ResultSet {
	/* The parser of the SQL statement behind this ResultSet. */
	private SQLForDLIParser parser;
	/* The current record. */
	private Path currentRow;
	/**
	 * The DatabaseSegment whose internal field structure is the same as the
	 * internal field structure of the aggregate segment that will store the
	 * group records. It is used to retrieve the data type of each group field.
	 */
	private DatabaseSegment aggregateDatabaseSegment;
	/**
	 * The list of ColumnWrapper objects representing the columns in the result
	 * table constructed by this ResultSet.
	 */
	private Vector columnList;	

	/**
	 * Hashtable keyed by group record index. Each entry is a Hashtable keyed by
	 * "segmentName.fieldName" of a count distinct field, holding the list of
	 * distinct values seen so far. Each value is the unconverted byte array
	 * value of the count distinct field.
	 */
	private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> countDistinctEntries;
	/**
	 * Hashtable - contains a key feedback path for each leaf segment name. Each
	 * key feedback path is used to extract data from the key feedback portion
	 * of the PCB.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;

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
						keyFeedbackPath = (Path) keyFeedbackPaths.get(parser
								.getLeafSegment().getName());
						((PathImpl) keyFeedbackPath).setIOArea(currentRow
								.getAIB().getDBPCB().getKeyFeedback());
					}
					DatabaseField field = null;
					// field and type are declared outside the switch so that MIN, MAX and SUM can
					// share them.
					Class type = null;
					switch (column.columnType) {
					case 2008: // COUNT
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
					case 2009: // COUNT DISTINCT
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
					case 2006: // MIN
						// The Java type of the aggregate field, looked up by alias, selects the
						// comparison. Types are matched by exact Class identity, and a type that
						// matches no branch leaves the group value unchanged. A value equal to the
						// stored minimum leaves it as it is.
						field = (DatabaseField) aggregateDatabaseSegment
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
					case 2007: // MAX
						// This mirrors MIN with the comparisons reversed; a value equal to the
						// stored maximum leaves it unchanged, and a NaN row value never replaces
						// it.
						field = (DatabaseField) aggregateDatabaseSegment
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
					case 2005: // SUM
						field = (DatabaseField) aggregateDatabaseSegment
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
					case 2004: // AVG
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
					case 2011: // count of every row in the group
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
	

}
