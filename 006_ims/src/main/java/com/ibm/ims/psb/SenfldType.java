/*
 * Models a sensitive field inside a segment as an element whose four settings are all XML
 * attributes and which has no children.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "senfldType")
public class SenfldType {

    @XmlAttribute
    private String name;
    @XmlAttribute
    private YesnoType replace;
    @XmlAttribute
    private String remarks;
    /**
     * Primitive, so a start attribute missing from the document reads as 0 and cannot be told
     * apart from an explicit 0, while the other fields stay null when absent.
     */
    @XmlAttribute
    private int start;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public YesnoType getReplace() {
        return replace;
    }

    public void setReplace(YesnoType value) {
        this.replace = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public SenfldType makeSenfldType() {
        return null;
    }

    public SenfldType make123SenfldType() {
        return null;
    }
}
