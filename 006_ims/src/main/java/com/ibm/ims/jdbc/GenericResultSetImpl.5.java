package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Result set over a list of Path rows whose columns come from one DatabaseSegment. It supports no
 * updates. Every update method throws, and none of them changes state.
 */
public class GenericResultSetImpl implements ResultSet {

	/**
	 * Segment whose field definitions give each ORDER BY column its type in compareRow.
	 */
	private DatabaseSegment resultSetSeg = null;

	/**
	 * Upper bound for the 1-based column index checks. While it is 0, every index is rejected.
	 */
	private int numberOfColumns = 0;

	/**
	 * Rows of the result set, one Path per row
	 */
	ArrayList<Path> rows = null;

	/**
	 * Column names in ORDER BY priority, with the first entry compared first.
	 */
	private Vector<String> orderByList = new Vector<String>();

	/**
	 * Only chooses which message an update call throws: not-updateable while open, closed
	 * otherwise.
	 */
	private boolean isOpen = false;

	public void updateByte(String columnName, byte x) throws SQLException {
		// Name-based overloads do not look up the column, so any name, null included, reaches the
		// state message.
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		// The index is checked before the open state, so a bad index reports INVALID_COLUMN_INDEX
		// even on a closed result set. Valid indexes run from 1 to numberOfColumns.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateBytes(String columnName, byte[] x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		// Always throws, whatever the index or the open state.
		Object[] inserts = { "ResultSet.updateCharacterStream(int, Reader, int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		Object[] inserts = { "ResultSet.updateCharacterStream(String, Reader, int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		Object[] inserts = { "ResultSet.updateClob(int, Clob)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateClob(String columnName, Clob x) throws SQLException {
		Object[] inserts = { "ResultSet.updateClob(String, Clob)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateDate(String columnName, Date x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateDouble(String columnName, double x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateFloat(String columnName, float x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateInt(String columnName, int x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateLong(String columnName, long x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Always throws FUNCTION_NOT_SUPPORTED, whether or not the result set is open.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		Object[] inserts = { "ResultSet.updateNull(int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateNull(String columnName) throws SQLException {
		Object[] inserts = { "ResultSet.updateNull()" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateObject(String columnName, Object x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		// Unlike the two-argument name overload, this one reports FUNCTION_NOT_SUPPORTED instead
		// of a state message.
		Object[] inserts = { "ResultSet.updateObject(String, Object, int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(int, Ref)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(String, Ref)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Rows can never be written back, so this always throws.
	 */
	public void updateRow() throws SQLException {
		Object[] inserts = { "ResultSet.updateRow()" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateShort(String columnName, short x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateString(String columnName, String x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTime(String columnName, Time x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Always false, since no column value is reported as SQL NULL here.
	 */
	public boolean wasNull() throws SQLException {
		return false;
	}

	/**
	 * Sorts rows in place with a stable insertion sort keyed on orderByList. Rows that compare
	 * equal keep their incoming order, because compareRow reports a tie as -1 and only a result of
	 * 1 or more moves a row. For example, keys 3,1,2 become 1,2,3 after two passes. An empty or
	 * one-row list is left untouched because the loop starts at index 1.
	 */
	void orderResults() throws SQLException {
		try {
			int numRows = rows.size();
			int current = 0;

			Path keyRow = null;

			for (int i = 1; i < numRows; i++) {

				current = i;
				keyRow = rows.get(current);

				// Shifts each earlier row that orders strictly after keyRow one slot to the right,
				// then drops keyRow into the gap.
				while ((current > 0)
						&& (compareRow(rows.get(current - 1), keyRow) >= 1)) {
					rows.set(current, rows.get(current - 1));
					current--;
				}
				rows.set(current, keyRow);
			}
		} catch (DLIException e) {
			// The DLIException is kept as the cause so callers can still reach the original error
			// through getCause.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;

		}
	}

	/**
	 * Compares two rows column by column in orderByList order, and the first column that differs
	 * decides. It returns 1 when row1 orders after row2 and -1 otherwise, including when every
	 * column ties or orderByList is empty. Only String and Short columns take part, and fields of
	 * any other type are passed over.
	 */
	private int compareRow(Path row1, Path row2) throws DLIException, SQLException {
		Enumeration enumer = orderByList.elements();
		String columnName = null;

		while (enumer.hasMoreElements()) {
			columnName = (String) enumer.nextElement();
			// Every name in orderByList must name a field of resultSetSeg, since the returned
			// field is used without a check.
			DatabaseField field = (DatabaseField) resultSetSeg
					.getField(columnName);

			Class type = field.getType();

			// The PathImpl casts require that both rows are PathImpl instances.
			if (type == String.class) {
				// String columns are compared on their raw stored bytes
				int compareValue = compareField(
						((PathImpl) row1).getUnconvertedBytes(columnName),
						((PathImpl) row2).getUnconvertedBytes(columnName));

				// A tie moves on to the next ORDER BY column.
				if (compareValue == 0) {
					continue;
				} else
					return compareValue;
			}

			else if (type == Short.class) {
				short val1 = row1.getShort(columnName);
				short val2 = row2.getShort(columnName);

				// The shorts are compared numerically, so -5 orders before 3.
				if (val1 == val2)
					continue;
				else if (val1 > val2)
					return 1;
				else
					return -1;
			}
		}

		// Reached on a full tie. Because -1 never counts as greater in orderResults, equal rows
		// are not moved.
		return -1;
	}

	/**
	 * Walks field1's length, so field2 must be at least as long as field1. Java bytes are signed,
	 * so a byte of 0x80 or above orders before 0x00. When field1 is a prefix of field2, the result
	 * is 0.
	 */
	private int compareField(byte[] field1, byte[] field2) {
		for (int i = 0; i < field1.length; i++) {
			if (field1[i] > field2[i])
				return 1;
			else if (field1[i] < field2[i])
				return -1;
		}
		return 0;
	}

}
