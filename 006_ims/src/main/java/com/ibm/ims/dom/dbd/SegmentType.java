package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one segment of a database definition. Child segments hang off it through the segment
 * list, so a whole hierarchy can be reached from a single root instance.
 */
public class SegmentType {

	/**
	 * There is one field per database organization. Setting one does not clear the others, so code
	 * that picks the organization has to test each field for null. hsam and shsam share a type, as
	 * do hisam and shisam, hdam and hidam, and phdam and phidam, so the field itself, not its
	 * type, tells which one applies.
	 */
	protected HsamAndShsamSegType hsam;
	protected HsamAndShsamSegType shsam;
	protected HisamAndShisamSegType hisam;
	protected HisamAndShisamSegType shisam;
	protected HdamAndHidamSegType hdam;
	protected PhdamAndPhidamSegType phdam;
	protected HdamAndHidamSegType hidam;
	protected PhdamAndPhidamSegType phidam;
	protected MsdbSegType msdb;
	protected DedbSegType dedb;
	protected IndexSegType index;
	protected PsindexSegType psindex;
	protected LogicalSegType logical;
	protected String remarks;
	/**
	 * Field, mapping and lchild entries are mixed in this one list in insertion order. Elements
	 * are plain Objects, so readers must test each element's type before casting it.
	 */
	protected List<Object> fieldOrMappingOrLchild;
	/**
	 * Both lists stay null until first read or added to. The getters and add methods create them,
	 * so code inside this class must not assume they exist.
	 */
	protected List<SegmentType> segment;
	protected String name;
	protected String imsName;
	protected String encoding;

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
	 *            allowed object is {@link HsamAndShsamSegType }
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
	 *            allowed object is {@link HsamAndShsamSegType }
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
	 *            allowed object is {@link HisamAndShisamSegType }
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
	 *            allowed object is {@link HisamAndShisamSegType }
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
	 *            allowed object is {@link HdamAndHidamSegType }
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
	 *            allowed object is {@link PhdamAndPhidamSegType }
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
	 *            allowed object is {@link HdamAndHidamSegType }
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
	 *            allowed object is {@link PhdamAndPhidamSegType }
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
	 *            allowed object is {@link MsdbSegType }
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
	 *            allowed object is {@link DedbSegType }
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
	 *            allowed object is {@link IndexSegType }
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
	 *            allowed object is {@link PsindexSegType }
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
	 *            allowed object is {@link LogicalSegType }
	 * 
	 */
	public void setLogical(LogicalSegType value) {
		this.logical = value;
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
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the fieldOrMappingOrLchild property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside
	 * the object. This is why there is not a <CODE>set</CODE> method for the
	 * fieldOrMappingOrLchild property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFieldOrMappingOrLchild().add(newItem);
	 * </pre>
	 * 
	 */
	public List<Object> getFieldOrMappingOrLchild() {
		// The list is created on first access, so this getter never returns null. An empty list
		// means no entries were added.
		if (fieldOrMappingOrLchild == null) {
			fieldOrMappingOrLchild = new ArrayList<Object>();
		}
		return this.fieldOrMappingOrLchild;
	}
	
	/**
	 * Appends to the same list the getter returns, creating it first if needed. Duplicates and
	 * null are accepted, and the order of calls is the order kept.
	 */
	public void addFieldOrMappingOrLchild(Object value) {
		if (fieldOrMappingOrLchild == null) {
			fieldOrMappingOrLchild = new ArrayList<Object>();
		}
		fieldOrMappingOrLchild.add(value);
	}

	/**
	 * Appends a child segment, creating the list on first use. The same instance may be added more
	 * than once; no check is made.
	 */
	public void addSegment(SegmentType value) {
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		segment.add(value);
	}
	
	/**
	 * Gets the value of the segment property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside
	 * the object. This is why there is not a <CODE>set</CODE> method for the segment
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSegment().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SegmentType }
	 * 
	 * 
	 */
	public List<SegmentType> getSegment() {
		// Never returns null. An empty list means no child segments were added.
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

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
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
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
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsName(String value) {
		this.imsName = value;
	}

	/**
	 * Gets the value of the encoding property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Sets the value of the encoding property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEncoding(String value) {
		this.encoding = value;
	}

}
