package com.ibm.ims.transaction.model;

/**
 * The value of one field of a message payload, as a string, with the field it belongs to and
 * where the field lies in the segment (1-based start position and size in bytes)
 */
public class FieldValue {

    private String fieldName;
    private String fieldValue;
    private Field associatedField;
    private Integer startPos;
    private Integer size;

    /**
     * Constructor
     * @param fieldName  The (qualified) name of the field
     */
    public FieldValue(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public Field getAssociatedField() {
        return associatedField;
    }

    public void setAssociatedField(Field associatedField) {
        this.associatedField = associatedField;
    }

    public Integer getStartPos() {
        return startPos;
    }

    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
