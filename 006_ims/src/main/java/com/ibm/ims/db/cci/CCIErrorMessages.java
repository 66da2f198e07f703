/*
 * Supplies the CCI layer's error texts as a ListResourceBundle keyed by message ID, and fills
 * their numbered placeholders with MessageFormat. Callers such as CCILocalTransactionImpl and
 * ConnectionFactoryImpl first get the shared instance through getIMSBundle(). They then call
 * either the inherited getString(key) for fixed text or getString(key, inserts) for text with
 * placeholders. The key/text table is one static array that getContents hands to the base class.
 */
package com.ibm.ims.db.cci;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
* This is a resource bundle containing CCI error messages
*/
public class CCIErrorMessages extends ListResourceBundle {

	/**
	 * Each row pairs a key with a MessageFormat pattern whose {0}, {1} are positional slots filled
	 * by getString(key, inserts). A doubled single quote renders as one quote when formatted, so
	 * INVALID_SSA_QUAL_VALUE with insert X yields "A field value of 'X' is invalid in an SSA
	 * qualification statement."
	 */
	static final Object[][] contents = {
		{"CONNECTION_NOT_VALID",
		"The Connection object is no longer valid."},
		{"COMMIT_ROLLBACK_ERROR_NOT_IN_UOW",
		"Not in a unit of work. Unable to commit or rollback. LocalTransaction.begin() must be called prior to commit or rollback."},
		{"FUNCTION_NOT_SUPPORTED",
		"The function {0} is not supported."},
		{"INVALID_FUNCTION_NAME",
		"The function name {0} is invalid."},
		{"INVALID_CONNECTION_SPEC",
		"The ConnectionSpec instance type is invalid."},
		{"INVALID_CONNECTION_SPEC_PARM",
		"The ConnectionSpec parameter {0} has an invalid value {1}."},
		{"INVALID_RECORD_TYPE",
		"The Record needs to be of type {0}."},
		{"UNSUPPORTED_INTERACTION_SPEC_TYPE",
		"Unsupported InteractionSpec instance."},
		{"INVALID_BOOLEAN_OP",
		"The boolean operator {0} is invalid."},
		{"INVALID_RELATIONAL_OP",
		"The relational operator {0} is invalid."},
		{"INVALID_CMD_CODE",
		"The command code {0} is not supported."},
		{"NEED_ADD_BEFORE_APPEND_SSA",
		"An SSAListHelper.appendQualification(...) method must be preceded by SSAListHelper.addInitialQualification(...). "},
		{"LITERAL_NO_SINGLE_QUOTES",
		"The literal value in a ssa qualification statement has to be specified within single quotes."},
		{"SSA_LEVEL_ALREADY_EXISTS",
		"Cannot add an unqualified SSA to an SSAList that already contains a qualified SSA at that level."},
		{"INVALID_SSA_QUAL_VALUE",
		"A field value of ''{0}'' is invalid in an SSA qualification statement."},
		{"AMBIGUOUS_FIELD_NAME",
		"Multiple segments have the same field name. Specify 'segmentName.fieldName'."},
		{"NO_SUCH_FIELD_IN_SSALIST",
		"The field {0} does not exist in any segment in the provided SSA List."},
		{"PCB_NAME_NULL","Invalid PCB name \"null\" in InteractionSpec."},
		{"INVALID_PCB_NAME","The PCB name {0} was not found in the PSB {1}."},
		{"INVALID_SEGMENT_QUALIFIED_FIELD_NAME",
		"The format specified ({0}.{1}) to retrieve field is invalid."},
		{"NO_FIELD_TO_INSERT_OR_UPDATE",
		"For an insert or an update, one or more field value(s) have to be provided."},
		{"UNSUPPORTED_KEY_TYPE","The key has to be of data type java.lang.String"},
		{"SEG_NAME_NULL","A segment name cannot be specified as null."},
		{"FLD_NAME_NULL","A field name cannot be specified as null."},
		{"CURSOR_NOT_VALID", "The cursor is not on a valid row."},
		{"RESULT_SET_CLOSED", "The result set is closed."},
		{"NOT_SUPPORTED_FOR_TYPE_FO",
		"TYPE_FORWARD_ONLY result sets do not support the method {0}"},
		{"ABSOLUTE_ROW_ZERO",
		"Not valid to call ResultSet.absolute(int) with a row index of 0."},
		{"COLUMN_NAME_NOT_FOUND",
		"The column name ''{0}'' is not in the result set table."},
		{"INVALID_COLUMN_INDEX",
		"The column index {0} is invalid. The number of columns in the result is {1}."},
		{"NON_SELECT_RESULT_SET",
		"This result set is not a cursor to the database "
		+ "and only contains the update row count after an INSERT/UPDATE/DELETE statement was executed."},
		{"CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY",
		"Fetch direction cannot be ResultSet.FETCH_REVERSE for a result set of "
		+ "type ResultSet.TYPE_FORWARD_ONLY."},
		{"FETCH_SIZE_LESS_THAN_ZERO",
		"Invalid fetch size specified. Size must be greater than 0. Fetch size: {0}."},
		{"RESULT_SET_NOT_UPDATEABLE",
		"The ResultSet is not updatable. Possible reasons: fetch size is not 1, "
		+ "result set type is not TYPE_FORWARD_ONLY, result set concurrency is not CONCUR_UPDATABLE, "
		+ "SQL DISTINCT was used, aggregate functions were used in the query."},
		{"SCROLLABLE_NOT_SUPPORTED",
		"ResultSet.TYPE_SCROLL_SENSITIVE result sets are not supported by IMS."},
		{"INDEXED_KEYS_NULL",
		"The fields/columns were not saved in an ordered list."},
		{"UNSUPPORTED_PARAMETER_INDEX",
		"The parameter index {0} is invalid. Valid parameter index values start from 1."},
		{"INVALID_PARAMETER_INDEX",
		"The parameter index {0} is invalid. The number of parameters in the prepared statement is {1}."},
		{"NO_VALUE_AT_PARAMETER_INDEX",
		"No value was set for the parameter index {0}"},
		{"INVALID_PATH_FOR_METADATA",
		"Cannot retrieve metadata as cursor is on an invalid row. Either advance the ResultSet "
		+ "to a valid row or change the ResultSet type from ResultSet.TYPE_FORWARD_ONLY."}

	};

