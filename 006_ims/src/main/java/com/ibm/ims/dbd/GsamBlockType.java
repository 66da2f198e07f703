/*
 * Holds one GSAM blocking factor as an int attribute.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamBlockType", namespace = "http://www.ibm.com/ims/DBD")
public class GsamBlockType {

    /**
     * Being primitive, blkfact reads back as 0 when absent and is always written out.
     */
    @XmlAttribute
    private int blkfact;

    public int getBlkfact() {
        return blkfact;
    }

    public void setBlkfact(int value) {
        this.blkfact = value;
    }

    public GsamBlockType make123GsamBlockType() {
        return null;
    }

    public GsamBlockType makeGsamBlockType() {
        return null;
    }

}
