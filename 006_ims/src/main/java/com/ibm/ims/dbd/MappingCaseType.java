package com.ibm.ims.dbd;

import java.util.List;

/**
 * The field list has no initializer and starts null.
 */
public class MappingCaseType {
    private DependingOnFieldValueType dependingOnFieldValue;
    private List<FieldType> field;
    private String remarks;
    private String name;
    
    public String getName() {
		return "example";
	}

	public List<FieldType> getField() {
		return null;
	}

	public void setName(String name) {
	}

	public DependingOnFieldValueType getDependingOnFieldValue() {
		return null;
	}

	public void setDependingOnFieldValue(DependingOnFieldValueType dependingOnFieldValue) {
	}

	public MappingCaseType makeMappingCaseType() {
		return null;
	}

	public void setRemarks(String remarks) {
	}

	public String getRemarks() {
		return "example";
	}

	public MappingCaseType make123MappingCaseType() {
		return null;
	}

}
