/*
 * Holds one field entry of a SensegType: its name, start position, remarks and a replace flag.
 */
package com.ibm.ims.dom.psb;

public class SenfldType {

	protected String remarks;
	protected String name;
	protected Integer start;
	protected Boolean replace;

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer value) {
		this.start = value;
	}

	/**
	 * Never returns null: an unset replace flag, or one set to null, reads as TRUE.
	 */
	public Boolean getReplace() {
		if (replace == null)
			return Boolean.TRUE;

		return replace;
	}

	public void setReplace(Boolean value) {
		this.replace = value;
	}

}
