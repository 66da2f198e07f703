package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.ComprtnType;
import com.ibm.ims.dbd.DedbComprtnType;
import com.ibm.ims.dbd.DedbDependentSegmentType;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.HdamAndHidamPointerType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamPointerType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.LogicalPointerType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PhysicalPointerType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dbd.RulesType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.math.BigDecimal;

/**
 * Wraps a JAXB SegmentType, which holds one child element per access method (HDAM, HISAM, DEDB and
 * so on). Nearly every accessor first asks dbdModel for the access type and then reads or writes
 * only the child for that type, so the two must agree.
 */
public class SegmentModel implements IFieldContainer {

    /**
     * The child matching the DBD access type must exist before most accessors are called. They
     * dereference it directly, so a missing child ends in a NullPointerException.
     */
    private SegmentType jaxbSegment;

    /**
     * Supplies the access type that decides which child element each accessor uses. It must be set
     * before any accessor other than setSegmentType and setSsptr runs.
     */
    DbdModel dbdModel;

    /**
     * Get the Dataset Label for the segment (valid for HIDAM and HDAM only)
     *
     * @return the label
     */
    public String getDatasetLabel() {
        // Only HDAM and HIDAM carry a label. For every other access type, including PHDAM and
        // PHIDAM, this returns null.
        String retVal = null;
        DBDConstants dbdAccessType = dbdModel.getAccessType();

        if (dbdAccessType == DBDConstants.HDAM) {
            retVal = jaxbSegment.getHdam().getLabel();
        } else {
            if (dbdAccessType == DBDConstants.HIDAM) {
                retVal = jaxbSegment.getHidam().getLabel();
            }
        }

        return retVal;
    }

    /**
     * Set the label for a dataset (only valid for HIDAM and HDAM). Setting null
     * will reset this field
     *
     * @param datasetLabel
     *            the label.
     */
    public void setDatasetLabel(String datasetLabel) throws ModelException {
        // For access types other than HDAM and HIDAM the call does nothing and throws nothing.
        DBDConstants dbdAccessType = dbdModel.getAccessType();
        if (dbdAccessType == DBDConstants.HDAM) {
            jaxbSegment.getHdam().setLabel(datasetLabel);
        } else {
            if (dbdAccessType == DBDConstants.HIDAM) {
                jaxbSegment.getHidam().setLabel(datasetLabel);
            }
        }
    }

    // Set the segment type (HSAM, SHSAM ....)
    public void setSegmentType(DBDConstants value) throws ModelException {
        // Each branch builds a new, empty child and sets it on the segment. This replaces any
        // child of that type already present and drops its settings. No branch creates a pointer
        // element, so the pointer setters that do not create one need it supplied elsewhere.
        if (value == DBDConstants.HSAM) {
            HsamAndShsamSegType hsam = new HsamAndShsamSegType();
            this.jaxbSegment.setHsam(hsam);
        } else if (value == DBDConstants.SHSAM) {
            HsamAndShsamSegType shsam = new HsamAndShsamSegType();
            this.jaxbSegment.setShsam(shsam);
        } else if (value == DBDConstants.SHSAM) {
            HsamAndShsamSegType shsam = new HsamAndShsamSegType();
            this.jaxbSegment.setShsam(shsam);
        } else if (value == DBDConstants.HISAM) {
            // HISAM, SHISAM and DEDB also get empty rules and compression entries, so they exist
            // as soon as the child does.
            HisamAndShisamSegType hisam = new HisamAndShisamSegType();
            RulesType rules = new RulesType();
            ComprtnType comp = new ComprtnType();
            this.jaxbSegment.setHisam(hisam);
            this.jaxbSegment.getHisam().setRules(rules);
            this.jaxbSegment.getHisam().setComprtn(comp);
        } else if (value == DBDConstants.SHISAM) {
            HisamAndShisamSegType shisam = new HisamAndShisamSegType();
            this.jaxbSegment.setShisam(shisam);
            RulesType rules = new RulesType();
            ComprtnType comp = new ComprtnType();
            this.jaxbSegment.getShisam().setRules(rules);
            this.jaxbSegment.getShisam().setComprtn(comp);
        } else if (value == DBDConstants.HDAM) {
            HdamAndHidamSegType hdam = new HdamAndHidamSegType();
            this.jaxbSegment.setHdam(hdam);
        } else if (value == DBDConstants.PHDAM) {
            PhdamAndPhidamSegType phdam = new PhdamAndPhidamSegType();
            this.jaxbSegment.setPhdam(phdam);
        } else if (value == DBDConstants.HIDAM) {
            HdamAndHidamSegType hidam = new HdamAndHidamSegType();
            this.jaxbSegment.setHidam(hidam);
        } else if (value == DBDConstants.PHIDAM) {
            PhdamAndPhidamSegType phidam = new PhdamAndPhidamSegType();
            this.jaxbSegment.setPhidam(phidam);
        } else if (value == DBDConstants.MSDB) {
            MsdbSegType msdb = new MsdbSegType();
            this.jaxbSegment.setMsdb(msdb);
        } else if (value == DBDConstants.DEDB) {
            DedbSegType dedb = new DedbSegType();
            DedbComprtnType comp = new DedbComprtnType();
            this.jaxbSegment.setDedb(dedb);
            this.jaxbSegment.getDedb().setComprtn(comp);
        } else if (value == DBDConstants.INDEX) {
            IndexSegType index = new IndexSegType();
            this.jaxbSegment.setIndex(index);
        } else if (value == DBDConstants.PSINDEX) {
            PsindexSegType psindex = new PsindexSegType();
            this.jaxbSegment.setPsindex(psindex);
        } else if (value == DBDConstants.LOGICAL) {
            LogicalSegType logical = new LogicalSegType();
            this.jaxbSegment.setLogical(logical);
        } else if (value == DBDConstants.GSAM) {
            // do nothing
        } else {
            throw new ModelException("The segment type is invalid.");
        }

    }

