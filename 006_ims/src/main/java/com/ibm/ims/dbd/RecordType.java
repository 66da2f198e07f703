package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Specification of RECORD parameter. If RECFM=U, only the first field must be
 * specified.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordType", namespace = "http://www.ibm.com/ims/DBD")
public class RecordType {

    /**
     * Both lengths are primitives and read 0 when unset. Per the class comment, with RECFM=U only
     * reclen1 is given, and reclen2 stays 0 unless set.
     */
    @XmlAttribute
    private int reclen1;
    @XmlAttribute
    private int reclen2;

    /**
     * Gets the value of the reclen1 property.
     * 
     */
    public int getReclen1() {
        return reclen1;
    }

    /**
     * Sets the value of the reclen1 property.
     * 
     */
    public void setReclen1(int value) {
        this.reclen1 = value;
    }

    /**
     * Gets the value of the reclen2 property.
     * 
     */
    public int getReclen2() {
        return reclen2;
    }

    /**
     * Sets the value of the reclen2 property.
     * 
     */
    public void setReclen2(int value) {
        this.reclen2 = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public RecordType makeRecordType() {
        return new RecordType();
    }

    /**
     * Creates a new instance of this type.
     */
    public RecordType make123RecordType() {
        return new RecordType();
    }

}
