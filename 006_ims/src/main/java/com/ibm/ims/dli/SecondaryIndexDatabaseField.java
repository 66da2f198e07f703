/*
 * Extends DatabaseField with where an index field's data comes from: a source segment name, the
 * source field names and a multi-segment flag. Each constructor hands the common field description
 * to a matching DatabaseField constructor and then stores the source values; the getters only
 * return what was stored.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.TypeConverter;

import java.util.Properties;

/**
 * This object represents a virtual field that is part of an alternate
 * index. In addition to the information contained in a DatabaseField
 * object, this object contains information about the source segment.
 * 
 */
public class SecondaryIndexDatabaseField extends DatabaseField {
    /**
     * Set only by a constructor; no method here changes it afterwards.
     */
    private String sourceSegmentName;
    /**
     * Held as the given array reference, so later changes to that array by the caller show through
     * getSourceFieldNames.
     */
    private String[] sourceFieldNames;
    // Flag to indicate if this is multi segment index
    private Boolean isMultiSeg;

    /**
     * Takes a ready TypeConverter object; no converter properties reach the parent.
     */
    public SecondaryIndexDatabaseField(String name, Class type, TypeConverter typeConverter, int length, String imsName, int keyType, String sourceSegmentName,
            String[] sourceFieldNames, String remarks, Boolean multiSeg) {

        super(name, type, typeConverter, length, imsName, keyType, remarks);
        this.sourceSegmentName = sourceSegmentName;
        this.sourceFieldNames = sourceFieldNames;
        this.isMultiSeg = multiSeg;
    }

    /**
     * Gives the converter by name plus properties instead of as an object.
     */
    public SecondaryIndexDatabaseField(String name, Class type, String typeConverterName,
            Properties typeConverterProperties, int length, String imsName,
            int keyType, String sourceSegmentName, String[] sourceFieldNames,
            String remarks, Boolean multiSeg) {

        super(name, type, typeConverterName, typeConverterProperties, length,
                imsName, keyType, remarks);
        this.sourceSegmentName = sourceSegmentName;
        this.sourceFieldNames = sourceFieldNames;
        this.isMultiSeg = multiSeg;
    }

    /**
     * Describes the field type by an int primitive code instead of a Class.
     */
    public SecondaryIndexDatabaseField(String name, int primitive,
            TypeConverter typeConverter, int length, String imsName,
            int keyType, String sourceSegmentName, String[] sourceFieldNames,
            String remarks, Boolean multiSeg) {

        super(name, primitive, typeConverter, length, imsName, keyType, remarks);
        this.sourceSegmentName = sourceSegmentName;
        this.sourceFieldNames = sourceFieldNames;
        this.isMultiSeg = multiSeg;
    }

    public SecondaryIndexDatabaseField(String name, Class type,
            TypeConverter typeConverter, Properties typeConverterProperties,
            int length, String imsName, int keyType,
            String sourceSegmentName, String[] sourceFieldNames,
            String remarks) {

        super(name, type, typeConverter, typeConverterProperties, length, imsName, keyType, remarks);
        this.sourceSegmentName = sourceSegmentName;
        // isMultiSeg is not assigned here, so isMultiSeg() returns null rather than false.
        this.sourceFieldNames = sourceFieldNames;
    }

    public String getSourceSegmentName() {
        return sourceSegmentName;
    }

    public String[] getSourceFieldNames() {
        return sourceFieldNames;
    }
    
    /**
     * Callers that unbox this must allow for null from the four-argument-short constructor.
     */
    public Boolean isMultiSeg() {
    	return this.isMultiSeg;
    }

}
