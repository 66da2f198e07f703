package com.ibm.ims.jdbc;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PathImpl;
import java.sql.SQLException;

/**
 * Rows of this result set are DL/I paths, and compareRow orders them by the fields in orderByList.
 */
public class ResultSetImpl implements java.sql.ResultSet {
	// orderByList - the Vector of OrderByWrapper instances used to order a
	//               query's results.
	private java.util.Vector orderByList = null;

	// keyFeedbackPaths - a cached hashtable of paths. This is used to avoid
	//                    creating a numerous of paths into an aib's key feedback
	//                    area when calculating the key feedback path for an order
	//                    by.
	private java.util.Hashtable<String, com.ibm.ims.dli.Path> keyFeedbackPaths = null;

	// haveAggregate - true when the query has aggregate functions; the order by
	//                 fields are then read by alias from aggregateDatabaseSegment.
	private boolean haveAggregate = false;

	// aggregateDatabaseSegment - the segment containing the aggregate functions
	//                            fields.
	private com.ibm.ims.dli.DatabaseSegment aggregateDatabaseSegment = null;

	/**
	 * The connection reached through statement supplies the PSB in which every order by segment is
	 * looked up.
	 */
	protected StatementImpl statement = null;
	/**
	 * The parser's leaf segment name is the key for the cached key feedback paths.
	 */
	private SQLForDLIParser parser = null;
	/**
	 * The name of this PCB selects the database whose segments and fields are looked up for
	 * ordering.
	 */
	private PCBImpl pcb = null;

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
				field = (com.ibm.ims.dli.DatabaseField)aggregateDatabaseSegment.getField(orderByColumn.asAlias);
			}
			else if (orderByColumn.isKeyFeedbackField == true) {
				// A key feedback field name holds the segment and the field joined by the first
				// underscore. For example "SEGA_FLD_X" gives segment "SEGA" and field "FLD_X".
				// With no underscore, field is left null.
				int index = orderByColumn.fieldName.indexOf('_');
				if (index != -1) {
					field = (com.ibm.ims.dli.DatabaseField)statement.conn.getPSB().getDatabaseSegment(pcb.getName(), orderByColumn.fieldName.substring(0, index)).getField(orderByColumn.fieldName.substring(index + 1));
				}
			}
			else {
				field = (com.ibm.ims.dli.DatabaseField)statement.conn.getPSB().getDatabaseSegment(pcb.getName(), orderByColumn.segmentName).getField(orderByColumn.fieldName);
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
						val1 = ((PathImpl)keyFeedbackPath).getUnconvertedBytes(orderByColumn.fieldName);
						val1IsNull = row1.wasNull();
						val2 = ((PathImpl)keyFeedbackPath2).getUnconvertedBytes(orderByColumn.fieldName);
						val2IsNull = row1.wasNull();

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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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
							keyFeedbackPath = (com.ibm.ims.dli.Path)keyFeedbackPaths.get(segmentName);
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
						((PathImpl)keyFeedbackPath).setIOArea((byte [])row1.getAIB().getDBPCB().getKeyFeedback());
						((PathImpl)keyFeedbackPath2).setIOArea((byte [])row2.getAIB().getDBPCB().getKeyFeedback());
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

}
