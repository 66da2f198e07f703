/*
 * Models a sensitive segment as a recursive tree node: name, remarks and procopt are attributes,
 * followed by child elements for ssptr entries, an optional indices element, sensitive fields and
 * nested segments, written in that order. PcbDBType holds the top level of this tree.
 */
package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensegType", propOrder = { "ssptr", "indices", "senfld", "senseg" })
public class SensegType {

    @XmlAttribute
    private String name;
    private List<SsptrType> ssptr;
    private IndicesType indices;
    private List<SenfldType> senfld;
    @XmlAttribute
    private String remarks;
    // Nested child segments, each of which may hold its own senseg list, giving the tree whatever
    // depth the document has.
    private List<SensegType> senseg;
    @XmlAttribute
    private String procopt;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Creates the list on first call, so it is never null and callers add to it directly;
    // getSenfld and getSenseg follow the same pattern, while indices has a setter and may be null.
    public List<SsptrType> getSsptr() {
        if (ssptr == null) {
            ssptr = new ArrayList<SsptrType>();
        }
        return this.ssptr;
    }

    public IndicesType getIndices() {
        return indices;
    }

    public void setIndices(IndicesType value) {
        this.indices = value;
    }

    public List<SenfldType> getSenfld() {
        if (senfld == null) {
            senfld = new ArrayList<SenfldType>();
        }
        return this.senfld;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public List<SensegType> getSenseg() {
        if (senseg == null) {
            senseg = new ArrayList<SensegType>();
        }
        return this.senseg;
    }

    public String getProcopt() {
        return procopt;
    }

    public void setProcopt(String value) {
        this.procopt = value;
    }

    public SensegType makeSensegType() {
        return null;
    }

    public SensegType make123SensegType() {
        return null;
    }
}
