package com.ibm.ims.dli;

import com.ibm.ims.dom.dbd.ValueDatatypeType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the cases of a map. Each case name is tied to a case ID, stored as a wrapped byte buffer,
 * and to the field entries of that case.
 */
public class DBMapImpl implements DBMap {

    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    // FieldEntry referencing the map control field.
    private FieldEntry controlField;

    // Name of segment that contains the control field.
    private String controlSegmentName = null;

    // Offset of the control field within the key field
    private int controlFieldOffsetIntoKey = -1;

    // Offset within the key feedback area of the control field
    private int controlFieldOffsetIntoKeyFeedback = -1;

    // Hashtable storing each caseName to fieldName mapping for all duplicate
    // case fields.
    private Hashtable<String, String> caseNameToFieldNameReference = new Hashtable<String, String>();
    // Hashtable storing each caseName to control segment name mapping for all
    // duplicate case fields.
    private Hashtable<String, String> duplicateFieldNameToControlSegmentName = new Hashtable<String, String>();
    // ArrayList of String values containing each caseName for a duplicate case field.
    private ArrayList<String> duplicateCaseFields = new ArrayList<String>();
    // Boolean indicating whether there are duplicate case fields in this map.
    private boolean hasDuplicateCaseFields = false;

    // Hashtable storing the relationship between each duplicate case field and its offset(s) within the owning segment.
    private Hashtable<String,ArrayList<Integer>> duplicateCaseFieldNameToOffsets = new Hashtable<String,ArrayList<Integer>>();

    // Hashtables storing each casename to case reference.
    private Hashtable<Object, String> caseIDToCaseNameReference; // ByteBuffer is a hashable object.. hence Object
    /**
     * ByteBuffer equality and hash code depend on the remaining bytes, so two IDs with the same
     * bytes find the same entry.
     */
    private Hashtable<String, Object> caseNameToCaseIDReference; // ByteBuffer is a hashable object.. hence Object
    // This data structure contains the fieldnames within each caseName.
    private Hashtable<String, Hashtable<String, FieldEntry>> caseNameToCaseReference;

    // Hashmap storing references to the field entries for all fields for this map.
    private HashMap<String, FieldEntry> mapFields;

    // The datatype for the Case ID of this map
    private ValueDatatypeType mapValueDatatype;
    // The name of the map
    private String mapName;

