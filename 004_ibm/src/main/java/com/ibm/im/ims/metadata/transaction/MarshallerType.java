/*
 * Holds per-field marshalling settings: a PhysicalDatatypeType converter, an optional user
 * converter name, remarks, an alignment, an encoding string, a pattern and a set of YesnoType
 * flags. Three members are written as child elements in propOrder order, and the rest as XML
 * attributes. Each value is left null when absent; nothing here supplies defaults. FieldType's
 * copy constructor uses the copy constructor below to give each copied field its own instance.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", propOrder = { "userTypeConverter",
		"typeConverter", "remarks" })
public class MarshallerType {
	// These three are child elements, written in the order userTypeConverter, typeConverter,
	// remarks as fixed by propOrder; changing propOrder changes the written XML.
	protected String userTypeConverter;
	protected PhysicalDatatypeType typeConverter;
	protected String remarks;
	// Each remaining member is an attribute named after its field; an absent attribute reads back
	// as null.
	@XmlAttribute(name = "isNullable")
	protected YesnoType isNullable;
	@XmlAttribute(name = "encoding")
	protected String encoding;
	@XmlAttribute(name = "isSigned")
	protected YesnoType isSigned;
	@XmlAttribute(name = "isSignLeading")
	protected YesnoType isSignLeading;
	@XmlAttribute(name = "isSignSeparate")
	protected YesnoType isSignSeparate;
	@XmlAttribute(name = "isNativeInteger")
	protected YesnoType isNativeInteger;
	@XmlAttribute(name = "alignment")
	protected AlignmentType alignment;
	@XmlAttribute(name = "isDBCSOnly")
	protected YesnoType isDBCSOnly;
	@XmlAttribute(name = "isWCHAROnly")
	protected YesnoType isWCHAROnly;
	@XmlAttribute(name = "pattern")
	protected String pattern;

	// No-argument constructor, needed by JAXB and by ObjectFactory.createMarshallerType.
	public MarshallerType() {

	}

	// Copies all thirteen values by reference. Strings, AlignmentType and PhysicalDatatypeType are
	// immutable, so the copy shares no changeable state with the source through them. A null
	// argument throws NullPointerException.
	public MarshallerType(MarshallerType another) {
		this.userTypeConverter = another.getUserTypeConverter();
		this.typeConverter = another.getTypeConverter();
		this.remarks = another.getRemarks();

		this.isNullable = another.getIsNullable();
		this.encoding = another.getEncoding();
		this.isSigned = another.getIsSigned();
		this.isSignLeading = another.getIsSignLeading();
		this.isSignSeparate = another.getIsSignSeparate();
		this.isNativeInteger = another.getIsNativeInteger();
		this.alignment = another.getAlignment();
		this.isDBCSOnly = another.getIsDBCSOnly();
		this.isWCHAROnly = another.getIsWCHAROnly();
		this.pattern = another.getPattern();
	}

	public String getUserTypeConverter() {
		return userTypeConverter;
	}

	public void setUserTypeConverter(String value) {
		this.userTypeConverter = value;
	}

	public PhysicalDatatypeType getTypeConverter() {
		return typeConverter;
	}

	public void setTypeConverter(PhysicalDatatypeType value) {
		this.typeConverter = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public YesnoType getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(YesnoType value) {
		this.isNullable = value;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

	public YesnoType getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(YesnoType value) {
		this.isSigned = value;
	}

	public YesnoType getIsSignLeading() {
		return isSignLeading;
	}

	public void setIsSignLeading(YesnoType value) {
		this.isSignLeading = value;
	}

	public YesnoType getIsSignSeparate() {
		return isSignSeparate;
	}

	public void setIsSignSeparate(YesnoType value) {
		this.isSignSeparate = value;
	}

	public YesnoType getIsNativeInteger() {
		return isNativeInteger;
	}

	public void setIsNativeInteger(YesnoType value) {
		this.isNativeInteger = value;
	}

	public AlignmentType getAlignment() {
		return alignment;
	}

	public void setAlignment(AlignmentType value) {
		this.alignment = value;
	}

	public YesnoType getIsDBCSOnly() {
		return isDBCSOnly;
	}

	public void setIsDBCSOnly(YesnoType value) {
		this.isDBCSOnly = value;
	}

	public YesnoType getIsWCHAROnly() {
		return isWCHAROnly;
	}

	public void setIsWCHAROnly(YesnoType value) {
		this.isWCHAROnly = value;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String value) {
		this.pattern = value;
	}

}
