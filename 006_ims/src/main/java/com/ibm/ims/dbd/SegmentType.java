package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * General structure for segments.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "hsam", "shsam", "hisam", "shisam",
        "hdam", "phdam", "hidam", "phidam", "msdb", "dedb", "index", "psindex", "logical", "remarks",
        "fieldOrMappingOrLchild", "segment" })
public class SegmentType {

    /**
     * name and imsName are stored separately, and neither setter derives one from the other.
     */
    @XmlAttribute
    private String name;
    @XmlAttribute(required = true)
    private String imsName;
    /**
     * One field per access method, with hsam/shsam, hisam/shisam, hdam/hidam and phdam/phidam each
     * sharing a type. The setters are independent: setting one leaves the others as they are, so
     * more than one may be non-null at once.
     */
    private HsamAndShsamSegType hsam;
    private HsamAndShsamSegType shsam;
    private HisamAndShisamSegType hisam;
    private HisamAndShisamSegType shisam;
    private HdamAndHidamSegType hdam;
    private PhdamAndPhidamSegType phdam;
    private HdamAndHidamSegType hidam;
    private PhdamAndPhidamSegType phidam;
    private MsdbSegType msdb;
    private DedbSegType dedb;
    private IndexSegType index;
    private PsindexSegType psindex;
    private LogicalSegType logical;
    private String remarks;
    /**
     * Holds mixed element types as Object. Readers have to test each element with instanceof
     * before casting, because the list accepts anything.
     */
    @XmlElements({
            @XmlElement(name = "lchild", type = LogicalChildType.class),
            @XmlElement(name = "mapping", type = MappingType.class),
            @XmlElement(name = "field", type = FieldType.class),
            @XmlElement(name = "sysRelField", type = SysRelFieldType.class) })
    private List<Object> fieldOrMappingOrLchild;
    /**
     * Child segments of this same type, which makes segments a tree. The list holds references, so
     * a segment added in two places is shared, and no cycle check is made.
     */
    private List<SegmentType> segment;
    @XmlAttribute
    private String encoding;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the hsam property.
     * 
     * @return possible object is {@link HsamAndShsamSegType }
     * 
     */
    public HsamAndShsamSegType getHsam() {
        return hsam;
    }

    /**
     * Sets the value of the hsam property.
     * 
     * @param value
     *        allowed object is {@link HsamAndShsamSegType }
     * 
     */
    public void setHsam(HsamAndShsamSegType value) {
        this.hsam = value;
    }

    /**
     * Gets the value of the shsam property.
     * 
     * @return possible object is {@link HsamAndShsamSegType }
     * 
     */
    public HsamAndShsamSegType getShsam() {
        return shsam;
    }

    /**
     * Sets the value of the shsam property.
     * 
     * @param value
     *        allowed object is {@link HsamAndShsamSegType }
     * 
     */
    public void setShsam(HsamAndShsamSegType value) {
        this.shsam = value;
    }

    /**
     * Gets the value of the hisam property.
     * 
     * @return possible object is {@link HisamAndShisamSegType }
     * 
     */
    public HisamAndShisamSegType getHisam() {
        return hisam;
    }

    /**
     * Sets the value of the hisam property.
     * 
     * @param value
     *        allowed object is {@link HisamAndShisamSegType }
     * 
     */
    public void setHisam(HisamAndShisamSegType value) {
        this.hisam = value;
    }

    /**
     * Gets the value of the shisam property.
     * 
     * @return possible object is {@link HisamAndShisamSegType }
     * 
     */
    public HisamAndShisamSegType getShisam() {
        return shisam;
    }

    /**
     * Sets the value of the shisam property.
     * 
     * @param value
     *        allowed object is {@link HisamAndShisamSegType }
     * 
     */
    public void setShisam(HisamAndShisamSegType value) {
        this.shisam = value;
    }

    /**
     * Gets the value of the hdam property.
     * 
     * @return possible object is {@link HdamAndHidamSegType }
     * 
     */
    public HdamAndHidamSegType getHdam() {
        return hdam;
    }

    /**
     * Sets the value of the hdam property.
     * 
     * @param value
     *        allowed object is {@link HdamAndHidamSegType }
     * 
     */
    public void setHdam(HdamAndHidamSegType value) {
        this.hdam = value;
    }

    /**
     * Gets the value of the phdam property.
     * 
     * @return possible object is {@link PhdamAndPhidamSegType }
     * 
     */
    public PhdamAndPhidamSegType getPhdam() {
        return phdam;
    }

