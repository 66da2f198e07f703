package com.ibm.ims.dbd;

/**
 * fbff and fspf are boxed Integers and may be null; auto-unboxing a null one throws
 * NullPointerException.
 */
public class HdamAndHidamFrspcType {
	private Integer fbff;
	private Integer fspf;

	public HdamAndHidamFrspcType makeHdamAndHidamFrspcType() {
		return null;
	}

	public Integer getFbff() {
		return null;
	}

	public void setFbff(Integer fbff) {
	}

	public Integer getFspf() {
		return null;
	}

	public void setFspf(Integer fspf) {
	}

	public HdamAndHidamFrspcType make123HdamAndHidamFrspcType() {
		return null;
	}
}
