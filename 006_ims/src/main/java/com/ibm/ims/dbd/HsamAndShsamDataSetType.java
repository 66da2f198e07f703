package com.ibm.ims.dbd;

/**
 * Keeps two separate ddname fields, ddname1 and ddname2, and unlike
 * HisamAndShisamAndIndexDataSetType has no size or ovflw field.
 */
public class HsamAndShsamDataSetType {
    private BlockType block;
    private String ddname2;
	private String remarks;
	private String device;
    private String ddname1;
	private RecordType record;

	public RecordType getRecord() {
		return null;
	}

	public void setRecord(RecordType record) {
	}

	public void setRemarks(String remarks) {
	}

	public String getRemarks() {
		return "example";
	}

	public void setDevice(String device) {
	}

	public String getDevice() {
		return "example";
	}

	public void setDdname1(String ddname1) {
	}

	public String getDdname2() {
		return "example";
	}

	public void setDdname2(String ddname2) {
	}

	public BlockType getBlock() {
		return null;
	}

	public void setBlock(BlockType block) {
	}

	public String getDdname1() {
		return "example";
	}

	public HsamAndShsamDataSetType makeHsamAndShsamDataSetType() {
		return null;
	}

	public HsamAndShsamDataSetType make123HsamAndShsamDataSetType() {
		return null;
	}
}
