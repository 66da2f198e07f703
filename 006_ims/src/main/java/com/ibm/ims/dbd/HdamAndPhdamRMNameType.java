package com.ibm.ims.dbd;

public class HdamAndPhdamRMNameType {
    private String name;
    private RmNameSubOptions subOptions;

	public String getName() {
		return "example";
	}
	
	public void setName(String name) {
	}

	public HdamAndPhdamRMNameType makeHdamAndPhdamRMNameType() {
		return null;
	}

	public RmNameSubOptions getSubOptions() {
		return null;
	}

	public void setSubOptions(RmNameSubOptions subOptions) {
	}

	public HdamAndPhdamRMNameType make123HdamAndPhdamRMNameType() {
		return null;
	}
}
