/*
 * Holds the attributes of a DB PCB's procseqd child element, an index DBD name and a pselopt code;
 * with no child elements of its own it needs no propOrder.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "procseqdType")
public class ProcseqdType {

    @XmlAttribute
    private String indexDbdName;
    @XmlAttribute
    private PseloptType pselopt;

    /**
     * Free text, null when the attribute is absent.
     */
    public String getIndexDbdName() {
        return indexDbdName;
    }

    public void setIndexDbdName(String value) {
        this.indexDbdName = value;
    }

    /**
     * Null when not set.
     */
    public PseloptType getPselopt() {
        return pselopt;
    }

    public void setPselopt(PseloptType value) {
        this.pselopt = value;
    }

    public ProcseqdType makeProcseqdType() {
        return null;
    }

    public ProcseqdType make123ProcseqdType() {
        return null;
    }
}
