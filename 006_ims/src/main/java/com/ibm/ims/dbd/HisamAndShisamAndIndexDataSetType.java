/*
 * Describes one data set shared by HISAM, SHISAM and index definitions, since both
 * HisamAndShisamType and IndexType hold it. block, record and size are child elements in that
 * order. ovflw, remarks, device and ddname are string attributes. The accessors copy references
 * only.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamAndIndexDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "block", "record", "size" })
public class HisamAndShisamAndIndexDataSetType {
	private BlockType block;
    // This field is an attribute even though it is declared between two child elements. Field
    // order in the class does not matter, because propOrder alone decides element order.
    @XmlAttribute
    private String ovflw;
	private RecordType record;
    @XmlAttribute
    private String remarks;
	@XmlAttribute
	private String device;
    @XmlAttribute
    private String ddname;
	// This is the last child element. It uses SizeType, not the size type that the HDAM and HIDAM
	// data set uses.
	private SizeType size;

	public void setSize(SizeType size) {
		this.size = size;
	}

	public SizeType getSize() {
		return size;
	}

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

	public void setOvflw(String ovflw) {
		this.ovflw = ovflw;
	}

	public String getOvflw() {
		return ovflw;
	}

	public String getDdname() {
		return ddname;
	}

	public void setDdname(String ddname) {
		this.ddname = ddname;
	}

	public BlockType getBlock() {
		return block;
	}

	public void setBlock(BlockType block) {
		this.block = block;
	}

	public HisamAndShisamAndIndexDataSetType makeHisamAndShisamAndIndexDataSetType() {
		return null;
	}

	public HisamAndShisamAndIndexDataSetType make123HisamAndShisamAndIndexDataSetType() {
		return null;
	}
}
