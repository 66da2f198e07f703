/*
 * Models one segment of a hierarchical database definition: its alias and native names, fixed or
 * variable length, its place in a parent/child tree, and the sorting of each added field into
 * search and key lists. The fields themselves live in the inherited fields map. flattenSegment
 * rewrites that map so each leaf of a structure or array becomes its own entry, with a
 * segment-relative offset and a prefixed name. Control-field maps from addMap are consulted during
 * flattening, so maps should be added before flattenSegment runs. Depth is copied from the parent
 * when addChild is called, so the tree must be built from the root down.
 */
package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.StructConverter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DatabaseSegment extends BaseSegment {
    private static final long serialVersionUID = -969828820561813553L;
    private static final String copyright = "Licensed Material - Property of Example Corp.  All Rights Reserved.";

    /**
     * aliasName is what getName returns and what error messages quote. imsName is matched
     * case-insensitively against a secondary index field's source segment in addField.
     */
    private String imsName, aliasName;
    /**
     * hierarchicIndex is only set from outside and starts at 0. hierarchicDepth is 0 for a root,
     * and addChild sets it to the parent's depth plus one.
     */
    private int hierarchicIndex, hierarchicDepth;

    /**
     * Null until the first key field arrives. addField fills it with key types 2201 and 2202 and
     * with every secondary index field; addFieldToKFB adds the key types only.
     */
    protected Vector keyFields;
    protected Vector secondaryIndexKeyFields;
    /**
     * Null until the first addChild, so getChildren returns null, not an empty Vector, for a leaf
     * segment.
     */
    protected Vector children;
    protected DatabaseSegment parent;
    /**
     * Holds fields added with a non-null native name, except secondary index fields whose source
     * segment is another segment; null until the first such field.
     */
    private Vector<DatabaseField> searchableFields;
    private DBType dbType = null;
    private boolean checkFieldLevel = false;

    /**
     * Set only by the four-argument constructor when the two lengths differ. minLength stays 0 for
     * fixed-length segments, and llField stays null unless addField finds a length prefix.
     */
    private boolean isVariableLength = false;
    private boolean hasSecondaryIndex = false;
    private int minLength;
    private FieldEntry llField;

    private SecondaryIndexDatabaseField secondaryIndex = null;

    /**
     * Maps each control field name to its single map; null until the first addMap, which is what
     * hasMaps tests.
     */
    protected Hashtable<String, DBMapImpl> controlFieldToMapReference;
    private Hashtable<String,String> foreignKeyToForeignKeySegmentReference;
    private Vector<String> foreignKeyList;
    private String procopts;
    private String remarks;

    public DatabaseSegment(String aliasName, String imsName, int length) {
        super(length);
        this.aliasName = aliasName;
        this.imsName = imsName;
        hierarchicIndex = 0;
        hierarchicDepth = 0;
    }

    /**
     * Variable length segment
     */
    public DatabaseSegment(String aliasName, String imsName, int minLength, int maxLength) {
        // The maximum becomes the BaseSegment length, so the segment is sized for the longest
        // record. With equal bounds, e.g. 20 and 20, the segment stays fixed-length and minLength
        // stays 0.
        this(aliasName, imsName, maxLength);
        if (minLength != maxLength) {
            this.minLength = minLength;
            isVariableLength = true;
        }
    }

    /**
     * There is no duplicate check: adding the same child twice lists it twice, and getNextSibling
     * then works from its first position. The child's depth is fixed now from this segment's
     * current depth.
     */
    public void addChild(DatabaseSegment child) {
        if (children == null)
            children = new Vector<>();
        children.add(child);
        child.parent = this;
        child.hierarchicDepth = hierarchicDepth + 1;
    }

    public Vector getChildren() {
        return children;
    }

    public DatabaseSegment getNextSibling() {
        DatabaseSegment segment;
        if (parent == null)
            return null;
        // The position is found with indexOf, so it depends on equals. For children A, B, C, B
        // gives C and C gives null; a root gives null.
        int index = parent.children.indexOf(this);
        if (index + 1 < parent.children.size()) {
            segment = (DatabaseSegment) parent.children.elementAt(index + 1);
        } else {
            segment = null;
        }

        return segment;
    }

    public DatabaseSegment getParent() {
        return parent;
    }

    public void addField(DatabaseField field, int offset) throws DLIException {
        // The base class places the field first; if it throws, none of the lists below change.
        super.addField(field, offset);

        if (field.getIMSName() != null) {
            // this is a search field
            if (searchableFields == null)
                searchableFields = new Vector<>();
            searchableFields.add(field);
            // A secondary index field belonging to a different source segment is added and then
            // removed here, so it is not searchable. The check below still puts it in keyFields
            // and sets hasSecondaryIndex.
            if ((field instanceof SecondaryIndexDatabaseField) && !imsName.equalsIgnoreCase(((SecondaryIndexDatabaseField) field).getSourceSegmentName())) { 
                searchableFields.remove(field);
            }
            // key fields and secondary index fields are also added to keyFields
            if (field.keyType == 2201 || field.keyType == 2202 || field instanceof SecondaryIndexDatabaseField) {
                if (field instanceof SecondaryIndexDatabaseField) {
                    hasSecondaryIndex = true;
                }
                if (keyFields == null)
                    keyFields = new Vector<>();
                keyFields.add(field);
            }
        }

        // Recognises the two-byte length prefix of a variable-length segment: a field at offset 0
        // with length 2, typed byte[] or Short. If several fields match, the last one added wins.
        if (isVariableLength && offset == 0 && field.getLength() == 2
                && (field.getType() == byte[].class || field.getType() == Short.class)) {
            llField = new FieldEntry(field, offset);
        }
    }

    /**
     * Touches only keyFields: the field is not placed in the inherited fields map, not made
     * searchable, and hasSecondaryIndex is never changed here.
     */
    public void addFieldToKFB(DatabaseField field) throws DLIException {
        // only key fields are added to keyFields
        if (field.keyType == 2201 || field.keyType == 2202) {
            if (keyFields == null)
                keyFields = new Vector<>();
            keyFields.add(field);
        }
    }

    public String getName() {
        return aliasName;
    }

    public String getIMSName() {
        return imsName;
    }

    public int getHierarchicIndex() {
        return hierarchicIndex;
    }

    public void setHierarchicIndex(int hierarchicIndex) {
        this.hierarchicIndex = hierarchicIndex;
    }

    public int getHierarchicDepth() {
        return hierarchicDepth;
    }

    public Vector getKeyFields() {
        return keyFields;
    }

    public Vector<DatabaseField> getSearchFields() {
        return searchableFields;
    }

    public boolean isVariableLength() {
        return isVariableLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public FieldEntry getLLField() {
        return llField;
    }

    public void setDBType(DBType dbType) {
        this.dbType = dbType;
    }

    public void setCheckFieldLevel(boolean checkFieldLevel) {
        this.checkFieldLevel = checkFieldLevel;
    }

    public DBType getDBType() {
        return dbType;
    }

    public boolean getCheckFieldLevel(){
        return checkFieldLevel;
    }
    public SecondaryIndexDatabaseField getSecondaryIndexField() {
        return secondaryIndex;
    }
    /**
     * The first call creates the table without checking. Later calls reject a name already present
     * by throwing DLIException with that name as insert, leaving the table unchanged. Hashtable
     * rejects a null name or map with NullPointerException.
     */
    public void addMap(String controlFieldName, DBMapImpl map) throws DLIException {
        if (controlFieldToMapReference == null) {
            controlFieldToMapReference = new Hashtable<>();
        }else if(controlFieldToMapReference.containsKey(controlFieldName)){
            // a control field may map to only one map
            Object [] inserts =  {controlFieldName};  
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD",inserts));
        }
  
        controlFieldToMapReference.put(controlFieldName, map);
    }
    
    /**
     * True once addMap has created the table, which happens on its first call.
     */
    public boolean hasMaps() {
        boolean hasMaps = false;
        if(controlFieldToMapReference != null){
            hasMaps = true;
        }
        return hasMaps;
    }
    public Hashtable<String, DBMapImpl> getControlFieldToMapReference() {
        return controlFieldToMapReference;
    }
    /**
     * Contains a hashtable of foreign key from src to foreign key from another src
     * @param foreignKeyToForeignKeySegmentReference
     */
    public void setForeignKeyToForeignKeySegmentReference(Hashtable<String,String> foreignKeyToForeignKeySegmentReference) {
        this.foreignKeyToForeignKeySegmentReference = foreignKeyToForeignKeySegmentReference;
    }
    public Hashtable<String,String> getForeignKeyToForeignKeySegmentReference(){
        return foreignKeyToForeignKeySegmentReference;
    }
    public void setForeignKeyList(Vector<String> foreignKeyList) {
        this.foreignKeyList = foreignKeyList;
    }
    public Vector<String> getForeignKeyList() {
        return foreignKeyList;
    }
    public void setProcopts(String procopts) {
        this.procopts = procopts;
    }
    public String getProcopts(){
        return procopts;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getRemarks(){
        return remarks;
    }
    public boolean hasSecondaryIndex(){
        return hasSecondaryIndex;
    }
    public void setHasSecondaryIndex(boolean hasSecondaryIndex) {
        this.hasSecondaryIndex = hasSecondaryIndex;
    }
    
    @Override
    public DatabaseField getField(String fieldName) throws DLIException {
        DatabaseField field;

        FieldEntry entry = (FieldEntry)fields.get(fieldName);

        if (entry == null) {
            Object[] inserts = {aliasName, fieldName};
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("COLUMN_NOT_IN_TABLE", inserts));
        }
        field = (DatabaseField)entry.field;

        return field;
    }
    /**
     * This method takes the fields hash table and flattens them individually or recursively depending on whether
     * they are arrays or structures.
     * @throws DLIException
     */
    public void flattenSegment() throws DLIException{
    
        // A fresh map is built and swapped in at the end, so fields is not changed while it is
        // being iterated.
        HashMap<String, FieldEntry> flattenFields = new HashMap<>();
        
        Iterator<FieldEntry> fieldEntryIter = fields.values().iterator();
        
        try {
            while (fieldEntryIter.hasNext()){
                FieldEntry fieldEntry = fieldEntryIter.next();
                DatabaseField dbField = (DatabaseField) fieldEntry.field;
                // Fields without nested fields keep their original entry and offset. Structure and
                // array fields are dropped and replaced by their leaves.
                if (dbField.getNestedFields() == null){
                    // This is a simple field and should be added to the list of flattened fields
                    flattenFields.put(dbField.name,fieldEntry);
                }else {
                    // This is an array or structure and requires flattening
                    String fieldPrefix = "";
                    boolean isArray = false;
                    if (dbField.getTypeConverter() instanceof ArrayConverter) {
                        isArray = true;
                    }
                    flattenNestedFields(flattenFields, dbField, fieldEntry.offset, fieldPrefix, isArray);
                }
            }
        } catch (CloneNotSupportedException e) {
            // A failed clone is only printed. The map built so far still replaces fields below, so
            // leaves not yet reached are lost.
            e.printStackTrace();
        } 
        fields = flattenFields;
    }
    /**
     * This method takes a single field that is either a structure or an array and then recursively
     * flattens the field. Each subfield is added to the flattenFields list including any mapped fields
     * @param flattenFields the list of flattened fields
     * @param dbField
     * @param offset
     * @throws DLIException
     * @throws CloneNotSupportedException
     */
    private void flattenNestedFields(HashMap<String, FieldEntry> flattenFields, DatabaseField dbField, int offset, String fieldPrefix, boolean isArray) throws DLIException, CloneNotSupportedException {
        // Find the map, if any, that contains this field and its case name
        DBMapImpl map = null;
        String caseName = null;
        // If several maps list this field's name, the last one iterated wins. The case name is
        // only used for array leaves below.
        if (controlFieldToMapReference != null) {
            for (DBMapImpl value : controlFieldToMapReference.values()) {
                if (value.getAllFieldsInMap().containsKey(dbField.name)){
                    map = value;
                    caseName = map.getCaseNameForField(dbField.name);
                }
            }
        }
        if (isArray) {
            // flatten it
            int arraySize = ((ArrayConverter) dbField.getTypeConverter()).getMaxOccurs();
            int elementLength = ((ArrayConverter) dbField.getTypeConverter()).getElementLength();
            Hashtable<String, DBStructuredTypeInfo> fieldNameToFieldInfoRef = ((ArrayConverter) dbField.getTypeConverter()).getArrayFieldsIndexedByFieldName();
            fieldPrefix = fieldPrefix + dbField.name + "_";
            String elementPrefix;
            for (int elemIdx = 1; elemIdx <= arraySize; elemIdx++) {
                elementPrefix = fieldPrefix + elemIdx + "_";
                Iterator<DatabaseField> nestedFieldIter = dbField.getNestedFields().iterator();
                // The fielOffsetIntoElement is reset to zero for each array element.
                int fieldOffsetIntoElement = 0;
                while (nestedFieldIter.hasNext()) {
                    DatabaseField nestedField = nestedFieldIter.next();
                    // Work out the offset of the field into the array element (each element is the same)!
                    fieldOffsetIntoElement = fieldNameToFieldInfoRef.get(nestedField.name).offset;
                    if (nestedField.getNestedFields() == null) {
                        // Make a new field object as each element in the array is a different 
                        // field with different offsets
                        DatabaseField cloneNestedField = nestedField.clone();
                        
                        cloneNestedField.name = elementPrefix  + cloneNestedField.name;

                        // Work out the relative field offset from the segment
                        int relFieldOffsetToSegment = offset + elementLength * (elemIdx - 1) + fieldOffsetIntoElement;
                        
                        String name = cloneNestedField.name;
                        FieldEntry fe = new FieldEntry(cloneNestedField, relFieldOffsetToSegment);
                        // A later leaf with the same flattened name replaces the earlier entry.
                        flattenFields.put(name,fe);
                        // Registers each element's leaf with the map case, so the map sees every
                        // element, not just the template.
                        if (map != null && caseName != null)
                            map.addFieldToCase(caseName, fe);
                        
                    } else {
                        boolean nestedIsArray = false;
                        if (nestedField.getTypeConverter() instanceof ArrayConverter) {
                            nestedIsArray = true;
                        }
                        // A nested structure or array is flattened from this element's position
                        // with the element prefix. For example, a structure S inside element 2 of
                        // ARR yields names starting ARR_2_, without S.
                        flattenNestedFields(flattenFields, nestedField, offset + elementLength * (elemIdx - 1) + fieldOffsetIntoElement, elementPrefix, nestedIsArray);
                    }
                    fieldOffsetIntoElement += nestedField.length;
                }
            }
        } else {
            // Structure members keep the caller's prefix unchanged, and their leaves are not
            // registered with any map.
            Hashtable<String, DBStructuredTypeInfo> fieldNameToFieldInfoRef = ((StructConverter) dbField.getTypeConverter()).getStructFieldNameToStructFieldInfoReference();
            Iterator<DatabaseField> nestedFieldIter = dbField.getNestedFields().iterator();
            // set the field offset to zero. The offset will be added to the fixed offset below
            int fieldOffsetIntoStruct = 0;
            while (nestedFieldIter.hasNext()) {
                DatabaseField nestedField = nestedFieldIter.next();
                // Work out the offset of the field into the structure
                fieldOffsetIntoStruct = fieldNameToFieldInfoRef.get(nestedField.name).offset;
                if (nestedField.getNestedFields() == null) {
                    // Make a new field object
                    DatabaseField cloneNestedField = nestedField.clone();
                    // Set the name to include the namespace
                    cloneNestedField.name = fieldPrefix + cloneNestedField.name;
                    // Work out the relative field offset from the segment
                    int relFieldOffsetToSegment = offset + fieldOffsetIntoStruct;
                    // Example: a structure at offset 40 with a member at offset 8 in the structure
                    // places the leaf at 48.
                    flattenFields.put(cloneNestedField.name,new FieldEntry(cloneNestedField, relFieldOffsetToSegment));
                } else {
                    boolean nestedIsArray = false;
                    if (nestedField.getTypeConverter() instanceof ArrayConverter) {
                        nestedIsArray = true;
                    }
                    flattenNestedFields(flattenFields, nestedField, offset + fieldOffsetIntoStruct, fieldPrefix, nestedIsArray);
                }
                fieldOffsetIntoStruct += nestedField.length;
            }
        }
    }
}
