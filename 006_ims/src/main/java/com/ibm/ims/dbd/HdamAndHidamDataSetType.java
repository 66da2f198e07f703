/*
 * Describes one HDAM or HIDAM data set for JAXB. block, size and frspc become child elements in
 * that order, and every other field becomes an attribute. JAXB binds the fields directly, and each
 * accessor only stores or returns the reference.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "block", "size", "frspc" })
public class HdamAndHidamDataSetType {
    // This child element is written first per propOrder, and a null value leaves it out.
    private HdamAndHidamBlockType block;
    // A boxed Integer, so an attribute left unset stays null and is omitted rather than written as
    // 0; searchA behaves the same way.
    @XmlAttribute
    private Integer scan;
    @XmlAttribute
    private Integer searchA;
    @XmlAttribute
    private String remarks;
	@XmlAttribute
	private String device;
    @XmlAttribute
    private String ddname;
    @XmlAttribute
    private String label;
	// This child element sits between block and frspc in the XML, whatever order the fields are
	// declared or set in.
	private HdamAndHidamSizeType size;
    private HdamAndHidamFrspcType frspc;

	public HdamAndHidamFrspcType getFrspc() {
		return frspc;
	}

	public void setFrspc(HdamAndHidamFrspcType frspc) {
		this.frspc = frspc;
	}

	public String getDdname() {
		return ddname;
	}

	public void setDdname(String ddname) {
		this.ddname = ddname;
	}

	public HdamAndHidamBlockType getBlock() {
		return block;
	}

	public void setBlock(HdamAndHidamBlockType block) {
		this.block = block;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSize(HdamAndHidamSizeType size) {
		this.size = size;
	}

	public HdamAndHidamSizeType getSize() {
		return size;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDevice() {
		return device;
	}

	public Integer getScan() {
		return scan;
	}

	public void setScan(Integer scan) {
		this.scan = scan;
	}

	public Integer getSearchA() {
		return searchA;
	}

	public void setSearchA(Integer searchA) {
		this.searchA = searchA;
	}

	public HdamAndHidamDataSetType makeHdamAndHidamDataSetType() {
		return null;
	}

	public HdamAndHidamDataSetType make123HdamAndHidamDataSetType() {
		return null;
	}
}
