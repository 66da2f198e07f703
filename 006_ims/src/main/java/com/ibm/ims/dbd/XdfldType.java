/*
 * Maps one xdfld entry of the DBD XML namespace to and from Java through JAXB. With field access
 * the binder reads and writes the private fields directly, so the getters and setters serve Java
 * callers and take no part in marshalling. Fields tagged as attributes become XML attributes. The
 * three FieldListType fields carry no tag, so they become child elements, written in the order
 * that propOrder gives.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xdfldType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "subsequence", "duplicateData", "search" })
public class XdfldType {
	
	@XmlAttribute
	private String name;
    @XmlAttribute
    private String imsName;
    @XmlAttribute
    private String sourceSegment;
    // With no attribute tag, this field maps to a child element named after the field, as do
    // duplicateData and search.
    private FieldListType subsequence;
    private FieldListType duplicateData;
    @XmlAttribute
    private String nullValue;
    @XmlAttribute
    private String indexExitRoutine;
    @XmlAttribute
    private String remarks;
    // The XML attribute is called const, which cannot be a Java identifier because it is a
    // reserved word. The field therefore takes a leading underscore, and the XML name is given
    // explicitly.
    @XmlAttribute(name = "const")
    private String _const;
    private FieldListType search;
    @XmlAttribute
    private PseloptType pselopt;
    @XmlAttribute
    private String pselrtn;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FieldListType getSubsequence() {
		return subsequence;
	}

	public void setSubsequence(FieldListType subsequence) {
		this.subsequence = subsequence;
	}

	public FieldListType getDuplicateData() {
		return duplicateData;
	}

	public void setDuplicateData(FieldListType duplicateData) {
		this.duplicateData = duplicateData;
	}

	public String getSourceSegment() {
		return sourceSegment;
	}

	public void setSourceSegment(String sourceSegment) {
		this.sourceSegment = sourceSegment;
	}

	public String getNullValue() {
		return nullValue;
	}

	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
	}

	public String getIndexExitRoutine() {
		return indexExitRoutine;
	}

	public void setIndexExitRoutine(String indexExitRoutine) {
		this.indexExitRoutine = indexExitRoutine;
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
		return imsName;
	}

	public void setImsName(String imsName) {
		this.imsName = imsName;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return remarks;
	}

	public PseloptType getPselopt() {
		return pselopt;
	}

	public void setPselopt(PseloptType pselopt) {
		this.pselopt = pselopt;
	}

	public FieldListType getSearch() {
		return search;
	}
	public void setPselrtn(String pselrtn) {
		this.pselrtn = pselrtn;
	}

	public String getPselrtn() {
		return pselrtn;
	}

	// Exposes _const under the accessor name Const.
	public String getConst() {
		return _const;
	}

	public void setConst(String constant) {
		this._const = constant;
	}

	public void setSearch(FieldListType search) {
		this.search = search;
	}

}
