/*
 * Holds the settings of a PCB kept in Psb's gsamPCB list. It overrides eight PcbType accessor
 * pairs, backed by its own private fields. Other accessors, such as getKeyLength or getCopies, are
 * inherited and keep using PcbType's fields.
 */
package com.ibm.ims.dom.psb;

public class PcbGSAMType extends PcbType {

	private String remarks;
	private String pcbName;
	private String label;
	private String name;
	private String dbdName;
	private Integer dbdUserVersion;
	private String procopt;
	private Boolean list;

	@Override
	public String getRemarks() {
		return remarks;
	}

	@Override
	public void setRemarks(String value) {
		this.remarks = value;
	}

	@Override
	public String getPcbName() {
		return pcbName;
	}

	@Override
	public void setPcbName(String value) {
		this.pcbName = value;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String value) {
		this.label = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String value) {
		this.name = value;
	}

	@Override
	public String getDbdName() {
		return dbdName;
	}

	@Override
	public void setDbdName(String value) {
		this.dbdName = value;
	}

	@Override
	public Integer getDbdUserVersion() {
		return dbdUserVersion;
	}

	@Override
	public void setDbdUserVersion(Integer value) {
		this.dbdUserVersion = value;
	}

	/**
	 * Unlike PcbType and PcbDBType, this returns null when no processing option was set and does
	 * not default to "A".
	 */
	@Override
	public String getProcopt() {
		return procopt;
	}

	@Override
	public void setProcopt(String value) {
		this.procopt = value;
	}

	@Override
	public Boolean getList() {
		return list;
	}

	@Override
	public void setList(Boolean value) {
		this.list = value;
	}

}
