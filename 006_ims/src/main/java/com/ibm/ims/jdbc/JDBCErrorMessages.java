/*
 * Supplies the IMS JDBC driver's error texts as a ListResourceBundle: a fixed table of key and
 * message pairs, a lazily cached bundle instance, and a helper that fills numbered placeholders in
 * a message. Callers first get the shared bundle through getIMSBundle, then look up a key either
 * with the inherited getString(key) for a fixed text or with getString(key, inserts) when the
 * message has {n} slots. The formatting path uses java.text.MessageFormat, so placeholder
 * numbering and quote handling follow its rules. The table and the cached bundle are static and
 * shared by every caller in the class loader.
 */
package com.ibm.ims.jdbc;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * This class contains the error messages for the IMS JDBC driver
 *
 */
public class JDBCErrorMessages extends ListResourceBundle
{

	/**
	 * Each row is a two-element pair of lookup key then message text; ListResourceBundle reads
	 * this table through getContents to answer getString lookups. A {n} in a message is filled
	 * from inserts[n] by the two-argument getString, so the order of values a caller passes must
	 * match the numbering in the text; for example FOREIGN_KEY_NOT_FOUND expects table, column,
	 * then the reference name at indexes 0, 1 and 2. Some texts end with an SQLSTATE value as part
	 * of the message itself. Single apostrophes are MessageFormat quote characters when a text
	 * goes through the two-argument getString, so a literal quote must be doubled, as
	 * COLUMN_NAME_NOT_FOUND does: ''{0}'' with insert ORDERS yields 'ORDERS'.
	 */
	static final Object[][] contents = {
		{"PARENS_NOT_SUPPORTED", "Invalid query. IMS does not support parentheses in a SQL query."},
		{"CANNOT_INTERLEAVE_QUERIES_WITH_SAME_PCB", "Invalid query. The query is using the same schema (PCB) as another currently active query that was created using the same JDBC Connection. Schema: {0}."},
		{"DUPLICATE_TABLE_ALIAS", "Invalid query.  The query has renamed tables {0} and {1} to the same value: {2}."},
		{"MUST_USE_TABLE_ALIAS", "Invalid query.  The column {0} references table {1} which has been renamed in the query to {2}."},
		{"MUST_USE_TABLE_ALIAS_SELECT_ALL", "Invalid query.  The query references table {0} which has been renamed in the query to {1}."},
		{"DUPLICATE_AS_ALIAS", "The SELECT query has a duplicate value for an AS clause: {0}."},
		{"REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", "Regular statements cannot be used to process an SQL query with parameter markers. A PreparedStatement must be used.  SQL query: {0}"},
		{"ILLEGAL_INSERT_UPDATE_OR_DELETE", "An INSERT, UPDATE, or DELETE query is not permitted on a executeQuery call.  Use executeUpdate or execute.  SQLSTATE=42807"},
		{"ILLEGAL_SELECT", "A SELECT query is not permitted on a Statement.executeUpdate call.  SQLSTATE=42807"},
		{"STATEMENT_CLOSED", "The statement has already been closed and may not be executed again.  SQLSTATE=S1000"},
		{"FETCH_SIZE_LESS_THAN_ZERO", "Invalid fetch size specified. Size must be greater than 0. Fetch size: {0}."},
		{"FETCH_SIZE_GREATER_THAN_MAX", "Invalid fetch size specified. Size must be less than the maximum allowable number of rows to be returned in a result set. Fetch size: {0}.  Maximum allowable rows: {1}."},
		{"MAX_ROWS_LESS_THAN_ZERO", "Invalid maximum number of rows specified. Size must be greater than 0. Maximum rows specified: {0}."},
		{"MAX_FIELD_SIZE_LESS_THAN_ZERO", "Invalid maximum field size specified. Size must be greater than 0. Maximum field size specified: {0}."},
		{"RESULT_SET_CLOSED", "The result set is closed."},
		{"CONNECTION_CLOSED","The connection is closed."},
		{"INVALID_COLUMN_INDEX", "The column index {0} is invalid. The number of columns in the result is {1}."},
		{"INVALID_PARAM_INDEX", "The parameter index {0} is invalid. The number of parameters in the prepared statement is {1}."},
		{"SCROLLABLE_NOT_SUPPORTED", "ResultSet.TYPE_SCROLL_SENSITIVE result sets are not supported by IMS."},
		{"HOLD_CURSORS_NOT_SUPPORTED", "ResultSet.HOLD_CURSORS_OVER_COMMIT result sets are not supported by IMS."},
		{"RESULT_SET_NOT_UPDATEABLE", "The ResultSet is not updatable. Possible reasons: fetch size is not 1, result set type is not TYPE_FORWARD_ONLY, result set concurrency is not CONCUR_UPDATABLE, SQL DISTINCT was used, aggregate functions were used in the query."},
		{"PARM_MARKERS_NOT_SET","The parameter index {0} was not set in the PreparedStatement."},
		{"INVALID_PARAMETER_INDEX", "The parameter index {0} is not valid for the PreparedStatement.  There are {1} parameter markers in the query."},
		{"INVALID_FETCH_DIRECTION_ARRAY", "An invalid fetch direction was specified. An array result set is read with ResultSet.FETCH_FORWARD only."},
		{"ARRAY_FIELD_CONVERSION", "The field {0} of the array {1} could not be converted: {2}"},
		{"ARRAY_HAS_BEEN_FREED", "The array has been freed."},
		{"ARRAY_RESULT_SET_NOT_UPDATEABLE", "The result set of an array cannot be updated."},
		{"CONCUR_READ_ONLY_ERROR", "The result set is read only (ResultSet.CONCUR_READ_ONLY) and cannot be updated."},
		{"DBMD_GET_TYPE_INFO", "The type information could not be returned: {0}"},
		{"DBMD_NULL_TABLE", "The table name passed to {0} must not be null."},
		{"INVALID_FETCH_DIRECTION", "An invalid fetch direction was specified. Must be one of ResultSet.FETCH_FORWARD, ResultSet.FETCH_REVERSE, or ResultSet.FETCH_UNKNOWN."},
		{"CURSOR_NOT_VALID", "The cursor is not on a valid row."},
		{"NON_AGGREGATE_MUST_BE_IN_GROUP", "The column {0} must be included in the GROUP BY clause."},
		{"AGGREGATE_CANNOT_BE_IN_GROUP", "The column {0} represents an aggregate function and cannot be included in a GROUP BY clause."},
		{"COLUMN_NOT_IN_SELECT_LIST", "The column {0} is not in the select column list."},
		{"COLUMN_ALREADY_IN_ORDER_BY", "The column {0} is already in the ORDER BY list."},
		{"INCORRECT_NUMBER_OF_VALUES_ASSIGNED", "The number of values assigned is not the same as the number of specified or implied columns.  SQLSTATE=42802"},
		{"DUPLICATE_AS_ALIAS", "The AS clause value {0} is duplicated."},
		{"INVALID_GROUP_BY","A GROUP BY clause can only be used in a SELECT statement."},
		{"INVALID_ORDER_BY","An ORDER BY clause can only be used in a SELECT statement."},
		{"INVALID_FIELD_RENAME","An asterisk in a query represents multiple fields, which cannot be renamed using an AS clause."},
		{"STOREXML_NOT_IN_INSERT","storeXML UDF is only valid inside of a INSERT statement"},
		{"STOREXML_SEG_LEAF_MISMATCH", "The segment listed in the storeXML UDF does not match that of which the INSERT is being performed on"},
		{"RETRIEVEXML_NOT_IN_SELECT","retrieveXML UDF is only valid inside of a SELECT statement"},
		{"CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES","An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on qualifications within the same segment."},
		{"CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES_BOTH_OR_PREVIOUS_VFK","An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on qualifications within the same segment. The previous field {0} is a virtual foreign key and is physically in segment {1}. The current field {2} is in segment {3}."},
		{"CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES_CURRENT_VFK","An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on qualifications within the same segment. The current field {0} is a virtual foreign key and is not physically in segment {1}. It is in segment {2}."},
		{"INVALID_AGGREGATE_TYPE","The column {0} is not a valid type for use in SUM or AVG aggregate functions.  The type is {1}."},
		{"INVALID_AGGREGATE_TYPE_MAX_MIN","The column {0} is not a valid type for use in MIN or MAX aggregate functions.  The type is {1}."},
		{"INVALID_AGGREGATE_USAGE", "The SQL query uses aggregate functions with regular columns and does not use a GROUP BY clause to group the regular columns together."},
		{"CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY", "Fetch direction cannot be ResultSet.FETCH_REVERSE for a result set of type ResultSet.TYPE_FORWARD_ONLY."},
		{"ORDER_BY_CONTAINS_UNSUPPORTED_TYPE", "Internal error: The column {0} in the order by list has an unsupported type. Type: {1}."},
		{"ERROR_REGISTERING_JDBC_DRIVER","An exception occurred loading the JDBC driver."},
		{"INVALID_URL_SYNTAX","Invalid URL syntax: {0} not specified properly. Correct syntax: {1}"},
		{"INVALID_PORT_NUMBER", "The port number {0} is not a valid number."},
		{"NOT_SUPPORTED_FOR_TYPE_FO", "TYPE_FORWARD_ONLY result sets do not support the method {0}"},
		{"ABSOLUTE_ROW_ZERO", "Not valid to call ResultSet.absolute(int) with a row index of 0."},
		{"COLUMN_NAME_NOT_FOUND" ,"The column name ''{0}'' is not in the result set table. Either it was not in the SELECT list or was renamed using an AS clause."},
		{"MULTIPLE_PCB_NAMES_IN_QUERY", "Invalid to specify multiple PCB (schema) names in the same SQL query.  {0} and {1} were both specified."},
		{"INVALID_TABLE_LIST", "The tables {0} and {1} specified in the query cannot be joined together. They are not along the same hierarchic path in the database."},
		{"MULTIPLE_IMPLIED_PCB_NAMES", "PCB names {0} and {1} were implied in the list of tables."},
		{"INVALID_JOIN", "The tables specified in the query cannot be joined together. They are not along the same hierarchic path in the database."},
		{"FUNCTION_NOT_SUPPORTED", "The function {0} is not supported."},
		{"FIELD_DOESNT_EXIST_IN_TABLE_LIST", "The column {0} does not exist in any of the tables in the FROM clause."},
		{"FIELD_AMBIGUITY", "The column {0} is ambiguous. It exists in multiple tables in the query. Qualify it with the table name."},
		{"TABLE_DOESNT_EXIST_IN_TABLE_LIST", "The table {0} is not listed in the FROM clause, yet it is referenced in the SELECT list."},
		{"UPDATE_FIELD_NOT_IN_UPDATE_SEGMENT", "The column {0} cannot be updated.  Only columns in the {1} table can be updated."},
		{"INVALID_WHERE_CLAUSE", "Invalid SQL statement. A WHERE clause is not allowed for a SQL INSERT statement."},
		{"FOREIGN_KEY_NOT_FOUND", "Invalid SQL INSERT. The column {1} in table {0} needs to be referenced in the INSERT list for referential integrity.  Reference using column name {2}."},
		{"ILLEGAL_COLUMN_IN_INSERT_LIST", "Invalid SQL INSERT. The column {1} in table {0} is not in the table to be inserted ({2}) and is not needed for referential integrity."},
		{"CANNOT_UPDATE_FOREIGN_KEY", "Invalid SQL UPDATE. Cannot update the column {0}. It is only to be used for referential integrity."},
		{"CANNOT_INSERT_VALUE_IN_ANOTHER_SEGMENT", "Invalid SQL INSERT. Cannot insert a value in another table. Attempted to insert column {1} in table {0}."},
		{"CANNOT_UPDATE_VALUE_IN_ANOTHER_SEGMENT", "Invalid SQL UPDATE. Cannot update a value in another table. Attempted to update column {1} in table {0}."},
		{"ILLEGAL_WHERE_FIELD_NOT_IN_SEGMENT", "Invalid SQL WHERE clause. The column {1} is not in table {0}."},
		{"ILLEGAL_SELECT_FIELD_NOT_IN_SEGMENT", "Invalid SQL SELECT clause. The column {1} is not in table {0}."},
		{"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", "Cannot update the column {0}. It is only to be used for referential integrity."},
		{"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", "Cannot update the column at index {0}. It is only to be used for referential integrity."},
		{"ILLEGAL_WHERE_FIELD_RENAMED_WITH_AS_CLAUSE", "The column {1} in table {0} was renamed in the AS clause. Must use the renamed value {2}."},
		{"INVALID_HOLDABILITY", "Invalid holdability. Must specify one of ResultSet.CLOSE_CURSORS_AT_COMMIT or ResultSet.HOLD_CURSORS_OVER_COMMIT."},
		{"INVALID_HOLDABILITY_ONLY_SUPPORT_CLOSE_ON_COMMIT", "Invalid holdability. This driver (and IMS) only supports ResultSet.CLOSE_CURSORS_AT_COMMIT."},
		{"MUST_HAVE_LITERAL_FOR_RVALUE", "Only literal values are supported when comparing columns to values, unless using virtual foreign keys to referentially link to a primary key in a WHERE clause for SELECT statement."},
		{"FOREIGN_KEY_DOESNT_MATCH_PRIMARY_KEY", "The virtual foreign key isn't referentially linked to the primary key."},
		{"TWO_VFK_NO_SEGMENTS", "Invalid query.  The query compares the virtual foreign key {0} to another virtual foreign key {1}.  Virtually foreign keys are not referentially linked."},
		{"TWO_VFK_RVALSEGMENT", "Invalid query.  The query compares the virtual foreign key {0} to another virtual foreign key {2} in table {1}.  Virtually foreign keys are not referentially linked."},
		{"TWO_VFK_LVALSEGMENT", "Invalid query.  The query compares the virtual foreign key {1} in table {0} to another virtual foreign key {2}.  Virtually foreign keys are not referentially linked."},
		{"TWO_VFK", "Invalid query.  The query compares the virtual foreign key {1} in table {0} to another virtual foreign key {3} in table {2}.  Virtually foreign keys are not referentially linked."},
		{"NAME_PATTERNS_NOT_SUPPORTED", "Name patterns are not supported."},
		{"ILLEGAL_WHERE_CLAUSE", "Illegal WHERE clause.  All search filters for a particular table must be listed sequentially in the WHERE clause."},
		{"NO_AUTOCOMMIT_IN_TRANSACTION", "The auto-commit mode cannot be turned on while the connection is enlisted with a transaction."},
		{"MUST_USE_EQUALS_TO_COMPARE_SUBFIELDS", "Illegal WHERE clause.  Must use the equals operator for subfield comparisons as they comprise a single search field.  Segment: {0} Search field: {1} Subfield: {2}"},
		{"MUST_USE_AND_BETWEEN_SUBFIELDS", "Illegal WHERE clause.  Must use the AND operator between subfields as they comprise a single search field.  Segment: {0} Search field: {1} Subfield: {2}"},
		{"SUBFIELD_NOT_COMPLETED_AND_OR_OP_USED", "Illegal WHERE clause.  An OR operator was used and not all subfields were provided for a search field.  Segment: {0} Incomplete search field: {1} New field started: {2}"},
		{"SUBFIELD_NOT_COMPLETED", "Illegal WHERE clause.  A search field being built using subfields was not completed.  Segment: {0} Incomplete search field: {1}"},
		{"COLUMN_NOT_IN_TABLE", "The column {1} does not exist in table {0}."},
		{"INSERT_UPDATE_DELETE_INVALID_TABLE_IN_WHERE_CLAUSE", "Invalid WHERE clause for INSERT, UPDATE, or DELETE statement.  The WHERE clause references a table ({0}) which is different than the target table for the INSERT, UPDATE, or DELETE operation ({1})"},
		{"BAD_CALL_INVALID_STATE_XA", "The method {0} may not be called on java.sql.Connection while in a global (XA) unit of work."},
		{"BAD_CALL_INVALID_STATE_EXTERNAL", "The method {0} may not be called on java.sql.Connection while in an externally managed unit of work."},
		{"CANNOT_USE_DISTINCT_WITH_VFK", "SQL DISTINCT cannot be used with virtual foreign keys. Reference the actual key field instead. Virtual foreign key: {0}. Actual key {2} is in table {1}."},
		{"INVALID_RESULT_SET_TYPE", "Invalid result set type. Must specify one of ResultSet.TYPE_FORWARD_ONLY, ResultSet.TYPE_SCROLL_INSENSITIVE, or ResultSet.TYPE_SCROLL_SENSITIVE."},
		{"INVALID_RESULT_SET_CONCURRENCY", "Invalid result set concurrency. Must specify one of ResultSet.CONCUR_READ_ONLY or ResultSet.CONCUR_UPDATABLE."},
		{"INVALID_LOGIN_TIMEOUT", "Invalid value specified for loginTimeout: {0}."},
		{"AUTO_COMMIT_TRUE_IN_IMS_JDR","The auto-commit mode cannot be turned on when running in an IMS dependent region."},
		{"AUTO_COMMIT_TRUE_NOT_ALLOWED","The auto-commit mode cannot be turned on when running in {0}."},
		{"INVALID_DRIVER_TYPE_VALUE","The driver type value {0} is invalid."},
		{"INVALID_FETCH_SIZE", "Invalid value specified for fetch size: {0}."},
		{"INVALID_MAX_ROWS", "Invalid value specified for max rows: {0}."}
		
		};
	
