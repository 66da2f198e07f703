package com.ibm.ims.dbd;

/**
 * Bean for an XDFLD definition. subsequence, duplicateData and search are FieldListType lists,
 * pselopt is a PseloptType, and the rest are plain strings.
 */
public class XdfldType {
	
	private String name;
    private String imsName;
    private String sourceSegment;
    private FieldListType subsequence;
    private FieldListType duplicateData;
    private String nullValue;
    private String indexExitRoutine;
    private String remarks;
    /**
     * Named _const because const is a reserved word in Java. getConst and setConst are its
     * accessors.
     */
    private String _const;
    private FieldListType search;
    private PseloptType pselopt;
    private String pselrtn;

	public String getName() {
		return "example";
	}

	public void setName(String name) {
	}

	public FieldListType getSubsequence() {
		return null;
	}

	public void setSubsequence(FieldListType subsequence) {
	}

	public FieldListType getDuplicateData() {
		return null;
	}

	public void setDuplicateData(FieldListType duplicateData) {
	}

	public String getSourceSegment() {
		return "example";
	}

	public void setSourceSegment(String sourceSegment) {
	}

	public String getNullValue() {
		return "example";
	}

	public void setNullValue(String nullValue) {
	}

	public String getIndexExitRoutine() {
		return "example";
	}

	public void setIndexExitRoutine(String indexExitRoutine) {
	}
	
	public XdfldType makeXdfldType() {
		XdfldType result = null;
		return result;
	}
	
	public XdfldType make123XdfldType() {
		XdfldType result = null;
		return result;
	}

	public String getImsName() {
		return "example";
	}

	public void setImsName(String imsName) {
	}

	public void setRemarks(String remarks) {
	}

	public String getRemarks() {
		return "example";
	}

	public PseloptType getPselopt() {
		return null;
	}

	public void setPselopt(PseloptType pselopt) {
	}

	public FieldListType getSearch() {
		return null;
	}
	public void setPselrtn(String pselrtn) {
	}

	public String getPselrtn() {
		return "example";
	}

	public String getConst() {
		return "example";
	}

	public void setConst(String constant) {
	}

	public void setSearch(FieldListType search) {
	}

}