	/**
	 * Cached shared bundle; stays null until the first getIMSBundle call loads it.
	 */
	static CCIErrorMessages imsBundle = null;

	@Override
	protected Object[][] getContents() {
		// Returns the shared static array itself; ListResourceBundle reads it to build its key
		// lookup.
		return contents;
	}

	/**
	 * Gets the single copy of the IMS resource bundle
	 */
	public static CCIErrorMessages getIMSBundle() {
        // Loads only when nothing is cached, so later calls reuse the same instance.
        if (imsBundle == null) {
             // ResourceBundle.getBundle resolves the fully qualified name to this class for the
             // default locale. The cast requires any locale-specific bundle it finds to be a
             // CCIErrorMessages.
             imsBundle = (CCIErrorMessages) ListResourceBundle.getBundle(
                 "com.ibm.ims.db.cci.CCIErrorMessages");
        }
        return imsBundle;
     }

	/**
	 * Get the error text for an error message given the key and replace
	 * inserted parameters with the value in the parameter
	 *
	 *@param key The key to get the untranslated message text
	 *@param inserts The list of inserted objects to insert into
	 *			the translated message text
	 *
	 *@return The translated error message text
	 */
	public String getString(String key, Object[] inserts) {
		// ResourceBundle.getString throws MissingResourceException if the key is not in the table.
		String message = getString(key);
		// inserts must not itself be null, since its length is read. Null entries are replaced in
		// place, so the caller's array is changed.
		for (int i = 0; i < inserts.length; ++i) {
			if (inserts[i] == null) {
				inserts[i] = "null";
			}
		}
		// For example, INVALID_COLUMN_INDEX with {7, 3} gives "The column index 7 is invalid. The
		// number of columns in the result is 3." Numbers are formatted for the locale, so 1000
		// becomes "1,000".
		return MessageFormat.format(message, inserts);
	}

}