	/**
	 * Cache for the bundle returned by getIMSBundle; it stays null until the first call to that
	 * method and is then reused for every later call.
	 */
	static JDBCErrorMessages imsBundle = null; 

	/**
	 * ResourceBundle calls this to obtain the key and message pairs; the static array is handed
	 * out directly rather than a copy, so every instance of this bundle reads the same table.
	 */
	@Override
	protected Object[][] getContents() {
		// Returning the shared contents array means any edit to the table above changes the
		// messages seen by all callers.
		return contents;
	}
	
	/**
	 * @return The IMS message bundle
	 */
	public static JDBCErrorMessages getIMSBundle() {
		// Only the first call loads the bundle; later calls skip the lookup and return the
		// instance stored in imsBundle.
		if (imsBundle == null) {
			// ResourceBundle.getBundle resolves the base name for the default locale and, when no
			// locale-specific bundle is found, falls back to this class itself; the cast relies on
			// the returned bundle being an instance of JDBCErrorMessages, and a key that no bundle
			// holds later makes getString throw MissingResourceException.
			imsBundle = (JDBCErrorMessages)ListResourceBundle.getBundle("com.ibm.ims.jdbc.JDBCErrorMessages");
		}
		// The same cached instance is returned on every call after the first, so callers share a
		// single bundle object.
		return imsBundle;
	}
	