    /**
     * The three case tables stay null until the first createCase. Until then, their getters return
     * null, and addFieldToCase and getCaseNameForField throw NullPointerException.
     */
    DBMapImpl(FieldEntry dependentField){
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "DBMapImpl(FieldEntry)", new Object[]{"dependentField: " + dependentField, "tid: " + Thread.currentThread().getId()});
        }

        this.controlField = dependentField;

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "DBMapImpl(FieldEntry)");
        }
    }

    public void addOffsetToDuplicateCaseField(String segmentName, String fieldName, Integer offset) {
        // Offsets are keyed by "segment.field". The first call also records the base field's
        // offset from mapFields, so a base offset of 10 followed by an offset of 30 gives [10,
        // 30]. The field must already have been added through addFieldToCase.
        ArrayList<Integer> offsetArray = new ArrayList<Integer>();
        String fieldWithSegmentName = segmentName + "." + fieldName;
        if(!duplicateCaseFieldNameToOffsets.containsKey(fieldWithSegmentName)) {

            // When adding the first offset for a duplicate case field, be sure also to add the base field's offset.
            FieldEntry fe = mapFields.get(fieldName);
            offsetArray.add(fe.getOffset());
        }
        else {
            offsetArray = duplicateCaseFieldNameToOffsets.get(fieldWithSegmentName);
        }
        offsetArray.add(offset);
        duplicateCaseFieldNameToOffsets.put(fieldWithSegmentName, offsetArray);
    }

    public Hashtable<String, ArrayList<Integer>> getOffsetToDuplicateCaseField() {
        return duplicateCaseFieldNameToOffsets;
    }

    public FieldEntry getControlField() {
        return controlField;
    }

    public HashMap<String, FieldEntry> getMapFields() {
        return mapFields;
    }

    public Hashtable<Object, String> getCaseIDToCaseNameReference() {
        return caseIDToCaseNameReference;
    }

    public Hashtable<String,Hashtable<String,FieldEntry>> getCaseNameToCaseReference() {
        return caseNameToCaseReference;
    }

    public Hashtable<String, Object> getCaseNameToCaseIDReference() {
        return caseNameToCaseIDReference;
    }

    protected void addDuplicateCaseFields(String duplicateCaseField) {
        // The list is kept free of repeats.
        if(!duplicateCaseFields.contains(duplicateCaseField)) {
            duplicateCaseFields.add(duplicateCaseField);
        }
    }

    protected void addCaseNameToCaseIDReference(String caseName, Object caseID) {
        caseNameToCaseIDReference.put(caseName, caseID);
    }

    protected void addCaseIDToCaseNameReference(Object caseID, String caseName) {
        caseIDToCaseNameReference.put(caseID, caseName);
    }

    protected void addCaseNameToCaseReference(String caseName, Hashtable<String, FieldEntry> fieldsToDependentAreasRef) {
        // caseName to a hashtable of case fieldName -> field entry
        caseNameToCaseReference.put(caseName, fieldsToDependentAreasRef);
    }

    protected void addDuplicateFieldNameToControlSegmentName(String caseName, String controlSegmentName) {
        duplicateFieldNameToControlSegmentName.put(caseName, controlSegmentName);
    }

    protected void addCaseNameToFieldNameReference(String caseName, String caseFieldName){
        caseNameToFieldNameReference.put(caseName, caseFieldName);
    }

    public Hashtable<String, String> getCaseNameToFieldNameReference() {
        return caseNameToFieldNameReference;
    }

    public Hashtable<String, String> getDuplicateFieldNameToControlSegmentName() {
        return duplicateFieldNameToControlSegmentName;
    }

    public ArrayList<String> getDuplicateCaseFields() {
        return duplicateCaseFields;
    }

    public ValueDatatypeType getMapValueDatatype() {
        return mapValueDatatype;
    }

    public String getControlSegmentName() {
        return controlSegmentName;
    }

    public int getControlFieldOffsetIntoKey() {
        return controlFieldOffsetIntoKey;
    }

    public int getControlFieldOffsetIntoKeyFeedback() {
        return controlFieldOffsetIntoKeyFeedback;
    }

    public boolean hasDuplicateCaseFields() {
        return hasDuplicateCaseFields;
    }

    protected void hasDuplicateCaseFields(boolean hasDuplicateFieldsToSet) {
        hasDuplicateCaseFields = hasDuplicateFieldsToSet;
    }

    protected void addControlSegmentName(String segmentName) {
        controlSegmentName = segmentName;
    }

    protected void setControlFieldOffsetIntoKey(int offset) {
        controlFieldOffsetIntoKey = offset;
    }

    protected void setControlFieldOffsetIntoKeyFeedback(int offset) {
        controlFieldOffsetIntoKeyFeedback = offset;
    }

    protected void setMapName(String name) {
        mapName = name;
    }

    protected void createCase( String caseName, ValueDatatypeType idType, String caseID) throws DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "createCase(String, ValueDatatypeType, String)", new Object[]{"caseName: " + caseName, "caseIDType: " + idType, "caseID: " + caseID, "tid: " + Thread.currentThread().getId()});
        }

        // Check to see if this is the first Case we've seen for this map.
        if(caseIDToCaseNameReference == null)
        {
            // All three tables are created together, so checking one of them for null covers the
            // others.
            caseIDToCaseNameReference = new Hashtable<Object, String>();
            caseNameToCaseIDReference = new Hashtable<String, Object>();
            caseNameToCaseReference = new Hashtable<String, Hashtable<String, FieldEntry>>();
        }

        // Check to see if this is a duplicate case name..
        if (!caseNameToCaseIDReference.containsKey(caseName))
        {
            ByteBuffer caseIDWrapper = null;
            // Character IDs are encoded through the control field's own converter into a buffer of
            // the control field's length, so they compare byte for byte with the stored field. IDs
            // of any other type are parsed as hex.
            if (idType == ValueDatatypeType.C)
            {
                byte[] inBytes = new byte[controlField.field.length];
                try
                {
                    // Write the case ID into the byte array using the control field's type converter
                    controlField.getBaseField().getTypeConverter().writeObject(inBytes, 0, controlField.field.length, caseID, null);
                }
                catch(Exception ex)
                {
                    Object[] inserts = new Object[] { controlField.field.name, ex.toString() };
                    FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), ex);
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "createCase(String, ValueDatatypeType, String)", fce);
                    }
                    throw fce;
                }

                caseIDWrapper = ByteBuffer.wrap(inBytes);
            }
            else
            {
                // Two characters make one byte, so "0A1F" becomes {0x0A, 0x1F}. With an odd
                // length, the last character is dropped.
                caseIDWrapper =  ByteBuffer.wrap(hexStringToByteArray(caseID));
            }

            // The two ID tables are kept in step. A second case with the same ID bytes replaces
            // the earlier case's ID-to-name entry.
            caseIDToCaseNameReference.put(caseIDWrapper, caseName);
            caseNameToCaseIDReference.put(caseName, caseIDWrapper);
            // The map's datatype is whatever type the most recently created case used.
            mapValueDatatype = idType;

            caseNameToCaseReference.put(caseName, new Hashtable<String, FieldEntry>());

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(getClass().getName(), "createCase(String, ValueDatatypeType, String)");
            }

            return;
        }
        else
        {
            Object[] inserts = new Object[] { caseName, mapName };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_DUPLICATE_CASE_NAME",inserts));
        }
    }

    protected void addFieldToCase(String caseName, FieldEntry fieldEntry) throws DLIException
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "addFieldToCase(String, FieldEntry)", new Object[]{"caseName: " + caseName, "caseField: " + fieldEntry, "tid: " + Thread.currentThread().getId()});
        }

        // Verify that a "Case" has been created for this physical map before trying to add fields.
        if( caseNameToCaseReference.containsKey(caseName) )
        {
            Hashtable<String, FieldEntry> fieldEntryHashtable = caseNameToCaseReference.get(caseName);
            fieldEntryHashtable.put(fieldEntry.field.name, fieldEntry);

            // Also keep a hashmap of all the fields of the physical map.
            if(mapFields == null)
            {
                mapFields = new HashMap<String, FieldEntry>();
            }
            mapFields.put(fieldEntry.field.name, fieldEntry);

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(getClass().getName(), "addFieldToCase(String, FieldEntry)");
            }

            return;
        }
        else
        {
            Object[] inserts = new Object[] { caseName, mapName };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_INVALID_CASE_NAME", inserts));
        }
    }

    private static byte[] hexStringToByteArray(String s) {
        int len = s.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) ((Character.digit(s.charAt(2*i), 16) << 4)
                                 + Character.digit(s.charAt(2*i+1), 16));
        }
        return data;
    }

    /**
     * Returns all fields of this map, keyed by field name.
     *
     * @return the map fields
     */
    protected HashMap<String, FieldEntry> getAllFieldsInMap() {
        return mapFields;
    }

    public String getCaseNameForField(String fieldName) {
        String caseName = null;
        boolean thisIsTheCaseName = false;
        // The cases are scanned in Hashtable order, which is unspecified. If several cases hold
        // the field, any one of them may be returned.
        Iterator<String> caseNamesIterator = caseNameToCaseReference.keySet().iterator();
        while(caseNamesIterator.hasNext() && !thisIsTheCaseName) {
            caseName = caseNamesIterator.next();
            Hashtable<String,FieldEntry> fieldHashtable = caseNameToCaseReference.get(caseName);
            Iterator<FieldEntry> fieldEntryIterator = fieldHashtable.values().iterator();
            while(fieldEntryIterator.hasNext() && !thisIsTheCaseName) {
                FieldEntry fe = fieldEntryIterator.next();
                if( fe.field.getName().equals(fieldName)) {
                    thisIsTheCaseName = true;
                }
            }
        }
        // After the loop, caseName still holds the last name visited, so it must be cleared when
        // no case contains the field.
        if(!thisIsTheCaseName) {
            caseName=null;
        }

        return caseName;
    }


}
