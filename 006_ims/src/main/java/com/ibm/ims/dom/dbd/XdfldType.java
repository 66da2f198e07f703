package com.ibm.ims.dom.dbd;

/**
 * Carries the attributes of one xdfld entry as plain values. No setter validates or normalizes its
 * input, so every property may be null and strings are kept exactly as given.
 */
public class XdfldType {

	protected String remarks;
	/**
	 * search, subsequence and duplicateData are three independent field lists. The setters store
	 * the reference they receive, so if one FieldListType instance is stored in more than one of
	 * them, a change made through any reference shows in all.
	 */
	protected FieldListType search;
	protected FieldListType subsequence;
	protected FieldListType duplicateData;
	protected String name;
	protected String imsName;
	/**
	 * A plain String, not a SegmentType reference, so nothing here ties it to a segment object.
	 */
	protected String sourceSegment;
	/**
	 * The leading underscore is needed because const is a reserved word in Java. The property is
	 * still exposed as getConst and setConst.
	 */
	protected String _const;
	/**
	 * A null here means the property is unset; an explicit value is returned exactly as stored.
	 */
	protected String nullValue;
	protected String indexExitRoutine;
	protected String pselrtn;
	protected String pselopt;

	/**
	 * Gets the value of the remarks property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the search property.
	 * 
	 * @return possible object is {@link FieldListType }
	 * 
	 */
	public FieldListType getSearch() {
		return search;
	}

	/**
	 * Sets the value of the search property.
	 * 
	 * @param value
	 *            allowed object is {@link FieldListType }
	 * 
	 */
	public void setSearch(FieldListType value) {
		this.search = value;
	}

	/**
	 * Gets the value of the subsequence property.
	 * 
	 * @return possible object is {@link FieldListType }
	 * 
	 */
	public FieldListType getSubsequence() {
		return subsequence;
	}

	/**
	 * Sets the value of the subsequence property.
	 * 
	 * @param value
	 *            allowed object is {@link FieldListType }
	 * 
	 */
	public void setSubsequence(FieldListType value) {
		this.subsequence = value;
	}

	/**
	 * Gets the value of the duplicateData property.
	 * 
	 * @return possible object is {@link FieldListType }
	 * 
	 */
	public FieldListType getDuplicateData() {
		return duplicateData;
	}

	/**
	 * Sets the value of the duplicateData property.
	 * 
	 * @param value
	 *            allowed object is {@link FieldListType }
	 * 
	 */
	public void setDuplicateData(FieldListType value) {
		this.duplicateData = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the imsName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImsName() {
		return imsName;
	}

	/**
	 * Sets the value of the imsName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsName(String value) {
		this.imsName = value;
	}

	/**
	 * Gets the value of the sourceSegment property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSourceSegment() {
		return sourceSegment;
	}

	/**
	 * Sets the value of the sourceSegment property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSourceSegment(String value) {
		this.sourceSegment = value;
	}

	/**
	 * Gets the value of the const property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConst() {
		return _const;
	}

	/**
	 * Sets the value of the const property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConst(String value) {
		this._const = value;
	}

	/**
	 * Gets the value of the nullValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNullValue() {
		return nullValue;
	}

	/**
	 * Sets the value of the nullValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNullValue(String value) {
		this.nullValue = value;
	}

	/**
	 * Gets the value of the indexExitRoutine property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIndexExitRoutine() {
		return indexExitRoutine;
	}

	/**
	 * Sets the value of the indexExitRoutine property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIndexExitRoutine(String value) {
		this.indexExitRoutine = value;
	}

	/**
	 * Gets the value of the pselrtn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPselrtn() {
		return pselrtn;
	}

	/**
	 * Sets the value of the pselrtn property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPselrtn(String value) {
		this.pselrtn = value;
	}

	/**
	 * Gets the value of the pselopt property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPselopt() {
		return pselopt;
	}

	/**
	 * Sets the value of the pselopt property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPselopt(String value) {
		this.pselopt = value;
	}

}