	/**
	 * Looks up the message for key and fills its {n} placeholders from inserts. The inserts array
	 * must be non-null, since its length is read before formatting; an empty array is allowed and
	 * leaves any placeholders as literal {n} text. Example: key INVALID_COLUMN_INDEX with inserts
	 * {7, 3} gives "The column index 7 is invalid. The number of columns in the result is 3."
	 */
	public String getString(String key, Object[] inserts) {
		// The inherited lookup finds the raw text, placeholders and all, and throws
		// MissingResourceException when key is not in the table.
		String message = getString(key);

		// Replace null objects with the string "null" before formatting the message.
		for (int i=0; i<inserts.length; i++) {
			// Null elements are overwritten in the caller's own array, so after the call a
			// passed-in null at index 1 reads "null" there; this makes the message show the word
			// null where a value was absent.
			if (inserts[i] == null)
				inserts[i] = "null";
		}
		
		// MessageFormat replaces {n} with inserts[n]. Numbers are formatted for the default
		// locale, so an Integer 12345 can appear as 12,345 with a grouping separator. Extra
		// inserts beyond the highest placeholder are ignored. A placeholder whose index is past
		// the end of inserts stays in the output as {n}; for example TWO_VFK with only three
		// inserts leaves {3} unfilled.
		return MessageFormat.format(message, inserts);
	}
}
