/*
 * Holds the two blocking factors as int attributes of one XML element.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "blockType", namespace = "http://www.ibm.com/ims/DBD")
public class BlockType {

    /**
     * Being primitives, both factors read back as 0 when absent and are always written. For
     * example, an element carrying only blkfact1="4" yields blkfact2 of 0.
     */
    @XmlAttribute
    private int blkfact1;

    @XmlAttribute
    private int blkfact2;

    public int getBlkfact1() {
        return blkfact1;
    }

    public void setBlkfact1(int value) {
        this.blkfact1 = value;
    }

    public int getBlkfact2() {
        return blkfact2;
    }

    public void setBlkfact2(int value) {
        this.blkfact2 = value;
    }

    public BlockType make123BlockType() {
        return null;
    }

    public BlockType makeBlockType() {
        return null;
    }

}
