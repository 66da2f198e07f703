/*
 * Describes an HSAM or SHSAM data set for JAXB. block and record are child elements in that order,
 * and there are four string attributes, including two separate ddnames. The accessors copy
 * references only.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamAndShsamDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "block", "record" })
public class HsamAndShsamDataSetType {
    private BlockType block;
    // ddname2 and ddname1 are separate attributes with their own accessors, so setting one leaves
    // the other untouched.
    @XmlAttribute
    private String ddname2;
	@XmlAttribute
	private String remarks;
	@XmlAttribute
	private String device;
    @XmlAttribute
    private String ddname1;
	// This child element is written after block; the attributes declared between them do not
	// affect element order.
	private RecordType record;

	public RecordType getRecord() {
		return record;
	}

	public void setRecord(RecordType record) {
		this.record = record;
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

	public void setDdname1(String ddname1) {
		this.ddname1 = ddname1;
	}

	public String getDdname2() {
		return ddname2;
	}

	public void setDdname2(String ddname2) {
		this.ddname2 = ddname2;
	}

	public BlockType getBlock() {
		return block;
	}

	public void setBlock(BlockType block) {
		this.block = block;
	}

	public String getDdname1() {
		return ddname1;
	}

	public HsamAndShsamDataSetType makeHsamAndShsamDataSetType() {
		return null;
	}

	public HsamAndShsamDataSetType make123HsamAndShsamDataSetType() {
		return null;
	}
}
