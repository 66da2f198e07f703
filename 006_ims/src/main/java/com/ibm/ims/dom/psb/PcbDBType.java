/*
 * Holds one database PCB's settings as plain values and overrides every accessor pair of PcbType,
 * so reads and writes made through a PcbType reference use the fields declared here. Three getters
 * fill in defaults for unset values: key length and copies read as 0 and the processing option as
 * "A". The other getters return null when their value was never set.
 */
package com.ibm.ims.dom.psb;

import java.util.List;

public class PcbDBType extends PcbType {

	/**
	 * These fields share names with PcbType's fields, and this class's versions hide the protected
	 * ones there. Code in this class that names procseqd, senseg, timestamp and so on therefore
	 * reaches these copies.
	 */
	protected String pcbName;
	protected String label;
	protected ProcseqdType procseqd;
	protected String remarks;
	protected List<SensegType> senseg;
	protected String name;
	protected String dbdName;
	protected Integer dbdUserVersion;
	protected String timestamp;
	protected Integer keyLength;
	protected Boolean list;
	protected String procSequence;
	protected String procopt;
	protected Integer copies;
	protected String accessFPIndex;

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
	public ProcseqdType getProcseqd() {
		return procseqd;
	}

	@Override
	public void setProcseqd(ProcseqdType value) {
		this.procseqd = value;
	}

	@Override
	public String getRemarks() {
		return remarks;
	}

	@Override
	public void setRemarks(String value) {
		this.remarks = value;
	}

	@Override
	public List<SensegType> getSenseg() {
		return senseg;
	}

	/**
	 * Stores the caller's list reference as it is and never creates a list on its own, so
	 * getSenseg returns null until this is called.
	 */
	@Override
	public void setSenseg(List<SensegType> senseg) {
		this.senseg = senseg;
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

	@Override
	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	/**
	 * Unboxes the stored key length and returns 0 when it was never set or was set to null.
	 */
	@Override
	public int getKeyLength() {
		if (keyLength == null) return 0;

		return keyLength;
	}

	@Override
	public void setKeyLength(Integer value) {
		this.keyLength = value;
	}

	@Override
	public Boolean getList() {
		return list;
	}

	@Override
	public void setList(Boolean value) {
		this.list = value;
	}

	@Override
	public String getProcSequence() {
		return procSequence;
	}

	@Override
	public void setProcSequence(String value) {
		this.procSequence = value;
	}

	/**
	 * A missing processing option reads as "A", and setting null restores that default.
	 */
	@Override
	public String getProcopt() {
		if (procopt == null)
			return "A";

		return procopt;
	}

	@Override
	public void setProcopt(String value) {
		this.procopt = value;
	}

	@Override
	public int getCopies() {
		if (copies == null) return 0;
		
		return copies;
	}

	@Override
	public void setCopies(Integer value) {
		this.copies = value;
	}

	@Override
	public String getAccessFPIndex() {
		return accessFPIndex;
	}

	@Override
	public void setAccessFPIndex(String value) {
		this.accessFPIndex = value;
	}

}
