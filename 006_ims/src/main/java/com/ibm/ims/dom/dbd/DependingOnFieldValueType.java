/*
 * Holds a literal value as text together with the name of its data type; MappingCaseType carries
 * one of these.
 */
package com.ibm.ims.dom.dbd;

public class DependingOnFieldValueType {

	protected String valueDatatype;
	protected String value;

	/**
	 * Conversion happens on every call, and only the raw text is stored.
	 */
	public ValueDatatypeType getValueDatatype() {
		return ValueDatatypeType.fromValue(valueDatatype);
	}

	public void setValueDatatype(String value) {
		this.valueDatatype = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
