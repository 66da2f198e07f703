/*
 * Supplies the text of DL/I error and warning messages as a list resource bundle. getContents
 * hands the fixed table of key and pattern pairs to the ListResourceBundle machinery. getIMSBundle
 * loads one bundle through ResourceBundle.getBundle on its first successful call and keeps it in
 * the static imsBundle field for every later caller. getString(key, args) looks a pattern up by
 * key and fills its numbered {n} placeholders with MessageFormat, after turning null inserts into
 * text. The cached bundle is the only state the class shares, and only getIMSBundle assigns it.
 */
package com.ibm.ims.dli;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * This class sets the strings that represent the detail messages of exceptions
 * thrown
 * 
 * 
 */
public class DLIErrorMessages extends ListResourceBundle {

    /**
     * Message patterns keyed by the names the DL/I classes use; {n} takes the nth insert.
     */
    private static final Object[][] contents = {
        {"ALIAS_TOO_LONG", "The datastore name {0} is longer than 4 characters."},
        {"ARRAY_HAS_BEEN_FREED", "Array has been freed."},
        {"ATTRIBUTE_MUST_BE_SIMPLETYPE", "Attribute must be simpletype."},
        {"BIG_DECIMAL_INVALID_PRECISION", "Big decimal invalid precision: {0}."},
        {"BIG_DECIMAL_WRITE_OVERFLOW", "Big decimal write overflow: {0}, {1}."},
        {"BLOB_IS_CLOSED", "Blob is closed."},
        {"BLOB_NOT_MATCH_VERSION", "Blob not match version."},
        {"BLOB_READ_EXCEPTION", "Blob read exception."},
        {"CANNOT_FIND_TOPLEVEL_ELEMENT", "Cannot find toplevel element."},
        {"CANNOT_FIND_TOPLEVEL_ELEMENT_CASE", "Cannot find toplevel element case."},
        {"CANNOT_FIND_TOPLEVEL_ELEMENT_NAME", "Cannot find toplevel element name: {0}."},
        {"CANNOT_LOAD_REMOTE_PSB_IMPL", "The type-4 PSB implementation could not be loaded."},
        {"CANNOT_LOAD_T2_PSB_IMPL", "The type-2 PSB implementation could not be loaded."},
        {"CLOB_IS_CLOSED", "Clob is closed."},
        {"CLOB_NOT_MATCH_VERSION", "Clob not match version."},
        {"COLUMN_NOT_IN_TABLE", "Column not in table: {0}, {1}."},
        {"COMMAND_CODE_C_WITH_QUALS", "Command code c with quals."},
        {"COMPLEXTYPE_ATTRIBUTE", "Complextype attribute."},
        {"COMPLEXTYPE_MODELGROUP", "Complextype modelgroup."},
        {"CONN_SPEC_VALUE_INVALID", "The value {0} is not valid for the connection property {1}."},
        {"DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", "Data integrity negative value to unsigned: {0}."},
        {"DATA_TRUNCATION_ERROR_WRITE", "Data truncation error write: {0}, {1}."},
        {"DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE", "Data truncation error write float value: {0}, {1}."},
        {"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", "Data truncation error write integral value: {0}, {1}."},
        {"DATA_TRUNCATION_WARNING_READ", "Data may be truncated when a {0} field is read as {1}."},
        {"DATA_TRUNCATION_WARNING_WRITE", "Data may be truncated when {0} is written to the {1} field as {2}."},
        {"DBARRAY_NULL_ELEM_ON_CREATE", "DBArray null elem on create: {0}, {1}."},
        {"DBMAP_DUPLICATE_CASE_NAME", "DBMap duplicate case name: {0}, {1}."},
        {"DBMAP_INVALID_CASE_NAME", "DBMap invalid case name: {0}, {1}."},
        {"DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD", "DBMap multiple map to same control field: {0}."},
        {"DBSTRUCT_FIELD_CONVERSION", "DBStruct field conversion: {0}."},
        {"DBSTRUCT_FIELD_NOT_FOUND", "DBStruct field not found: {0}."},
        {"DBSTRUCT_INVALID_GET_ATTRIBUTES_WITH_REDEFINED_FIELDS", "DBStruct invalid get attributes with redefined fields: {0}."},
        {"DBSTRUCT_INVALID_NUMBER_OF_ATTRIBUTES", "DBStruct invalid number of attributes: {0}."},
        {"DBSTRUCT_NULL_ATTRIBUTE_ON_CREATE", "DBStruct null attribute on create: {0}."},
        {"DEFAULT_MAPPING", "Default mapping."},
        {"DLI_CONVERSION_WARNING_READ", "Dli conversion warning read: {0}, {1}, {2}."},
        {"DLI_CONVERSION_WARNING_WRITE", "Dli conversion warning write: {0}, {1}, {2}."},
        {"DRIVERTYPE_NOT_SET", "Drivertype not set."},
        {"DUPLICATE_COLUMN_NAME", "Duplicate column name: {0}."},
        {"DUPLICATE_COLUMN_NAME_IN_TABLE", "Duplicate column name in table: {0}, {1}."},
        {"DUPLICATE_PARTICLE_ERROR", "Duplicate particle error."},
        {"DUPLICATE_PREPARED_VALUE", "Duplicate prepared value: {0}."},
        {"ELEMENT_NULL_SIMPLEMODEL", "Element null simplemodel."},
        {"ENDDOCUMENT_INTACT", "Enddocument intact."},
        {"ERROR_MAPPING_XML", "Error mapping XML."},
        {"ERROR_USER_TYPE_CONVERTER", "Error user type converter: {0}."},
        {"FALIED_PARSE_ANNOTATION", "Falied parse annotation: {0}."},
        {"FALIED_PARSE_SCHEMA", "Falied parse schema: {0}."},
        {"FIELD_AMBIGUITY", "Field ambiguity: {0}, {1}, {2}."},
        {"FIELD_CANNOT_BE_WRITTEN", "Field cannot be written: {0}, {1}, {2}, {3}."},
        {"FIELD_CONVERSION", "The field {0} of the segment {1} could not be converted: {2}."},
        {"FIELD_CONVERSION_NO_SEGMENT", "The field {0} could not be converted: {1}."},
        {"FIELD_LOOKUP_ERROR", "Field lookup error: {0}, {1}."},
        {"FIELD_NOT_FOUND", "The field {0} is not in the segment {1}."},
        {"FIELD_NOT_FOUND_NO_SEGMENT_NAME", "Field not found no segment name: {0}."},
        {"FIELD_NOT_FOUND_WITH_ERROR", "Field not found with error: {0}, {1}, {2}."},
        {"FIELD_NOT_MARKED_FOR_RETRIEVAL", "Field not marked for retrieval: {0}, {1}."},
        {"FIELD_OUT_OF_BOUNDS", "The field {0} of the segment {1} at offset {2} with length {3} lies outside the I/O area of length {4}."},
        {"FUNCTION_NOT_SUPPORTED", "Function not supported."},
        {"GETQNAME_MODELGROUP", "Getqname modelgroup."},
        {"GETSTRINGVALUE_NONSIMPLETYPE", "Getstringvalue nonsimpletype."},
        {"GETVALUE_INTACT_READER", "Getvalue intact reader."},
        {"ILLEGAL_INSERT_KEY_NOT_SET", "Illegal insert key not set: {0}, {1}."},
        {"INDICATOR_NOT_SUPPORTED", "Indicator not supported."},
        {"INITIAL_QUAL_NOT_ADDED", "Initial qual not added."},
        {"INTACT_ANNOTATION_MISSING_MALFORMED", "Intact annotation missing malformed: {0}."},
        {"INTERNAL_ERROR_READING_LL", "Internal error reading LL: {0}, {1}, {2}."},
        {"INTERNAL_ERROR_WRITING_LL", "Internal error writing LL: {0}, {1}, {2}, {3}."},
        {"INTERNAL_NEGATIVE_FETCHSIZE", "Internal negative fetchsize."},
        {"INVALID_BATCH_UPDATE_CC_D", "Invalid batch update cc d: {0}, {1}."},
        {"INVALID_BOOLEAN_OP", "Invalid boolean op: {0}."},
        {"INVALID_COMMAND_CODE", "Invalid command code: {0}."},
        {"INVALID_COMMAND_CODE_O", "Invalid command code o: {0}."},
        {"INVALID_COMMAND_CODE_O_WITH_SIGN_COMPARE", "Invalid command code o with sign compare: {0}."},
        {"INVALID_DB_URL", "The database view could not be loaded ({0}): {1}."},
        {"INVALID_ELEMENT_INDEX", "Invalid element index: {0}."},
        {"INVALID_INSERT_FIELDS_BEYOND_LL", "Invalid insert fields beyond LL: {0}, {1}, {2}, {3}, {4}, {5}."},
        {"INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", "Invalid insert single field beyond LL: {0}, {1}, {2}, {3}, {4}, {5}."},
        {"INVALID_LOCK_CLASS", "Invalid lock class: {0}."},
        {"INVALID_MD_URL", "The metadata URL {0} is not valid. It must start with class://."},
        {"INVALID_NO_SSALIST_IN_T2_BATCH_DELETE", "Invalid no ssalist in T2 batch delete."},
        {"INVALID_NO_SSALIST_IN_T2_BATCH_RETRIEVE", "Invalid no ssalist in T2 batch retrieve."},
        {"INVALID_NO_SSALIST_IN_T2_BATCH_UPDATE", "Invalid no ssalist in T2 batch update."},
        {"INVALID_PCB_NAME", "The PCB {0} is not defined in the PSB {1} (metadata {2})."},
        {"INVALID_PICTURE_STRING", "The picture string contains {0}, which is not supported."},
        {"INVALID_RECORD_FOR_WRITE", "Invalid record for write: {0}."},
        {"INVALID_RELATIONAL_OP", "Invalid relational op: {0}."},
        {"INVALID_RETRIEVE_FIELD", "Invalid retrieve field: {0}, {1}."},
        {"INVALID_SSA_INSERT_FORMAT", "Invalid SSA insert format: {0}."},
        {"INVALID_USER_TYPE_CONVERTER", "Invalid user type converter: {0}, {1}."},
        {"INVALID_USER_TYPE_CONVERTER_SPEC", "Invalid user type converter spec: {0}."},
        {"IOAREA_LENGTH_NOT_EQUAL", "Ioarea length not equal."},
        {"LOG_BUILD_NUMBER", "IMS Universal driver build number: {0}"},
        {"MALFORMED_INTACT_ANNOTATION", "Malformed intact annotation: {0}."},
        {"MALFORMED_SIDESEGMENT_ANNOTATION", "Malformed sidesegment annotation: {0}."},
        {"MALFORMED_XSD", "Malformed XSD: {0}."},
        {"METHOD_NOT_SUPPORTED", "The method {0} is not supported by {1}."},
        {"MODELGROUP_ERROR", "Modelgroup error."},
        {"NEGATIVE_NUMBER_NOT_ALLOWED", "Negative number not allowed: {0}, {1}."},
        {"NO_AVAILABLE_PCB_SLOTS", "No available PCB slots."},
        {"NO_CURRENT_ENTITY", "No current entity."},
        {"NO_CURRENT_ENTITY_READER", "No current entity reader."},
        {"NO_ENTITY_READER", "No entity reader."},
        {"NO_PATH_FOUND", "No path found: {0}, {1}, {2}."},
        {"NO_PRIOR_HOLD_CALL", "No prior hold call: {0}."},
        {"NULL_PATH_PROVIDED", "Null path provided: {0}."},
        {"NUMBER_OUT_OF_RANGE", "Number out of range."},
        {"OUT_INTACT", "Out intact."},
        {"PACDEC_CONVERTER_BAD_SIGNBYTE", "Pacdec converter bad signbyte: {0}."},
        {"PCB_CLOSED", "The PCB is closed."},
        {"PCB_DUPLICATION_DISABLED", "PCB duplication disabled."},
        {"PREPARED_VALUE_NOT_SET", "Prepared value not set: {0}."},
        {"PROBLEM_INVOKING_PSB", "The PSB implementation could not be created: {0}."},
        {"PROBLEM_IN_PSB_CTOR", "The PSB implementation failed while it was created: {0}."},
        {"READER_IS_CLOSED", "Reader is closed."},
        {"REPEATFIELDS_NOT_ALLOWED", "Repeatfields not allowed."},
        {"REPEATING_WILDCARDS", "Repeating wildcards."},
        {"SAX_FAILED_LOAD", "SAX failed load: {0}."},
        {"SAX_UNKNOWN_NODE", "SAX unknown node: {0}, {1}, {2}."},
        {"SECOND_INITIAL_QUAL_ADDED", "Second initial qual added."},
        {"SEGMENT_AMBIGUITY", "The segment {0} is in more than one PCB of the PSB {1}; qualify it with the PCB name."},
        {"SEGMENT_NOT_FOUND", "The PCB {0} has no segment {1}."},
        {"SEGMENT_NOT_FOUND_IN_PSB", "The segment {0} is not in the PSB {1}."},
        {"SEGMENT_NOT_FOUND_XMLDB", "Segment not found xmldb: {0}."},
        {"SEGMENT_NOT_IN_PATH", "Segment not in path: {0}, {1}."},
        {"SIDESEGMENT_XPATH", "Sidesegment XPath: {0}."},
        {"SIMPLETYPE_UNION_NOT_SUPPORTED", "Simpletype union not supported."},
        {"SIZE_XMSINTACTENTITYSNOOP", "Size xmsintactentitysnoop."},
        {"SI_WITHOUT_SEARCH_FIELD_NAME", "Si without search field name: {0}."},
        {"SQUASHED_EXCEPTION_ON_DE", "Squashed exception on de."},
        {"SSA_CONVERSION_ERROR", "SSA conversion error: {0}, {1}."},
        {"SSA_NOT_IN_LIST", "SSA not in list: {0}."},
        {"SSA_QUAL_CONVERSION_ERROR", "SSA qual conversion error: {0}, {1}, {2}."},
        {"SSA_SEGMENT_NOT_IN_LIST", "SSA segment not in list: {0}, {1}."},
        {"STARTDOCUMENT_INTACT", "Startdocument intact."},
        {"TRAN_PROTO_ERROR", "The transaction state {0} does not allow {1}."},
        {"UNEXPECTED_ERROR", "An unexpected error occurred ({0}): {1}."},
        {"UNIDENTIFIED_ANNOTATION_ATTRIBUTE", "Unidentified annotation attribute: {0}."},
        {"UNIDENTIFIED_ANNOTATION_ATTRIBUTE_FIELD", "Unidentified annotation attribute field: {0}."},
        {"UNIDENTIFIED_ANNOTATION_ELEMENT", "Unidentified annotation element: {0}."},
        {"UNIDENTIFIED_ANNOTATION_SEGMENT", "Unidentified annotation segment: {0}."},
        {"UNIDENTIFIED_ANNOTATION_SIDESEGMENT", "Unidentified annotation sidesegment: {0}."},
        {"UNIDENTIFIED_IMS_ANNOTATION", "Unidentified ims annotation: {0}."},
        {"UNIDENTIFIED_INTACT_ANNOTATION", "Unidentified intact annotation: {0}."},
        {"UNKNOWN_NODETYPE_XPATH", "Unknown nodetype XPath."},
        {"UNKNOWN_PARTICLE_TYPE", "Unknown particle type: {0}."},
        {"UNRECOGNIZED_WHITESPACE", "Unrecognized whitespace: {0}."},
        {"UNSUPPORTED_TYPE", "Unsupported type: {0}."},
        {"UPDATE_NO_MODIFIED_FIELDS", "Update no modified fields."},
        {"URI_ALREADY_REGISTERED", "Uri already registered: {0}, {1}, {2}, {3}, {4}, {5}, {6}."},
        {"URI_NOT_REGISTERED", "Uri not registered: {0}."},
        {"WILDCARD_CANNOT_REPEAT", "Wildcard cannot repeat."},
        {"WILDCARD_IGNORE_INTACT", "Wildcard ignore intact."},
        {"WILDCARD_UNDER_MODELGROUP_ELEMENT", "Wildcard under modelgroup element."},
        {"WRONG_PATH_TYPE", "Wrong path type: {0}, {1}."},
        {"XMLSCHEMA_CANNOT_RESOLVED", "Xmlschema cannot resolved: {0}."},
        {"XMLSCHEMA_INCORRECTLY_RESOLVED", "Xmlschema incorrectly resolved: {0}."},
        {"ZONEDEC_CONVERTER_BAD_SIGNBYTE", "Zonedec converter bad signbyte: {0}."},
    };

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents() {
        // Hands back the static table itself, not a copy. ListResourceBundle reads it into its own
        // key map on the first lookup, so a null key or value makes that lookup throw
        // NullPointerException. A key listed twice keeps only the pattern that comes later in the
        // table.
        return contents;
    }

