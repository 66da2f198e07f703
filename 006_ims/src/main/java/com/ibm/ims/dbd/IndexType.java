/*
 * Describes an index database definition for JAXB. secondIxDbdNames, dataSet and a repeating
 * segment list are child elements in that order, and six settings are attributes. The data set
 * type is the one shared with HISAM and SHISAM. Segments are added through the live list that
 * getSegment returns.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "secondIxDbdNames", "dataSet", "segment" })
public class IndexType {
    private SecondIxDbdNamesType secondIxDbdNames;
    private HisamAndShisamAndIndexDataSetType dataSet;
    // Each SegmentType in the list becomes one segment child element, written in list order.
    private List<SegmentType> segment;
    // IndexOsAccessType limits this attribute to VSAM, ISAM or SHISAM.
    @XmlAttribute
    private IndexOsAccessType osAccess;
    @XmlAttribute
    private YesnoType password;    
    @XmlAttribute
    private YesnoType datxexit;
    @XmlAttribute
    private YesnoType fpindex;
	@XmlAttribute
	private YesnoType doscomp;
	@XmlAttribute
	private YesnoType prot;
   
    
    public YesnoType getFpindex() {
        return fpindex;
    }

	public void setFpindex(YesnoType fpindex) {
		this.fpindex = fpindex;
	}
    
	public IndexOsAccessType getOsAccess() {
		return osAccess;
	}

	public void setOsAccess(IndexOsAccessType osAccess) {
		this.osAccess = osAccess;
	}

	public void setDatxexit(YesnoType datxexit) {
		this.datxexit = datxexit;
	}

	public YesnoType getDatxexit() {
		return datxexit;
	}

	public YesnoType getPassword() {
		return password;
	}

	public void setPassword(YesnoType password) {
		this.password = password;
	}

	public SecondIxDbdNamesType getSecondIxDbdNames() {
		return secondIxDbdNames;
	}

	public void setSecondIxDbdNames(SecondIxDbdNamesType secondIxDbdNames) {
		this.secondIxDbdNames = secondIxDbdNames;
	}

	public IndexType makeIndexType() {
		return null;
	}

	// Creates the list lazily and returns it directly, so changes made by the caller are what JAXB
	// later writes from the field. There is no setter.
	public List<SegmentType> getSegment() {
		if (segment == null) {
		    segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

	public void setProt(YesnoType prot) {
		this.prot = prot;
	}
	
	public void setDoscomp(YesnoType doscomp) {
		this.doscomp = doscomp;
	}
	public YesnoType getDoscomp() {
		return doscomp;
	}
	
	public YesnoType getProt() {
		return prot;
	}
	
	public void setDataSet(HisamAndShisamAndIndexDataSetType dataSet) {
		this.dataSet = dataSet;
	}

	public HisamAndShisamAndIndexDataSetType getDataSet() {
		return dataSet;
	}

	public IndexType make123IndexType() {
		return null;
	}
}
