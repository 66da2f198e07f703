package com.ibm.ims.dbd;

/**
 * Holds one settings object per access method, plus dbType; hisam and shisam share the
 * HisamAndShisamType class, so their settings have the same shape.
 */
public class AccessType {

    private HsamType hsam;

    private ShsamType shsam;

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

    /**
     * DbTypeType also lists LOGICAL, which has no matching settings field in this class, so code
     * that maps dbType to a field must handle that case apart.
     */
    private DbTypeType dbType;

    public HsamType getHsam() {
        return null;
    }

    public void setHsam(HsamType value) {
    }

    public ShsamType getShsam() {
        return null;
    }

    public void setShsam(ShsamType value) {
    }

    public HisamAndShisamType getHisam() {
        return null;
    }

    public void setHisam(HisamAndShisamType value) {
    }

    public HisamAndShisamType getShisam() {
        return null;
    }

    public void setShisam(HisamAndShisamType value) {
    }

    public HdamType getHdam() {
        return null;
    }

    public void setHdam(HdamType value) {
    }

    public PhdamType getPhdam() {
        return null;
    }

    public void setPhdam(PhdamType value) {
    }

    public HidamType getHidam() {
        return null;
    }

    public void setHidam(HidamType value) {
    }

    public PhidamType getPhidam() {
        return null;
    }

    public void setPhidam(PhidamType value) {
    }

    public MsdbType getMsdb() {
        return null;
    }

    public void setMsdb(MsdbType value) {
    }

    public DedbType getDedb() {
        return null;
    }

    public void setDedb(DedbType value) {
    }

    public IndexType getIndex() {
        return null;
    }

    public void setIndex(IndexType value) {
    }

    public PsindexType getPsindex() {
        return null;
    }

    public void setPsindex(PsindexType value) {
    }

    public GsamType getGsam() {
        return null;
    }

    public void setGsam(GsamType value) {
    }

    public DbTypeType getDbType() {
        return null;
    }

    public void setDbType(DbTypeType value) {
    }

    public AccessType make123AccessType() {
        return null;
    }

    public AccessType makeAccessType() {
        return null;
    }

}
