/*
 * Describes an application data type with optional precision and scale, storing the type name as
 * text and resolving it only when read.
 */
package com.ibm.ims.dom.dbd;

public class ApplicationDatatypeType {

	protected String datatype;
	protected Integer precision;
	protected Integer scale;

	/**
	 * fromValue goes straight to valueOf, so unset or unmatched text throws instead of returning
	 * null.
	 */
	public DatatypeType getDatatype() {
		return DatatypeType.fromValue(datatype);
	}

	public void setDatatype(String value) {
		this.datatype = value;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer value) {
		this.precision = value;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer value) {
		this.scale = value;
	}

}
