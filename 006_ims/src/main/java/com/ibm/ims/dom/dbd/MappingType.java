/*
 * Groups MappingCaseType cases under a name, together with the name of the field they depend on
 * and a control segment name. The cases live in one ordered list that getCase or addCase creates
 * on first use, and duplicates are allowed.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

public class MappingType {

	protected String remarks;
	/**
	 * Has a leading underscore because case is a reserved word in Java.
	 */
	protected java.util.List<MappingCaseType> _case;
	protected String dependingOnField;
	protected String controlSegmentName;
	protected String name;

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Returns the live list, never null.
	 */
	public List<MappingCaseType> getCase() {
		if (_case == null) {
			_case = new ArrayList<>();
		}
		return this._case;
	}
	
	public void addCase(MappingCaseType mappingCase) {
		if (this._case == null) {
			this._case = new ArrayList<>();
		}
		this._case.add(mappingCase);
	}

	public String getDependingOnField() {
		return dependingOnField;
	}

	public void setDependingOnField(String value) {
		this.dependingOnField = value;
	}

	public String getControlSegmentName() {
		return controlSegmentName;
	}

	public void setControlSegmentName(String value) {
		this.controlSegmentName = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

}
