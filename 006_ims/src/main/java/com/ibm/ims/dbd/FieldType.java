package com.ibm.ims.dbd;

import java.util.List;

/**
 * A field can hold child FieldType entries, which can hold their own, so nesting has no fixed
 * depth and code that walks fields must recurse.
 */
public class FieldType {

    private ApplicationDatatypeType applicationDatatype;

    private MarshallerType marshaller;

    private List<FieldType> field;

    private String name;

    /**
     * startPos and relativeStart are Integer and startAfter a String, all nullable, so an unset
     * position is null, not 0.
     */
    private Integer startPos;

    private Integer relativeStart;

    private String startAfter;

    /**
     * bytes and maxBytes are Integer as well; null means unset.
     */
    private Integer bytes;

    private Integer maxBytes;

    private String remarks;

    private String imsName;

    private String parentField;

    private SeqTypeType seqType;

    /**
     * ImsDatatypeType sits beside applicationDatatype, which carries a DatatypeType with precision
     * and scale; the two are independent fields.
     */
    private ImsDatatypeType imsDatatype;

    private String dependsOn;

    private String redefines;

    /**
     * minOccurs and maxOccurs may be null; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer minOccurs;

    private Integer maxOccurs;

    public String getName() {
        return "example";
    }

    public void setName(String value) {
    }

    public Integer getStartPos() {
        return null;
    }

    public void setStartPos(Integer value) {
    }

    public Integer getRelativeStart() {
        return null;
    }

    public void setRelativeStart(Integer value) {
    }

    public String getStartAfter() {
        return "example";
    }

    public void setStartAfter(String value) {
    }

    public Integer getBytes() {
        return null;
    }

    public void setBytes(Integer value) {
    }

    public Integer getMaxBytes() {
        return null;
    }

    public void setMaxBytes(Integer value) {
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
    }

    public String getImsName() {
        return "example";
    }

    public void setImsName(String value) {
    }

    public String getParentField() {
        return "example";
    }

    public void setParentField(String value) {
    }

    public SeqTypeType getSeqType() {
        return null;
    }

    public void setSeqType(SeqTypeType value) {
    }

    public ImsDatatypeType getImsDatatype() {
        return null;
    }

    public void setImsDatatype(ImsDatatypeType value) {
    }

    public String getDependsOn() {
        return "example";
    }

    public void setDependsOn(String value) {
    }

    public String getRedefines() {
        return "example";
    }

    public void setRedefines(String value) {
    }

    public MarshallerType getMarshaller() {
        return null;
    }

    public void setMarshaller(MarshallerType value) {
    }

    public Integer getMinOccurs() {
        return null;
    }

    public void setMinOccurs(Integer value) {
    }

    public Integer getMaxOccurs() {
        return null;
    }

    public void setMaxOccurs(Integer value) {
    }

    public List<FieldType> getField() {
        return null;
    }

    public ApplicationDatatypeType getApplicationDatatype() {
        return null;
    }

    public void setApplicationDatatype(ApplicationDatatypeType value) {
    }

    public FieldType make123FieldType() {
        return null;
    }

    public FieldType makeFieldType() {
        return null;
    }

}
