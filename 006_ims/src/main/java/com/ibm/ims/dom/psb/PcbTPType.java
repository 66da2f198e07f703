/*
 * Holds the settings of one PCB kept in Psb's tpPCB list as plain get/set pairs. It does not
 * extend PcbType, so it can't be passed where a PcbType is expected and has none of that class's
 * defaulting getters.
 */
package com.ibm.ims.dom.psb;

public class PcbTPType {

	private String remarks;
	private String pcbName;
	private String label;
	private String name;
	private String destName;
	/**
	 * Each flag is a nullable Boolean whose getter returns null when unset, so callers must handle
	 * that case before unboxing.
	 */
	private Boolean altresp;
	private Boolean sametrm;
	private Boolean modify;
	private Boolean express;
	private Boolean list;

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public String getPcbName() {
		return pcbName;
	}

	public void setPcbName(String value) {
		this.pcbName = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String value) {
		this.destName = value;
	}

	public Boolean getAltresp() {
		return altresp;
	}

	public void setAltresp(Boolean value) {
		this.altresp = value;
	}

	public Boolean getSametrm() {
		return sametrm;
	}

	public void setSametrm(Boolean value) {
		this.sametrm = value;
	}

	public Boolean getModify() {
		return modify;
	}

	public void setModify(Boolean value) {
		this.modify = value;
	}

	public Boolean getExpress() {
		return express;
	}

	public void setExpress(Boolean value) {
		this.express = value;
	}

	public Boolean getList() {
		return list;
	}

	public void setList(Boolean value) {
		this.list = value;
	}

}
