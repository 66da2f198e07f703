/*
 * Base holder for PCB settings, with one get/set pair per field. Three getters fill in defaults
 * for unset values: key length and copies read as 0 and the processing option as "A". PcbDBType
 * overrides all of its accessors and PcbGSAMType overrides eight, so which fields actually hold a
 * value depends on the runtime class.
 */
package com.ibm.ims.dom.psb;

import java.util.List;

public class PcbType {
	
	/**
	 * These fields are private, so subclasses can reach them only through the accessors. Both
	 * subclasses override those accessors with their own fields.
	 */
	private String remarks;
	private String pcbName;
	private String label;
	private String name;
	private String dbdName;
	private Integer dbdUserVersion;
	private String procopt;
	private Boolean list;
	
	protected ProcseqdType procseqd;

	protected List<SensegType> senseg;
	protected String timestamp;
	protected Integer keyLength;
	protected String procSequence;
	protected Integer copies;
	protected String accessFPIndex;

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

	public ProcseqdType getProcseqd() {
		return procseqd;
	}

	public void setProcseqd(ProcseqdType value) {
		this.procseqd = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Returns the stored list reference, which is null until setSenseg is called.
	 */
	public List<SensegType> getSenseg() {
		return senseg;
	}

	public void setSenseg(List<SensegType> senseg) {
		this.senseg = senseg;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDbdName() {
		return dbdName;
	}

	public void setDbdName(String value) {
		this.dbdName = value;
	}

	public Integer getDbdUserVersion() {
		return dbdUserVersion;
	}

	public void setDbdUserVersion(Integer value) {
		this.dbdUserVersion = value;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	public int getKeyLength() {
		if (keyLength == null) return 0;

		return keyLength;
	}

	public void setKeyLength(Integer value) {
		this.keyLength = value;
	}

	public Boolean getList() {
		return list;
	}

	public void setList(Boolean value) {
		this.list = value;
	}

	public String getProcSequence() {
		return procSequence;
	}

	public void setProcSequence(String value) {
		this.procSequence = value;
	}

	/**
	 * For example, a PCB built without setProcopt, or with setProcopt(null), reports "A".
	 */
	public String getProcopt() {
		if (procopt == null)
			return "A";

		return procopt;
	}

	public void setProcopt(String value) {
		this.procopt = value;
	}

	/**
	 * Unboxes to int, so an unset count reads as 0 rather than null.
	 */
	public int getCopies() {
		if (copies == null) return 0;
		
		return copies;
	}

	public void setCopies(Integer value) {
		this.copies = value;
	}

	public String getAccessFPIndex() {
		return accessFPIndex;
	}

	public void setAccessFPIndex(String value) {
		this.accessFPIndex = value;
	}

}
