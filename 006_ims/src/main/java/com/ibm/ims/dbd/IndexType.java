package com.ibm.ims.dbd;

import java.util.List;

/**
 * segment has no initializer and starts null, as do the YesnoType fields password, datxexit,
 * fpindex, doscomp and prot.
 */
public class IndexType {
    private SecondIxDbdNamesType secondIxDbdNames;
    private HisamAndShisamAndIndexDataSetType dataSet;
    private List<SegmentType> segment;
    /**
     * Typing this as IndexOsAccessType limits it to VSAM, ISAM, SHISAM or null.
     */
    private IndexOsAccessType osAccess;
    private YesnoType password;    
    private YesnoType datxexit;
    private YesnoType fpindex;
	private YesnoType doscomp;
	private YesnoType prot;
   
    
    public YesnoType getFpindex() {
		return null;
    	
    }

	public void setFpindex(YesnoType fpindex) {
		
	}
    
	public IndexOsAccessType getOsAccess() {
		return null;
	}

	public void setOsAccess(IndexOsAccessType osAccess) {
	}

	public void setDatxexit(YesnoType datxexit) {
	}

	public YesnoType getDatxexit() {
		return null;
	}

	public YesnoType getPassword() {
		return null;
	}

	public void setPassword(YesnoType password) {
	}

	public SecondIxDbdNamesType getSecondIxDbdNames() {
		return null;
	}

	public void setSecondIxDbdNames(SecondIxDbdNamesType secondIxDbdNames) {
	}

	public IndexType makeIndexType() {
		return null;
	}

	public List<SegmentType> getSegment() {
		return null;
	}

	public void setProt(YesnoType prot) {
		
	}
	
	public void setDoscomp(YesnoType doscomp) {
		
	}
	public YesnoType getDoscomp() {
		return null;
		
	}
	
	public YesnoType getProt() {
		return null;
	}
	
	public void setDataSet(HisamAndShisamAndIndexDataSetType dataSet) {
	}

	public HisamAndShisamAndIndexDataSetType getDataSet() {
		return null;
	}

	public IndexType make123IndexType() {
		return null;
	}
}
