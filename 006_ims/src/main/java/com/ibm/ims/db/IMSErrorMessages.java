/*
 * Holds the package's error texts as a list resource bundle and turns keys into finished messages.
 * The static contents table pairs each key with a message pattern, and getContents hands that
 * table to the ListResourceBundle machinery. getIMSBundle loads the bundle once and keeps it in a
 * static field, so callers write getIMSBundle().getString(...). The two-argument getString fills
 * placeholders such as {0} with insert values through MessageFormat. Messages without placeholders
 * are read with the inherited single-argument getString, as DLISegment does for the key-validity
 * errors.
 */
package com.ibm.ims.db;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Class storing the error text messages.
 */
public class IMSErrorMessages extends ListResourceBundle {

    /**
     * Each row is a {key, pattern} pair; the key is what callers pass, for example
     * FIELD_NOT_FOUND_IN_SEGMENT in DLISegment.getRawBytes. Placeholders are numbered by position
     * in the inserts array and need not all appear: OUT_OF_MEMORY and DATABASE_CLOSE_ERROR use
     * only {1}, so a caller must still pass an array of at least two values. Apostrophes are
     * doubled (isn''t, ''{0}'') because MessageFormat treats a single quote as the start of quoted
     * text. A doubled quote becomes one quote only on the inserts path; read through the
     * single-argument getString, the text keeps both quotes.
     */
    static final Object[][] contents = 
    {
        { "INVALID_INITIAL_ADD", "The first qualification statement added to an SSA cannot begin with AND, OR, or INDEPENDENT_AND." }, 
        { "INVALID_SECONDARY_ADD", "Any subsequent qualification statement added to an SSA must begin with AND, OR, or INDEPEDENT_AND."},
        { "SSALIST_ALREADY_USED", "The SSA list has already been used in an IMS/DLI call and cannot be modified."},
        { "SSA_ALREADY_USED", "The SSA has already been used in an IMS/DLI call and cannot be modified"},
        { "SSA_NOT_PREPARED", "The fields of the SSAList do not all have valid values."},
        { "INVALID_SEGMENT_DELETE",	"There is no segment to delete.  A segment must be retrieved first."},
        { "INVALID_SEGMENT_REQUEST", "The DLISegment is already part of a DLIRecord and cannot be used in the method call."},
        { "INVALID_SEARCH_FIELD", "The field \"{0}\" is not a search field, nor is it a subfield of a search field." },
        { "FIELD_NOT_IN_DBD", "A field name specified in the WHERE clause is not defined in the database.  SQLSTATE=42703"},
        { "SEGMENT_NAME_NOT_IN_VIEW",	"An SSA attempted to access the segment \"{0}\" which is not in the DLIDatabaseView object containing PCB reference \"{1}\"."},
        { "SEGMENT_NOT_FOUND_IN_WHERE_CLAUSE","A segment (table) name specified in the WHERE clause is not defined.  SQLSTATE=42704"},
        { "SEGMENT_NAME_DOES_NOT_EXIST", "Invalid request: The segment name specified in the query does not exist in the DLIDatabaseView"},
        { "SEGMENT_NOT_FOUND_IN_RECORD", "The segment \"{0}\" does not exist in the DLIRecord"},
        { "SEGMENT_NOT_FOUND", "\"{0}\" is an undefined segment (table) name.  SQLSTATE=42704"},
        { "INCORRECT_NUMBER_OF_VALUES_ASSIGNED", "The number of values assigned is not the same as the number of specified or implied columns.  SQLSTATE=42802"},
        { "STATEMENT_CLOSED", "The statement has already been closed and may not be executed again.  SQLSTATE=S1000"},
        { "ILLEGAL_INSERT_UPDATE_OR_DELETE", "An INSERT, UPDATE, or DELETE is not permitted on an executeQuery call.  SQLSTATE=42807"},
        { "INVALID_COLUMN_UPDATE", "A column identified in the INSERT or UPDATE statement is not updateable.  SQLSTATE=42808"},
        { "INVALID_SEGMENT_INSERT", "A segment instance (tuple) with the same key field as an existing one was attempted to be inserted.  SQLSTATE=23514"},
        { "INVALID_SEGMENT_UPDATE", "Cannot update a field in the segment (table) \"{0}\" while within an UPDATE statement for the segment (table) \"{1}\"."},
        { "FIELD_NOT_FOUND_IN_SEGMENT", "An undefined column name, \"{0}\", was detected.  SQLSTATE=42703"},
        { "INVALID_DATA_TYPE", "The value cannot be set because its data type conflicts with the column's data type.  SQLSTATE=07006"},
        { "PREPARED_STATEMENT_NOT_READY", "Values must be set for all parameters specified in the prepared statement.  SQLSTATE=07001"},
        { "ILLEGAL_SELECT", "A SELECT statement is not permitted on an executeUpdate call."},
        { "UNSUPPORTED_ENCODING", "Character encoding \"{0}\" is not supported."},
        { "UNEXPECTED_IO", "Unexpected I/O exception: {0}"},
        { "SEGMENT_RETURNED_NOT_IN_VIEW", "The segment \"{0}\" returned from the \"{1}\" call was not found in the DLIDatabaseView."},
        { "FUNCTION_NOT_SUPPORTED", "This function is not supported in this release."},
        { "CLASS_CAST_WHILE_CONVERTING_PREPARED_VALUE", "Attempted to set the field named \"{0}\" with a value of type \"{1}\".  The field is not defined to be that type."},
        { "BIG_DEC_CONVERSION_FAILURE", "The field \"{0}\" does not contain a valid packed or zoned decimal."},
        { "BIG_DECIMAL_WRITE_OVERFLOW", "Overflow attempting to store the packed or zoned decimal value {2} in field {0} which has type qualifier {1}. The field isn't large enough to hold the value."},
        { "BIG_DECIMAL_WRITE_OVERFLOW_NO_FIELD", "Overflow attempting to store the packed or zoned decimal value {1} in a field that isn''t large enough to hold the value. Type qualifier of field: {0}"},
        { "INVALID_BIG_DECIMAL", "The column \"{0}\" does not contain a valid decimal number.  SQLSTATE=22003"},
        { "PARSE_EXCEPTION", "An error occurred parsing a Date, Time, or Timestamp from a String.  {0}"},
        { "INVALID_BINARY_LENGTH", "The column (field) \"{0}\" was set with a byte array of length {1} which is shorter than its defined length of {2} bytes."}, 
        { "NEGATIVE_NUMBER_NOT_ALLOWED", "Attempted to store the negative number \"{0}\" within the unsigned decimal field \"{1}\"."}, 
        { "DATABASE_OPEN_ERROR", "Unable to open connection to database \"{0}\": {1}"}, 
        { "INCORRECT_DATABASE_URL", "Unable to open connection to database \"{0}\".  The url must begin with \"{1}\"."},
        { "DATABASE_CLOSE_ERROR", "An error occurred closing the connection to a database: {1}."}, 
        { "NEW_DBVIEW_NO_PCB", "Attempting to access a database without specifying the DB PCB name."}, 
        { "INVALID_DBPCB_NAME", "The DB PCB reference name \"{0}\" does not exist in the database view."}, 
        { "INVALID_DBPCB_NAME_WITH_PSB", "The DB PCB reference name \"{0}\" does not exist in the database view containing PSB \"{1}\"."}, 
        { "INVALID_SEGMENT_REPLACE", "There is no segment to replace.  A segment must be retrieved first."},
        { "INVALID_DATABASE_URL_NEED_DRA", "No DRA name was supplied in the url \"{0}\"."},
        { "SEGMENT_AMBIGUITY", "The table (segment) \"{0}\" is ambiguous.  It must be database (PCB) qualified."},
        { "PSB_NAMES_DO_NOT_MATCH", "The PSB name in the database view \"{0}\" does not match the PSB name supplied (\"{1}\")."},
        { "INIT_ODBA_FAILED", "The ODBA init call on DRA \"{0}\" failed."},
        { "TERM_ODBA_FAILED", "A previous ODBA term call on DRA \"{0}\" failed."},
        { "BAD_TABLE_NAME_IN_WHERE_CLAUSE", "Either the table \"{0}\" does not exist or there is no relationship between it and \"{1}\" (it is not in the hierarchic path from \"{1}\" to the root segment)."},
        { "UNSUPPORTED_TYPE", "The type \"{0}\" in field \"{1}\" is not supported."},
        { "CLONE_SEGMENT_FAILURE", "The segment name \"{1}\" in PCB \"{0}\" was not found."},
        { "DUPLICATE_PCB_ALIAS_NAME" , "The PCB alias \"{0}\" already exists in this DatabaseView."},
        { "COLUMN_NOT_IN_SELECT_LIST", "The column name \"{0}\" is not in the select column list."},
        { "INVALID_ORDER_BY", "An order by clause can only be in a select statement."},
        { "INVALID_GROUP_BY", "A group by clause can only be in a select statement."},
        { "OUT_OF_MEMORY", "Ran out of memory after reading {1} rows.  Use a more specific query or lower the maxRows."},
        { "SSA_ADDED_TO_PREVIOUSLY_RUN_SSALIST", "An SSA was added to an already existing SSAList which had already been used in a call"},
        { "COULD_NOT_CLONE_SSALIST", "The SSAList could not be properly cloned"},
        { "TYPE_NOT_SUPPORTED_FOR_AGGREGATE", "The column name \"{1}\" has type {2}, which is not supported for {0} operations."},
        { "COLUMN_TYPE_NOT_SUPPORTED", "The column named \"{1}\" has unsupported type {2}."},
        { "UNKNOWN_AGGREGATE_TYPE", "The type {0} is an unknown aggregate type."},
        { "NO_COLUMN_AT_INDEX", "The column index \"{0}\" is not valid."},
        { "CURSOR_NOT_VALID", "The cursor is not on a valid row."},
        { "INVALID_FETCH_SIZE", "The fetch size {0} is not valid.  Check to ensure it is less than the specified maxRows value."},
        { "CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES", "An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on fields within the same segment."},
        { "INVALID_FIELD_RENAME", "An asterisk in a query represents multiple fields, which cannot be renamed using an AS clause."},
        { "BAD_PARAMETER_MARKER_INDEX", "There is not a parameter marker at the specified index: {0}."},
        { "ROW_IS_ZERO", "A row number of 0 is invalid in an absolute() call."},
        { "C_COMMAND_CODE_NOT_ONLY_SSA", "Cannot have multiple SSAs if one uses the C Command Code"},
        { "COMMAND_CODE_C_WITH_NO_KEY", "Must add a Concatenated Key when using the C Command Code; use SSA.addCommandCode(byte,byte[])"},
        { "COMMAND_CODE_C_BEING_USED_WITH_OTHER", "Cannot use Command Code C with other command codes"},
        { "COMMAND_CODE_C_BEING_USED_WITH_QUAL", "Cannot use Command Code C with Qualifications Statements"},
        { "INVALID_KEY_NO_DATABASEVIEW","Segment has not been added to Database, key information remains unavailable.  First, add Segment to a Database."},
        { "INVALID_KEY_OLD_VERSION","Key Information on Segment is unavailable from DLIDatabaseView: {0}.  Please rerun the DLIModel Utility to generate key information."},
        { "RETRIEVEXML_NOT_IN_SELECT","retrieveXML UDF is only valid inside of a SELECT statement"},
        { "STOREXML_NOT_IN_INSERT","storeXML UDF is only valid inside of a INSERT statement"},
        { "STOREXML_SEG_LEAF_MISMATCH","the segment listed in the storeXML UDF does not match that of which the INSERT is being performed on"},
        { "MULTIPLE_XMLSTORE","a general storeXML() UDF with no field parameters, cannot be used with any other insert arguments inside an INSERT statement"},
        { "USING_RETRIEVE_AND_AGGREGATE","It is illegal to use a retrieveXML funtion and an aggregate in the same SQL query"},
        { "WHERE_CLAUSE_NOT_ALLOWED_FOR_XML_PCB_OPERATION","It is illegal to use a WHERE clause when doing an XML PCB operation."},
        { "REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", "Regular statements cannot be used to process an SQL query with prepared values.  SQL: {0}"},
        { "INVALID_DBVIEW_URL", "The DatabaseView url ({0}) is invalid."},
        { "INVALID_GSAM_PCB_NAME", "The GSAM PCB name is null."},
        { "INVALID_GSAM_RECORD", "The GSAM Record is null."},
        { "INVALID_GSAM_RSA", "The GSAM Record Search Argument (RSA) is null."},
        { "GSAM_RECORD_RETURNED_NOT_IN_VIEW", "The GSAM record in GSAM PCB \"{0}\" returned from the  \"{1}\" call was not found in the DLIDatabaseView."},
        { "NO_MULTI_RECORDS_PER_GSAM_PCB", "Cannot have more than one record per GSAM PCB."},
        { "INVALID_GSAM_OPEN_OR_CLOSE_TYPE", "Invalid GSAM dataset type. Valid types are GSAMConnection.READ and GSAMConnection.WRITE."},
        { "NOT_ALL_SUBFIELDS_PROVIDED", "Not all subfields were provided for the search field \"{0}\" (field name in the DBD is \"{1}\") in the SQL WHERE clause. Provide all subfields consecutively by using the AND operator."},
        { "MUST_USE_EQUALS_TO_COMPARE_SUBFIELDS_TO_VALUES", "The comparison for subfield \"{2}\" in the SQL WHERE clause did not use the equals operator. Use the equals operator (=) to compare subfields to values. The subfield is part of the search field \"{0}\" (field name in the DBD is \"{1}\")."},
        { "INVALID_COPY_SAVE_RSTR_VERSION", "COPY/SAVE/RSTR calls are not supported in IMS V9 or earlier"},
        { "INVALID_SAVEID", "SaveID ''{0}'' for PCB ''{1}'' must be between 0 and {2}."},
        { "SECONDARY_CONTAINS_SECONDARY", "In segment \"{0}\" the secondary index \"{1}\" contains another secondary index \"{2}\", which is not supported."},
        { "SECONDARY_KEY_NOT_FOUND", "The secondary index key \"{0}\" of the secondary index \"{1}\" in segment \"{2}\" does not exist."},
        { "INVALID_SECONDARY_INSTANCE", "In segment \"{0}\" the secondary index \"{1}\" should be defined of type com.ibm.ims.base.SecondaryIndexInfo."},
        
    };

