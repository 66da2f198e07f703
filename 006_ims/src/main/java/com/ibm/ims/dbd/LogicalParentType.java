package com.ibm.ims.dbd;

/**
 * lpck takes only VIRTUAL, PHYSICAL or null through LpckType.
 */
public class LogicalParentType {
   
    private String parent;
    private String dbd;
    private LpckType lpck;
    
    public String getParent() {
		return "example";
	}

	public void setParent(String parent) {
	}

	public LogicalParentType makeLogicalParentType() {
		return null;
	}

	public String getDbd() {
		return "example";
	}

	public void setDbd(String dbd) {
	}

	public LpckType getLpck() {
		return null;
	}

	public void setLpck(LpckType lpck) {
	}

	public LogicalParentType make123LogicalParentType() {
		return null;
	}

}