    /**
     * This method returns an instance of the DLIErrorMessages
     * 
     * @return IMSBundle
     */
    public static DLIErrorMessages getIMSBundle() {
        // The null test makes the first call load the bundle and every later call reuse it.
        // Because imsBundle is static, one bundle serves every caller in the class loader, and it
        // keeps the locale chosen at that first load even if the default locale changes later.
        if (imsBundle == null) {
            // getBundle resolves the base name against the default locale, so a locale-specific
            // class such as DLIErrorMessages_fr would be picked before this one. The cast then
            // requires that class to extend DLIErrorMessages, or a ClassCastException follows.
            // When nothing under the name can be found, getBundle throws MissingResourceException
            // and imsBundle stays null, so the next call tries the load again.
            imsBundle = (DLIErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.dli.DLIErrorMessages");
        }
        // Every call after the first successful load returns this same shared instance.
        return imsBundle;
    }

    public DLIErrorMessages make123DLIErrorMessages() {
        return null;
    }
    
    public DLIErrorMessages makeDLIErrorMessages() {
        return null;
    }

    /**
     * Holds the bundle cached by getIMSBundle. It stays null until the first successful load and
     * is never reassigned afterwards, because the only assignment sits behind the null test.
     */
    private static DLIErrorMessages imsBundle;

    /**
     * This method gets the detailed message corresponding to the error number
     * 
     * @param key The error number whose corresponding message needs to be
     *            returned
     * @param args Arguments for compound messages
     * @return The error message string
     */
    public String getString(String key, Object[] args) {
        // Works on a shallow copy, so replacing nulls below leaves the caller's array untouched
        // while the insert objects themselves are shared. A null args array fails here with
        // NullPointerException, so a message with no inserts needs an empty array, not null.
        Object[] inserts = args.clone();
        for (int i = 0; i < inserts.length; i++) {
            // Each null insert becomes the four-letter text null. For example,
            // getString("FIELD_NOT_FOUND", new Object[] {"NAME", null}) yields "The field NAME is
            // not in the segment null."
            if (inserts[i] == null) {
                inserts[i] = "null";
            }
        }
        // getString(key) is the inherited ResourceBundle lookup: it searches this bundle and then
        // its parents, and throws MissingResourceException for an unknown key. MessageFormat fills
        // each {n} from inserts[n] and ignores extra inserts. A placeholder with no matching
        // insert stays as the literal {n}, so DATA_TRUNCATION_ERROR_WRITE given only the insert X
        // renders "Data truncation error write: X, {1}." Number inserts are formatted for the
        // default locale, so FIELD_OUT_OF_BOUNDS with an offset of 1200 shows 1,200 under an
        // English locale. A single quote in a pattern acts as MessageFormat's quoting character
        // rather than printing.
        return MessageFormat.format(getString(key), inserts);
    }

}