    /**
     * Cached bundle, null until the first getIMSBundle call and reused after that.
     */
    static IMSErrorMessages imsBundle = null;
    
    
    /**
     * ListResourceBundle calls this to build its key lookup, so the table is only read here and is
     * never copied.
     */
    @Override
    protected Object[][] getContents() {
        // The same shared static array is returned each time, so every instance resolves keys
        // against one table.
        return contents;
    }

    /**
     * Gets the <code>IMSErrorMessages</code> singleton object.
     * @return The <code>IMSErrorMessages</code>.
     */
    public static IMSErrorMessages getIMSBundle() {
        // The bundle is loaded only while the cache is empty; later calls return the stored
        // instance without another lookup.
        if (imsBundle == null) {
            // getBundle resolves the fully qualified name of this class under the default locale.
            // The cast requires that the bundle found for that base name be an IMSErrorMessages.
            imsBundle = (IMSErrorMessages) getBundle("com.ibm.ims.db.IMSErrorMessages");
        }
        // Callers receive the same cached object on every call after the first.
        return imsBundle;
    }
    
    /**
     * Gets the error message identified by the key, <code>key</code>, with
     * any input variables, <code>inserts</code>, passed into the method.
     * Null inserts are replaced by the text "null".
     * @param key The identifier of the error message.
     * @param inserts The input variables to put into the error message.
     * @return The fully sourced error message.
     */
    public String getString(String key, Object[] inserts){
    	// The inherited lookup returns the raw pattern and throws MissingResourceException when
    	// the key is not in the table.
    	String message = this.getString(key);
    	// The loop reads inserts.length, so inserts must be a non-null array. An empty array is
    	// allowed and leaves any placeholders unfilled.
    	for(int i=0; i<inserts.length; i++) {
    		// Null entries are replaced in the caller's own array, so after the call that array
    		// holds the text "null" in those positions. DLISegment.keyValidityCheck depends on
    		// this when getPSBName returns null.
    		if(inserts[i] == null) inserts[i] = "null";
    	}
	    // MessageFormat substitutes {n} with inserts[n]. For example, FIELD_NOT_FOUND_IN_SEGMENT
	    // with {"ABC"} gives: An undefined column name, "ABC", was detected.  SQLSTATE=42703.
	    // INVALID_SAVEID with {"3", "P1", "9"} gives: SaveID '3' for PCB 'P1' must be between 0
	    // and 9. A placeholder whose index is past the end of the array is left in the output as
	    // its literal {n} text.
	    return MessageFormat.format(message, inserts);
    }
    
}
