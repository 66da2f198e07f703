package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Size parameter for HSAM/SHSAM and HISAM/SHISAM.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sizeType", namespace = "http://www.ibm.com/ims/DBD")
public class SizeType {

    /**
     * Both sizes are primitive ints that read 0 until set. Nothing here relates size1 to size2 or
     * rejects negative values.
     */
    @XmlAttribute
    private int size1;
    @XmlAttribute
    private int size2;

    /**
     * Gets the value of the size1 property.
     * 
     */
    public int getSize1() {
        return size1;
    }

    /**
     * Sets the value of the size1 property.
     * 
     */
    public void setSize1(int value) {
        this.size1 = value;
    }

    /**
     * Gets the value of the size2 property.
     * 
     */
    public int getSize2() {
        return size2;
    }

    /**
     * Sets the value of the size2 property.
     * 
     */
    public void setSize2(int value) {
        this.size2 = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public SizeType makeSizeType() {
        return new SizeType();
    }

    /**
     * Creates a new instance of this type.
     */
    public SizeType make123SizeType() {
        return new SizeType();
    }

}
