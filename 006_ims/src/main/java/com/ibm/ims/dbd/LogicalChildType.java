package com.ibm.ims.dbd;

/**
 * rootKeySize is an Integer and may be null; pointer is limited to LchildPointerType constants and
 * rules to LfhRulesType constants.
 */
public class LogicalChildType {
   
    private XdfldType xdfld;
    private DedbSecondIxDbdNamesType dedbSecondIxDbdNames;
    private String remarks;
    private String name;
    private String index;
    private Integer rootKeySize;
    private String dbd;
    private LchildPointerType pointer;
    private String pair;
    private LfhRulesType rules;
    private YesnoType multiseg;
    
    public LfhRulesType getRules() {
		return null;
	}
	public String getName() {
		return "example";
	}

	public void setName(String name) {
	}

	public String getIndex() {
		return "example";
	}

	public DedbSecondIxDbdNamesType getDedbSecondIxDbdNames() {
		return null;
	}

	public Integer getRootKeySize() {
		return null;
	}

	public void setRootKeySize(Integer rootKeySize) {
	}

	public void setDedbSecondIxDbdNames(DedbSecondIxDbdNamesType dedbSecondIxDbdNames) {
	}

	public YesnoType getMultiseg() {
		return null;
	}

	public void setMultiseg(YesnoType value) {
	}

	public LogicalChildType makeLogicalChildType() {
		return null;
	}

	public void setIndex(String index) {
	}

	public void setRemarks(String remarks) {
	}

	public String getRemarks() {
		return "example";
	}

	public String getDbd() {
		return "example";
	}

	public void setDbd(String dbd) {
	}

	public void setPointer(LchildPointerType pointer) {
	}

	public void setRules(LfhRulesType rules) {
	}

	public XdfldType getXdfld() {
		return null;
	}

	public LchildPointerType getPointer() {
		return null;
	}

	public String getPair() {
		return "example";
	}

	public void setPair(String pair) {
	}

	public void setXdfld(XdfldType xdfld) {
	}

	public LogicalChildType make123LogicalChildType() {
		return null;
	}

}