    /**
     * Get the Dependent segment DEDB segment type
     *
     * @return the type, or null if none is set
     */
    public String getDedbDependentSegmentType() {
        // Needs the DEDB child. This returns null only when the child exists but has no type.
        DedbDependentSegmentType type = this.jaxbSegment.getDedb().getType();
        if (type == null) {
            return null;
        }
        return type.toString();
    }

    /**
     * Set the Dependent DEDB segment type
     *
     * @param value
     *            the type
     */
    public void setDedbDependentSegmentType(DBDConstants value) {
        // The constant's string form must match a DedbDependentSegmentType name. Otherwise valueOf
        // throws IllegalArgumentException, and a null value throws NullPointerException.
        this.jaxbSegment.getDedb().setType(DedbDependentSegmentType.valueOf(value.toString()));
    }

    /**
     * Set the SSPTR
     *
     * @param ssptr
     *            the SSPTR value
     */
    public void setSsptr(int ssptr) {
        // Needs the DEDB child. Unlike the other setters, this one does not check the access type.
        this.jaxbSegment.getDedb().setSsptr(ssptr);
    }

    /**
     * Get the SSPTR
     *
     * @return SSPTR value
     */
    public int getSsptr() {
        // Returns -1 when there is no DEDB child or no SSPTR, so -1 means "not set" to callers.
        if (this.jaxbSegment.getDedb() != null && this.jaxbSegment.getDedb().getSsptr() != null) {
            return this.jaxbSegment.getDedb().getSsptr();
        } else {
            return -1;
        }
    }

    /**
     * Get the Frequency for the segment
     *
     * @return the freq
     */
    public BigDecimal getFreq() {
        // Any access type not listed here, such as DEDB, MSDB or GSAM, returns null.
        if (dbdModel.getAccessType() == DBDConstants.HSAM) {
            return this.jaxbSegment.getHsam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            return this.jaxbSegment.getHisam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {
            return this.jaxbSegment.getShsam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            return this.jaxbSegment.getShisam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
            // an index segment may be held as SHISAM; fall back to it when
            // there is no INDEX entry
            if (null != this.jaxbSegment.getIndex()) {
                return this.jaxbSegment.getIndex().getFreq();
            } else {
                return this.jaxbSegment.getShisam().getFreq();
            }
        } else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {
            return this.jaxbSegment.getPsindex().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            return this.jaxbSegment.getLogical().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            return this.jaxbSegment.getHdam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            return this.jaxbSegment.getHidam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            return this.jaxbSegment.getPhdam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            return this.jaxbSegment.getPhidam().getFreq();
        }

        return null;
    }

    /**
     * Set the Frequency for the segment
     *
     * @param value
     */
    public void setFreq(BigDecimal value) {
        // For INDEX this writes only the INDEX child. Unlike getFreq, it has no SHISAM fallback,
        // so the INDEX child must exist. Unlisted access types are ignored.
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            this.jaxbSegment.getHisam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.HSAM) {
            this.jaxbSegment.getHsam().setFreq(value);
        }

        else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {
            this.jaxbSegment.getShsam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            this.jaxbSegment.getShisam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
            this.jaxbSegment.getIndex().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {
            this.jaxbSegment.getPsindex().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            this.jaxbSegment.getLogical().setFreq(value);
        }

        else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().setFreq(value);
        }
    }

