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
 * IMS database segment information.
 * <p>
 * Java class for segmentType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="segmentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice minOccurs="0">
 *           &lt;element name="hsam" type="{http://www.ibm.com/ims/DBD}hsamAndShsamSegType"/>
 *           &lt;element name="shsam" type="{http://www.ibm.com/ims/DBD}hsamAndShsamSegType"/>
 *           &lt;element name="hisam" type="{http://www.ibm.com/ims/DBD}hisamAndShisamSegType"/>
 *           &lt;element name="shisam" type="{http://www.ibm.com/ims/DBD}hisamAndShisamSegType"/>
 *           &lt;element name="hdam" type="{http://www.ibm.com/ims/DBD}hdamAndHidamSegType"/>
 *           &lt;element name="phdam" type="{http://www.ibm.com/ims/DBD}phdamAndPhidamSegType"/>
 *           &lt;element name="hidam" type="{http://www.ibm.com/ims/DBD}hdamAndHidamSegType"/>
 *           &lt;element name="phidam" type="{http://www.ibm.com/ims/DBD}phdamAndPhidamSegType"/>
 *           &lt;element name="msdb" type="{http://www.ibm.com/ims/DBD}msdbSegType"/>
 *           &lt;element name="dedb" type="{http://www.ibm.com/ims/DBD}dedbSegType"/>
 *           &lt;element name="index" type="{http://www.ibm.com/ims/DBD}indexSegType"/>
 *           &lt;element name="psindex" type="{http://www.ibm.com/ims/DBD}psindexSegType"/>
 *           &lt;element name="logical" type="{http://www.ibm.com/ims/DBD}logicalSegType"/>
 *         &lt;/choice>
 *         &lt;element name="remarks" type="{http://www.ibm.com/ims/DBD}remarksType" minOccurs="0"/>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="lchild" type="{http://www.ibm.com/ims/DBD}logicalChildType"/>
 *           &lt;element name="mapping" type="{http://www.ibm.com/ims/DBD}mappingType" maxOccurs="unbounded"/>
 *           &lt;element name="field" type="{http://www.ibm.com/ims/DBD}fieldType"/>
 *           &lt;element name="sysRelField" type="{http://www.ibm.com/ims/DBD}sysRelFieldType"/>
 *         &lt;/choice>
 *         &lt;element ref="{http://www.ibm.com/ims/DBD}segment" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.ibm.com/ims/DBD}nameType" />
 *       &lt;attribute name="imsName" use="required" type="{http://www.ibm.com/ims/DBD}nameType" />
 *       &lt;attribute name="encoding" type="{http://www.ibm.com/ims/DBD}encodingType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "hsam", "shsam", "hisam",
		"shisam", "hdam", "phdam", "hidam", "phidam", "msdb", "dedb",
		"index", "psindex", "logical", "remarks", "fieldOrMappingOrLchild",
		"segment" })
public class SegmentType {

	// These thirteen fields mirror one optional choice in the schema, so a valid segment carries
	// at most one of them. The setters do not clear the others. To switch a segment to another
	// access type, set the previous field back to null. Otherwise both elements are written, in
	// propOrder order.
	protected HsamAndShsamSegType hsam;
	// shsam shares its class with hsam, as do hisam/shisam, hdam/hidam and phdam/phidam. After
	// unmarshalling, which field is non-null is the only record of which element name was read.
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
	// In propOrder this follows the access-type choice and precedes the repeating list. On output,
	// remarks therefore always comes after whichever of hsam through logical is set.
	protected String remarks;
	// One list stands for the repeating lchild/mapping/field/sysRelField choice. The element name
	// written for each item is picked from its runtime class, and items keep their list order, so
	// fields and mappings may interleave. Objects of any other class have no element name here.
	@XmlElements({
			@XmlElement(name = "lchild", type = LogicalChildType.class),
			@XmlElement(name = "mapping", type = MappingType.class),
			@XmlElement(name = "field", type = FieldType.class),
			@XmlElement(name = "sysRelField", type = SysRelFieldType.class) })
	protected List<Object> fieldOrMappingOrLchild;

	// Child segments, nested to any depth. They are marshalled after every item of
	// fieldOrMappingOrLchild, regardless of the order in which they were added.
	protected List<SegmentType> segment;
	@XmlAttribute
	protected String name;
	// required = true is a schema-level rule, and the setter accepts null. Without a schema set on
	// the marshaller, a null imsName is left out of the output rather than rejected.
	@XmlAttribute(required = true)
	protected String imsName;
	@XmlAttribute
	protected String encoding;

	/**
	 * Gets the value of the hsam property.
	 * 
	 * @return possible object is {@link HsamAndShsamSegType }
	 * 
	 */
	public HsamAndShsamSegType getHsam() {
		return this.hsam;
	}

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
		return this.shsam;
	}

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
		return this.hisam;
	}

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
		return this.shisam;
	}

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
		return this.hdam;
	}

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
		return this.phdam;
	}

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
		return this.hidam;
	}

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
		return this.phidam;
	}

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
		return this.msdb;
	}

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
		return this.dedb;
	}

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
		return this.index;
	}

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
		return this.psindex;
	}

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
		return this.logical;
	}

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
		return this.remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the fieldOrMappingOrLchild property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the fieldOrMappingOrLchild property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFieldOrMappingOrLchild().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link LogicalChildType } {@link MappingType } {@link FieldType }
	 * {@link SysRelFieldType }
	 * 
	 * 
	 */
	public List<Object> getFieldOrMappingOrLchild() {
		// Created lazily, so the field stays null until first requested or until unmarshalling
		// meets a matching element. Callers never see null. The list is live, which is why there
		// is no setter: call clear() to remove items.
		if (fieldOrMappingOrLchild == null) {
			fieldOrMappingOrLchild = new ArrayList<Object>();
		}
		return this.fieldOrMappingOrLchild;
	}

	

	// Follows the same lazy, live-list rule as getFieldOrMappingOrLchild. It never returns null,
	// and adding to the result attaches the child to this segment.
	public List<SegmentType> getSegment() {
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
		return this.name;
	}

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
		return this.imsName;
	}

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
		return this.encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

}
