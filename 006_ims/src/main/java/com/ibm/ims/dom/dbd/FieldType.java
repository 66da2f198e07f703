/*
 * Describes one field: its start given as a position, a relative offset or a preceding field name,
 * its sizes, application and storage type information, a marshaller and occurrence bounds. Fields
 * nest, because the field list holds child FieldType objects, so a structure forms a tree that is
 * reached through getField or addField. The sequence type and storage data type are kept as text
 * and turned into enums only when read, so the setters accept any text. No setter checks values or
 * how they relate to each other.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;

public class FieldType {

	/**
	 * startPos, relativeStart and startAfter are independent fields; setting one clears none of
	 * the others.
	 */
	protected Integer startPos;
	protected Integer relativeStart;
	protected String startAfter;
	protected Integer bytes;
	protected Integer maxBytes;
	protected String remarks;
	protected MarshallerType marshaller;
	protected ApplicationDatatypeType applicationDatatype;
	
	/**
	 * Child fields stay null until first requested or added to, which lets a field contain nested
	 * fields of its own type.
	 */
	protected java.util.List<FieldType> field;
	protected String name;
	protected String imsName;
	protected String parentField;
	/**
	 * Kept as raw text and converted by getSeqType on every read.
	 */
	protected String seqType;

	/**
	 * Raw text for ImsDatatypeType; a null or unmatched value makes getImsDatatype throw.
	 */
	protected String imsDatatype;
	protected String dependsOn;
	protected String redefines;
	/**
	 * The bounds are boxed so an unset bound stays null rather than zero.
	 */
	protected Integer minOccurs;
	protected Integer maxOccurs;

	public Integer getStartPos() {
		return startPos;
	}

	public void setStartPos(Integer value) {
		this.startPos = value;
	}

	public Integer getRelativeStart() {
		return relativeStart;
	}

	public void setRelativeStart(Integer value) {
		this.relativeStart = value;
	}

	public String getStartAfter() {
		return startAfter;
	}

	public void setStartAfter(String value) {
		this.startAfter = value;
	}

	public Integer getBytes() {
		return bytes;
	}

	public void setBytes(Integer value) {
		this.bytes = value;
	}

	public Integer getMaxBytes() {
		return maxBytes;
	}

	public void setMaxBytes(Integer value) {
		this.maxBytes = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public MarshallerType getMarshaller() {
		return marshaller;
	}

	public void setMarshaller(MarshallerType value) {
		this.marshaller = value;
	}

	public ApplicationDatatypeType getApplicationDatatype() {
		return applicationDatatype;
	}

	public void setApplicationDatatype(ApplicationDatatypeType value) {
		this.applicationDatatype = value;
	}

	/**
	 * Returns the live child list, never null; appending to it is the same as calling addField.
	 */
	public java.util.List<FieldType> getField() {
		if (field == null) {
			field = new ArrayList<>();
		}
		return this.field;
	}
	
	public void addField(FieldType field) {
		if (this.field == null) {
			this.field = new ArrayList<>();
		}
		this.field.add(field);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getImsName() {
		return imsName;
	}

	public void setImsName(String value) {
		this.imsName = value;
	}

	public String getParentField() {
		return parentField;
	}

	public void setParentField(String value) {
		this.parentField = value;
	}

	/**
	 * Delegates to SeqTypeType.fromValue each time, and the text is not validated when it is set.
	 */
	public SeqTypeType getSeqType() {
		return SeqTypeType.fromValue(seqType);
	}

	public void setSeqType(String value) {
		this.seqType = value;
	}

	/**
	 * For example, stored text C yields ImsDatatypeType.C, while lowercase c throws because
	 * valueOf is case-sensitive.
	 */
	public ImsDatatypeType getImsDatatype() {
		return ImsDatatypeType.fromValue(imsDatatype);
	}

	public void setImsDatatype(String value) {
		this.imsDatatype = value;
	}

	public String getDependsOn() {
		return dependsOn;
	}

	public void setDependsOn(String value) {
		this.dependsOn = value;
	}

	public String getRedefines() {
		return redefines;
	}

	public void setRedefines(String value) {
		this.redefines = value;
	}

	public Integer getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(Integer value) {
		this.minOccurs = value;
	}

	public Integer getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(Integer value) {
		this.maxOccurs = value;
	}

}
