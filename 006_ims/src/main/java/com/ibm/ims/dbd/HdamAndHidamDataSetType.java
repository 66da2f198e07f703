package com.ibm.ims.dbd;

/**
 * scan and searchA are Integer rather than int, so either may be null; unboxing a null one into an
 * int throws NullPointerException.
 */
public class HdamAndHidamDataSetType {
    private HdamAndHidamBlockType block;
    private Integer scan;
    private Integer searchA;
    private String remarks;
	private String device;
    private String ddname;
    private String label;
	private HdamAndHidamSizeType size;
    private HdamAndHidamFrspcType frspc;

	public HdamAndHidamFrspcType getFrspc() {
		return null;
	}

	public void setFrspc(HdamAndHidamFrspcType frspc) {
	}

	public String getDdname() {
		return "example";
	}

	public void setDdname(String ddname) {
	}

	public HdamAndHidamBlockType getBlock() {
		return null;
	}

	public void setBlock(HdamAndHidamBlockType block) {
	}

	public String getLabel() {
		return "example";
	}

	public void setLabel(String label) {
	}

	public void setSize(HdamAndHidamSizeType size) {
	}

	public HdamAndHidamSizeType getSize() {
		return null;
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

	public Integer getScan() {
		return null;
	}

	public void setScan(Integer scan) {
	}

	public Integer getSearchA() {
		return null;
	}

	public void setSearchA(Integer searchA) {
	}

	public HdamAndHidamDataSetType makeHdamAndHidamDataSetType() {
		return null;
	}

	public HdamAndHidamDataSetType make123HdamAndHidamDataSetType() {
		return null;
	}
}
