package com.ibm.ims.dbd;

import java.util.List;

public class MappingType {  
    private String remarks;
    private String controlSegmentName;
    private String name;
    private String dependingOnField;
    /**
     * The leading underscore is needed because case is a reserved word in Java; the accessor is
     * still named getCase.
     */
    private List<MappingCaseType> _case;
   
    
    public String getName() {
		return "example";
	}

	public void setName(String name) {
	}

	public String getDependingOnField() {
		return "example";
	}

	public void setDependingOnField(String dependingOnField) {
	}

	public String getControlSegmentName() {
		return "example";
	}

	public void setControlSegmentName(String controlSegmentName) {
	}

	public MappingType makeMappingType() {
		return null;
	}

	public void setRemarks(String remarks) {
	}

	public String getRemarks() {
		return "example";
	}

	public List<MappingCaseType> getCase() {
		return null;
	}

	public MappingType make123MappingType() {
		return null;
	}

}
