package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for marshallerType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", propOrder = {
    "userTypeConverter",
    "typeConverter",
    "remarks"
})
public class MarshallerType {

    // These three child elements are written in propOrder sequence, and the attributes below are
    // not part of that order. Adding an element field without extending propOrder makes
    // JAXBContext creation fail.
    protected String userTypeConverter;
    protected PhysicalDatatypeType typeConverter;
    protected String remarks;
    // Each YesnoType flag is null when its attribute is absent, and no default is applied here.
    // Callers must handle three cases: yes, no and unset.
    @XmlAttribute(name = "isNullable")
    protected YesnoType isNullable;
    // encoding is kept as free text. Nothing here checks that it names a known charset.
    @XmlAttribute(name = "encoding")
    protected String encoding;
    // The sign flags are independent fields. This class does not reject any combination, such as
    // isSignLeading set while isSigned is not.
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
    // isDBCSOnly and isWCHAROnly are not checked against each other, so both may be set at once.
    @XmlAttribute(name = "isDBCSOnly")
    protected YesnoType isDBCSOnly;
    @XmlAttribute(name = "isWCHAROnly")
    protected YesnoType isWCHAROnly;
    // pattern is stored exactly as given. It is not parsed or validated in this class.
    @XmlAttribute(name = "pattern")
    protected String pattern;

    /**
     * Gets the value of the userTypeConverter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserTypeConverter() {
        return userTypeConverter;
    }

    /**
     * Sets the value of the userTypeConverter property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUserTypeConverter(String value) {
        this.userTypeConverter = value;
    }

    /**
     * Gets the value of the typeConverter property.
     * 
     * @return possible object is {@link PhysicalDatatypeType }
     * 
     */
    public PhysicalDatatypeType getTypeConverter() {
        return typeConverter;
    }

    /**
     * Sets the value of the typeConverter property.
     * 
     * @param value allowed object is {@link PhysicalDatatypeType }
     * 
     */
    public void setTypeConverter(PhysicalDatatypeType value) {
        this.typeConverter = value;
    }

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
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the isNullable property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsNullable() {
        return isNullable;
    }

    /**
     * Sets the value of the isNullable property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsNullable(YesnoType value) {
        this.isNullable = value;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Gets the value of the isSigned property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsSigned() {
        return isSigned;
    }

    /**
     * Sets the value of the isSigned property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsSigned(YesnoType value) {
        this.isSigned = value;
    }

    /**
     * Gets the value of the isSignLeading property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsSignLeading() {
        return isSignLeading;
    }

    /**
     * Sets the value of the isSignLeading property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsSignLeading(YesnoType value) {
        this.isSignLeading = value;
    }

    /**
     * Gets the value of the isSignSeparate property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsSignSeparate() {
        return isSignSeparate;
    }

    /**
     * Sets the value of the isSignSeparate property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsSignSeparate(YesnoType value) {
        this.isSignSeparate = value;
    }

    /**
     * Gets the value of the isNativeInteger property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsNativeInteger() {
        return isNativeInteger;
    }

    /**
     * Sets the value of the isNativeInteger property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsNativeInteger(YesnoType value) {
        this.isNativeInteger = value;
    }

    /**
     * Gets the value of the alignment property.
     * 
     * @return possible object is {@link AlignmentType }
     * 
     */
    public AlignmentType getAlignment() {
        return alignment;
    }

    /**
     * Sets the value of the alignment property.
     * 
     * @param value allowed object is {@link AlignmentType }
     * 
     */
    public void setAlignment(AlignmentType value) {
        this.alignment = value;
    }

    /**
     * Gets the value of the isDBCSOnly property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsDBCSOnly() {
        return isDBCSOnly;
    }

    /**
     * Sets the value of the isDBCSOnly property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsDBCSOnly(YesnoType value) {
        this.isDBCSOnly = value;
    }

    /**
     * Gets the value of the isWCHAROnly property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsWCHAROnly() {
        return isWCHAROnly;
    }

    /**
     * Sets the value of the isWCHAROnly property.
     * 
     * @param value allowed object is {@link YesnoType }
     * 
     */
    public void setIsWCHAROnly(YesnoType value) {
        this.isWCHAROnly = value;
    }

    /**
     * Gets the value of the pattern property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPattern(String value) {
        this.pattern = value;
    }
}
