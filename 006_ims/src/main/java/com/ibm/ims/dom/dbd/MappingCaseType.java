/*
 * One named case with remarks, the DependingOnFieldValueType it is tied to, and its own list of
 * FieldType entries. The list is created lazily, kept in insertion order and shared by getField
 * and addField.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

public class MappingCaseType {

	protected DependingOnFieldValueType dependingOnFieldValue;
	protected String remarks;
	/**
	 * Each entry can hold nested fields of its own, so a case can describe a full field tree.
	 */
	protected java.util.List<FieldType> field;
	protected String name;

	public DependingOnFieldValueType getDependingOnFieldValue() {
		return dependingOnFieldValue;
	}

	public void setDependingOnFieldValue(DependingOnFieldValueType value) {
		this.dependingOnFieldValue = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public List<FieldType> getField() {
		if (field == null) {
			field = new ArrayList<>();
		}
		return this.field;
	}
	
	public void addField(FieldType field) {
		if (this.field == null) {
			this.field = new ArrayList<>();
		}
		this.field.add(field);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

}
