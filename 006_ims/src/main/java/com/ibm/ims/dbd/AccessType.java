/*
 * Binds the access-method part of a database definition to XML with JAXB, working directly on the
 * fields rather than through the getters and setters. Each unannotated field becomes a child
 * element named after the field, written in the fixed order given by propOrder. dbType is carried
 * as an attribute. The class itself does not check that dbType matches the child element that is
 * set, and it does not limit how many children are set at once. Callers fill in the one or more
 * children they need through the setters.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "hsam", "shsam", "hisam", "shisam", "hdam", "phdam", "hidam", "phidam", "msdb", "dedb", "index", "psindex", "gsam" })
public class AccessType {

    // Each access-method child is a reference that stays null until set, and a null child is left
    // out of the written XML. When reading, any element missing from the input simply stays null.
    private HsamType hsam;

    private ShsamType shsam;

    // hisam and shisam share one type, so both elements carry the same set of settings and differ
    // only in their element name.
    private HisamAndShisamType hisam;

    private HisamAndShisamType shisam;

    private HdamType hdam;

    private PhdamType phdam;

    private HidamType hidam;

    private PhidamType phidam;

    private MsdbType msdb;

    private DedbType dedb;

    private IndexType index;

    private PsindexType psindex;

    private GsamType gsam;

    // dbType is an attribute holding one of the DbTypeType constants. LOGICAL in that enum has no
    // matching child field in this class.
    @XmlAttribute
    private DbTypeType dbType;

    public HsamType getHsam() {
        return hsam;
    }

    public void setHsam(HsamType value) {
        this.hsam = value;
    }

    public ShsamType getShsam() {
        return shsam;
    }

    public void setShsam(ShsamType value) {
        this.shsam = value;
    }

    public HisamAndShisamType getHisam() {
        return hisam;
    }

    public void setHisam(HisamAndShisamType value) {
        this.hisam = value;
    }

    public HisamAndShisamType getShisam() {
        return shisam;
    }

    public void setShisam(HisamAndShisamType value) {
        this.shisam = value;
    }

    public HdamType getHdam() {
        return hdam;
    }

    public void setHdam(HdamType value) {
        this.hdam = value;
    }

    public PhdamType getPhdam() {
        return phdam;
    }

    public void setPhdam(PhdamType value) {
        this.phdam = value;
    }

    public HidamType getHidam() {
        return hidam;
    }

    public void setHidam(HidamType value) {
        this.hidam = value;
    }

    public PhidamType getPhidam() {
        return phidam;
    }

    public void setPhidam(PhidamType value) {
        this.phidam = value;
    }

    public MsdbType getMsdb() {
        return msdb;
    }

    public void setMsdb(MsdbType value) {
        this.msdb = value;
    }

    public DedbType getDedb() {
        return dedb;
    }

    public void setDedb(DedbType value) {
        this.dedb = value;
    }

    public IndexType getIndex() {
        return index;
    }

    public void setIndex(IndexType value) {
        this.index = value;
    }

    public PsindexType getPsindex() {
        return psindex;
    }

    public void setPsindex(PsindexType value) {
        this.psindex = value;
    }

    public GsamType getGsam() {
        return gsam;
    }

    public void setGsam(GsamType value) {
        this.gsam = value;
    }

    public DbTypeType getDbType() {
        return dbType;
    }

    public void setDbType(DbTypeType value) {
        this.dbType = value;
    }

    public AccessType make123AccessType() {
        return null;
    }

    public AccessType makeAccessType() {
        return null;
    }

}