    /**
     * Sets the value of the phdam property.
     * 
     * @param value
     *        allowed object is {@link PhdamAndPhidamSegType }
     * 
     */
    public void setPhdam(PhdamAndPhidamSegType value) {
        this.phdam = value;
    }

    /**
     * Gets the value of the hidam property.
     * 
     * @return possible object is {@link HdamAndHidamSegType }
     * 
     */
    public HdamAndHidamSegType getHidam() {
        return hidam;
    }

    /**
     * Sets the value of the hidam property.
     * 
     * @param value
     *        allowed object is {@link HdamAndHidamSegType }
     * 
     */
    public void setHidam(HdamAndHidamSegType value) {
        this.hidam = value;
    }

    /**
     * Gets the value of the phidam property.
     * 
     * @return possible object is {@link PhdamAndPhidamSegType }
     * 
     */
    public PhdamAndPhidamSegType getPhidam() {
        return phidam;
    }

    /**
     * Sets the value of the phidam property.
     * 
     * @param value
     *        allowed object is {@link PhdamAndPhidamSegType }
     * 
     */
    public void setPhidam(PhdamAndPhidamSegType value) {
        this.phidam = value;
    }

    /**
     * Gets the value of the msdb property.
     * 
     * @return possible object is {@link MsdbSegType }
     * 
     */
    public MsdbSegType getMsdb() {
        return msdb;
    }

    /**
     * Sets the value of the msdb property.
     * 
     * @param value
     *        allowed object is {@link MsdbSegType }
     * 
     */
    public void setMsdb(MsdbSegType value) {
        this.msdb = value;
    }

    /**
     * Gets the value of the dedb property.
     * 
     * @return possible object is {@link DedbSegType }
     * 
     */
    public DedbSegType getDedb() {
        return dedb;
    }

    /**
     * Sets the value of the dedb property.
     * 
     * @param value
     *        allowed object is {@link DedbSegType }
     * 
     */
    public void setDedb(DedbSegType value) {
        this.dedb = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return possible object is {@link IndexSegType }
     * 
     */
    public IndexSegType getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *        allowed object is {@link IndexSegType }
     * 
     */
    public void setIndex(IndexSegType value) {
        this.index = value;
    }

    /**
     * Gets the value of the psindex property.
     * 
     * @return possible object is {@link PsindexSegType }
     * 
     */
    public PsindexSegType getPsindex() {
        return psindex;
    }

    /**
     * Sets the value of the psindex property.
     * 
     * @param value
     *        allowed object is {@link PsindexSegType }
     * 
     */
    public void setPsindex(PsindexSegType value) {
        this.psindex = value;
    }

    /**
     * Gets the value of the logical property.
     * 
     * @return possible object is {@link LogicalSegType }
     * 
     */
    public LogicalSegType getLogical() {
        return logical;
    }

    /**
     * Sets the value of the logical property.
     * 
     * @param value
     *        allowed object is {@link LogicalSegType }
     * 
     */
    public void setLogical(LogicalSegType value) {
        this.logical = value;
    }

    /**
     * Gets the value of the imsName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getImsName() {
        return imsName;
    }

    /**
     * Sets the value of the imsName property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setImsName(String value) {
        this.imsName = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the fieldOrMappingOrLchild property.
     * 
     */
    public List<Object> getFieldOrMappingOrLchild() {
        if (fieldOrMappingOrLchild == null) {
            // Created lazily so the getter never returns null. No setter exists; entries are added
            // through the returned live list, and they keep their insertion order.
            fieldOrMappingOrLchild = new ArrayList<Object>();
        }
        return this.fieldOrMappingOrLchild;
    }

    /**
     * Gets the child segments of this segment.
     * 
     */
    public List<SegmentType> getSegment() {
        if (segment == null) {
            // Created lazily in the same way as the list above. An empty list means the segment
            // has no children.
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEncoding() {
        // encoding stays null until set. Unlike getUrl in MarshallerType, no default is
        // substituted here.
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public SegmentType makeSegmentType() {
        // Returns a new segment with every field null, including both lists, which are created on
        // their first get. Nothing is copied, so this cannot be used to clone a segment.
        return new SegmentType();
    }

    /**
     * Creates a new instance of this type.
     */
    public SegmentType make123SegmentType() {
        return new SegmentType();
    }

}