    /**
     * Sets the LPARNT pointer flag
     *
     * @param value
     */
    public void setLparnt(DBDConstants value) {
        // For HISAM and SHISAM only Y is written; N leaves the stored flag as it is. For HDAM,
        // PHDAM, HIDAM and PHIDAM both values are written. In every case the pointer element must
        // already exist.
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getHisam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getShisam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Sets the CTR pointer flag
     *
     * @param value
     */
    public void setCtr(DBDConstants value) {
        // Same Y-only rule for HISAM and SHISAM as setLparnt. Only HISAM, SHISAM, HDAM and HIDAM
        // are handled; other access types leave the segment unchanged.
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getHisam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getShisam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Gets the CTR pointer flag
     *
     * @return the flag
     */
    public DBDConstants getCtr() {
        // N is returned when the access type is not handled, when there is no pointer element, or
        // when the flag was never set.
        DBDConstants retVal = DBDConstants.N;
        YesnoType ctr = null;
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getHisam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getShisam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        }
        if (ctr != null) {
            // Maps the stored YesnoType back through its string form, so the names must line up in
            // both directions.
            retVal = DBDConstants.fromValue(ctr.toString());
        }
        return retVal;
    }

    /**
     * Both Y and N are written for every handled access type. The pointer element must already
     * exist.
     */
    public void setPaired(DBDConstants value) {
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            this.jaxbSegment.getHisam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            this.jaxbSegment.getShisam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        }
    }

    public DBDConstants getPaired() {
        // Defaults to N in the same cases as getCtr. Unlike getCtr, this also reads PHDAM and
        // PHIDAM.
        DBDConstants retVal = DBDConstants.N;
        YesnoType paired = null;
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getHisam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getShisam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        }
        if (paired != null) {
            retVal = DBDConstants.fromValue(paired.toString());
        }
        return retVal;
    }

    public DBDConstants getLparnt() {

        // Defaults to N when the access type is not handled, when there is no pointer element, or
        // when the flag is unset.
        DBDConstants retVal = DBDConstants.N;
        YesnoType lparnt = null;
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getHisam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getShisam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        }
        if (lparnt != null) {
            retVal = DBDConstants.fromValue(lparnt.toString());
        }
        return retVal;
    }

    /**
     * Creates the pointer element on demand, even when value is N, so the call can leave an empty
     * pointer behind. TWIN and NOTWIN share the single physical-pointer field. Whichever of
     * setTwin or setNotwin is called last with Y decides the value, and N never clears it.
     */
    public void setTwin(DBDConstants value) {
        if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            // Only HDAM, PHDAM, HIDAM and PHIDAM take a physical pointer here. Other access types
            // are ignored.
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.TWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.TWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
        }
    }

    /**
     * Mirrors setTwin and writes the same field, so calling both with Y leaves NOTWIN only if this
     * call comes second.
     */
    public void setNotwin(DBDConstants value) {
        if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
        }
    }

    /**
     * Set the LTWIN logical pointer
     *
     * @param value
     *            - Y/N
     */
    public void setLtwin(DBDConstants value) {
        // Only HDAM and HIDAM are handled. The pointer element is created on demand, and N leaves
        // the logical pointer unchanged.
        if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setLogicalPointer(LogicalPointerType.LTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setLogicalPointer(LogicalPointerType.LTWIN);
        }
    }

}
