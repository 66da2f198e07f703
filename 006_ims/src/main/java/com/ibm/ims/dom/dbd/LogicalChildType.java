/*
 * Plain holder for text settings (name, dbd, pointer, pair, rules, index), an integer root key
 * size, a multiseg flag, remarks, an XdfldType and a DedbSecondIxDbdNamesType. No member reads
 * another, so any combination can be set, and unset members stay null.
 */
package com.ibm.ims.dom.dbd;

public class LogicalChildType {

	/**
	 * Held by reference, so names added later to the returned holder are visible through this
	 * object.
	 */
	protected DedbSecondIxDbdNamesType dedbSecondIxDbdNames;
	protected String remarks;
	protected XdfldType xdfld;
	protected String name;
	protected String dbd;
	/**
	 * pointer, pair, rules and index are free text, and nothing here restricts their values.
	 */
	protected String pointer;
	protected String pair;
	protected String rules;
	protected String index;
	/**
	 * Boxed, so null means no size was given.
	 */
	protected Integer rootKeySize;
	/**
	 * Boolean rather than boolean, so null tells an unset flag apart from false.
	 */
	protected Boolean multiseg;

	public DedbSecondIxDbdNamesType getDedbSecondIxDbdNames() {
		return dedbSecondIxDbdNames;
	}

	public void setDedbSecondIxDbdNames(DedbSecondIxDbdNamesType value) {
		this.dedbSecondIxDbdNames = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public XdfldType getXdfld() {
		return xdfld;
	}

	public void setXdfld(XdfldType value) {
		this.xdfld = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDbd() {
		return dbd;
	}

	public void setDbd(String value) {
		this.dbd = value;
	}
	
	public String getPointer() {
		return pointer;
	}

	public void setPointer(String value) {
		this.pointer = value;
	}

	public String getPair() {
		return pair;
	}

	public void setPair(String value) {
		this.pair = value;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String value) {
		this.rules = value;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String value) {
		this.index = value;
	}

	public Integer getRootKeySize() {
		return rootKeySize;
	}

	public void setRootKeySize(Integer value) {
		this.rootKeySize = value;
	}

	public Boolean getMultiseg() {
		return multiseg;
	}

	public void setMultiseg(Boolean value) {
		this.multiseg = value;
	}

}
