/*
 * Binds one field of a segment layout, which can nest further fields of its own type to form a
 * tree. Position and size information (startPos, relativeStart, startAfter, bytes, maxBytes),
 * remarks, the marshaller, the application datatype and the child fields are elements. Names,
 * sequencing, IMS datatype, dependencies and occurrence bounds are attributes. All values are held
 * as given; nothing here works out offsets or checks that the position elements agree with each
 * other.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder, not the order in which the fields are declared, fixes the element order, so
 * applicationDatatype and marshaller are written after remarks although they are declared first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "startPos", "relativeStart", "startAfter", "bytes", "maxBytes", "remarks", "marshaller", "applicationDatatype", "field" })
public class FieldType {

    private ApplicationDatatypeType applicationDatatype;

    private MarshallerType marshaller;

    // Child fields use this same class, so the structure nests to any depth and each level is read
    // and written the same way.
    private List<FieldType> field;

    // name is an attribute even though it is declared among the element fields; the annotation,
    // not the position in the class, decides this.
    @XmlAttribute
    private String name;

    // The position and size values are Integer element fields, so each may be absent (null) and is
    // then left out of the written XML.
    private Integer startPos;

    private Integer relativeStart;

    private String startAfter;

    private Integer bytes;

    private Integer maxBytes;

    private String remarks;

    @XmlAttribute
    private String imsName;

    @XmlAttribute
    private String parentField;

    @XmlAttribute
    private SeqTypeType seqType;

    @XmlAttribute
    private ImsDatatypeType imsDatatype;

    // dependsOn, redefines and parentField hold other fields' names as plain strings; nothing in
    // this class resolves them or checks that the named fields exist.
    @XmlAttribute
    private String dependsOn;

    @XmlAttribute
    private String redefines;

    // The occurrence bounds are Integer, so an unset bound stays null and is not written, rather
    // than defaulting to 0.
    @XmlAttribute
    private Integer minOccurs;

    @XmlAttribute
    private Integer maxOccurs;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getStartPos() {
        return startPos;
    }

    public void setStartPos(Integer value) {
        this.startPos = value;
    }

    public Integer getRelativeStart() {
        return relativeStart;
    }

    public void setRelativeStart(Integer value) {
        this.relativeStart = value;
    }

    public String getStartAfter() {
        return startAfter;
    }

    public void setStartAfter(String value) {
        this.startAfter = value;
    }

    public Integer getBytes() {
        return bytes;
    }

    public void setBytes(Integer value) {
        this.bytes = value;
    }

    public Integer getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(Integer value) {
        this.maxBytes = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public String getImsName() {
        return imsName;
    }

    public void setImsName(String value) {
        this.imsName = value;
    }

    public String getParentField() {
        return parentField;
    }

    public void setParentField(String value) {
        this.parentField = value;
    }

    public SeqTypeType getSeqType() {
        return seqType;
    }

    public void setSeqType(SeqTypeType value) {
        this.seqType = value;
    }

    public ImsDatatypeType getImsDatatype() {
        return imsDatatype;
    }

    public void setImsDatatype(ImsDatatypeType value) {
        this.imsDatatype = value;
    }

    public String getDependsOn() {
        return dependsOn;
    }

    public void setDependsOn(String value) {
        this.dependsOn = value;
    }

    public String getRedefines() {
        return redefines;
    }

    public void setRedefines(String value) {
        this.redefines = value;
    }

    public MarshallerType getMarshaller() {
        return marshaller;
    }

    public void setMarshaller(MarshallerType value) {
        this.marshaller = value;
    }

    public Integer getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(Integer value) {
        this.minOccurs = value;
    }

    public Integer getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(Integer value) {
        this.maxOccurs = value;
    }

    // Returns the live child list, creating an empty one on first call; nested fields are added
    // only through this list.
    public List<FieldType> getField() {
        if (field == null) {
            field = new ArrayList<FieldType>();
        }
        return this.field;
    }

    public ApplicationDatatypeType getApplicationDatatype() {
        return applicationDatatype;
    }

    public void setApplicationDatatype(ApplicationDatatypeType value) {
        this.applicationDatatype = value;
    }

    public FieldType make123FieldType() {
        return null;
    }

    public FieldType makeFieldType() {
        return null;
    }

}
