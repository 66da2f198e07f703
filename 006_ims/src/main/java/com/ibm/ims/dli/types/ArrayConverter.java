/*
 * Describes an array field of a database segment for BaseTypeConverter: its element fields, a
 * name-to-type-info map, minimum and maximum occurrence counts, a depends-on field name with its
 * ODO count, and flags for multi-field, dynamic, redefining and segment-ending arrays. As written,
 * the constructor stores none of its arguments and readers and factories return null. Count
 * getters return 0, flag getters return true, and setters, writeObject and setNull change nothing.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DBStructuredTypeInfo;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class ArrayConverter extends BaseTypeConverter {
    private Hashtable<String, DBStructuredTypeInfo> arrayFieldNameToArrayFieldInfoReference;
    private Vector<DatabaseField> arrayFields;
    private int minOccurs;
    private int maxOccurs;
    private boolean isArrayOfMultipleFields;
    private String typeName;
    private int elementLength;
    private boolean dynamicArray;
    private String dependsOn;
    private Integer odoValue;
    private boolean hasRedefines;
    private boolean segmentEndingArray;
    private static final Logger logger = null;
    private static final long serialVersionUID = 0;

    /**
     * After construction every field keeps its Java default, which is null for references, zero
     * for ints and false for booleans, and the raw Vector and Hashtable parameters are not
     * checked.
     */
    public ArrayConverter(String typeName, Vector arrayFields, Hashtable arrayFieldNameToArrayFieldInfoReference,
            int minOccurs, int maxOccurs, boolean isArrayOfMultipleFields, String dependsOn) {
    }

    /**
     * Returns the constant "example" for every instance, whatever dependsOn was passed to the
     * constructor.
     */
    public String getDependsOn() {
        return "example";
    }

    /**
     * Leaves odoValue untouched, so getODOValue still returns 0 after any count, negative ones
     * included.
     */
    public void setODOValue(int count) {
    }

    public int getODOValue() {
        return 0;
    }

    public boolean isDynamicArray() {
        return true;
    }

    public int getMinOccurs() {
        return 0;
    }

    public int getMaxOccurs() {
        return 0;
    }

    public boolean isArrayOfMultipleFields() {
        return true;
    }

    public int getArrayLength() {
        return 0;
    }

    public boolean isSegmentEndingArray() {
        return true;
    }

    public int getElementLength() {
        return 0;
    }

    public Vector<DatabaseField> getArrayFields() {
        return null;
    }

    public Class<?> getElementType() {
        return null;
    }

    public void setSegmentEndingArray(boolean segmentEndingArray) {
    }

    /**
     * Gives null for any buffer, offset and length, adds nothing to warnings and throws neither
     * declared exception.
     */
    @Override
    public Object readObject(byte[] bytes, int offset, int arrayLength, Class unused, Collection<String> warnings)
            throws UnsupportedTypeConversion, IOException {
        return null;
    }

    @Override
    public void writeObject(byte[] bytes, int offset, int arrayLength, Object object, Collection<String> warnings)
            throws UnsupportedTypeConversion, IOException, ConversionException {
    }

    /**
     * Returns null for every index, negative or past the end, without raising DLIException.
     */
    public Object elementAt(byte[] bytes, long index, Class<?> elementType) throws DLIException {
        return null;
    }

    /**
     * Reports true for any buffer and offset, even after writeObject, since neither method touches
     * the bytes.
     */
    @Override
    public boolean isNull(byte[] bytes, int offset) {
        return true;
    }

    @Override
    public void setNull(byte[] bytes, int offset) throws IOException {
    }

    public Hashtable<String, DBStructuredTypeInfo> getArrayFieldsIndexedByFieldName() {
        return null;
    }

    public Object[] readElements(byte[] bytes, long arrayLength, int dbdOCcursArrayLength) throws DLIException {
        return null;
    }

    /**
     * Both createArray overloads, and both createStruct overloads below, return null, so callers
     * must check the result before use.
     */
    public DBArray createArray() throws DLIException {
        return null;
    }

    public DBArray createArray(Object[] elements) throws DLIException {
        return null;
    }

    public DBStruct createStruct() throws DLIException {
        return null;
    }

    public DBStruct createStruct(Object[] attributes) throws DLIException {
        return null;
    }

    /**
     * Both factory methods ignore their arguments and return null rather than a new converter.
     */
    public ArrayConverter make123ArrayConverter(String typeName, Vector arrayFields,
            Hashtable arrayFieldNameToArrayFieldInfoReference, int minOccurs, int maxOccurs,
            boolean isArrayOfMultipleFields, String dependsOn) {
        return null;
    }

    public ArrayConverter makeArrayConverter(String typeName, Vector arrayFields,
            Hashtable arrayFieldNameToArrayFieldInfoReference, int minOccurs, int maxOccurs,
            boolean isArrayOfMultipleFields, String dependsOn) {
        return null;
    }
}
